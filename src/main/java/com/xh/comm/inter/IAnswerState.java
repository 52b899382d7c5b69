package com.xh.comm.inter;

/**
 * 描述:题目的状态
 */
public interface IAnswerState {

    /**
     * The values jump from 2 to 4, so compare states by constant rather than by range.
     */
    int ANSWER_CLOSE = 0;

    int ANSWERING =1;

    int ANSWERED = 2;

    int AMENDING = 4; // 按了批改按钮之后  还是 答题状态

    int AMENDED = 5;  //进入批改模式了 同时已经开始了批改

}
