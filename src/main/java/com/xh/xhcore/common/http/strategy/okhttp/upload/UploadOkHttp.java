/*
 * Collects headers in insertion order. A null name or value is dropped, other values become their
 * String.valueOf text, and a repeated name replaces the earlier value.
 */
package com.xh.xhcore.common.http.strategy.okhttp.upload;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP request under an upload proxy; headers added here go out with the upload.
 */
public class UploadOkHttp {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public UploadOkHttp addHeader(String name, Object value) {
        if (name != null && value != null) {
            headers.put(name, String.valueOf(value));
        }
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
