/*
 * A plain value class that Gson writes out as one JSON object per event.
 */
package com.xh.xhcore.common.statistic;

/**
 * One statistics event: a type, a name and its data (usually JSON).
 */
public class BuryEvent {
    /**
     * Stays 0 when the two-argument or the no-argument constructor is used.
     */
    private int type;
    private String name;
    private String data;

    /**
     * The no-argument constructor lets Gson create instances.
     */
    public BuryEvent() {
    }

    public BuryEvent(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public BuryEvent(int type, String name, String data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BuryEvent{type=" + type + ", name='" + name + "', data='" + data + "'}";
    }
}
