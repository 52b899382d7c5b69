/*
 * Callbacks through which a gallery presenter hands over the image paths to show and the folders
 * to list.
 */
package com.xh.tea.image.image.ui;

import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IImageGalleryView extends IBaseView {
    void showImageList(List<String> localImageList);

    void bindFolder(List<ImageFolderInfo> folderList);
}
