/*
 * Helpers for geometry-shape stroke text. They swap commas and underscores in both directions,
 * test whether a draw type is a shape rather than a curve, line or dashed line, and parse the
 * underscore-separated numbers that follow the last '#'.
 */
package com.xh.player.util;

import android.text.TextUtils;

import com.pelnotor.xh_handwriting.DrawType;

public class GeometryViewStroke {
    private static float[] geometryViewRectPoints = new float[4];
    private static final int POINT_LENGTH = 4;
    public static String convert(String cwpString) {
        // replaceAll takes a regex, but ',' and '_' are not special in one, so each is replaced
        // literally.
        return cwpString.replaceAll(",","_");
    }

    public static String revertConvert(String cwpString) {
        return cwpString.replaceAll("_",",");
    }

    public static boolean isGeometryViewDrawType(DrawType drawType) {
        return drawType != DrawType.CURVE && drawType != DrawType.LINE && drawType != DrawType.DASHLINE;
    }

    /**
     * Returns one shared static array, so a caller must read it before the next call overwrites
     * it. Empty input, or input with no '#', returns the previous contents unchanged. The index is
     * i % 4, so a fifth number overwrites the first, and a non-numeric element throws
     * NumberFormatException.
     */
    public static synchronized float[] getGeometryViewCoordinate(String value) {
        if (TextUtils.isEmpty(value)) {
            return geometryViewRectPoints;
        }
        int index = value.lastIndexOf("#");
        if (index == -1) {
            return geometryViewRectPoints;
        }
        StringUtils.splitString(value.substring(index + 1), "_", (i, element) -> {
            geometryViewRectPoints[i % POINT_LENGTH] = Float.parseFloat(element);
        });
        return geometryViewRectPoints;
    }
}
