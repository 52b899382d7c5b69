/*
 * A background drawable that paints a rounded rectangle with a shadow around it. The rectangle is
 * inset from the bounds and shifted against the shadow offset, so the blurred shadow stays inside
 * the view. The static setShadowDrawable methods build the drawable, put the view in a software
 * layer and set the drawable as the view's background.
 */
package com.xh.player.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded background with a shadow around it, set on a view by {@link #setShadowDrawable}.
 */
public class ShadowDrawable extends Drawable {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private final RectF rect = new RectF();

    private ShadowDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius,
                           int offsetX, int offsetY) {
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The shadow paint has a fully transparent colour, so its rectangle adds only the shadow
        // layer. The visible fill comes from bgPaint.
        shadowPaint.setColor(0x00000000);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        bgPaint.setColor(bgColor);
    }

    /**
     * A transparent shape whose shadow alone shows: radius {@code shapeRadius}, shadow of
     * {@code shadowColor} blurred by {@code shadowRadius} and moved by offsetX/offsetY.
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        setShadowDrawable(view, 0x00000000, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
    }

    /**
     * A shape of {@code bgColor} with radius {@code shapeRadius} and its shadow.
     */
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable drawable = new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius,
                offsetX, offsetY);
        // Shadow layers are drawn only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(drawable);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // With bounds 0,0,100,100, shadowRadius 10 and offsets 4,4, the rect is 6,6,86,86. The
        // shadow, shifted by 4, covers 10..90 and blurs 10 further out, which spans 0..100. A
        // shadowRadius larger than half the size gives a rect with left past right.
        rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is drawn first, so the background paints over the part of the shadow lying
        // under the shape.
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners, the shadow and a transparent bgColor all leave
        // pixels see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
