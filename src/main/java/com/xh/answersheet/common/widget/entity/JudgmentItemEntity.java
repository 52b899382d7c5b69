/*
 * Adds only the answer string to the shared row fields, with the same coding as TopicJudgment.
 */
package com.xh.answersheet.common.widget.entity;

/**
 * 判断题item：答案 "1" 对，"2" 错，getItemType 返回 3
 */
public class JudgmentItemEntity extends BaseItemEntity {
    /**
     * 答案
     */
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
