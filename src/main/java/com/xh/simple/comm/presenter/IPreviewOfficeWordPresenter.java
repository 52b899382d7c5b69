/*
 * Declares the presenter call that reads a document preview's launch intent.
 */
package com.xh.simple.comm.presenter;

import android.content.Intent;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IPreviewOfficeWordPresenter extends IBasePresenter {
    void initIntent(Intent intent);
}
