/*
 * Single-method callback that is handed the path of a file once its insert has succeeded.
 */
package com.xh.microclass.restore.viewmodel.listener;

/**
 * 单个录屏文件插入本地数据库成功回调
 */
public interface OnInsertSuccessCallBack {
    void insertSuccess(String filePath);
}
