package com.valvador.valvador.POJO;

import android.view.View;

/**
 * Pairs a ClassCategory with a click listener through public fields, both null until assigned.
 */
public class Menu {
    public ClassCategory category;
    public View.OnClickListener listener;
}
