/*
 * Parses service replies with one shared Gson instance and turns empty input or parse errors into
 * null, so callers only need a null check.
 */
package com.zalnerex.service.utils;

import com.google.gson.Gson;

/**
 * JSON of the service replies.
 */
public class ServiceJsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * The text parsed into the class; null for empty or malformed text.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Gson signals malformed text with a RuntimeException subtype, which is caught here.
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
