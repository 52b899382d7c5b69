/*
 * Parses the size header at the front of a stroke string and derives the scale from that board to
 * a target width or box. Every scale method goes through getWidthAndHeight2 and falls back to 1
 * when the header is missing or not positive. Drawing strokes onto a picture is passed on to
 * Utils.
 */
package com.xh.comm.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;

/**
 * Sizes and scales of saved handwriting, read from the header of its stroke text
 * ("width,height,strokeWidth,strokeHeight&...").
 */
public class SimpleHandWritingViewHelper {

    /**
     * The width and height of the board the strokes were written on, or null when the text has
     * no such header.
     */
    public static int[] getWidthAndHeight2(String strokes) {
        if (TextUtils.isEmpty(strokes)) {
            return null;
        }
        // Only the text before the first "&" is read: "800,600,2,3&..." gives {800, 600}, and the
        // third and fourth values are ignored.
        int index = strokes.indexOf("&");
        if (index == -1) {
            return null;
        }
        String[] size = strokes.substring(0, index).split(",");
        // Headers with two or four values are accepted; any other count means the text has no size
        // header.
        if (size.length != 2 && size.length != 4) {
            return null;
        }
        return new int[]{HandWritingCacheUtils.toInt(size[0]), HandWritingCacheUtils.toInt(size[1])};
    }

    /**
     * The scale that shows the strokes across the given width; 1 when their width is unknown.
     */
    public static float calculateScaleWidthSize(String strokes, int width) {
        int[] size = getWidthAndHeight2(strokes);
        if (size == null || size[0] <= 0) {
            return 1.0f;
        }
        // A board 800 wide shown at 400 gives a scale of 0.5.
        return width * 1.0f / size[0];
    }

    /**
     * The scale that fits the strokes' board inside width x height; 1 when its size is unknown.
     */
    public static float calculateScaleWidthSize(String strokes, int width, int height) {
        int[] size = getWidthAndHeight2(strokes);
        if (size == null || size[0] <= 0 || size[1] <= 0) {
            return 1.0f;
        }
        // The smaller ratio wins, so neither side overflows: a board of 800 x 600 fitted into 400
        // x 400 gives min(0.5, 0.667) = 0.5.
        return Math.min(width * 1.0f / size[0], height * 1.0f / size[1]);
    }

    /**
     * The size of a board of the given width that shows the strokes' whole board
     * ({width, scaled height}), with the scale; {width, 0} and 1 when the strokes have no size.
     */
    public static Pair<int[], Float> calculateScaleWidthSize2(String strokes, int width) {
        int[] size = getWidthAndHeight2(strokes);
        if (size == null || size[0] <= 0) {
            return new Pair<>(new int[]{width, 0}, 1.0f);
        }
        // A board of 800 x 600 at width 400 gives a scale of 0.5 and a size of {400, 300}.
        float scale = width * 1.0f / size[0];
        return new Pair<>(new int[]{width, Math.round(size[1] * scale)}, scale);
    }

    /**
     * The picture with the strokes drawn over it (see {@link Utils#getBitmapWithStrokes}).
     */
    public static Bitmap getBitmapWithStrokes(Bitmap bitmap, String strokes) {
        return Utils.getBitmapWithStrokes(bitmap, strokes);
    }
}
