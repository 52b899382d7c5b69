/*
 * Adds three small helpers to Utils: turning off hardware layers for containers with many images,
 * building an answer id from four ids, and formatting seconds as minutes and seconds.
 */
package com.xh.comm.utils;

import android.view.View;

/**
 * Common helpers of the answer and image screens: the touch filter, screen size and file reading
 * come from {@link Utils}; the few below are added.
 */
public class SimpleCommonUtils extends Utils {

    /**
     * Image pagers with more pages than this draw their container in software, so the GPU does
     * not hold a layer for every large page.
     */
    private static final int MAX_HARDWARE_IMAGE_COUNT = 1;

    public static void closeHardware(View view, int imageSize) {
        // One image keeps the hardware layer, and two or more switch the view to a software layer;
        // a null view is skipped.
        if (view != null && imageSize > MAX_HARDWARE_IMAGE_COUNT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * The id of one answer of an answer sheet, as used in its file paths: the four ids joined by
     * "_".
     */
    public static String concatDownloadString(String scanTopicId, String topicId, String itemId, String smallItemId) {
        return scanTopicId + "_" + topicId + "_" + itemId + "_" + smallItemId;
    }

    /**
     * A duration in seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String getStringTime(int seconds) {
        // Negative seconds count as 0. Minutes are not wrapped into hours, so 3725 seconds gives
        // 62 minutes and 5 seconds.
        if (seconds < 0) {
            seconds = 0;
        }
        return getDoubleStr(seconds / 60) + ":" + getDoubleStr(seconds % 60);
    }
}
