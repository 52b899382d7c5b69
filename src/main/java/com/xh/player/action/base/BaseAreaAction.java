/*
 * Carries a selected rectangle, an action code and an x/y shift through plain accessors. It does
 * not override serialize, unlike the zoom and stroke actions here.
 */
package com.xh.player.action.base;

import android.graphics.RectF;

/**
 * @describe 区域操作（区域清除、复制、移动）
 */
public class BaseAreaAction extends BaseAction {

    /**
     * The selected area.
     */
    private RectF rectF;
    /**
     * 2 clear, 3 copy, 4 move.
     */
    private int actionType;
    /**
     * How far a copy or move shifts the area.
     */
    private float offsetX;
    /**
     * Vertical shift, read together with offsetX.
     */
    private float offsetY;

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
