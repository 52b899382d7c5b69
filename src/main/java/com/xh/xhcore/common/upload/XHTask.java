/*
 * Holds only an int id, which stays 0 until set.
 */
package com.xh.xhcore.common.upload;

/**
 * A transfer task, known by the id of the request that runs it
 * ({@code proxy.request().getId()}).
 */
public class XHTask {
    private int xhTaskId;

    public void setXhTaskId(int xhTaskId) {
        this.xhTaskId = xhTaskId;
    }

    public int getXhTaskId() {
        return xhTaskId;
    }
}
