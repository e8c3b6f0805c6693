/*
 * Collects payment parameters, all kept as strings: amount, user_id, session_id, channel, the
 * three _arr fields and use_balance. No method validates or converts them, and use_balance is text
 * rather than a boolean.
 */
package com.valvador.valvador.POJO;

public class PayBean {
	/**
	 * 充值的金额
	 */
	private String amount = null;
	private String user_id = null;	
	private String session_id = null;
	private String channel = null; 
	/**
	 * Starts as "3", and count_arr starts as "1", so a bean whose setters for these are never
	 * called keeps those values; every other field starts as null.
	 */
	private String type_id_arr = "3";
	private String obj_id_arr = null;
	/**
	 * 本次所购买或充值的数量
	 */
	private String count_arr = "1";
	/**
	 * 是否需要使用余额
	 */
	private String use_balance = null;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getType_id_arr() {
		return type_id_arr;
	}

	public void setType_id_arr(String type_id_arr) {
		this.type_id_arr = type_id_arr;
	}

	public String getObj_id_arr() {
		return obj_id_arr;
	}

	public void setObj_id_arr(String obj_id_arr) {
		this.obj_id_arr = obj_id_arr;
	}

	public String getCount_arr() {
		return count_arr;
	}

	public void setCount_arr(String count_arr) {
		this.count_arr = count_arr;
	}

	public String getUse_balance() {
		return use_balance;
	}

	public void setUse_balance(String use_balance) {
		this.use_balance = use_balance;
	}
}
