package com.xh.tea.image.interfaces;

import com.xh.tea.image.bean.ImageFolderInfo;

import java.util.List;

/**
 * 本地图片加载监听
 */

public interface ILocalImageLoadListener {

    /**
     * Called when task is complete successfully
     *
     * @param imageFolderList image folder list.
     */
    void loadComplete(List<ImageFolderInfo> imageFolderList);

    /**
     * Called when task is failed to execute
     */
    void loadFailed();
}
