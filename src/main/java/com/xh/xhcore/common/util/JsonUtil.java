/*
 * Static JSON helpers around one shared Gson; the two parse methods return null instead of
 * throwing.
 */
package com.xh.xhcore.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON with Gson.
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";
    /**
     * A single Gson instance is reused, since Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        // A null object gives the text "null".
        return GSON.toJson(object);
    }

    /** The text as a JSON object; null when it is empty or not an object. */
    public static JsonObject stringToJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // Arrays and primitives parse without error but still give null.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            XHLog.w(TAG, "stringToJsonObject: " + e);
            return null;
        }
    }

    /** The text as an instance of {@code cls}; null when it can't be parsed. */
    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            // Both malformed text and a type mismatch end here, so null cannot tell the two apart.
            XHLog.w(TAG, "parseObject: " + e);
            return null;
        }
    }
}
