/*
 * Owns a bitmap and a Canvas bound to it. Strokes sent through drawPath and drawLine build up in
 * the bitmap until clearCanvas, and drawCanvas copies the whole bitmap onto a view's canvas in one
 * call.
 */
package com.xh.player.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;

/**
 * An off-screen picture that strokes are drawn into; the view then draws the picture at once.
 */
public class HandWritingCanvas {

    private final Bitmap bitmap;
    private final Canvas canvas;

    public HandWritingCanvas(int width, int height) {
        // Each side is at least 1 because createBitmap rejects zero or negative sizes, so a view
        // that has not been laid out yet still gets a canvas.
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /** Makes the picture fully transparent. */
    public void clearCanvas() {
        // CLEAR mode overwrites the pixels. Drawing transparent in the default mode would leave
        // them unchanged.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void drawPath(Path path, Paint paint) {
        canvas.drawPath(path, paint);
    }

    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /** Draws the picture onto {@code target} at its top-left corner. */
    public void drawCanvas(Canvas target, Paint paint) {
        target.drawBitmap(bitmap, 0, 0, paint);
    }
}
