/*
 * Immutable upload result: all four fields are final and set once in the constructor, then only
 * read. remoteUrl and localPath are not checked against success, so the caller chooses which one
 * to use by isSuccess.
 */
package com.xh.business_module.upload.bean;

/**
 * Result of uploading one screenshot: its id, the remote URL on success, the local path kept for a
 * retry on failure.
 */
public class UploadRemoteUrlBean {

    private final String id;
    private final String remoteUrl;
    private final String localPath;
    private final boolean success;

    public UploadRemoteUrlBean(String id, String remoteUrl, String localPath, boolean success) {
        this.id = id;
        this.remoteUrl = remoteUrl;
        this.localPath = localPath;
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // Prints every field, showing null strings as 'null'. For example:
        // UploadRemoteUrlBean{id='a', remoteUrl='null', localPath='/x.png', success=false}.
        return "UploadRemoteUrlBean{id='" + id + "', remoteUrl='" + remoteUrl + "', localPath='" + localPath
                + "', success=" + success + '}';
    }
}
