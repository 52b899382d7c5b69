/*
 * Reports whether a BaseAction's MouseAction value falls in the handwriting group, which covers
 * strokes, area edits, undo/recovery and canvas clearing.
 */
package com.xh.player.util

import com.xh.player.action.base.BaseAction
import com.xh.player.model.MouseAction

object ActionUtils {

    /**
     * 判断是否为手写操作
     * */
    fun isHandWritingAction(action: BaseAction): Boolean {
        // A null action returns false early through the elvis operator, so the when only sees
        // non-null values, and any value outside the eleven listed goes to else.
        return when (action.action ?: return false) {
            MouseAction.LBUTTONDOWN,
            MouseAction.MOUSEMOVE,
            MouseAction.LBUTTONUP,
            MouseAction.WM_GEOMETRIC_VIEW,
            MouseAction.STROKES_ACTION,
            MouseAction.HANDWRITING_RECOVERY,
            MouseAction.HANDWRITING_REVOKE,
            MouseAction.AREA_COPY,
            MouseAction.AREA_MOVE,
            MouseAction.AREA_CLEAR,
            MouseAction.CLEAR_CANVAS -> true

            else -> {
                false
            }
        }
    }

}
