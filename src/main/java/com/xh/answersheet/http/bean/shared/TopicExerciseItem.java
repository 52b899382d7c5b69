/*
 * One blank of a fill-in question in the shared beans: its id, score, answer, step and number.
 * Unlike the question beans it uses an int id and does not extend Topic.
 */
package com.xh.answersheet.http.bean.shared;

/**
 * 填空题的一个空
 */
public class TopicExerciseItem {
    /**
     * 小题ID
     */
    private int id;
    /**
     * 分数
     */
    private float mark;
    /**
     * 答案
     */
    private String answer;
    /**
     * 步骤
     */
    private int step;
    /**
     * 小题号
     */
    private int number;

    public TopicExerciseItem() {
    }

    /**
     * Sets every field in one call; the no-argument form leaves answer null and the numbers at 0.
     */
    public TopicExerciseItem(int id, float mark, String answer, int step, int number) {
        this.id = id;
        this.mark = mark;
        this.answer = answer;
        this.step = step;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
