/*
 * Plain mutable holder of two long values, endForCwpLockedTime and endForCwpLockedExpired. Both
 * are 0 until set, and the class applies no units or checks.
 */
package com.xh.business_module.bean;

public class EndClassTime {
    private long endForCwpLockedTime;
    private long endForCwpLockedExpired;

    public long getEndForCwpLockedTime() {
        return endForCwpLockedTime;
    }

    public void setEndForCwpLockedTime(long endForCwpLockedTime) {
        this.endForCwpLockedTime = endForCwpLockedTime;
    }

    public long getEndForCwpLockedExpired() {
        return endForCwpLockedExpired;
    }

    public void setEndForCwpLockedExpired(long endForCwpLockedExpired) {
        this.endForCwpLockedExpired = endForCwpLockedExpired;
    }
}
