/*
 * Reports the chosen shape DrawType and when the shape popup opens or closes.
 */
package com.xh.handwritingtool.listener;

import com.pelnotor.xh_handwriting.DrawType;

/**
 * 几何图形面板的状态
 */
public interface IGraphStateListener {
    void onGraphDrawTypeSelected(DrawType drawType);

    void onGraphPopupWindowShowStateChange(boolean isShow);
}
