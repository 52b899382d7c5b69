/*
 * Judgment question bean: the fields of Topic plus the answer string.
 */
package com.xh.answersheet.http.bean.shared;

/**
 * 判断题
 */
public class TopicJudgment extends Topic {
    /**
     * 答案 "1"=对 "2"=错
     */
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
