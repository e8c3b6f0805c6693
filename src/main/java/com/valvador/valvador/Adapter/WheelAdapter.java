package com.valvador.valvador.Adapter;

/**
 * Interface for the data that a wheel adapter holds.
 */
public interface WheelAdapter {

    // INSTANCE METHODS --------------------------------------------------------

    /**
     * Gets number of items.
     *
     * @return The count of items.
     */
    int getItemsCount();

    /**
     * Gets a string resource (title) associated with the item.
     *
     * @param item The item number.
     * @return The title associated with the item.
     */
    String getItem(int item);

    /**
     * Get maximum length of string representation of item.
     *
     * @return The maximum length of item representation string.
     */
    int getMaximumLength();

}
