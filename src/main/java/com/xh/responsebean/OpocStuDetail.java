/*
 * Holds a student's timing and progress values: scheduled start and end, server time, counts,
 * remaining time, an availability window, end flags, and plan and studyStatus codes. Almost every
 * member just stores or returns a field. getEndTime is the exception: when isPlan is true it
 * ignores the stored endTime and returns a moving deadline one day past the current clock.
 * toString prints the stored endTime and leaves out the availability window, plan and studyStatus.
 */
package com.xh.responsebean;

public class OpocStuDetail {

    private long endTime;
    private long startTime;
    private long serverTime;
    private int maxCount;
    private int stuStartCount;
    private long remainTime;
    private boolean classEnd;
    private long maxClassDuration;
    private boolean handIn;
    private boolean clickClassEnd;
    private boolean forcedEnd;

    private long availableEndTime;
    private long availableStartTime;

    public long getAvailableStartTime() {
        return availableStartTime;
    }

    public void setAvailableStartTime(long availableStartTime) {
        this.availableStartTime = availableStartTime;
    }

    public long getAvailableEndTime() {
        return availableEndTime;
    }

    public void setAvailableEndTime(long availableEndTime) {
        this.availableEndTime = availableEndTime;
    }

    public long getEndTime() {
        // When plan is 1 the stored endTime is ignored. 24*60*60*1000 is 86,400,000 ms, computed
        // in int without overflow, so at a clock of 1,000,000 ms the result is 87,400,000. Because
        // it follows the clock, each call returns a later value.
        if(isPlan()){
            //是预制课堂 截至时间为一天
            return System.currentTimeMillis()+24*60*60*1000;
        }
        // Any other plan value, including the default 0 when the key is missing, returns endTime
        // exactly as stored.
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getStuStartCount() {
        return stuStartCount;
    }

    public void setStuStartCount(int stuStartCount) {
        this.stuStartCount = stuStartCount;
    }

    public long getMaxClassDuration() {
        return maxClassDuration;
    }

    public void setMaxClassDuration(long maxClassDuration) {
        this.maxClassDuration = maxClassDuration;
    }

    public boolean isClassEnd() {
        return classEnd;
    }

    public void setClassEnd(boolean classEnd) {
        this.classEnd = classEnd;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public boolean isHandIn() {
        return handIn;
    }

    public void setHandIn(boolean handIn) {
        this.handIn = handIn;
    }

    public boolean isForcedEnd() {
        return forcedEnd;
    }

    public void setForcedEnd(boolean forcedEnd) {
        this.forcedEnd = forcedEnd;
    }

    public boolean isClickClassEnd() {
        return clickClassEnd;
    }

    public void setClickClassEnd(boolean clickClassEnd) {
        this.clickClassEnd = clickClassEnd;
    }
    private int plan;

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }
    /**
     * True only when plan is 1; 0, 2 or a negative value all give false.
     */
    public boolean isPlan(){
        return plan==1;
    }
    private int studyStatus;
    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }


    /**
     * Prints the raw endTime field, not getEndTime(), so when plan is 1 the log shows the stored
     * value rather than the one-day deadline.
     */
    @Override
    public String toString() {
        return "OpocStuDetail{" +
                "endTime=" + endTime +
                ", startTime=" + startTime +
                ", serverTime=" + serverTime +
                ", maxCount=" + maxCount +
                ", stuStartCount=" + stuStartCount +
                ", remainTime=" + remainTime +
                ", classEnd=" + classEnd +
                ", maxClassDuration=" + maxClassDuration +
                ", handIn=" + handIn +
                ", clickClassEnd=" + clickClassEnd +
                ", forcedEnd=" + forcedEnd +
                '}';
    }
}
