/*
 * Decodes picture files at a reduced sample size and then scales them for a width or a box; it
 * also draws views into bitmaps, scales placement rectangles and frees an ImageView's bitmap. The
 * file-based methods share the private two-pass decode. The exact target size comes from
 * CalculateBitmapUtils or Utils.getNewVersionImageParams, and ImageUtils.scale makes the final
 * bitmap.
 */
package com.xh.comm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Pictures of the answer screens: pictures scaled for a frame, thumbnails of views.
 */
public class SimpleImageUtils {

    /**
     * The picture of the file scaled to the given width (and no larger than the graphics hardware
     * draws), or null when it cannot be read.
     */
    public static Bitmap appointBitmapWidthToFixedWidth(String path, int width) {
        Bitmap bitmap = decode(path, width, 1);
        if (bitmap == null) {
            return null;
        }
        // The exact width and height come back as floats and are rounded for the final scale.
        float[] size = CalculateBitmapUtils.appointBitmapWidthToFixedWidth(bitmap, width);
        return ImageUtils.scale(bitmap, Math.round(size[0]), Math.round(size[1]));
    }

    /**
     * The bitmap scaled to the given width, keeping its ratio, whatever its size.
     */
    public static Bitmap appointBitmapWidthToFixedWidthWithoutOpenGlRenderLimitValue(Bitmap bitmap, int width) {
        return Utils.decodeSampledBitmapBySize(bitmap, width);
    }

    /**
     * The picture of the file fitted inside maxWidth x maxHeight, or null when it cannot be read.
     */
    public static Bitmap scaleBitmapByLimit(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = decode(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        // The target size is worked out from the decoded, possibly sampled bitmap, not from the
        // file's full size.
        int[] size = Utils.getNewVersionImageParams(bitmap, maxWidth, maxHeight, false);
        return ImageUtils.scale(bitmap, size[0], size[1]);
    }

    /**
     * {width, height, left, top} of an image placed on a board, scaled for a board that is scale
     * times as large.
     */
    public static int[] calculateLocalImageInfo(float scale, int[] rect) {
        int[] result = new int[rect.length];
        for (int i = 0; i < rect.length; i++) {
            // Each entry is scaled and rounded on its own: {200, 100, 30, 45} at 1.5 gives {300,
            // 150, 45, 68}.
            result[i] = Math.round(rect[i] * scale);
        }
        return result;
    }

    /**
     * What the view shows, as a bitmap of its size; null while it has no size.
     */
    public static Bitmap getViewThumbnail(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps the view's transparent parts; view.draw paints the view and its children
        // onto this off-screen bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * As {@link #getViewThumbnail(View)}; callers test the result for null.
     */
    public static Bitmap getViewThumbnail2(View view) {
        return getViewThumbnail(view);
    }

    /**
     * Frees the bitmap the image view shows.
     */
    public static void releaseImageViewResource(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view lets go of the drawable before its bitmap is recycled, so it never draws a
        // recycled bitmap. Recycling frees the bitmap for every holder, not only this view.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        if (ImageUtils.invalidFile(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size; the second decodes with the sample size derived from
        // it.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageUtils.sampleSize(options.outWidth, options.outHeight, Math.max(1, reqWidth), Math.max(1, reqHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
