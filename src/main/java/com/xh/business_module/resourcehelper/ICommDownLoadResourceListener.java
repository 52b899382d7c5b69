/*
 * Callback set a resource download reports through: the resource record fetch, the dialog and its
 * progress, errors, an optional decode step with its own progress and result, an already-present
 * file, and a changed resource id.
 */
package com.xh.business_module.resourcehelper;

import com.xh.business_module.db.ResourceInfo;
import com.xh.commbean.MsgInfo;

/**
 * 资源下载监听
 */
public interface ICommDownLoadResourceListener {
    void getResourceSuccess();
    void showDownLoadDialog(int... args);
    void downLoadProgress(int progress);
    void downLoadSuccess(boolean needDecode);
    void downLoadHasError(int statusCode, String msg);//下载错误回调
    void showDecodeProgress();//显示解码进度条
    void setDecodeProgressMsg(MsgInfo msg);
    void callBackDecodeSuccessOrFaild(MsgInfo msgInfo);
    void callBackException(String msg);//回调异常
    void resourceFileHasExit(ResourceInfo res);
    void resourceChangeUpdateSourceId(String resId);//更新资源id
}
