/*
 * Serves a List to a wheel view as strings, using each item's toString and a fixed maximum length
 * that defaults to -1.
 */
package com.valvador.valvador.Adapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {
    public static final int DEFAULT_LENGTH = -1;
    private List<T> items;
    private int length;

    public ListWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    /**
     * An index outside 0 to size-1 yields null rather than throwing.
     */
    public String getItem(int i) {
        return (i >= 0 && i < this.items.size()) ? this.items.get(i).toString() : null;
    }

    public ListWheelAdapter(List<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    public int getItemsCount() {
        return this.items.size();
    }

    public int getMaximumLength() {
        return this.length;
    }
}
