/*
 * Pen sample carrying coordinates, status, pen size, colour, eraser size and pressure, plus a
 * check for samples that leave no path.
 */
package com.xh.player.action.base;

import android.graphics.Color;

/**
 * @describe BasePenAction子类可以画出路径
 */

public class BasePenAction extends BaseAction {

    private int status;
    private float axisX;
    private float axisY;
    private float penSize;
    /**
     * Defaults to Color.WHITE, so a sample whose colour is never set is not treated as colourless
     * by isNoPathAction; rubberSize below likewise starts at 20.
     */
    private int penColor = Color.WHITE; //默认白色
    private int rubberSize = 20;
    private float pressure;

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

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

    public int getRubberSize() {
        return rubberSize;
    }

    public void setRubberSize(int rubberSize) {
        this.rubberSize = rubberSize;
    }

    /**
     * Returns true for status 2 or 10 only when the pen colour is 0, and for status 1000 or 1001
     * whatever the colour; every other status returns false. Example: status 10 with the default
     * white colour gives false, while status 10 with colour 0 gives true.
     */
    public boolean isNoPathAction() {
        int status = getStatus();
        if ((status == 2 || status == 10)) {
            if (getPenColor() == 0) {
                return true;
            }
        } else if (status == 1000 || status == 1001) {
            return true;
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
