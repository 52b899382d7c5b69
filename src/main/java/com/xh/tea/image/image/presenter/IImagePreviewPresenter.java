/*
 * Presenter contract for image preview: read the source from an Intent, then load it.
 */
package com.xh.tea.image.image.presenter;

import android.content.Intent;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IImagePreviewPresenter extends IBasePresenter {

    void handleIntent(Intent intent);

    void loadImage();

}
