package com.allator.beans;

import java.io.Serializable;

/**
 * One session of a film. dateTime comes from the server as "yyyy-MM-dd HH:mm:ss"; millis is
 * filled in by the screen after parsing it.
 */
public class CinemaScheduleItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dateTime;
    private long millis;

    public CinemaScheduleItem() {
    }

    public String getDateTime() {
        return dateTime;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }
}
