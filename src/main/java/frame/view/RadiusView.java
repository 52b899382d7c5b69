/*
 * Fills its bounds with one colour as a rectangle whose four corners can each have their own
 * radius. setRadius and setBottomLeftRadius only store values and setColor only changes the paint,
 * so changes show only after a redraw is requested elsewhere. onDraw rebuilds the outline on every
 * draw, walking clockwise from the top-left corner.
 */
package frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RadiusView extends View {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private Paint roundPaint = new Paint();
    private int mWidth;
    private int mHeight;


    public RadiusView(Context context) {
        this(context,null);
    }

    public RadiusView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RadiusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h,int oldw, int oldh) {
        super.onSizeChanged(w, h,oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    public void setRadius(int radius) {
        setRadius(radius,radius,radius,radius);
    }



    public void setBottomLeftRadius(int radius) {

        this.bottomLeftRadius = radius;

    }

    public void setColor(int color){
        roundPaint.setColor(color);
    }


    /**
     * Arguments run clockwise from top-left and end at bottom-left, an order that differs from the
     * field declarations.
     */
    public void setRadius(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.save();



        Path path = new Path();

        // Each rounded corner is a quarter arc inside a square twice the radius. For example,
        // radius 10 uses the square from 0,0 to 20,20 and sweeps 90 degrees from its left point at
        // -180 to its top point.
        if (this.topLeftRadius > 0) {
            path.moveTo(0, this.topLeftRadius);
            path.arcTo(new RectF(0, 0, this.topLeftRadius * 2, this.topLeftRadius * 2), -180, 90);
        } else {
            path.moveTo(0, 0);
        }

        int width = getWidth();
        int height = getHeight();
        if (this.topRightRadius > 0) {
            path.lineTo(width - this.topRightRadius, 0);
            path.arcTo(new RectF(width - this.topRightRadius * 2, 0, width, this.topRightRadius * 2), -90, 90);
        } else {
            path.lineTo(width, 0);
        }
        // A radius of 0 or less leaves that corner square, with a straight line to the exact
        // corner point.
        if (this.bottomRightRadius > 0) {
            path.lineTo(width, height - this.bottomRightRadius);
            path.arcTo(new RectF(width - this.bottomRightRadius * 2, height - this.bottomRightRadius * 2, width, height), 0, 90);
        } else {
            path.lineTo(width, height);
        }
        if (this.bottomLeftRadius > 0) {
            path.lineTo(this.bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - this.bottomLeftRadius * 2, this.bottomLeftRadius * 2, height), 90, 90);
        } else {
            path.lineTo(0, height);
        }
        // Closing joins the bottom-left end back to the start point on the left edge.
        path.close();

        canvas.drawPath(path,roundPaint);

        canvas.restore();

    }

}
