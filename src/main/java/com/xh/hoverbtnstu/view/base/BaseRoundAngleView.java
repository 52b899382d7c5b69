/*
 * Abstract layout that clips its four corners to independent radii by erasing them after the
 * children draw. dispatchDraw draws the children into an offscreen layer, removes a corner-shaped
 * piece for each radius above 0 with a DST_OUT paint, then composites the layer back. Radii set
 * through setRadius apply on the next draw.
 */
package com.xh.hoverbtnstu.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

public abstract class BaseRoundAngleView extends BaseBtnView {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    /**
     * DST_OUT keeps the destination only where this paint is transparent, so each filled corner
     * path clears what the children drew there; the white color only supplies full alpha.
     */
    private Paint roundPaint = new Paint();

    /**
     * Plain paint for the saved layer, so the layer composites back unchanged.
     */
    private Paint imagePaint;

    public BaseRoundAngleView(Context context) {
        // Both shorter constructors funnel into the three-argument one, so the paints are set up
        // on every path.
        this(context,null);
    }

    public BaseRoundAngleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseRoundAngleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }

    public void setRadius(int radius) {
        setRadius(radius,radius,radius,radius);
    }

    /**
     * Stores the radii in pixels without invalidating; a value of 0 or below leaves that corner
     * square.
     */
    public void setRadius(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines DST_OUT to this view's own drawing, so the erased corners reveal what
        // lies beneath. API 23 and up uses ALL_SAVE_FLAG; older levels pass the matrix and clip
        // flags.
        if(Build.VERSION.SDK_INT >= 23) {
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
        }
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        // restore composites the layer, with its erased corners, back onto the canvas.
        canvas.restore();
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            // The path is the corner square minus the quarter circle: for radius 8 it runs (0,8)
            // to (0,0) to (8,0), then along the arc in the 16 by 16 box from -90 to 180 degrees
            // back to (0,8).
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at 0 degrees, the box's right point (width, r), and sweeps back to
            // its top point (width - r, 0).
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc starts at 90 degrees, the bottom point (r, height), and sweeps to 180, the
            // left point (0, height - r).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc runs from 0 degrees at (width, height - r) to 90 degrees at (width - r,
            // height).
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

}
