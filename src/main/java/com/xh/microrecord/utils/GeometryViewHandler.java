/*
 * Helpers for geometry-shape records: swapping commas and underscores, deciding whether a draw
 * type is a geometry shape, and parsing four coordinates out of '#'-separated strings. Both
 * parsers write into one shared static four-float array and return that same array, so the next
 * parse overwrites what an earlier caller holds. On empty input, or when there is nothing to
 * parse, they return the array as the previous parse left it.
 */
package com.xh.microrecord.utils;

import android.text.TextUtils;

import com.pelnotor.xh_handwriting.DrawType;
import com.xh.player.util.StringUtils;

/**
 * description：   geometryView 相关处理工具类
 */
public class GeometryViewHandler {

    private static final int POINT_LENGTH = 4;

    public static String convert(String s) {
        // Neither character is special in a regex; "1,2" becomes "1_2". revertConvert restores the
        // original only if it held no underscores.
        return s.replaceAll(",", "_");
    }

    public static String revertConvert(String s) {
        return s.replaceAll("_", ",");
    }

    public static boolean isGeometryViewDrawType(DrawType drawType) {
        // Every DrawType except CURVE, LINE and DASHLINE counts as a geometry shape.
        return drawType != DrawType.CURVE && drawType != DrawType.LINE && drawType != DrawType.DASHLINE;
    }

    private static float[] geometryViewRectPoints = new float[POINT_LENGTH];

    //    根据记录的坐标信息，提取出坐标
    public static synchronized float[] getGeometryViewCoordinate(String geometryViewStr) {
        if (TextUtils.isEmpty(geometryViewStr)) return geometryViewRectPoints;
        // Keeps the text between the last two '#' characters. For example, "a#1_2_3_4#b" gives
        // "1_2_3_4". With no '#', index is -1 and substring throws.
        int index = geometryViewStr.lastIndexOf("#");
        geometryViewStr = geometryViewStr.substring(0, index);
        //                提取屏幕坐标信息
        geometryViewStr = geometryViewStr.substring(geometryViewStr.lastIndexOf("#") + 1, index);
        StringUtils.splitString(geometryViewStr, "_", (index1, val) -> {
            // More than four values wrap around into earlier slots.
            int idx = index1 % POINT_LENGTH;
            geometryViewRectPoints[idx] = Float.parseFloat(val);
        });
        return geometryViewRectPoints;
    }

    //    解析坐标信息
    public static synchronized float[] getGeometryViewCoordinateForPDFHandWritingView(String geometryViewStr) {
        if (TextUtils.isEmpty(geometryViewStr)) return geometryViewRectPoints;
        int index = geometryViewStr.lastIndexOf("#");
        if (index != -1) {
//                提取屏幕坐标信息
            geometryViewStr = geometryViewStr.substring(index + 1);
            StringUtils.splitString(geometryViewStr, "_", (index1, val) -> {
                int idx = index1 % POINT_LENGTH;
                geometryViewRectPoints[idx] = Float.parseFloat(val);
            });
        }

        return geometryViewRectPoints;
    }

    public static boolean isGeometryViewDrawType(int drawType) {
        // Same idea as the DrawType overload, but on raw integer codes; any code other than these
        // six counts as a geometry shape.
        return drawType != 2 && drawType != 3
                && drawType != 7 && drawType != 10
                && drawType != 17 && drawType != 21;
    }
}
