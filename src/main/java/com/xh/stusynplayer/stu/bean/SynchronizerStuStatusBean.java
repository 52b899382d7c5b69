/*
 * Carries only the int status code, read-only through getStatus, with no check that it is one of
 * the listed values.
 */
package com.xh.stusynplayer.stu.bean;

/**
 * Screen-sync state the teacher sends to the sync player (socket type 623):
 * 0 = closed, 1 = disabled, 2 = same screen.
 */
public class SynchronizerStuStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
