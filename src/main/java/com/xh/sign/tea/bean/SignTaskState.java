/*
 * Pairs each sign task state with its int code: 0 unfinished, 1 finished.
 */
package com.xh.sign.tea.bean;

/**
 * 签到任务状态（isFinish）
 */
public enum SignTaskState {
    UN_FINISH(0),
    FINISH(1);

    private final int code;

    SignTaskState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
