/*
 * Plain holder of one unread-count row, keyed by user id and package name; setters fill it,
 * getters read it back, and nothing checks or converts the values.
 */
package com.zalnerex.provider.core.dto;

/**
 * Unread message count of an app for a user.
 */
public class CPVDMessage {

    private long id;
    private long userId;
    private String packageName;
    /**
     * Stays 0 until setUnReadCount is called.
     */
    private int unReadCount;

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
