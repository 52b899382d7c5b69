/*
 * Records where one question sits in the full preview list, its numbers, and the rows that make it
 * up, so the question can be shown on its own. The class keeps no link between the index range and
 * the size of the row list; the caller sets them consistently.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 单题预览的顺序信息：一道题在整张列表中占的区间 [startIndex, endIndex)、题号和该题的各行
 */
public class PreviewTopicOrderBean {
    /**
     * 题型
     */
    private int topicType;
    /**
     * 起始下标（含）
     */
    private int startIndex;
    /**
     * 结束下标（不含）
     */
    private int endIndex;
    /**
     * 题号
     */
    private int[] numbers;
    /**
     * 该题的各行
     */
    private List<MultiItemEntity> singleTopicEntities;

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * endIndex is exclusive: a question on rows 4, 5 and 6 has startIndex 4 and endIndex 7, and
     * endIndex - startIndex gives its 3 rows.
     */
    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int[] getNumbers() {
        return numbers;
    }

    /**
     * Stores the array as given, so later writes to that array show through getNumbers.
     */
    public void setNumbers(int[] numbers) {
        this.numbers = numbers;
    }

    public List<MultiItemEntity> getSingleTopicEntities() {
        return singleTopicEntities;
    }

    public void setSingleTopicEntities(List<MultiItemEntity> singleTopicEntities) {
        this.singleTopicEntities = singleTopicEntities;
    }
}
