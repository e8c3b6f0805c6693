package com.valvador.valvador.POJO;

import java.io.Serializable;

/**
 * Serializable price and count pair that exposes only getters, so a new instance reports 0.0 and
 * 0.
 */
public class GoodBean implements Serializable {
    private float price;
    private int count;

    public float getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
