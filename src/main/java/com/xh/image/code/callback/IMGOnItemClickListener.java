/*
 * Reports a tapped image by its position within the supplied image list.
 */
package com.xh.image.code.callback;

import com.xh.common.entity.IMGImageEntity;

import java.util.List;

public interface IMGOnItemClickListener {
    void onItemClick(int position, List<IMGImageEntity> imgList);
}
