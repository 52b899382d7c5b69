/*
 * Wraps download metadata and turns null into an empty map. A map that is given is kept as the
 * same object, so later changes by the caller or through getMetadata show in it.
 */
package com.xh.xhcore.common.http.strategy.xh.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Security settings of a download: the metadata sent with it.
 */
public class DownloadSecurityConfig {
    private final Map<String, String> metadata;

    public DownloadSecurityConfig(Map<String, String> metadata) {
        this.metadata = metadata == null ? new HashMap<String, String>() : metadata;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }
}
