/*
 * Records a PowerPoint area change with its rectangle, offsets, scroll position and slide index,
 * keeping these in its own fields that the overridden getters and setters read and write.
 * serialize writes one comma-terminated line: action value, time, rectangle left, top, right and
 * bottom, X and Y offsets, X and Y scroll, and slide index.
 */
package com.xh.player.action.ppt;

import android.graphics.RectF;

import com.xh.player.action.base.BaseAreaAction;

/**
 * @describe PPTFile中录制或自动播放，POS调节，滚动条移动等
 */

public class PowerPointAreaAction extends BaseAreaAction implements PowerPointAction {

    /**
     * The overridden getRectF and setRectF read and write this field, so callers going through a
     * BaseAreaAction reference use this object's copy.
     */
    private RectF rectF;
    /**
     * Stored and exposed through the overrides, but serialize does not write it.
     */
    private int actionType;
    private float offsetX;
    private float offsetY;
    private int scrollX;
    private int scrollY;
    private int pptIndex;

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    @Override
    public RectF getRectF() {
        return rectF;
    }

    @Override
    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    @Override
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public float getOffsetX() {
        return offsetX;
    }

    @Override
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    @Override
    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        // getRectF must return non-null here, or serialization throws NullPointerException;
        // nothing in this class sets a default rectangle.
        stringBuilder.append(getRectF().left);
        stringBuilder.append(",");
        stringBuilder.append(getRectF().top);
        stringBuilder.append(",");
        stringBuilder.append(getRectF().right);
        stringBuilder.append(",");
        stringBuilder.append(getRectF().bottom);
        stringBuilder.append(",");
        stringBuilder.append(offsetX);
        stringBuilder.append(",");
        stringBuilder.append(offsetY);
        stringBuilder.append(",");
        stringBuilder.append(scrollX);
        stringBuilder.append(",");
        stringBuilder.append(scrollY);
        stringBuilder.append(",");
        stringBuilder.append(getPptIndex());
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }

    @Override
    public int getPptIndex() {
        return pptIndex;
    }

    @Override
    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }
}
