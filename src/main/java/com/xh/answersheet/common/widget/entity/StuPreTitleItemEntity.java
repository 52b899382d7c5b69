/*
 * Expandable group header for the student preview list. It sits at level 0 with item type 0. Its
 * children, the questions of that section, live in the mSubItems list inherited from
 * AbstractExpandableItem, which the adapter expands or collapses under the header.
 */
package com.xh.answersheet.common.widget.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * 学生预览答题卡的大题标题行，子项是该大题下的各题
 */
public class StuPreTitleItemEntity extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
    /*
     * 序号
     */
    private int index;
    /*
     * 题目Id
     */
    private String topicId;
    /*
     * 题目类型
     */
    private int topicType;
    /*
     * 题目标题
     */
    private String topicTitle;
    /*
     * 题目数目
     */
    private int topicSize;
    /*
     * 总分数
     */
    private float totalMark;

    public StuPreTitleItemEntity(int index, String topicId, int topicType, String topicTitle, int topicSize) {
        this.index = index;
        this.topicId = topicId;
        this.topicType = topicType;
        this.topicTitle = topicTitle;
        this.topicSize = topicSize;
        // Starts with an empty child list, so children can be added right away without a null
        // check.
        this.mSubItems = new ArrayList<>();
    }

    public int getIndex() {
        return index;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    /**
     * The constructor does not set this; it reads 0 until setTotalMark is called.
     */
    public float getTotalMark() {
        return totalMark;
    }

    public void setTotalMark(float totalMark) {
        this.totalMark = totalMark;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 marks this as a top-level header; its children sit below it in the expandable list.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
