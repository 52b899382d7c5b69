/*
 * Every size-returning method ends in limitToOpenGlRender. That method scales the longer side down
 * to the texture limit, which is read once from Utils and cached. The other methods first work out
 * a target size, either from a width, a share of the screen width or a bounding box, and then
 * apply that cap. The zoom methods are plain arithmetic on the sizes they are given and do not
 * apply the cap.
 */
package com.xh.comm.utils;

import android.graphics.Bitmap;

/**
 * Sizes to show or decode a picture at: inside given limits, at a given width, and never larger
 * than the texture limit of the graphics hardware; and the zoom range of a picture in its frame.
 * Sizes are {width, height}.
 */
public class CalculateBitmapUtils {

    /**
     * 0 means the limit has not been read yet.
     */
    private static int sOpenGlRenderLimitValue;

    /**
     * The largest side, in pixels, a bitmap may have to be drawn by the graphics hardware.
     */
    public static synchronized int getOpenGlRenderLimitValue() {
        // synchronized means concurrent first calls query Utils once. If Utils returns 0, it is
        // queried again on every call.
        if (sOpenGlRenderLimitValue == 0) {
            sOpenGlRenderLimitValue = Utils.getOpenGlRenderLimitValue();
        }
        return sOpenGlRenderLimitValue;
    }

    /**
     * The size of the bitmap, scaled down (keeping its ratio) when a side passes the texture limit.
     */
    public static float[] scaleBitmapByOpenGlRenderLimit(Bitmap bitmap) {
        return limitToOpenGlRender(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The size of the bitmap scaled down to the given width when it is wider.
     */
    public static float[] scaleBitmapByLimit(Bitmap bitmap, int limitWidth) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // A limitWidth of 0 or less means no width limit. For example, 2000x1000 with limitWidth
        // 800 becomes 800x400.
        if (limitWidth > 0 && width > limitWidth) {
            // Height is scaled before width is overwritten, since it needs the old width.
            height = height * limitWidth / width;
            width = limitWidth;
        }
        return limitToOpenGlRender(width, height);
    }

    /**
     * The size of the bitmap fitted inside limitWidth x limitHeight; a smaller bitmap is enlarged
     * to fill it only when fillToMax is set.
     */
    public static float[] scaleBitmapByLimit(Bitmap bitmap, int limitWidth, int limitHeight, boolean fillToMax) {
        int[] size = Utils.getNewVersionImageParams(bitmap, limitWidth, limitHeight, fillToMax);
        // The int size from Utils is widened to float before the cap is applied.
        return limitToOpenGlRender(size[0], size[1]);
    }

    /**
     * The size of the bitmap scaled to the given share of the screen width.
     */
    public static float[] scaleBitmapByScreenWidth(Bitmap bitmap, float ratio) {
        // For example, a 1080-pixel screen and a ratio of 0.5 give a target width of 540.
        return appointWidth(bitmap, Utils.getRealWidth() * ratio);
    }

    /**
     * The size of the bitmap scaled to the given width.
     */
    public static float[] appointBitmapWidthToFixedWidth(Bitmap bitmap, int fixedWidth) {
        return appointWidth(bitmap, fixedWidth);
    }

    /**
     * The size of the bitmap fitted inside limitWidth x limitHeight (see
     * {@link Utils#getNewVersionImageParams(Bitmap, int, int, boolean)}).
     */
    public static int[] calculateBitmapParamsByLimit(Bitmap bitmap, int limitWidth, int limitHeight, boolean zoom) {
        return Utils.getNewVersionImageParams(bitmap, limitWidth, limitHeight, zoom);
    }

    /**
     * {minimum zoom, default zoom} of an image of imageWidth x imageHeight in a frame of
     * parentWidth x parentHeight: it may shrink until it fits whole, and starts at its own size
     * unless it is wider than the frame.
     */
    public static float[] calculateMinAndDefaultZoom(int parentWidth, int parentHeight, int imageWidth, int imageHeight) {
        // Any size of 0 or less gives {1, 1} and avoids dividing by zero.
        if (parentWidth <= 0 || parentHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return new float[]{1.0f, 1.0f};
        }
        // Example: frame 1000x800 and image 2000x1000 give a default of min(1, 0.5) = 0.5 and a
        // minimum of min(0.5, 0.8) = 0.5. An image of 500x2000 gives a default of 1 and a minimum
        // of 0.4.
        float defaultZoom = Math.min(1.0f, parentWidth * 1.0f / imageWidth);
        float minZoom = Math.min(defaultZoom, parentHeight * 1.0f / imageHeight);
        return new float[]{minZoom, defaultZoom};
    }

    /**
     * As {@link #calculateMinAndDefaultZoom(int, int, int, int)} for an image shown larger than
     * its original (originalWidth x originalHeight): it may also shrink back to its original size.
     */
    public static float[] calculateMinAndDefaultZoom(int parentWidth, int parentHeight, int imageWidth, int imageHeight,
                                                     int originalWidth, int originalHeight) {
        float[] zoom = calculateMinAndDefaultZoom(parentWidth, parentHeight, imageWidth, imageHeight);
        // Applies only when both sides are larger than the original. Example: image 2000x1000,
        // original 500x250, frame 1000x800: the minimum drops from 0.5 to 0.25, and the default
        // stays 0.5.
        if (originalWidth > 0 && originalHeight > 0 && imageWidth > originalWidth && imageHeight > originalHeight) {
            zoom[0] = Math.min(zoom[0], Math.min(originalWidth * 1.0f / imageWidth, originalHeight * 1.0f / imageHeight));
        }
        return zoom;
    }

    private static float[] appointWidth(Bitmap bitmap, float width) {
        // A zero-width bitmap or a target width of 0 or less keeps the natural size, which avoids
        // dividing by zero.
        if (bitmap.getWidth() <= 0 || width <= 0) {
            return limitToOpenGlRender(bitmap.getWidth(), bitmap.getHeight());
        }
        return limitToOpenGlRender(width, bitmap.getHeight() * width / bitmap.getWidth());
    }

    private static float[] limitToOpenGlRender(float width, float height) {
        int limit = getOpenGlRenderLimitValue();
        float max = Math.max(width, height);
        // Both sides are scaled by the same factor, so the ratio is kept. For example, with a
        // limit of 4096, 8192x2048 becomes 4096x1024.
        if (max > limit) {
            width = width * limit / max;
            height = height * limit / max;
        }
        return new float[]{width, height};
    }
}
