/*
 * Holds an int rec_code and a rec_msg string, defaulting to 0 and null, with no validation.
 */
package com.valvador.valvador.POJO;

/**
 * 返回的结果码和消息
 *
 */
public class CodeMsg {
	int rec_code;
	String rec_msg;
	public int getRec_code() {
		return rec_code;
	}
	public void setRec_code(int rec_code) {
		this.rec_code = rec_code;
	}
	public String getRec_msg() {
		return rec_msg;
	}
	public void setRec_msg(String rec_msg) {
		this.rec_msg = rec_msg;
	}
}
