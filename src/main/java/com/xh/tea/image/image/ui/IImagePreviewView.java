/*
 * View side of image preview: supplies the image widget and receives load results.
 */
package com.xh.tea.image.image.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xh.xhcore.common.base.IBaseView;

public interface IImagePreviewView extends IBaseView {

    ImageView getPreView();

    void loadFail();

    void loadSuccess(Bitmap bitmap);

}
