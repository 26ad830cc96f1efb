package com.jalvalio.sandbox.models;

/**
 * Adds the coloring time in milliseconds.
 */
public class BaseWithTimeModel extends BaseModel {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
