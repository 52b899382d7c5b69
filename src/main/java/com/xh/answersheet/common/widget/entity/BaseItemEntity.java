/*
 * Shared base for answer-sheet list rows. It holds the question id, number, mark, edit selection,
 * grading code and answer-set flag. Each subclass supplies getItemType, so the adapter can pick a
 * layout for each kind of row, such as 3 for judgment rows or 9 for score notes.
 */
package com.xh.answersheet.common.widget.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 答题卡小题 item 的公共字段：id、题号、分值、选中状态、批改结果
 */
public abstract class BaseItemEntity implements MultiItemEntity {
    /**
     * 题目id
     */
    protected String id;
    /**
     * 题号
     */
    protected int number;
    /**
     * 分值
     */
    protected float mark;
    /**
     * 编辑时是否被选中
     */
    protected boolean select;
    /**
     * 批改结果，见 {@link AnswerState}
     */
    protected int right;
    /**
     * 是否已设置答案
     */
    protected boolean setAnswer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Despite the "is" prefix this returns the int grading code, for example 3 for HALF_RIGHT, not
     * a boolean.
     */
    public int isRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public boolean isSetAnswer() {
        return setAnswer;
    }

    public void setSetAnswer(boolean setAnswer) {
        this.setAnswer = setAnswer;
    }

    /**
     * Declared abstract again, so every concrete row must give its own view type.
     */
    @Override
    public abstract int getItemType();
}
