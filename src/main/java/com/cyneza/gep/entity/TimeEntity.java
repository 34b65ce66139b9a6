package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * One day of the study report calendar.
 */
public class TimeEntity implements Serializable {

    public String week;
    /**
     * Epoch milliseconds of the day.
     */
    public long time;
    /**
     * Calendar mark: 0 and 1 tint the icon (highlight / grey), -1 hides it and draws the day bold.
     */
    public int learned;
    /**
     * yyyy-MM-dd, sent back as dateTime.
     */
    public String timeStr;

    public String getWeek() {
        return week;
    }

    public long getTime() {
        return time;
    }

    public int getLearned() {
        return learned;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
