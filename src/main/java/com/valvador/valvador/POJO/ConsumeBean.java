/*
 * Serializable record of one consumption: an id, a double amount, an item, a long time and an int
 * isSucess flag. A new instance starts with null strings, zero amount and time, and isSucess 1, so
 * it reads as successful until setIsSucess changes it.
 */
package com.valvador.valvador.POJO;

import java.io.Serializable;

/**
 * 
 * @Description:消费 
 */
public class ConsumeBean implements Serializable{
	private String consumeId = null;
	private double consumeAmount = 0;
	private String consumeItem = null;
	private long consumeTime = 0;
	private int isSucess = 1;
	public String getConsumeId() {
		return consumeId;
	}

	public void setConsumeId(String consumeId) {
		this.consumeId = consumeId;
	}

	public double getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(double consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public String getConsumeItem() {
		return consumeItem;
	}

	public void setConsumeItem(String consumeItem) {
		this.consumeItem = consumeItem;
	}

	public long getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(long consumeTime) {
		this.consumeTime = consumeTime;
	}

	public int getIsSucess() {
		return isSucess;
	}

	public void setIsSucess(int isSucess) {
		this.isSucess = isSucess;
	}
}
