/*
 * Holds one drawn shape: its x/y position, the pen status, size and colour, and the saved shape
 * string. Everything is set and read through plain accessors, with no serialize override.
 */
package com.xh.player.action.base;

import android.graphics.Color;

/**
 * @describe 几何图形
 */
public class BaseGeometricViewAction extends BaseAction {

    private float axisX;
    private float axisY;
    /**
     * The pen status (tool) the shape was drawn with.
     */
    private int status;
    private float penSize;
    /**
     * Starts as white until a caller sets another colour.
     */
    private int penColor = Color.WHITE;
    /**
     * The shape as the handwriting view saves it.
     */
    private String geoStroke;

    public float getAxisX() {
        return axisX;
    }

    public void setAxisX(float axisX) {
        this.axisX = axisX;
    }

    public float getAxisY() {
        return axisY;
    }

    public void setAxisY(float axisY) {
        this.axisY = axisY;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public String getGeoStroke() {
        return geoStroke;
    }

    public void setGeoStroke(String geoStroke) {
        this.geoStroke = geoStroke;
    }
}
