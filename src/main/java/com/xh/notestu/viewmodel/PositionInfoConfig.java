/*
 * Holds shared layout values as static fields: the current width and translation, which read -1
 * when unset, and the last main view size and translation, which read 0; reset restores those
 * defaults.
 */
package com.xh.notestu.viewmodel;

import android.util.Log;

public class PositionInfoConfig {

    private static final String TAG = "PositionInfoConfig";

    public static int transX = -1;
    public static int transY = -1;
    public static int width = -1;

    public static int lastMainWidth;
    public static int lastMainHeight;

    public static int lastTranX;
    public static int lastTranY;

    public static void reset() {
        width = -1;
        transX = -1;
        transY = -1;
        lastMainWidth = 0;
        lastMainHeight = 0;

        lastTranX = 0;
        lastTranY = 0;
    }


    /**
     * The flag only tags the log block so different callers can be told apart.
     */
    public static void print(int flag) {
        Log.d(TAG, "NoteSizePositionAssist print: ");
        Log.d(TAG, "NoteSizePositionAssist print: ======== " + flag);
        Log.d(TAG, "NoteSizePositionAssist print: width: " + width + " transX: " + transX + " transY: " + transY);
        Log.d(TAG, "NoteSizePositionAssist print: lastMainWidth: " + lastMainWidth + " lastMainHeight: " + lastMainHeight
                + " lastTranX: " + lastTranX + " lastTranY: " + lastTranY);
        Log.d(TAG, "NoteSizePositionAssist print: ======== ");
        Log.d(TAG, "NoteSizePositionAssist print: ");
    }
}
