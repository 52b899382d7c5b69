/*
 * Loads picture files into Bitmaps, scales a Bitmap to fit a bounding box and saves Bitmaps as PNG
 * files. It also reads the display size that callers can pass as the box. Each method is
 * independent; decoding and saving report failure as null or false rather than throwing for I/O
 * errors.
 */
package com.xh.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes the picture file at {@code path}; null when it is missing or not a picture.
     */
    public static Bitmap getLocalBitmap(String path) {
        return getBitmapByPath(path, null);
    }

    /**
     * Decodes the picture file at {@code path} with the given options; null when it is missing or
     * not a picture.
     */
    public static Bitmap getBitmapByPath(String path, BitmapFactory.Options options) {
        // Checking isFile first keeps folders and missing paths from reaching the decoder.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        // decodeFile also returns null when the bytes are not a picture it can decode.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The display size in pixels: {width, height}.
     */
    public static int[] getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Scales {@code bitmap} with its aspect ratio kept so that it fits in maxWidth x maxHeight;
     * e.g. 1280x720 into 960x540 gives 960x540, 400x1000 into 960x540 gives 216x540.
     */
    public static Bitmap zoomBitmapWidthRatio(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Taking the smaller of the two scale factors makes both sides fit. For 400x1000 into
        // 960x540, the factors are 2.4 and 0.54; 0.54 is used, which gives 216x540.
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // Rounding could give 0 for a very thin picture, and a bitmap needs a size of at least 1,
        // so both sides are held at 1 or more.
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Writes {@code bitmap} to {@code path} as a PNG (folders are made); false when it fails.
     */
    public static boolean saveBitmapToLocal(String path, Bitmap bitmap) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect. The result is compress's
            // own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
