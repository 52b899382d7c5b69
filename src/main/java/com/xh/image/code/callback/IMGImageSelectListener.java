/*
 * Reports each selection toggle together with the resulting count of selected images.
 */
package com.xh.image.code.callback;

/**
 * @Description: Adapter 多选监听回调
 */
public interface IMGImageSelectListener {
    void onImageSelect(boolean isSelect, int currentSelectCount);
}
