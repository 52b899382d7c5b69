/*
 * Converts between named colors such as "clBlue" and ARGB integers in both directions. A static
 * initializer builds both lookup tables from one list of name/value pairs. One table maps
 * upper-cased names to values, and the other maps values back to names in their original case.
 * toColor matches names without regard to case, while colorToString matches exact values; both
 * fall back to blue when nothing matches. color2String only writes the int as decimal text.
 */
package com.xh.microrecord.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description：  颜色转换工具类
 */
public class ColorUtil {
    private static final String CL_BLUE = "clBlue";

    private static final String CL_WHITE = "clWhite";

    private static final String CL_BLACK = "clBlack";

    private static final String CL_RED = "clRed";

    private static final String CL_GRAY = "clGray";

    public static final String CL_TRANSPARENT = "clTransparent";

    private static final String CL_YELLOW = "clYellow";

    private static final String CL_DARK_GREEN = "clDarkGreen";

    private static final String CL_LIGHT_GREEN = "clLightGreen";

    public static final int BLACK = 0xff000000;
    public static final int BLUE = Color.parseColor("#4c88bb");
    public static final int WHITE = 0xffffffff;
    public static final int TRANSPARENT = 0x00000000;
    public static final int RED = Color.parseColor("#b82f0b");
    public static final int GRAY = Color.parseColor("#999999");
    public static final int YELLOW = Color.parseColor("#FA9D00");
    public static final int DARK_GREEN = Color.parseColor("#00733B");
    public static final int LIGHT_GREEN = Color.parseColor("#60BA46");

    /**
     * SparseArray takes int keys, including negative ones, so opaque colors such as 0xff000000 can
     * be stored as keys.
     */
    private static SparseArray<String> colorValueNameMap = new SparseArray<>();
    /**
     * Keys are stored in upper case, which lets toColor match names in any case.
     */
    private static HashMap<String, Integer> colorNameValueMap = new HashMap<>();

    static {
        List<ColorInfo> colorInfoList = new ArrayList<>();
        colorInfoList.add(new ColorInfo(CL_BLUE, BLUE));
        colorInfoList.add(new ColorInfo(CL_WHITE, WHITE));
        colorInfoList.add(new ColorInfo(CL_BLACK, BLACK));
        colorInfoList.add(new ColorInfo(CL_RED, RED));
        colorInfoList.add(new ColorInfo(CL_TRANSPARENT, TRANSPARENT));
        colorInfoList.add(new ColorInfo(CL_GRAY, GRAY));
        colorInfoList.add(new ColorInfo(CL_YELLOW, YELLOW));
        colorInfoList.add(new ColorInfo(CL_DARK_GREEN, DARK_GREEN));
        colorInfoList.add(new ColorInfo(CL_LIGHT_GREEN, LIGHT_GREEN));

        for (ColorInfo colorInfo : colorInfoList) {
            // The name is upper-cased for the lookup key only; the value-to-name table keeps the
            // original case, so colorToString returns "clBlue" rather than "CLBLUE".
            colorNameValueMap.put(colorInfo.colorName.toUpperCase(), colorInfo.color);
            colorValueNameMap.put(colorInfo.color, colorInfo.colorName);
        }
    }

    /**
     * 颜色：
     * 1、clBlue――蓝色  2、clRed――红色  3、clBlack――黑色  4、clWhite――白色
     */
    public static int toColor(String colorName) {
        // A null colorName throws here. For example, "clred" becomes "CLRED" and yields RED, while
        // an unknown name such as "purple" finds nothing and falls through to BLUE.
        Integer color = colorNameValueMap.get(colorName.toUpperCase());
        if (color != null) {
            return color;
        }
        return BLUE;
    }

    public static String colorToString(int color) {
        String colorName = colorValueNameMap.get(color);
        // Any color outside the table, for example 0xff00ff00, gets no name here and is reported
        // as "clBlue".
        if (!TextUtils.isEmpty(colorName)) {
            return colorName;
        }
        return CL_BLUE;
    }

    public static String color2String(int color) {
        // Gives the signed decimal form of the int, so BLACK (0xff000000) becomes "-16777216".
        return String.valueOf(color);
    }

    /**
     * Holds one name/value pair; it is used only to fill the two maps in the static initializer.
     */
    private static class ColorInfo {
        private String colorName;
        private int color;

        ColorInfo(String colorName, int color) {
            this.colorName = colorName;
            this.color = color;
        }
    }
}
