package com.valvador.valvador.Listener;

import com.valvador.valvador.View.WheelView;

/**
 * The wheel is passed in, so one listener can serve several wheels.
 */
public interface OnWheelChangedListener
{
	/**
	 * 当滚轮的Item改变之后所调用的方法
	 * 
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
