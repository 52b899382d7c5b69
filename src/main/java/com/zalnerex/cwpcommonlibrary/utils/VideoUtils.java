package com.zalnerex.cwpcommonlibrary.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Pictures from video files.
 */
public class VideoUtils {

    /**
     * A frame of the video at timeUs (microseconds; -1: any frame the decoder picks), or null.
     */
    public static Bitmap getThumbnail(String videoPath, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
