/*
 * Pairs an integer type with message text in two public mutable fields.
 */
package com.xh.commbean;

public class MsgInfo {
    public MsgInfo(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int type;
    public String msg;
}
