/*
 * A PathInfo for an arc: the angle of its centre, start and sweep angles, a bounding RectF, two
 * sets of intersection points, and a link to the previous closed arc. Equality and hashing use
 * only the eight integer intersection coordinates. Two arcs with different angles, rectF, prev or
 * inherited PathInfo fields are equal when those points match.
 */
package com.pelnotor.xh_handwriting.inner;

import android.graphics.RectF;

public class ArcPathInfo extends PathInfo {

    // 上一个封闭的弧线
    public ArcPathInfo prev;

    // 弧线圆心所在的角度
    public float degree;
    // 弧线的初始角度
    public float startAngle;
    // arc所扫过的角度
    public float sweepAngle;

    // 弧线相对圆形尽可能小的区域
    public RectF rectF;

    // 弧线与方形的交点
    public int arcStartX;
    public int arcStartY;
    public int arcStopX;
    public int arcStopY;

    // 弧线与包围矩形的交点
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an ArcPathInfo never equals a plain PathInfo or a subclass
        // instance.
        if (o == null || getClass() != o.getClass()) return false;

        ArcPathInfo that = (ArcPathInfo) o;

        if (arcStartX != that.arcStartX) return false;
        if (arcStartY != that.arcStartY) return false;
        if (arcStopX != that.arcStopX) return false;
        if (arcStopY != that.arcStopY) return false;
        if (startX != that.startX) return false;
        if (startY != that.startY) return false;
        if (endX != that.endX) return false;
        return endY == that.endY;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal arcs always share a hash.
        int result = arcStartX;
        result = 31 * result + arcStartY;
        result = 31 * result + arcStopX;
        result = 31 * result + arcStopY;
        result = 31 * result + startX;
        result = 31 * result + startY;
        result = 31 * result + endX;
        result = 31 * result + endY;
        return result;
    }

    @Override
    public String toString() {
        // Printing prev calls its toString in turn, so the output includes every earlier arc in
        // the chain.
        return "ArcPathInfo{" +
                "prev=" + prev +
                ", degree=" + degree +
                ", startAngle=" + startAngle +
                ", sweepAngle=" + sweepAngle +
                ", rectF=" + rectF +
                ", arcStartX=" + arcStartX +
                ", arcStartY=" + arcStartY +
                ", arcStopX=" + arcStopX +
                ", arcStopY=" + arcStopY +
                ", startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                '}';
    }
}
