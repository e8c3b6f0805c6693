/*
 * Abstract base holding three boolean flags, Choosed, Enable and Today, all false until set; it
 * declares no abstract methods.
 */
package com.valvador.valvador.POJO;

public abstract class CalendarTypedValue {
	boolean Choosed;
	boolean Enable;
	boolean Today;

	public boolean isChoosed() {
		return Choosed;
	}
	public void setChoosed(boolean choosed) {
		Choosed = choosed;
	}
	public boolean isEnable() {
		return Enable;
	}
	public void setEnable(boolean enable) {
		Enable = enable;
	}
	public boolean isToday() {
		return Today;
	}
	public void setToday(boolean today) {
		Today = today;
	}
}
