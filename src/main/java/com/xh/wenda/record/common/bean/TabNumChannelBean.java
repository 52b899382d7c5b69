/*
 * Holds tab counters in two groups that never share a constructor: three int counts (judge,
 * audited, other) and two long counts (ask-answer, schoolmate). Whichever constructor is used, the
 * other group's fields keep Java's default of 0 until a setter changes them.
 */
package com.xh.wenda.record.common.bean;

public class TabNumChannelBean {

    private long myAskAnswerCount;

    private long schoolmateCount;

    private int judgeNum;
    private int auditedNum;
    private int otherNum;

    /**
     * For example, new TabNumChannelBean(3, 1, 2) gives judgeNum 3, auditedNum 1 and otherNum 2,
     * while getMyAskAnswerCount() and getSchoolmateCount() return 0.
     */
    public TabNumChannelBean(int judgeNum, int auditedNum, int otherNum) {
        this.judgeNum = judgeNum;
        this.auditedNum = auditedNum;
        this.otherNum = otherNum;
    }

    public TabNumChannelBean(long myAskAnswerCount, long schoolmateCount) {
        this.myAskAnswerCount = myAskAnswerCount;
        this.schoolmateCount = schoolmateCount;
    }

    public int getJudgeNum() {
        return judgeNum;
    }

    public void setJudgeNum(int judgeNum) {
        this.judgeNum = judgeNum;
    }

    public int getAuditedNum() {
        return auditedNum;
    }

    public void setAuditedNum(int auditedNum) {
        this.auditedNum = auditedNum;
    }

    public int getOtherNum() {
        return otherNum;
    }

    public void setOtherNum(int otherNum) {
        this.otherNum = otherNum;
    }

    public long getMyAskAnswerCount() {
        return myAskAnswerCount;
    }

    public void setMyAskAnswerCount(long myAskAnswerCount) {
        this.myAskAnswerCount = myAskAnswerCount;
    }

    public long getSchoolmateCount() {
        return schoolmateCount;
    }

    public void setSchoolmateCount(long schoolmateCount) {
        this.schoolmateCount = schoolmateCount;
    }
}
