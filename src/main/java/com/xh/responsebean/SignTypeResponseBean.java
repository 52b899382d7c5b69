/*
 * Read-only pair of a roll-call type code and its display text.
 */
package com.xh.responsebean;

/**
 * A roll-call type: its code and name.
 */
public class SignTypeResponseBean {
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

}
