/*
 * One row of the quick-create list: a question type and how many questions of it to make. Every
 * instance reports CreateAnswerCardLayout.ITEM_CONTENT, so the adapter lays out all of them with
 * the same content view.
 */
package com.xh.answersheet.teacher.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.CreateAnswerCardLayout;

/**
 * 快速创建答题卡的一组题：题型和数量
 */
public class QuickCreateTopicBean implements MultiItemEntity {
    /**
     * 序号
     */
    private int index;
    /**
     * 题型
     */
    private int type;
    /**
     * 数量
     */
    private int num;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int getItemType() {
        return CreateAnswerCardLayout.ITEM_CONTENT;
    }
}
