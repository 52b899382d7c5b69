/*
 * Converts between pen color names and ARGB ints. A static block fills two tables from nine
 * name/color pairs. The name table is keyed by upper-cased names so that toColor matches without
 * regard to case, while the reverse table keeps the original spelling. toColor falls back to
 * parsing the name as a decimal int and then to BLUE; colorToString falls back to the blue name.
 * Upper-cased forms and parsed numbers are memoized in plain HashMaps whose entries are never
 * removed.
 */
package com.xh.player.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 练习笔颜色工具类
 */
public class ColorUtil {

    public static final int BLUE = Color.parseColor("#4c88bb");
    public static final int RED = Color.parseColor("#b82f0b");
    public static final int YELLOW = Color.parseColor("#FA9D00");//中黄色
    public static final int GRAY = Color.parseColor("#999999");
    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;
    public static final int TRANSPARENT = 0x00000000;
    public static final int DARK_GREEN = Color.parseColor("#00733B");
    public static final int LIGHT_GREEN = Color.parseColor("#60BA46");
    private static final String CL_BLUE = "clBlue";
    private static final String CL_RED = "clRed";
    private static final String CL_YELLOW = "clYellow";//中黄色
    private static final String CL_GRAY = "clGray";
    private static final String CL_WHITE = "clWhite";
    private static final String CL_BLACK = "clBlack";
    public static final String CL_TRANSPARENT = "clTransparent";
    private static final String CL_DARK_GREEN = "clDarkGreen";
    private static final String CL_LIGHT_GREEN = "clLightGreen";

    /**
     * 颜色表
     */
    private static SparseArray<String> colorValueNameMap = new SparseArray<>();

    /**
     * Keys are upper-cased, for example "CLBLUE", so "clBlue", "clblue" and "CLBLUE" all resolve
     * to the same value.
     */
    private static HashMap<String, Integer> colorNameValueMap = new HashMap<>();

    /**
     * Maps each raw name passed to toColor to its upper-cased form; this saves a toUpperCase call
     * on repeat lookups but grows with every distinct input.
     */
    private static HashMap<String, String> upperCaseCache = new HashMap<>();

    /**
     * Holds only successful numeric parses; a name that fails to parse is never stored, so it is
     * parsed again and logged on every call.
     */
    private static HashMap<String, Integer> colorCache = new HashMap<>();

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
            colorNameValueMap.put(colorInfo.colorName.toUpperCase(), colorInfo.color);
            colorValueNameMap.put(colorInfo.color, colorInfo.colorName);
        }
    }

    /**
     * Example: "ClRed" resolves through the table to RED. "-16777216" is not in the table and
     * parses to the int for opaque black. "#ff0000" fails Integer.parseInt, prints a stack trace
     * and returns BLUE. A null name throws NullPointerException at toUpperCase, before the try
     * block.
     */
    public static int toColor(String colorName) {
        String uniformColorName = upperCaseCache.get(colorName);
        if (uniformColorName == null) {
            uniformColorName = colorName.toUpperCase();
            upperCaseCache.put(colorName, uniformColorName);
        }
        Integer color = colorNameValueMap.get(uniformColorName);
        if (color != null) {
            return color;
        }
        try {
            Integer cacheColor = colorCache.get(colorName);
            if (cacheColor == null) {
                // Integer.parseInt accepts only decimal digits with an optional sign, so hex text
                // such as "0xFF00FF00" or "#4c88bb" ends up in the catch.
                cacheColor = Integer.parseInt(colorName);
                colorCache.put(colorName, cacheColor);
            }
            return cacheColor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BLUE;
    }

    /**
     * Only the nine table colors map back to a name. Any other int, including one that toColor got
     * by parsing a number, becomes "clBlue", so such a color does not survive a round trip.
     */
    public static String colorToString(int color) {
        String colorName = colorValueNameMap.get(color);
        if (!TextUtils.isEmpty(colorName)) {
            return colorName;
        } else {
            return CL_BLUE;
        }
    }

    /**
     * Name/color pair used only by the static block to fill both tables in one loop.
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
