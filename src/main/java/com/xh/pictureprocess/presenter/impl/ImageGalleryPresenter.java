/*
 * Loads local images for the gallery screen through the model and passes them to the view. A
 * successful load shows the first folder's images and binds the whole folder list. An empty result
 * or a failure shows an empty list instead, and a failure also shows a toast.
 */
package com.xh.pictureprocess.presenter.impl;

import com.xh.common.util.ToastUtils;
import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.pictureprocess.inter.ILocalImageLoadListener;
import com.xh.pictureprocess.model.IImageGalleryModel;
import com.xh.pictureprocess.model.impl.ImageGalleryModel;
import com.xh.pictureprocess.presenter.IImageGalleryPresenter;
import com.xh.pictureprocess.ui.IImageGalleryView;
import com.xh.pictureprocess.ui.impl.ImageGalleryActivity;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryPresenter extends XhBasePresenter<IImageGalleryView> implements IImageGalleryPresenter {
    private IImageGalleryModel mImageGalleryModel = new ImageGalleryModel(this);

    @Override
    public void loadImage(ImageGalleryActivity imageGalleryActivity) {
        // The listener is called back with either the folder list or a failure. Each view call is
        // skipped if the view has detached by then.
        this.mImageGalleryModel.loadAllImage(imageGalleryActivity, new ILocalImageLoadListener() {
            @Override
            public void loadComplete(List<ImageFolderInfo> folders) {
                // A null or empty result shows an empty grid and never calls bindFolder, so the
                // folder picker is left unbound.
                if (folders == null || folders.isEmpty()) {
                    if (ImageGalleryPresenter.this.mView != null) {
                        ImageGalleryPresenter.this.mView.showImageList(new ArrayList<>());
                        return;
                    }
                    return;
                }
                if (ImageGalleryPresenter.this.mView != null) {
                    ImageGalleryPresenter.this.mView.showImageList(folders.get(0).getLocalImageList());
                    ImageGalleryPresenter.this.mView.bindFolder(folders);
                }
            }

            @Override
            public void loadFailed() {
                // The empty list is shown only while a view is attached, but the failure toast is
                // shown either way.
                if (ImageGalleryPresenter.this.mView != null) {
                    ImageGalleryPresenter.this.mView.showImageList(new ArrayList<>());
                }
                ToastUtils.showShort("加载失败！");
            }
        });
    }
}
