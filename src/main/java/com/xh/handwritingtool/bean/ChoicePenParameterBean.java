/*
 * Holds one selected pen: its colour int, its DrawType and two drawable ids for the pen's top and
 * bottom images, all replaceable through setters. The three constructors take colour and type
 * only, a field-by-field copy of another bean, or all four values.
 */
package com.xh.handwritingtool.bean;

import com.pelnotor.xh_handwriting.DrawType;

/**
 * 【说明：保存选中的笔——颜色与样式类型】
 * 颜色值
 * 笔的类型
 * 笔帽类型
 */
public class ChoicePenParameterBean {
    private int penColor;
    private DrawType penDrawType;
    private int headTopPenDrawable;     //笔顶
    private int headBottomPenDrawable; //笔底

    /**
     * Both head drawable ids stay at 0, the int default, so callers that need the pen images must
     * set them afterwards or use the four-argument constructor.
     */
    public ChoicePenParameterBean(int penColor, DrawType penDrawType) {
        this.penColor = penColor;
        this.penDrawType = penDrawType;
    }

    /**
     * Copies through the getters, so later setter calls on either bean do not affect the other;
     * the DrawType reference itself is shared, and a null pb throws NullPointerException.
     */
    public ChoicePenParameterBean(ChoicePenParameterBean pb) {
        this.penColor = pb.getPenColor();
        this.penDrawType = pb.getPenDrawType();
        this.headTopPenDrawable = pb.getHeadTopPenDrawable();
        this.headBottomPenDrawable = pb.getHeadBottomPenDrawable();
    }

    public ChoicePenParameterBean(int penColor, DrawType penDrawType, int headTopPenDrawable, int headBottomPenDrawable) {
        this.penColor = penColor;
        this.penDrawType = penDrawType;
        this.headTopPenDrawable = headTopPenDrawable;
        this.headBottomPenDrawable = headBottomPenDrawable;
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

    public int getHeadTopPenDrawable() {
        return headTopPenDrawable;
    }

    public void setHeadTopPenDrawable(int headTopPenDrawable) {
        this.headTopPenDrawable = headTopPenDrawable;
    }

    public int getHeadBottomPenDrawable() {
        return headBottomPenDrawable;
    }

    public void setHeadBottomPenDrawable(int headBottomPenDrawable) {
        this.headBottomPenDrawable = headBottomPenDrawable;
    }

    @Override
    public String toString() {
        return "ChoicePenParameterBean{" +
                "penColor=" + penColor +
                ", penDrawType=" + penDrawType +
                ", headTopPenDrawable=" + headTopPenDrawable +
                ", headBottomPenDrawable=" + headBottomPenDrawable +
                '}';
    }
}
