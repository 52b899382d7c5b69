/*
 * Immutable pair built in one constructor call: a show flag and an int type, both read back
 * through getters and never changed afterwards.
 */
package com.xh.business_module.synchronous.bean;

/**
 * A click on the completion detail: show, and the answer type (right/wrong/...).
 */
public class SynCompletionDetailClickBean {
    private boolean show;
    private int type;

    public SynCompletionDetailClickBean(boolean show, int type) {
        this.show = show;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}
