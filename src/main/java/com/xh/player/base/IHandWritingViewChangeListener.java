package com.xh.player.base;

import com.pelnotor.xh_handwriting.DrawType;

/**
 * Notifies when the pen mode or the presence of a geometry-only question changes.
 */
public interface IHandWritingViewChangeListener {
    /**
     * 画笔模式变化回调接口
     */
    void onDrawTypeChange(DrawType currentDrawType);

    /**
     * 形态图类型变化回调
     *
     * @param hasGeometryOnly true 有形态图题类型 否则false
     */
    void onGeometryViewChange(boolean hasGeometryOnly);
}
