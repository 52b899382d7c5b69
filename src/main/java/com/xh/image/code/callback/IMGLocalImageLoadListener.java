/*
 * Receives the scanned image folders when loading ends, or error() when loading cannot start.
 */
package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageFolderEntity;

import java.util.List;

/**
 * @Description: 本地照片加载完成回调
 */
public interface IMGLocalImageLoadListener {
    void loadComplete(List<IMGImageFolderEntity> imageFolderBeans);

    void error();
}
