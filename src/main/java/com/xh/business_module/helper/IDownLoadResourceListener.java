/*
 * Receives the stages of DownLoadResourceHelper's work: fetching the record, download start,
 * progress, success or error, an existing file, extraction progress and extraction result, and
 * exceptions raised while starting a download.
 */
package com.xh.business_module.helper;

import com.xh.business_module.db.ResourceInfo;
import com.xh.commbean.MsgInfo;

public interface IDownLoadResourceListener {

    void downLoadSuccess(boolean needDecode);

    void showDownLoadDialog(int... taskId);

    void getResourceSuccess();

    void downLoadProgress(int currentLength);

    void downLoadHasError(int errorCode, String msg);

    void pptFileHasExit(ResourceInfo resourceInfo);

    void callBackException(String message);

    void showDecodeProgress();

    void setDecodeProgressMsg(MsgInfo msgInfo);

    void callBackDecodeSuccessOrFaild(MsgInfo msgInfo);

}
