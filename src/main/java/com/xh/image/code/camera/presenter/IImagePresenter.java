/*
 * Contract for the presenter behind image selection. It takes its options from the launching
 * Intent, gives the view its grid layout and selection limits, starts image loading, and handles
 * the results of the camera, preview and crop steps before finishing.
 */
package com.xh.image.code.camera.presenter;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.xh.image.code.adapter.IMGImageAdapter;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * @Description: 图片选择的presenter
 */
public interface IImagePresenter extends IBasePresenter {
    void dealIntent(Intent intent);

    boolean isNeedCamera();

    int getSelectMode();

    void setTakePhotoPath(String takePhotoPath);

    void setTakePhotoSuccess();

    void loadImages(FragmentActivity activity);

    void takePhotoException(Exception e);

    void selectPhotoFinish(IMGImageAdapter adapter);

    void onResultError(int resultCode, int type, Intent data);

    void previewSelect(IMGImageAdapter adapter);

    void previewBack(Intent data);

    void cropBack(Intent data);

    void finish();

    int getMaxMultiChooseCount();

    int getSpanCount();

    int getDividerSize();
}
