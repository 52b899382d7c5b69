/*
 * Short-answer question made of TopicShortAnswerItem sub-items; its mark is the sum of those
 * items' stored marks.
 */
package com.xh.answersheet.http.bean.shared;

import java.util.List;

/**
 * 简答题
 */
public class TopicShortAnswer extends Topic {
    public TopicShortAnswer() {
    }

    /**
     * Leaves the item list null, so getMark returns 0 until items are set.
     */
    public TopicShortAnswer(boolean showSmallNumber, int step) {
        this.showSmallNumber = showSmallNumber;
        this.step = step;
    }

    /**
     * 子小题
     */
    private List<TopicShortAnswerItem> topicShortAnswerItems;

    public List<TopicShortAnswerItem> getTopicShortAnswerItems() {
        return topicShortAnswerItems;
    }

    /**
     * Stores the given list itself, without copying it.
     */
    public void setTopicShortAnswerItems(List<TopicShortAnswerItem> topicShortAnswerItems) {
        this.topicShortAnswerItems = topicShortAnswerItems;
    }

    /**
     * 是否显示小号字体：true=是 false=否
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
        List<TopicShortAnswerItem> items = getTopicShortAnswerItems();
        // A null or empty list totals 0.
        if (items == null) {
            return mark;
        }
        // Only top-level items count, so nested sub-items add nothing; items of 4 and 6 total
        // 10.0.
        for (TopicShortAnswerItem item : items) {
            mark += item.getMark();
        }
        return mark;
    }

    @Override
    public void setMark(float mark) {
        this.mark = mark;
    }

    /**
     * 简答题：单次提交1  多次提交2
     */
    private int step;

    /**
     * Returns 0 when never set, which is neither the single-submit value 1 nor the multi-submit
     * value 2.
     */
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
