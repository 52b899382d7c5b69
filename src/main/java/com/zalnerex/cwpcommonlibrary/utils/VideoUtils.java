/*
 * Extracts a still frame from a video file with MediaMetadataRetriever, and falls back to a black
 * placeholder when no frame can be had.
 */
package com.zalnerex.cwpcommonlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.util.Log;

/**
 * Video helpers of the course player.
 */
public final class VideoUtils {

    private static final String TAG = "VideoUtils";

    private VideoUtils() {
    }

    /**
     * A frame of the video at {@code videoPath}: the one nearest to {@code timeUs} (microseconds),
     * any representative frame for a negative time. A video that can't be read gives a black
     * 16:9 picture, so the caller always has something to show in the video's place.
     */
    public static Bitmap getThumbnail(String videoPath, long timeUs) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource and getFrameAtTime report unreadable files and bad paths as runtime
        // exceptions. The catch logs them and leaves frame null.
        try {
            retriever.setDataSource(videoPath);
            frame = timeUs < 0 ? retriever.getFrameAtTime() : retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            Log.w(TAG, "no frame from " + videoPath, e);
        } finally {
            try {
                // release runs in finally, so the retriever's native resources are freed on both
                // success and failure. An error while releasing is ignored so it cannot replace
                // the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null) {
            // 320 × 180 keeps the 16:9 ratio. A null frame from getFrameAtTime also lands here.
            frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        return frame;
    }
}
