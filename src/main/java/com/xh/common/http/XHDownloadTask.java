/*
 * Download queue task that adds a force-cancel flag, set by forceCancel and never cleared.
 */
package com.xh.common.http;

import com.xh.xhcore.common.upload.XHTask;

/**
 * 下载队列任务
 */
public class XHDownloadTask extends XHTask {
    private boolean isForceCancel;

    public void forceCancel() {
        this.isForceCancel = true;
    }

    public boolean isForceCancel() {
        return isForceCancel;
    }
}
