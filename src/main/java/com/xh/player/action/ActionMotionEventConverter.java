/*
 * Turns a recorded pen action into a MotionEvent for replay. It takes an event from
 * MotionEventPressureCache keyed on the action's pressure, maps the mouse action type to a
 * MotionEvent action, and moves the event to the action's coordinates.
 */
package com.xh.player.action;

import android.view.MotionEvent;

import com.xh.player.action.base.BasePenAction;
import com.xh.player.util.MotionEventPressureCache;

/**
 * @describe {@link BasePenAction}和{@link MotionEvent}的相互转换
 */

public class ActionMotionEventConverter {

    /**
     * 通过{@link BasePenAction}对象来获得{@link MotionEvent}
     */
    public static MotionEvent obtainMotionEvent(BasePenAction action) {
        MotionEvent motionEvent = MotionEventPressureCache.obtainMotionEvent(action.getPressure());
        // Any MouseAction not listed below keeps 0, which is MotionEvent.ACTION_DOWN.
        int actionType = 0;
        switch (action.getAction()) {
            case PDF_PEN_MOVE:
                actionType = MotionEvent.ACTION_MOVE;
                break;
            case PDF_PEN_UP:
                actionType = MotionEvent.ACTION_UP;
                break;
            case MOUSEMOVE:
                actionType = MotionEvent.ACTION_MOVE;
                break;
            case LBUTTONUP:
                actionType = MotionEvent.ACTION_UP;
                break;
            default:
                break;
        }
        // The cache remembers the last action set on this event, so setAction runs only when the
        // type changes, and the record is then updated to match.
        if (actionType != MotionEventPressureCache.getAction(motionEvent)) {
            motionEvent.setAction(actionType);
            MotionEventPressureCache.putAction(motionEvent, actionType);
        }
        motionEvent.setLocation(action.getAxisX(), action.getAxisY());
        return motionEvent;
    }
}
