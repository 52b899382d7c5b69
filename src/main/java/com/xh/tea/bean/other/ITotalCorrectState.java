package com.xh.tea.bean.other;

/**
 * @description: 总批改中的各个状态
 */
public interface ITotalCorrectState {
    /**
     * 答题中
     */
    int STATE_ANSWERING = 0;

    /**
     * 答题结束
     */
    int STATE_ANSWERED = 1;

    /**
     * 批改中
     */
    int STATE_AMENDING = 2;

    /**
     * 批改结束
     */
    int STATE_AMENDED = 3;
}
