/*
 * Row data for the question number settings: a section's title, how many questions it holds, and
 * its two boundary numbers. Nothing here derives count from the numbers or checks them against
 * each other, so callers must keep the three values consistent.
 */
package com.xh.answersheet.teacher.bean;

/**
 * 题号设置中的一个大题：标题、题目数、起止题号
 */
public class QuestionIndexBean {
    /**
     * 大题标题
     */
    private String title;
    /**
     * 题目数
     */
    private int count;
    /**
     * 起始题号
     */
    private int behindIndex;
    /**
     * 结束题号
     */
    private int frontIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBehindIndex() {
        return behindIndex;
    }

    public void setBehindIndex(int behindIndex) {
        this.behindIndex = behindIndex;
    }

    public int getFrontIndex() {
        return frontIndex;
    }

    public void setFrontIndex(int frontIndex) {
        this.frontIndex = frontIndex;
    }
}
