/*
 * Mutable event filled through setters after the no-argument constructor; any field left unset
 * reads as 0.
 */
package com.xh.tea.bean.other;

/**
 * Level (db) of the recording at time point index / time, handed to the wave view.
 */
public class UpdateDbEvent {
    private int index;
    private int db;
    private long time;

    /**
     * Nothing ties index, db and time together, so a caller must set all three itself before
     * handing the event on.
     */
    public UpdateDbEvent() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDb() {
        return db;
    }

    public void setDb(int db) {
        this.db = db;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
