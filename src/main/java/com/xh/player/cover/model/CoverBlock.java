/*
 * Holds one cover strip over a PDF page, with its top and height as fractions of the page height
 * and whether it is opened; it is a plain holder that does no checks on the values.
 */
package com.xh.player.cover.model;

/**
 * 遮挡块：pdf页面上的一条遮挡区域，位置和高度是相对于页面高度的比例（0..1）。
 */
public class CoverBlock {

    /**
     * Top of the block as a fraction of the page height.
     */
    private float y;
    /**
     * Height as a fraction of the page height; -1 runs to the bottom.
     */
    private float height;
    /**
     * True when the block is opened (its content shows).
     */
    private boolean hidden;

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
