/*
 * Reports a tapped folder by its name together with the images it holds.
 */
package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageEntity;

import java.util.List;

/**
 * @Description: 点击文件夹回调
 */
public interface IMGOnFolderItemClickListener {
    void onItemClick(String name, List<IMGImageEntity> localImageList);
}
