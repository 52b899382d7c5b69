/*
 * Declares what a handwriting canvas must offer: clearing and resetting, stepping backward and
 * forward, switching between pen and rubber, pen color, draw type and sizes, restoring saved
 * content from strings, and taking touch events forwarded from elsewhere through
 * pourIntoTouchEvent with an eraser flag.
 */
package com.xh.player.base;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.DrawType;

public interface IHandWritingView {
    void clear();

    void reset();

    void setPaintSizeThreshold(float f);

    void backward();

    void forward();

    void drawPenMark(int x, int y);

    void setToWriting();

    void setToRubber();

    void setPenColor(int pathColor);

    void setDrawType(DrawType oneStrokeType);

    void clearCurrentHandWritingView();

    void restoreToGeometryOnly(String info);

    void restoreToImage(String info);

    void restoreActionType(RectF rectF, int ratio, float screenWidth, float screenHeight);

    void pourIntoTouchEvent(MotionEvent event, boolean eraser);

    void setDraftLayerVisible(boolean visible);

    void updateRubberSize(int radiusSize);

    void setAxisUnit(int initialWidth);

    /**
     * 是否隐藏画笔痕迹
     */
    void setHidePenMark(boolean hide);

    /**
     * 设置书写笔迹等比例
     */
    void setStrokesScaleOffset(float offset);

    /**
     * 获取书写笔迹等比例
     */
    float getStrokeScale();

}
