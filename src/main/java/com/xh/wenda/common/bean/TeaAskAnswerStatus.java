/*
 * Tracks the state of one question-and-answer session by its id: a status code, a flag for a
 * request sent straight to a single student, and a start time. The only constructor requires the
 * id and status, so isSingleStu starts false and startTime 0 until their setters run.
 */
package com.xh.wenda.common.bean;

public class TeaAskAnswerStatus {

    /**
     * The four status codes run 0 to 3; setAskAnswerStatus stores any int, so callers keep the
     * value in this range.
     */
    public static final int STATUS_PRE_CLOSE = 0;
    public static final int STATUS_REAL_CLOSE = 1;
    public static final int STATUS_PREVIEW = 2;
    public static final int STATUS_REAL_START = 3;
    // 问答id
    private String askAnswerId;
    // 问答当前状态
    private int askAnswerStatus;
    // 是否是单个学生的字段，即保存老师直接请求单个学生回答的状态（不用管这个学生有没有在进行问答）
    private boolean isSingleStu;

    /**
     * Holds whatever long the caller passes; nothing in this class sets it on its own.
     */
    private long startTime;

    public TeaAskAnswerStatus(String askAnswerId, int askAnswerStatus) {
        this.askAnswerId = askAnswerId;
        this.askAnswerStatus = askAnswerStatus;
    }

    public boolean isSingleStu() {
        return isSingleStu;
    }

    public void setSingleStu(boolean singleStu) {
        isSingleStu = singleStu;
    }

    public String getAskAnswerId() {
        return askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    public int getAskAnswerStatus() {
        return askAnswerStatus;
    }

    public void setAskAnswerStatus(int askAnswerStatus) {
        this.askAnswerStatus = askAnswerStatus;
    }

    @Override
    public String toString() {
        return "TeaAskAnswerStatus{" +
                "askAnswerId='" + askAnswerId + '\'' +
                ", askAnswerStatus=" + askAnswerStatus +
                ", isSingleStu=" + isSingleStu +
                ", startTime=" + startTime +
                '}';
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
