/*
 * Presenter that asks the model to load local images for the gallery activity and pushes the
 * result to the attached view. For a folder list it shows the first folder's images and binds all
 * folders. For a null result or a load failure it shows an empty list, and a failure also gets a
 * toast.
 */
package com.xh.tea.image.image.presenter.impl;

import com.xh.common.util.ToastUtils;
import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.tea.image.image.model.IImageGalleryModel;
import com.xh.tea.image.image.model.impl.ImageGalleryModel;
import com.xh.tea.image.image.presenter.IImageGalleryPresenter;
import com.xh.tea.image.image.ui.IImageGalleryView;
import com.xh.tea.image.image.ui.impl.ImageGalleryActivity;
import com.xh.tea.image.interfaces.ILocalImageLoadListener;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取本地图片-P层
 */
public class ImageGalleryPresenter extends XhBasePresenter<IImageGalleryView> implements IImageGalleryPresenter {

    private IImageGalleryModel mImageGalleryModel;

    public ImageGalleryPresenter() {
        mImageGalleryModel = new ImageGalleryModel(this);
    }

    @Override
    public void loadImage(ImageGalleryActivity galleryActivity) {
        mImageGalleryModel.loadAllImage(galleryActivity, new ILocalImageLoadListener() {
            @Override
            public void loadComplete(List<ImageFolderInfo> list) {
                // A null result is handled like a failure but without the toast.
                if (list == null) {
                    if (mView != null)
                        mView.showImageList(new ArrayList<>());
                    return;
                }
                if (mView != null) {
                    // Folder 0 supplies the initial images, so a non-null list must hold at least
                    // one folder.
                    mView.showImageList(list.get(0).getLocalImageList());
                    mView.bindFolder(list);
                }
            }

            @Override
            public void loadFailed() {
                if (mView != null)
                    mView.showImageList(new ArrayList<>());
                // The toast is shown even when no view is attached.
                ToastUtils.showShort("加载失败！");
            }
        });
    }
}
