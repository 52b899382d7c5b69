/*
 * Resizes bitmaps by a factor and shrinks a picture file in place. The file's size is read first
 * without decoding pixels, then it is decoded at a power-of-two reduction and written back over
 * the same file as JPEG.
 */
package com.xh.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap scaling and in-place JPEG compression.
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    public static Bitmap small(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering smooths the scaled pixels; a scale of 0.5 turns 800x600 into 400x300.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int getWindowHeight() {
        // Height of the screen in pixels, read through the application context from Utils.
        return Utils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rewrites the picture as JPEG (quality 80), its longer side at most 1920 px.
     */
    public static void compressImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it fits: for 4000x3000 the side goes
        // 4000, 2000, 1000, giving 4. A file that isn't a picture reports -1 sizes, so the loop
        // doesn't run and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        // Opening the stream empties the file, which is why the bitmap is fully decoded before
        // this point.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled whether or not the write worked, since the bitmap is only needed for this
            // write.
            bitmap.recycle();
        }
    }
}
