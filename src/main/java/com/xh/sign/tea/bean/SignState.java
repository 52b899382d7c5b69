/*
 * Pairs each student sign state with its int code: 0 unsigned, 1 signed.
 */
package com.xh.sign.tea.bean;

/**
 * 学生签到状态（isSign）
 */
public enum SignState {
    UN_SIGN_STATE(0),
    SIGNED_STATE(1);

    private final int code;

    SignState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
