/*
 * Callback contract for reporting whether fake pen strokes are currently present.
 */
package com.xh.player;

/**
 * @decribe 虚假笔迹相关操作
 */
public interface IFakePenEvent {

    void onFakePenChange(boolean hasFake);

}
