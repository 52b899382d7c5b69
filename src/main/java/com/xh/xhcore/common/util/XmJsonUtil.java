/*
 * Parses a JSON array into a typed List, using a fresh Gson instance for each call.
 */
package com.xh.xhcore.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON arrays with Gson.
 */
public class XmJsonUtil {
    private static final String TAG = "XmJsonUtil";

    /**
     * The text as a list of the type given (for example {@code new TypeToken<List<X>>(){}.getType()});
     * null when it is empty or can't be parsed.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            // Any parse error, such as malformed text or elements that don't fit the type, is
            // logged as a warning and reported as null, the same as empty input.
            XHLog.w(TAG, "parseJsonToList: " + e);
            return null;
        }
    }
}
