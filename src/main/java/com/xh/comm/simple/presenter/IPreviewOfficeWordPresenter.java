/*
 * Presenter contract for a screen that previews a local document file.
 */
package com.xh.comm.simple.presenter;

import android.content.Intent;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 预览OfficeWord文件独立界面
 */
public interface IPreviewOfficeWordPresenter extends IBasePresenter {
    void initIntent(Intent intent);
}
