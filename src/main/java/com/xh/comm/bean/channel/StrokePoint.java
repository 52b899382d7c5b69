package com.xh.comm.bean.channel;

/**
 * One point of a handwriting stroke, the same fields as Ma: e event type, c colour, s size, r rubber,
 * x/y screen point, p pressure, d draw type.
 */
public class StrokePoint {
    private int e;
    private int c;
    private float s;
    private boolean r;
    private float x;
    private float y;
    private double p;
    private int d;

    public StrokePoint(int e) {
        this.e = e;
    }

    public StrokePoint(int e, int c, float s, boolean r, float x, float y, double p, int d) {
        this.e = e;
        this.c = c;
        this.s = s;
        this.r = r;
        this.x = x;
        this.y = y;
        this.p = p;
        this.d = d;
    }

    public int getEventType() {
        return e;
    }
}
