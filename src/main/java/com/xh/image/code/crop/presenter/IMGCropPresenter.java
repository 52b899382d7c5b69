package com.xh.image.code.crop.presenter;

import android.content.Intent;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 裁剪类目录
 *
 */
public interface IMGCropPresenter extends IBasePresenter {
    /**
     * 旋转图片至左边
     */
    void rotateLeft();

    /**
     * 旋转图片至右边
     */
    void rotateRight();

    /**
     * 裁剪图片
     */
    void crop();

    /**
     * 处理接收过来的信息
     */
    void dealIntent(Intent intent);
}
