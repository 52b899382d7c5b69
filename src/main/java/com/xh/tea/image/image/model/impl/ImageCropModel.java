/*
 * Backs the crop screen's save flow with two asynchronous calls whose results go back to the
 * presenter given at construction. A successful upload hands the returned remote URLs to the
 * presenter's doCreateTask, and a failed one goes to doUploadFileFailed. Task creation reports
 * through createTaskDone or createTaskFailed. No state is kept besides the presenter reference.
 */
package com.xh.tea.image.image.model.impl;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.tea.image.image.model.IImageCropModel;
import com.xh.tea.image.image.presenter.impl.ImageCropPresenter;
import com.xh.xhcore.common.util.XHLog;

import java.util.Arrays;
import java.util.List;

public class ImageCropModel implements IImageCropModel{

    private final String TAG = ImageCropModel.class.getSimpleName();
    private ImageCropPresenter mPresenter;

    public ImageCropModel(ImageCropPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 上传图片
     * @param imagePathList
     */
    @Override
    public void doUploadFileService(List<String> imagePathList) {
        HttpBaseUpload.batchUpload("http://upload.example/XHFileServer/file/upload/CA104004", imagePathList, "", "", new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                XHLog.d(TAG, "上传文件服务成功：" + message + " url: " + Arrays.asList(fileNetUrls).toString());
                mPresenter.doCreateTask(Arrays.asList(fileNetUrls));
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                mPresenter.doUploadFileFailed(errorCode, errorStr);
            }

            @Override
            public void onProgress(double percent) {

            }
        });
    }

    /**
     * 创建图片任务
     * @param bean
     */
    @Override
    public void doCreateTask(ImageCreateReqBean bean) {
        // Delegates to the shared task helper with type code 2 and the prepared request bean; the
        // third argument passed to createTaskFailed is always an empty string.
        CreateTaskHelper.getInstance().createTask(2, bean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail task) {
                XHLog.d(TAG, "创建图片任务成功： ");
                mPresenter.createTaskDone();
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                XHLog.d(TAG, "创建图片任务失败： code:" + code + " msg:" + msg);
                mPresenter.createTaskFailed(code, msg, "");
            }
        });
    }

}
