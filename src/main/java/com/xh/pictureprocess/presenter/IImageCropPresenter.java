/*
 * Contract for the crop-and-submit presenter. It reads the incoming image paths from an Intent,
 * tracks the original and cropped paths by index, starts conversion and upload through doZipImage,
 * and receives the upload-failure and task-creation results as callbacks.
 */
package com.xh.pictureprocess.presenter;

import android.content.Intent;

import com.xh.tea.image.widget.ImageCropView;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public interface IImageCropPresenter extends IBasePresenter {
    void createTaskDone();

    void createTaskFailed(int code, String msg, String httpMsg);

    void doCreateTask(List<String> imagePathList);

    void doUploadFileFailed(int errorCode, String errorMsg);

    void doZipImage(ArrayList<ImageCropView> imgCropImageViewList);

    ArrayList<String> getCropImagePathList();

    ArrayList<String> getImagePathList();

    void getIntent(Intent intent);

    boolean isStudent();

    void updateImagePath(String imageLocalPath, int currentItem);
}
