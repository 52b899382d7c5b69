/*
 * Plain holder of a resource's failure count and last failure time, the values a
 * HttpErrorFrequencyStrategy reads when it decides whether requests are held back.
 */
package com.zalnerex.provider.core.dto;

/**
 * Failure record of a resource (server): how often it failed and when last.
 */
public class CPVDResource {

    private int errorNum;
    private long latelyErrorTime;

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public long getLatelyErrorTime() {
        return latelyErrorTime;
    }

    public void setLatelyErrorTime(long latelyErrorTime) {
        this.latelyErrorTime = latelyErrorTime;
    }
}
