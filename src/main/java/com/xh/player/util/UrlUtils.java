/*
 * Parses a video URL string into a base URL, a map of query parameters and a private flag marked
 * by a trailing "!", and rebuilds a string from them. Builder does the parsing and can add more
 * parameters before build() hands its map and fields to the private constructor. toStringUrl then
 * joins them again in HashMap iteration order, so the parameter order may differ from the input.
 */
package com.xh.player.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Url格式：
 *      无参：全称url
 *      有参：xxx.mp4?key=value&key=value
 *      右感叹号：xxx.mp4!
 */
public class UrlUtils {

    private Map<String, String> paramMap = new HashMap<>();
    private String rawUrl;
    private boolean isPrivate;

    private UrlUtils(Map<String, String> paramMap, String rawUrl, boolean isPrivate) {
        this.paramMap = paramMap;
        this.rawUrl = rawUrl;
        this.isPrivate = isPrivate;
    }

    /**
     * Writes "?" before the first pair and "&" before each later one, with "=value" only for
     * non-null values. For example, base "v.mp4" with {a=1, b=null} and the private flag gives
     * "v.mp4?a=1&b!" (or "v.mp4?b&a=1!").
     */
    public String toStringUrl() {
        StringBuilder builder = new StringBuilder(rawUrl);
        boolean firstFlag = false;
        for(Map.Entry<String, String> entry : paramMap.entrySet()) {
            builder.append(firstFlag ? "&" : "?");
            firstFlag = true;
            builder.append(entry.getKey());
            if (entry.getValue() != null) {
                builder.append("=");
                builder.append(entry.getValue());
            }
        }
        if (isPrivate) {
            builder.append("!");
        }
        return builder.toString();
    }

    public String getRawUrl() {
        // Unlike toStringUrl, this adds "?!" and leaves out the parameters, so a private "v.mp4"
        // gives "v.mp4?!".
        return rawUrl + (isPrivate ? "?!" : "");
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public static class Builder {

        private Map<String, String> paramMap = new HashMap<>();
        private String rawUrl;
        private boolean isPrivate;

        public Builder(String url) {
            // A trailing "?!" is stripped as a whole, so "v.mp4?!" leaves "v.mp4" with no
            // parameters. A plain "!" strips one character.
            if (url.endsWith("!")) {
                isPrivate = true;
                if (url.endsWith("?!")) {
                    url = url.substring(0, url.length() - 2);
                } else {
                    url = url.substring(0, url.length() - 1);
                }
            }
            if (url.contains("?")) {
                String[] strings = url.split("\\?");
                // Only one "?" followed by text is accepted. "a?b?c" throws, and so does "a?",
                // because split drops the trailing empty part.
                if (strings.length != 2) {
                    throw new IllegalStateException("url非法");
                }
                rawUrl = strings[0];
                strings = strings[1].split("&");
                for(String kv : strings) {
                    // All the text after the first "=" becomes the value. "k=a=b"
                    // stores "a=b", and "k=" stores null.
                    String[] skv = kv.split("=", 2);
                    paramMap.put(skv[0], skv.length > 1 && !skv[1].isEmpty() ? skv[1] : null);
                }
            } else {
                rawUrl = url;
            }
        }

        public Builder addParams(String key, String value) {
            paramMap.put(key, value);
            return this;
        }

        public UrlUtils build() {
            return new UrlUtils(paramMap, rawUrl, isPrivate);
        }

    }

}
