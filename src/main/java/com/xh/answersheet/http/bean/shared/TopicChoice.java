/*
 * Choice question bean: the option count, single or multiple mode, the partial score and the
 * answer string, on top of the id, number and mark from Topic.
 */
package com.xh.answersheet.http.bean.shared;

/**
 * 选择题
 */
public class TopicChoice extends Topic {
    /**
     * 选项数
     */
    private int optionNum;
    /**
     * 1=单选 2=多选
     */
    private int type;
    /**
     * 少选得分
     */
    private float lessMark;
    /**
     * 答案，如 "1&3"
     */
    private String answer;

    public TopicChoice() {
    }

    /**
     * Sets only the choice fields; id, number and mark from Topic stay unset until their setters
     * are called.
     */
    public TopicChoice(int optionNum, int type, float lessMark, String answer) {
        this.optionNum = optionNum;
        this.type = type;
        this.lessMark = lessMark;
        this.answer = answer;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getLessMark() {
        return lessMark;
    }

    public void setLessMark(float lessMark) {
        this.lessMark = lessMark;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
