/*
 * Joins a service's base address and a path into a request url, or gives an empty string when
 * there is no address.
 */
package com.zalnerex.service;

import android.text.TextUtils;

/**
 * The base address of a service for a class.
 */
public class ServiceUrl {

    private final int classId;
    private final String baseUrl;

    public ServiceUrl(int classId, String baseUrl) {
        this.classId = classId;
        this.baseUrl = baseUrl;
    }

    public int getClassId() {
        return classId;
    }

    /**
     * base address + path; "" when the service has no address.
     */
    public String getMicroUrl(String path) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        return baseUrl + path;
    }
}
