/*
 * One sampled point: integer coordinates, pressure, and an index that defaults to -1.
 */
package com.pelnotor.xh_handwriting.inner;

public class PointInfo {
    public int x;
    public int y;

    public float pressure;

    // 笔迹起笔离开次数，起笔的时候有这条数据
    public int index = -1;
}
