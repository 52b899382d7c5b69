/*
 * Reports pen colour, size and DrawType choices separately, plus each time the pen popup shows or
 * hides.
 */
package com.xh.handwritingtool.listener;

import com.pelnotor.xh_handwriting.DrawType;

/**
 * 笔线面板的状态
 */
public interface ILineStateListener {

    void onPenColorSelected(int penColor);

    void onPenSizeSelected(float penSize);

    void onPenDrawTypeSelected(DrawType drawType);


    void onPenPopupWindowShowStateChange(boolean isShow);
}
