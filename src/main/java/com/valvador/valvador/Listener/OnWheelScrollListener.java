package com.valvador.valvador.Listener;

import com.valvador.valvador.View.WheelView;

/**
 * The wheel is passed in, so one listener can tell several wheels apart.
 */
public interface OnWheelScrollListener
{
	/**
	 * 滚轮开始滚动
	 * 
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚轮结束滚动
	 * 
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);

}
