/*
 * Mutable holder for one student's result on a question: a name, a path to the stored answer and
 * an integer score, all set by the constructor and changeable through setters.
 */
package com.xh.answersheet.common.widget.simple.bean;

public class SingleQuestionBean {

    private String stuName;
    private String answerPath;
    /**
     * A primitive int, so there is no empty state; a score of 0 cannot be told apart from an unset
     * one.
     */
    private int score;

    public SingleQuestionBean(String stuName, String answerPath, int score) {
        this.stuName = stuName;
        this.answerPath = answerPath;
        this.score = score;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getAnswerPath() {
        return answerPath;
    }

    public void setAnswerPath(String answerPath) {
        this.answerPath = answerPath;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
