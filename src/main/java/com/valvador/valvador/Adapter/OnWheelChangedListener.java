/*
 * Callback for a wheel's value moving from one index to another.
 */
package com.valvador.valvador.Adapter;

import com.valvador.valvador.View.WheelView;

public abstract interface OnWheelChangedListener {
    public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
