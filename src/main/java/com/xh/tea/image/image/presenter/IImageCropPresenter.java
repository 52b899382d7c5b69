/*
 * Declares what the crop screen's presenter offers: reading the launch intent, exposing the
 * original and cropped image path lists, replacing a cropped path, converting and uploading the
 * crops, creating a task from uploaded paths, and the callbacks that report task creation or
 * upload failure.
 */
package com.xh.tea.image.image.presenter;

import android.content.Intent;

import com.xh.tea.image.widget.ImageCropView;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片缩放
 */
public interface IImageCropPresenter extends IBasePresenter {

    void getIntent(Intent intent);

    boolean isStudent();

    ArrayList<String> getImagePathList();

    /**
     * Replaces the cropped path at the given position of the crop list.
     */
    void updateImagePath(String imagePath, int index);

    /**
     * Returns cropped paths ready for use, which need not cover every image.
     */
    ArrayList<String> getCropImagePathList();

    /**
     * 创建任务
     * @param imagePathList
     */
    void doCreateTask(List<String> imagePathList);

    /**
     * 压缩图片
     */
    void doZipImage(ArrayList<ImageCropView> cropImageViewList);

    /**
     * 创建任务失败
     * @param code
     * @param errMsg
     * @param msg
     */
    void createTaskFailed(int code, String errMsg, String msg);

    /**
     * 创建任务成功
     */
    void createTaskDone();

    /**
     * 上传文件失败
     * @param code
     * @param msg
     */
    void doUploadFileFailed(int code, String msg);
}
