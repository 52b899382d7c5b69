/*
 * Holds the state of one objective sub-question: the student's chosen answer text, the option
 * count and its index within a larger question. It starts with an empty answer and zero counts, so
 * getStuSelectedAnswer returns null only if null was set.
 */
package com.xh.commbean;

public class StudentAnsChildBean {

    private String stuSelectedAnswer = "";// 学生作答选项
    private int topicSelectionNum = 0;// 选项总数

    /**
     * 获得当前客观题作答选项
     */
    public String getStuSelectedAnswer() {
        return stuSelectedAnswer;
    }

    /**
     * 设置当前客观题作答选项
     */
    public void setStuSelectedAnswer(String stuSelectedAnswer) {
        this.stuSelectedAnswer = stuSelectedAnswer;
    }

    /**
     * 获得当前客观小题的选项总数
     */
    public int getTopicSelectionNum() {
        return topicSelectionNum;
    }

    /**
     * 设置当前客观小题的选项总数
     */
    public void setTopicSelectionNum(int topicSelectionNum) {
        this.topicSelectionNum = topicSelectionNum;
    }

    /**
     * Stays 0 until setTopicIndex is called, and any int, negative ones included, is stored
     * unchecked.
     */
    private int topicIndex = 0;

    /**
     *
     * @param topicIndex 在一大题内的题号
     */
    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getTopicIndex() {
        return topicIndex;
    }
}
