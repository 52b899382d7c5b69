/*
 * Keeps a bitmap copy of another view and paints it, so the copy covers whatever lies beneath this
 * layer while the copied view changes behind it. switchCanvas drops the copy. The bitmap is reused
 * between captures as long as the source size stays the same.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A snapshot layer: {@link #switchBuffer(View)} shows a picture of a view while the player redraws
 * that view behind it, {@link #switchCanvas()} drops the picture again.
 */
public class CanvasBufferLayer extends View {

    private Bitmap buffer;

    public CanvasBufferLayer(Context context) {
        super(context);
    }

    public CanvasBufferLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasBufferLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a picture of {@code source} as it is drawn now and shows it; nothing when the view
     * has no size yet.
     */
    public void switchBuffer(View source) {
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return;
        }
        // A new bitmap is made only when the source size changes. Otherwise the old pixels are
        // erased to transparent and reused.
        if (buffer == null || buffer.getWidth() != source.getWidth() || buffer.getHeight() != source.getHeight()) {
            buffer = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        buffer.eraseColor(0);
        Canvas canvas = new Canvas(buffer);
        // Undoes the source's scroll so the picture matches what the source shows on screen, not
        // the origin of its content.
        canvas.translate(-source.getScrollX(), -source.getScrollY());
        source.draw(canvas);
        invalidate();
    }

    /**
     * Drops the picture, so the live view shows again.
     */
    public void switchCanvas() {
        // With the reference gone, onDraw paints nothing and the layer becomes see-through again.
        buffer = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buffer != null) {
            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }
}
