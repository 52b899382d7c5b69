/*
 * Carries one entry of the pen colour picker as three int values, set together by the constructor
 * and singly by setters; nothing checks that they agree with each other.
 */
package com.xh.handwritingtool.bean;

/**
 * 【说明：笔的颜色选择工具】
 * 颜色值：penColorResId
 * 笔的资源：penColor
 * 笔帽的资源：penColorDrawableResId，没有则是0
 */
public class PenColorSelectBean {
    private int penColorResId;//笔的颜色值
    private int penColor; //笔的颜色资源
    private int penColorDrawableResId; //笔帽的资源

    /**
     * Arguments are stored in the declared order, and since all three are plain ints the compiler
     * cannot catch two of them passed in swapped positions.
     */
    public PenColorSelectBean(int penColorResId, int penColor, int penColorDrawableResId) {
        this.penColorResId = penColorResId;
        this.penColor = penColor;
        this.penColorDrawableResId = penColorDrawableResId;
    }

    public int getPenColorResId() {
        return penColorResId;
    }

    public void setPenColorResId(int penColorResId) {
        this.penColorResId = penColorResId;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getPenColorDrawableResId() {
        return penColorDrawableResId;
    }

    public void setPenColorDrawableResId(int penColorDrawableResId) {
        this.penColorDrawableResId = penColorDrawableResId;
    }
}
