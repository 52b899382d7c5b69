/*
 * Bundles a pen colour entry with its drawing type: two colour ints, a DrawType and the drawable
 * ids of the pen's top and bottom images. Apart from penColorResId its fields match those of
 * ChoicePenParameterBean, though neither class converts to the other here. Every value comes from
 * the single constructor and can be replaced by the setters.
 */
package com.xh.handwritingtool.bean;

import com.pelnotor.xh_handwriting.DrawType;

/**
 * 说明：简单的画笔颜色资源+颜色+笔类型
 * 颜色值：penColorResId
 * 笔的资源：penColor
 * 笔顶的资源：headTopPenDrawableResId
 * 笔底的资源：headBottomPenDrawableResId，没有则是0
 */
public class PenColorToolBean {
    private int penColorResId;
    private int penColor;
    private DrawType penDrawType;
    private int headTopPenDrawableResId;
    private int headBottomPenDrawableResId;

    /**
     * No value is checked or defaulted, so a null penDrawType is stored as is, and a pen without a
     * bottom image must be given 0 explicitly.
     */
    public PenColorToolBean(int penColorResId, int penColor, DrawType penDrawType, int headTopPenDrawableResId, int headBottomPenDrawableResId) {
        this.penColorResId = penColorResId;
        this.penColor = penColor;
        this.penDrawType = penDrawType;
        this.headTopPenDrawableResId = headTopPenDrawableResId;
        this.headBottomPenDrawableResId = headBottomPenDrawableResId;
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

    public DrawType getPenDrawType() {
        return penDrawType;
    }

    public void setPenDrawType(DrawType penDrawType) {
        this.penDrawType = penDrawType;
    }

    public int getHeadTopPenDrawableResId() {
        return headTopPenDrawableResId;
    }

    public void setHeadTopPenDrawableResId(int headTopPenDrawableResId) {
        this.headTopPenDrawableResId = headTopPenDrawableResId;
    }

    public int getHeadBottomPenDrawableResId() {
        return headBottomPenDrawableResId;
    }

    public void setHeadBottomPenDrawableResId(int headBottomPenDrawableResId) {
        this.headBottomPenDrawableResId = headBottomPenDrawableResId;
    }
}
