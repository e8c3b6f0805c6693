/*
 * Time window with an image URL.
 */
package com.valvador.valvador.POJO;

import java.util.Calendar;

public class VersionInfo {
    /**
     * startTime and endTime are mutable Calendars returned as held, so changing one through its
     * getter alters this bean, and nothing here makes startTime come before endTime.
     */
    private Calendar startTime;
    private Calendar endTime;
    private String imageUrl;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
