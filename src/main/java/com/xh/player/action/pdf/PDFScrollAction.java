/*
 * Captures where the pdf view is scrolled: a page number, an offset within it, and the view's x/y
 * offsets. These are written as one comma-separated recording line.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BaseAction;

/**
 * @describe pdf的滚动
 */
public class PDFScrollAction extends BaseAction {

    private int page;
    private float positionOffset;
    /**
     * The pdf view's offsets as fractions of its width and height.
     */
    private float currentOffsetX;
    private float currentOffsetY;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public float getPositionOffset() {
        return positionOffset;
    }

    public void setPositionOffset(float positionOffset) {
        this.positionOffset = positionOffset;
    }

    public float getCurrentOffsetX() {
        return currentOffsetX;
    }

    public void setCurrentOffsetX(float currentOffsetX) {
        this.currentOffsetX = currentOffsetX;
    }

    public float getCurrentOffsetY() {
        return currentOffsetY;
    }

    public void setCurrentOffsetY(float currentOffsetY) {
        this.currentOffsetY = currentOffsetY;
    }

    /**
     * Line format: action, time, page, position offset, offsetX, offsetY, each followed by a
     * comma, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        // A reader must take the fields in this order. E.g. page 3, position offset 0.25 and view
        // offsets 0 and 0.5 end the line with "3,0.25,0.0,0.5," before the newline.
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(page);
        stringBuilder.append(",");
        stringBuilder.append(positionOffset);
        stringBuilder.append(",");
        stringBuilder.append(currentOffsetX);
        stringBuilder.append(",");
        stringBuilder.append(currentOffsetY);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
