/*
 * Mutable holder of one page's zoom state, filled through setters after the no-argument
 * constructor; every value is 0 until set. Position is kept as fractions of the view size, so a
 * receiver gets pixels by multiplying by its own view size. For example, ratioX 0.25 on an
 * 800-pixel-wide view gives x = 200.
 */
package com.xh.business_module.synchronous.bean;

/**
 * Zoom (scale) and position (ratioX/Y of the view size) of page index.
 */
public class SynScaleInfoBean {
    private int index;
    private float ratioX;
    private float ratioY;
    private float scale;

    public SynScaleInfoBean() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getRatioX() {
        return ratioX;
    }

    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public float getRatioY() {
        return ratioY;
    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

}
