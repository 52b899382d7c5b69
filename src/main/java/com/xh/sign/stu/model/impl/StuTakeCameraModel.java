/*
 * Uploads a local file to a fixed file-server endpoint and hands the outcome to the presenter
 * given at construction: the server URL on success, or the request flag, error code and text on
 * failure.
 */
package com.xh.sign.stu.model.impl;

import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.ZhLog;
import com.xh.sign.stu.model.IStuTakeCameraModel;
import com.xh.sign.stu.presenter.IStuTakeCameraPresenter;

public class StuTakeCameraModel implements IStuTakeCameraModel {
    private IStuTakeCameraPresenter mPresenter;

    public StuTakeCameraModel(IStuTakeCameraPresenter stuTakeCameraPresenterImpl) {
        this.mPresenter = stuTakeCameraPresenterImpl;
    }

    @Override
    public void doUploadFileService(String filePath) {
        HttpBaseUpload.httpUpload("http://fileserver.example/XHFileServer/file/upload/CA104004", filePath, new RequestCallBack.UploadListener() {
            // Progress updates are not forwarded; the presenter only hears of completion or
            // failure.
            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                ZhLog.log("获得服务器临时地址:" + fileNetUrl);
                // The presenter receives fileNetUrl, not the local path or the extra fileNetUrls,
                // even though the parameter is named webpFilePath.
                mPresenter.onUpFileSuccess(fileNetUrl);
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                // Arguments pass through in the order the presenter declares: flag, code, message.
                mPresenter.onUpFileError(reqFlag, errorCode, errorStr);
            }
        });
    }
}
