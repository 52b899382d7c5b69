/*
 * Reuses one synthetic ACTION_DOWN MotionEvent per pressure step instead of obtaining a new event
 * for each point. It also stores an action code for each event in a table keyed by the event's
 * hashCode.
 */
package com.xh.player.util;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;

public class MotionEventPressureCache {

    private static SparseIntArray motionAction = new SparseIntArray();

    private static SparseArray<MotionEvent> motionEventSparseArray = new SparseArray<>();

    public static MotionEvent obtainMotionEvent(float pressure) {
        // Truncation makes buckets of 0.01: 0.456 and 0.459 both give key 45 and share whichever
        // event was created first, which carries that first pressure.
        int MeasureToKey = (int) (pressure * 100);//按0.01的压力精度作为缓存键
        MotionEvent motionEvent = motionEventSparseArray.get(MeasureToKey);
        if (motionEvent == null) {
            motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, pressure, 0f, 0, 0, 0, 0, 0);
            motionEventSparseArray.put(MeasureToKey, motionEvent);
            putAction(motionEvent, MotionEvent.ACTION_DOWN);
        }
        return motionEvent;
    }

    public static void putAction(MotionEvent motionEvent, int ACTION) {
        motionAction.put(motionEvent.hashCode(), ACTION);
    }

    public static int getAction(MotionEvent motionEvent) {
        // SparseIntArray.get returns 0 for an unknown key, and 0 is ACTION_DOWN, so an event never
        // passed to putAction reads as ACTION_DOWN.
        return motionAction.get(motionEvent.hashCode());
    }
}
