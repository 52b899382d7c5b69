/*
 * Parses numbers with fallbacks instead of exceptions; toInt falls back to toFloat, and the cached
 * methods keep their results in static maps guarded by the class lock.
 */
package com.pelnotor.xh_handwriting.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Number parsing for stroke text. A token that is not a number reads as 0 (or the given
 * default). The cached variants remember tokens that repeat in every path (draw type, colour,
 * pressure), so long stroke texts parse faster.
 */
public class HandWritingCacheUtils {

    /**
     * Once a map holds this many tokens, new ones are still parsed but no longer stored, so memory
     * stays bounded.
     */
    private static final int MAX_CACHE_SIZE = 512;
    private static final Map<String, Integer> sIntCache = new HashMap<>();
    private static final Map<String, Float> sFloatCache = new HashMap<>();

    public static int toInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Trimmed so padded tokens parse; the float fallback truncates toward zero, e.g.
            // "-1.5" gives -1, and text that is no number gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // "12.0" and the like are read as float and truncated.
            return (int) toFloat(str);
        }
    }

    public static float toFloat(String str) {
        return toFloat(str, 0f);
    }

    public static float toFloat(String str, float defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static synchronized int cachedToInt(String str) {
        Integer value = sIntCache.get(str);
        if (value == null) {
            value = toInt(str);
            // A null token is parsed to 0 but never cached.
            if (str != null && sIntCache.size() < MAX_CACHE_SIZE) {
                sIntCache.put(str, value);
            }
        }
        return value;
    }

    public static synchronized float cachedToFloat(String str) {
        Float value = sFloatCache.get(str);
        if (value == null) {
            value = toFloat(str);
            if (str != null && sFloatCache.size() < MAX_CACHE_SIZE) {
                sFloatCache.put(str, value);
            }
        }
        return value;
    }

    /**
     * Rounds to the given number of decimals, e.g. (1.936f, 2) gives 1.94f.
     */
    public static float keepDecimalPoint(float value, int decimals) {
        float scale = (float) Math.pow(10, decimals);
        // Scales, rounds and scales back; e.g. (2.419f, 2) gives round(241.9) = 242, then 2.42f.
        // The result is a float, so it may not be exactly two decimals in binary.
        return Math.round(value * scale) / scale;
    }
}
