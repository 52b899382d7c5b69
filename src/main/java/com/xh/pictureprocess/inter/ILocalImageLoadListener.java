/*
 * Receives the outcome of a local image scan; ImageGalleryModel passes null to loadComplete when
 * nothing matches.
 */
package com.xh.pictureprocess.inter;

import com.xh.tea.image.bean.ImageFolderInfo;

import java.util.List;

public interface ILocalImageLoadListener {

    /**
     * 加载完成
     *
     * @param imageFolderList 文件夹列表
     */
    void loadComplete(List<ImageFolderInfo> imageFolderList);

    void loadFailed();
}
