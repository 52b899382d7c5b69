/*
 * Maps grading states to the int codes stored in the right fields of BaseItemEntity and
 * ExerciseTopicGroupBean.Item. Those fields hold ints, so compare them with getValue.
 */
package com.xh.answersheet.common.widget.entity;

/**
 * 作答批改状态（服务器的 right 字段）
 */
public enum AnswerState {
    /**
     * 未作答
     */
    UN_ANSWER(0),
    /**
     * 全对
     */
    ALL_RIGHT(1),
    /**
     * 错误
     */
    ERROR(2),
    /**
     * 半对
     */
    HALF_RIGHT(3);

    private final int value;

    AnswerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
