/*
 * Immutable holder of one explain status code, fixed in the constructor and read back through
 * getStatus.
 */
package com.xh.explain.bean;

/**
 * State of the teacher's explain handed to the status listeners: 1 open, 2 closed, 3 forced open.
 */
public class ExplainStatusBean {

    private int status;

    public ExplainStatusBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
