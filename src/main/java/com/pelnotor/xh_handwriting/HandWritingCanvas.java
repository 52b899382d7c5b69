/*
 * Wraps a canvas around a bitmap it creates and keeps, so what is drawn on it is what getBitmap()
 * returns.
 */
package com.pelnotor.xh_handwriting;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A canvas over its own transparent bitmap, the size of the strokes it receives
 * (see {@link HWGenerator}).
 */
public class HandWritingCanvas extends Canvas {

    private final Bitmap mBitmap;

    public HandWritingCanvas(int width, int height) {
        // Sizes are clamped to at least 1, since Bitmap.createBitmap rejects zero or negative
        // sizes; an empty area gives a 1x1 bitmap.
        this(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
    }

    private HandWritingCanvas(Bitmap bitmap) {
        super(bitmap);
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
