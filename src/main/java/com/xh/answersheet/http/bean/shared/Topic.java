/*
 * Base of the question beans: the id, number and mark shared by every question type, with
 * subclasses adding the fields of their own type.
 */
package com.xh.answersheet.http.bean.shared;

/**
 * 题目公共字段：id、题号、分值
 */
public class Topic {
    /**
     * 题目ID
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
}
