/*
 * Declares the preview presenter's actions: reading the launch intent, right-text taps, check
 * toggles, confirming and finishing.
 */
package com.xh.image.code.preview.presenter;

import android.content.Intent;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IMGPreviewPresenter extends IBasePresenter {

    void dealIntent(Intent intent);

    void rightClick(int position, String str);

    void checked(int position, boolean checked);

    void sure();

    void finish();

}
