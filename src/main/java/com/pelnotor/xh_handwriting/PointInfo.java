/*
 * One sampled stroke point: integer x and y, pressure, and an index that defaults to -1.
 */
package com.pelnotor.xh_handwriting;

public class PointInfo {
    public int x;
    public int y;
    public float pressure;

    public int index = -1;

    public PointInfo() {
    }

    public PointInfo(int x, int y) {
        this.x = x;
        this.y = y;
        this.pressure = 0.0f;
    }
}
