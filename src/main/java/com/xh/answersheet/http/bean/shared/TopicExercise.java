/*
 * Choice and true-false question whose total mark is the sum of its sub-item marks, carried along
 * with a small-font flag and a step mode.
 */
package com.xh.answersheet.http.bean.shared;

import java.util.List;

/**
 * 选择判断题
 */
public class TopicExercise extends Topic {
    /**
     * 选择题：选项是否显示小号字体
     */
    private boolean showSmallNumber;

    /**
     * 选择判断题：是否单选、多选；分步选择；
     * 选择判断题：单选= 0  多选= 1  分步= 2
     */
    private int step;

   public TopicExercise() {
    }

    /**
     * Sets only the flag and the step; the sub-item list stays null, so getMark returns 0 until
     * setTopicExerciseItem is called.
     */
    public TopicExercise(boolean showSmallNumber, int step) {
        this.showSmallNumber = showSmallNumber;
        this.step = step;
    }

    /**
     * 子题目
     */
    private List<TopicExerciseItem> topicExerciseItem;


    public List<TopicExerciseItem> getTopicExerciseItem() {
        return topicExerciseItem;
    }

    public void setTopicExerciseItem(List<TopicExerciseItem> topicExerciseItem) {
        this.topicExerciseItem = topicExerciseItem;
    }

    public boolean isShowSmallNumber() {
        return showSmallNumber;
    }

    public void setShowSmallNumber(boolean showSmallNumber) {
        this.showSmallNumber = showSmallNumber;
    }

    @Override
    public float getMark() {
        float mark= 0;
        List<TopicExerciseItem> items = getTopicExerciseItem();
        // A null or empty item list gives 0.
        if (items == null) {
            return mark;
        }
        // Sums the item marks in list order; items whose getMark returns 1.5 and 2 give 3.5. A
        // null element in the list throws NullPointerException.
        for (TopicExerciseItem item : items) {
            mark+=item.getMark();
        }
        return mark;
    }

    @Override
    public void setMark(float mark) {
        this.mark = mark;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
