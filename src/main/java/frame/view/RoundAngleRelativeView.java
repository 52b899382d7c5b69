/*
 * Clips a relative layout's drawn content to rounded corners by erasing the corner pieces after
 * the children are drawn. dispatchDraw opens an offscreen layer and lets the base class draw into
 * it. It then fills each corner's wedge outside the arc with a DST_OUT paint, which removes pixels
 * already there, and restoring the layer composites the result. A corner is handled only when its
 * radius is above zero, and setRadius requests no redraw, so new radii appear on the next draw.
 */
package frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import frame.view.alpha.AlphaSelfRelativeLayout;

public class RoundAngleRelativeView extends AlphaSelfRelativeLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint roundPaint = new Paint();


    private Paint imagePaint;



    public RoundAngleRelativeView(Context context) {
        this(context, null);
    }

    public RoundAngleRelativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleRelativeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        roundPaint.setColor(0xffffffff);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps destination pixels only where the source is transparent. The opaque white
        // fill therefore acts as an eraser, and its colour never shows.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));


        imagePaint = new Paint();
        // The layer paint has no transfer mode, so the layer is composited back normally on
        // restore.
        imagePaint.setXfermode(null);
    }

    public void setRadius(int radius) {
        setRadius(radius, radius, radius, radius);
    }


    public void setRadius(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }



    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The layer keeps DST_OUT confined to this view's own drawing, so the wedges erase
            // only the children, not what lies beneath the view.
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas
                    .ALL_SAVE_FLAG);
        } else {
            // matrix and clip save flags
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, 3);
        }
        // Children must be drawn first, since the corner paths erase what is already in the layer.
        super.dispatchDraw(canvas);

        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);


        canvas.restore();

    }

    private void drawTopLeft(Canvas canvas) {
        if (this.topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, this.topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(this.topLeftRadius, 0);
            // Builds the wedge between the two edges and the arc. With radius 8 it runs from (0,8)
            // up to (0,0), across to (8,0), then along the arc counter-clockwise from its top
            // point to (0,8).
            path.arcTo(new RectF(0, 0, this.topLeftRadius * 2, this.topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (this.topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - this.topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, this.topRightRadius);
            path.arcTo(new RectF(width - this.topRightRadius * 2, 0, width, this.topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (this.bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - this.bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(this.bottomLeftRadius, height);
            // The arc starts at its bottom point, where the path already is, and sweeps to its
            // left point, closing the wedge back toward (0, height - radius).
            path.arcTo(new RectF(0, height - this.bottomLeftRadius * 2, this.bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (this.bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - this.bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - this.bottomRightRadius);
            // The arc starts at its right point, matching the current point, and sweeps clockwise
            // to its bottom point, which path.close then joins to the start.
            path.arcTo(new RectF(width - this.bottomRightRadius * 2, height - this.bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
}
