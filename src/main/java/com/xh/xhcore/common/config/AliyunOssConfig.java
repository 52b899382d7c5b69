/*
 * Immutable holder of an OSS key id and secret, set once by the constructor and read through
 * getters.
 */
package com.xh.xhcore.common.config;

/**
 * The Aliyun OSS access pair as the app gives it (kept as given; see
 * {@code com.xh.xhcore.common.oss.OssConfig}).
 */
public class AliyunOssConfig {
    /**
     * Both values are stored as passed, null included. BaseXHAppConfig returns no instance at all
     * unless an app overrides it.
     */
    private final String accessKeyId;
    private final String accessKeySecret;

    public AliyunOssConfig(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
