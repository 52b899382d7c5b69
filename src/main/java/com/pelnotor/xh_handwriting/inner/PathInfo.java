/*
 * Describes one drawn path: flags, draw type, colour, an ordered point list, an integer bounding
 * box, and a paint-size threshold. copy() builds a new instance field by field and creates fresh
 * PointInfo objects, so editing the copy's points leaves the original untouched.
 */
package com.pelnotor.xh_handwriting.inner;

import java.util.ArrayList;
import java.util.List;

public class PathInfo {

    public boolean isInvalidate;
    public String path;
    public int drawType;
    public int color;

    public List<PointInfo> pointsList;

    public int left;
    public int top;
    public int right;
    public int bottom;

    // 笔迹粗细度阈值
    public float paintSizeThreshold;

    public boolean marked;

    /**
     * The path string is not copied, so it is null in the result. The result is always a plain
     * PathInfo, so calling this on an ArcPathInfo drops its arc fields. A null pointsList makes
     * this throw NullPointerException.
     */
    public PathInfo copy() {
        PathInfo pathInfo = new PathInfo();

        pathInfo.isInvalidate = this.isInvalidate;
        pathInfo.drawType = this.drawType;
        pathInfo.color = this.color;

        // Presized to the source size, and point order is kept.
        pathInfo.pointsList = new ArrayList<>(this.pointsList.size());
        for (int i = 0; i < this.pointsList.size(); i++) {
            PointInfo pointInfo = this.pointsList.get(i);
            PointInfo copyInfo = new PointInfo();

            copyInfo.x = pointInfo.x;
            copyInfo.y = pointInfo.y;
            copyInfo.pressure = pointInfo.pressure;
            copyInfo.index = pointInfo.index;
            pathInfo.pointsList.add(copyInfo);
        }

        pathInfo.left = this.left;
        pathInfo.top = this.top;
        pathInfo.right = this.right;
        pathInfo.bottom = this.bottom;

        pathInfo.paintSizeThreshold = this.paintSizeThreshold;
        pathInfo.marked = this.marked;
        return pathInfo;
    }

    @Override
    public String toString() {
        return "PathInfo{" +
                "isInvalidate=" + isInvalidate +
                ", path='" + path + '\'' +
                ", drawType=" + drawType +
                ", color=" + color +
                ", pointsList=" + pointsList +
                ", left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", paintSizeThreshold=" + paintSizeThreshold +
                ", marked=" + marked +
                '}';
    }
}
