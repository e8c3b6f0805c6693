/*
 * Serializable record of one recharge with the same shape as ConsumeBean, with rechargeWay in
 * place of the item. It starts with null strings, zero amount and time, and isSucess 1, so an
 * unset bean reads as successful; setters store values without checks.
 */
package com.valvador.valvador.POJO;

import java.io.Serializable;

/**
 * 
 * @Description:充值 
 */
public class RechargeBean implements Serializable{
	private String rechargeId = null;
	private double rechargeAmount = 0;
	private String rechargeWay = null;
	private long rechargeTime = 0;
	private int isSucess = 1;
	public String getRechargeId() {
		return rechargeId;
	}
	public void setRechargeId(String rechargeId) {
		this.rechargeId = rechargeId;
	}
	public double getRechargeAmount() {
		return rechargeAmount;
	}
	public void setRechargeAmount(double rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}
	public String getRechargeWay() {
		return rechargeWay;
	}
	public void setRechargeWay(String rechargeWay) {
		this.rechargeWay = rechargeWay;
	}
	public long getRechargeTime() {
		return rechargeTime;
	}
	public void setRechargeTime(long rechargeTime) {
		this.rechargeTime = rechargeTime;
	}
	public int getIsSucess() {
		return isSucess;
	}
	public void setIsSucess(int isSucess) {
		this.isSucess = isSucess;
	}

}
