/*
 * Mutable holder that ties one quick-write id to two int counts and a long start time, each
 * exposed through a plain getter and setter with no validation. toString quotes the id and prints
 * the numbers bare.
 */
package com.xh.business_module.quickhandwrite.tea.bean;

public class QuickWriteSubmitProgressBean {
    private String quickWriteId;
    /**
     * Like totalClassNum, this stays 0 until set, and nothing here keeps it within any range
     * relative to the other count.
     */
    private int totalSubmitNum;
    private int totalClassNum;
    /**
     * Stays 0 until setStartTime is called; this class imposes no unit or time base on the value.
     */
    private long startTime;

    public String getQuickWriteId() {
        return quickWriteId;
    }

    public void setQuickWriteId(String quickWriteId) {
        this.quickWriteId = quickWriteId;
    }

    public int getTotalSubmitNum() {
        return totalSubmitNum;
    }

    public void setTotalSubmitNum(int totalSubmitNum) {
        this.totalSubmitNum = totalSubmitNum;
    }

    public int getTotalClassNum() {
        return totalClassNum;
    }

    public void setTotalClassNum(int totalClassNum) {
        this.totalClassNum = totalClassNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "QuickWriteSubmitProgressBean{" +
                "quickWriteId='" + quickWriteId + '\'' +
                ", totalSubmitNum=" + totalSubmitNum +
                ", totalClassNum=" + totalClassNum +
                ", startTime=" + startTime +
                '}';
    }
}
