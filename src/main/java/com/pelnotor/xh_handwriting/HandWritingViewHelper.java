/*
 * Keeps process-wide settings that every handwriting view reads, guards the device-model set
 * behind synchronized methods, and builds or merges stroke texts through StrokeTools.
 * getHandWriteViewByStroke parses a text, sizes a board in local pixels and restores the text into
 * it; mergeStrokes parses several texts and writes all their paths under one new header.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.pelnotor.xh_handwriting.inner.StrokeInfo;
import com.pelnotor.xh_handwriting.inner.StrokeTools;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Switches shared by every handwriting view, and helpers for stroke texts.
 */
public class HandWritingViewHelper {

    /**
     * Shared by every view in the process; a change applies to all of them.
     */
    public static boolean DEBUG = false;
    /**
     * Two fingers put down together erase while they move.
     */
    public static boolean ENABLE_TWO_FINGER_RUBBER = true;

    /**
     * Device models whose finger touches write. Elsewhere only a stylus writes and a finger pans
     * and zooms the board; the tool bars add and remove the running model to switch between
     * handwriting and gesture mode.
     */
    private static final Set<String> sSpecialDevices = new HashSet<>();

    /**
     * All access to the static set is synchronized on the class.
     */
    public static synchronized void addSpecialDevice(String model) {
        sSpecialDevices.add(model);
    }

    public static synchronized void removeSpecialDevice(String model) {
        sSpecialDevices.remove(model);
    }

    /**
     * Compares the exact Build.MODEL string; a model added with other case or spacing does not
     * match.
     */
    public static synchronized boolean isSpecialDevice() {
        return sSpecialDevices.contains(Build.MODEL);
    }

    /**
     * A board of the size the strokes were written on, laid out and showing them, so that
     * {@link HandWritingView#getBitmap()} gives their picture; null for an empty or broken text.
     */
    public static HandWritingView getHandWriteViewByStroke(Context context, String strokes) {
        StrokeInfo strokeInfo = StrokeTools.getStrokeInfo(strokes);
        if (strokeInfo == null) {
            return null;
        }
        ConfigureHelper helper = new ConfigureHelper();
        // The helper gets the text's density before toLocal converts the recorded sizes.
        helper.setStrokesDensity(strokeInfo.strokeDensity);
        // Each axis takes the larger of the recorded canvas size and stroke size.
        int width = helper.toLocal(Math.max(strokeInfo.width, strokeInfo.strokeWidth));
        int height = helper.toLocal(Math.max(strokeInfo.height, strokeInfo.strokeHeight));
        if (width <= 0 || height <= 0) {
            return null;
        }
        HandWritingView handWritingView = new HandWritingView(context, width, height);
        // Exact measure and layout give the view its size without a parent or window.
        handWritingView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        handWritingView.layout(0, 0, width, height);
        // Restored last, once the board has its final size.
        handWritingView.restoreToImage(strokes);
        return handWritingView;
    }

    /**
     * One stroke text holding the paths of all the given ones (null and empty entries are
     * skipped), on a page as large as the largest of them. The texts are taken to come from the
     * same screen density, so their coordinates are kept. Empty when there is nothing to merge.
     */
    public static String mergeStrokes(String[] strokesArray) {
        List<StrokeInfo> strokeInfoList = StrokeTools.strokesToStrokeInfoList(strokesArray);
        if (strokeInfoList == null || strokeInfoList.isEmpty()) {
            return "";
        }
        StrokeInfo first = strokeInfoList.get(0);
        // Each size is the maximum over all texts, so the merged page is as large as the largest
        // one.
        int width = 0, height = 0, strokeWidth = 0, strokeHeight = 0;
        StringBuilder paths = new StringBuilder();
        for (StrokeInfo strokeInfo : strokeInfoList) {
            width = Math.max(width, strokeInfo.width);
            height = Math.max(height, strokeInfo.height);
            strokeWidth = Math.max(strokeWidth, strokeInfo.strokeWidth);
            strokeHeight = Math.max(strokeHeight, strokeInfo.strokeHeight);
            // Appends each text's paths to one builder with a scale of 1.0f, matching the shared
            // density the texts are taken to have.
            StrokeTools.updateStrokeInfo(paths, strokeInfo, 1.0f);
        }
        if (paths.length() == 0) {
            return "";
        }
        // Version, threshold and density come from the first text only; a first text without a
        // version gets STROKE_VERSION_LATEST.
        String version = TextUtils.isEmpty(first.strokeVersion) ? ScrollHandWritingView.STROKE_VERSION_LATEST : first.strokeVersion;
        // wrapStrokes puts its 5th argument after "&" and its last one after the density, which
        // gives "w,h,strokeW,strokeH&version@threshold@density=path=path".
        return StrokeTools.wrapStrokes(width, height, strokeWidth, strokeHeight, version,
                first.paintSizeThreshold, first.strokeDensity, paths.toString());
    }
}
