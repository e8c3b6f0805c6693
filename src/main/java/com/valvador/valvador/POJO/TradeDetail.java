/*
 * Holds one account record as strings, plus a Calendar derived from createTm whenever setCreateTm
 * runs.
 */
package com.valvador.valvador.POJO;

import java.util.Calendar;

public class TradeDetail {
	String id; // 主键
	String amount; // 该条记录所代表的记录影响的账户金额
	String balance; // 发生该条记录的时候账户的余额 
	String recAction; // 该条记录的描述 
	String details; // 该条记录的详细描述
	String createTm; // 该记录发生的时间
	Calendar create_cal;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getRecAction() {
		return recAction;
	}
	public void setRecAction(String recAction) {
		this.recAction = recAction;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getCreateTm() {
		return createTm;
	}
	/**
	 * Stores the string before parsing, so a null or non-numeric value throws
	 * NumberFormatException with createTm already changed while create_cal's time is not updated.
	 */
	public void setCreateTm(String createTm) {
		this.createTm = createTm;
		if(create_cal == null){
			create_cal = Calendar.getInstance();
		}
		
		// 秒级时间戳转为毫秒
		long unix_time = Long.parseLong(createTm) * 1000;
		// Seconds become milliseconds, so "60" gives 60000. The same Calendar is reused, so one
		// passed in through setCreate_cal gets overwritten here.
		create_cal.setTimeInMillis(unix_time);
	}

	public Calendar getCreate_cal() {
		return create_cal;
	}
	public void setCreate_cal(Calendar create_cal) {
		this.create_cal = create_cal;
	}
}
