/*
 * Choice and true-false question built from TopicExerciseItemPlus sub-items. Its mark is the sum
 * of those items' own marks; nested sub-items are not counted.
 */
package com.xh.answersheet.http.bean.shared;

import java.util.List;

/**
 * 选择题、判断题
 */
public class TopicExercisePlus extends Topic {
    public TopicExercisePlus() {
    }

    /**
     * Leaves the item list null, so getMark returns 0 until setTopicExerciseItemPluses is called.
     */
    public TopicExercisePlus(boolean showSmallNumber, int step) {
        this.showSmallNumber = showSmallNumber;
        this.step = step;
    }

    /**
     * 子小题
     */
    private List<TopicExerciseItemPlus> topicExerciseItemPluses;

    public List<TopicExerciseItemPlus> getTopicExerciseItemPluses() {
        return topicExerciseItemPluses;
    }

    /**
     * Stores the list itself, and getMark reads it afresh on each call, so later edits to the list
     * change the total.
     */
    public void setTopicExerciseItemPluses(List<TopicExerciseItemPlus> topicExerciseItemPluses) {
        this.topicExerciseItemPluses = topicExerciseItemPluses;
    }

    /**
     * 选择题：是否显示小号字体：true=是 false=否
     */
    private boolean showSmallNumber;

    public boolean isShowSmallNumber() {
        return showSmallNumber;
    }

    public void setShowSmallNumber(boolean showSmallNumber) {
        this.showSmallNumber = showSmallNumber;
    }

    @Override
    public float getMark() {
        float mark = 0;
        List<TopicExerciseItemPlus> items = getTopicExerciseItemPluses();
        // A null or empty list gives 0.
        if (items == null) {
            return mark;
        }
        // Adds each top-level item's stored mark, so items of 2, 2 and 1 give 5.0; a null element
        // throws NullPointerException.
        for (TopicExerciseItemPlus item : items) {
            mark += item.getMark();
        }
        return mark;
    }

    @Override
    public void setMark(float mark) {
        this.mark = mark;
    }

    /**
     * 选择判断题：step是否单选、多选；分步选择；
     * 选择判断题：单选= 0  多选= 1  分步= 2
     */
    private int step;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
