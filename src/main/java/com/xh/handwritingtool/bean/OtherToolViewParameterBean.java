/*
 * Describes one extra tool button: an int tool type, whether it is selected, its image resource id
 * and whether it accepts clicks, each settable after construction.
 */
package com.xh.handwritingtool.bean;

/**
 * 【说明：初始化其他特效工具按钮】
 * toolType：其他工具
 * isSelect：是否选择
 * drawableRes：按钮图片id
 * clickEnable: 是否可以点击
 */
public class OtherToolViewParameterBean {
    private int toolType;
    private boolean isSelect;
    private int drawableRes;
    private boolean clickEnable;

    /**
     * clickEnable is not a parameter and starts as true, so a new button is clickable until
     * setClickEnable(false) is called.
     */
    public OtherToolViewParameterBean(int toolType, boolean isSelect, int drawableRes) {
        this.toolType = toolType;
        this.isSelect = isSelect;
        this.drawableRes = drawableRes;
        this.clickEnable = true;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }
}
