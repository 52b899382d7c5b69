/*
 * Holds one stroke's style (draw type, color, pen size), its bounding box and its point list;
 * copy() gives a new PathInfo whose points can change without touching the source.
 */
package com.pelnotor.xh_handwriting;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathInfo {
    boolean isInvalidate;
    int drawType;
    int color;

    int left;
    int top;
    int right;
    int bottom;

    List<PointInfo> pointsList;
    float penSize;
    Path pathCache;
    public boolean marked;
    String path;

    public PathInfo() {
    }

    /**
     * Builds a new PointInfo for each point, so pointsList must be non-null. pathCache and path
     * are not copied and stay null in the result.
     */
    public PathInfo copy() {
        PathInfo pathInfo = new PathInfo();
        pathInfo.isInvalidate = this.isInvalidate;
        pathInfo.drawType = this.drawType;
        pathInfo.color = this.color;
        pathInfo.pointsList = new ArrayList<>(pointsList.size());
        for (int i = 0; i < pointsList.size(); i++) {
            PointInfo info = pointsList.get(i);
            PointInfo infoCopy = new PointInfo();
            infoCopy.x = info.x;
            infoCopy.y = info.y;
            infoCopy.pressure = info.pressure;
            infoCopy.index=info.index;
            pathInfo.pointsList.add(infoCopy);
        }
        pathInfo.left = this.left;
        pathInfo.top = this.top;
        pathInfo.right = this.right;
        pathInfo.bottom = this.bottom;
        pathInfo.penSize = this.penSize;
        pathInfo.marked = this.marked;
        return pathInfo;
    }
}
