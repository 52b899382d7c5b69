/*
 * Uploads local image files to a file service and, on success, passes the returned network URLs to
 * the presenter's doCreateTask. It also creates the task itself through a shared helper. Both
 * steps report their outcome only through presenter callbacks, and upload success is what leads on
 * to task creation.
 */
package com.xh.pictureprocess.model.impl;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.pictureprocess.model.IImageCropModel;
import com.xh.pictureprocess.presenter.impl.ImageCropPresenter;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.Arrays;
import java.util.List;

public class ImageCropModel implements IImageCropModel {
    private final String TAG = ImageCropModel.class.getSimpleName();
    private ImageCropPresenter mPresenter;

    public ImageCropModel(ImageCropPresenter mImageCropPresenter) {
        this.mPresenter = mImageCropPresenter;

    }


    @Override
    public void doUploadFileService(final List<String> localImageList) {

        // Progress updates are ignored; only the final success or failure reaches the presenter.
        HttpBaseUpload.batchUpload("http://fileserver.example/FileServer/file/upload/CA104004",
                localImageList, "", "", new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        HLog.d(TAG,"上传文件服务成功："+message+" url: "+ Arrays.asList(fileNetUrls).toString());
                        // Only the variable-length URL array is forwarded, wrapped as a list in
                        // the order the upload returns it.
                        mPresenter.doCreateTask(Arrays.asList(fileNetUrls));
                    }

                    @Override
                    public void onProgress(double progress) {

                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        // Upload failure passes the error code and text straight on, without
                        // retrying.
                        mPresenter.doUploadFileFailed(errorCode, errorStr);
                    }
                });
    }

    @Override
    public void doCreateTask(ImageCreateReqBean imageCreateReqBean) {
        // The outcome goes back to the presenter: createTaskDone on success, createTaskFailed on
        // failure.
        CreateTaskHelper.getInstance().createTask(2,
                imageCreateReqBean,
                new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail taskDetail) {
                        HLog.d(TAG,"创建图片任务成功： ");
                        mPresenter.createTaskDone();
                    }

                    @Override
                    public void createTaskFailed(int code, String message) {
                        HLog.d(TAG,"创建图片任务失败： code:"+code+" msg:"+message);
                        // The third argument is passed as an empty string.
                        mPresenter.createTaskFailed(code, message, "");
                    }
                });
    }
}
