/*
 * View contract for the gallery: it shows a list of image paths and binds the folder list for
 * choosing.
 */
package com.xh.pictureprocess.ui;

import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IImageGalleryView extends IBaseView {
    void bindFolder(List<ImageFolderInfo> folders);

    void showImageList(List<String> imagePathList);
}
