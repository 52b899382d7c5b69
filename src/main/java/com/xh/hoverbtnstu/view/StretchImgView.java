/*
 * Draws a bitmap through a 7 by 7 vertex mesh, scaled by independent x and y factors and centred
 * in the view. Each change to the bitmap, the scale or the view size rebuilds the four corner
 * points, then the mesh coordinates, and then requests a redraw. onDraw only hands the cached
 * array to drawBitmapMesh. Until a bitmap is set, nothing is computed or drawn.
 */
package com.xh.hoverbtnstu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * description: 拉伸图片动态效果
 */
public class StretchImgView extends View {

    private Bitmap bitmap;
    private Paint mPaint;

    /**
     * These are vertices per row and per column; drawBitmapMesh receives one less of each as the
     * count of mesh cells.
     */
    private static final int WIDTH = 7;
    private static final int HEIGHT = 7;

    /**
     * Corners of the scaled image: 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
     */
    private Point []points;
    /**
     * Vertex (row j, column i) is stored as x at 2*(j*WIDTH + i), with y right after it, for 98
     * floats in all.
     */
    private float []floats;

    private float scaleX = 1f;
    private float scaleY = 1f;

    private int mWidth;
    private int mHeight;

    public StretchImgView(Context context) {
        super(context);
        init();
    }

    public StretchImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StretchImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);

        points = new Point[4];
        for(int i = 0;i<points.length;i++){
            points[i] = new Point();
        }

        floats = new float[WIDTH*HEIGHT*2];

    }

    public void setBitmap(Bitmap bitmap){
        if(bitmap == null){
            return;
        }
        this.bitmap = bitmap;

        resetPoints();
    }


    public void setScaleXY(float scaleXIn, float scaleYIn) {
        scaleX = scaleXIn;
        scaleY = scaleYIn;

        resetPoints();
    }

    /**
     * Returns the mesh scale from setScaleXY rather than the View's own transform scale.
     */
    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any AT_MOST side falls back to 200 pixels; otherwise the offered size is used.
        if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
            mWidth = 200;
            mHeight = 200;
        } else if (widthMode == MeasureSpec.AT_MOST){
            mWidth = 200;
            mHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST){
            mWidth = widthSize;
            mHeight = 200;
        } else {
            mWidth = widthSize;
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetPoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmapMesh(bitmap, WIDTH - 1, HEIGHT - 1, floats, 0, null, 0, mPaint);
        }
    }

    private void resetPoints(){
        if(bitmap == null){
            return;
        }

        // Centres the scaled image: a 100x50 bitmap at scales 2 and 1 in a 300x100 view gives
        // 200x50 at left 50, top 25. Before the first measure, mWidth and mHeight are 0, so the
        // image is centred on the origin.
        final int scaleWidth = (int)(bitmap.getWidth() * scaleX);
        final int scaleHeight = (int)(bitmap.getHeight() * scaleY);

        final int left = (mWidth - scaleWidth) / 2;
        final int top = (mHeight - scaleHeight) / 2;

        points[0].set(left, top);
        points[1].set(left + scaleWidth, top);
        points[2].set(left, top + scaleHeight);
        points[3].set(left + scaleWidth, top + scaleHeight);

        resetResultFloats();
        invalidate();
    }

    /**
     * Edges are filled before the interior because interior points read the edge values. Edge
     * interpolation uses int arithmetic, so those x and y values are truncated to whole pixels.
     */
    private void resetResultFloats(){

        //设置左边点
        for(int i = 0;i<HEIGHT;i++){
            int offset = i*WIDTH*2;
            floats[offset] = points[0].x + (points[2].x - points[0].x)*i/(HEIGHT-1);
            floats[offset+1] = points[0].y + (points[2].y - points[0].y)*i/(HEIGHT-1);
        }

        //设置上边点
        for(int i = 1;i<WIDTH;i++){
            int offset = i * 2;
            floats[offset] = points[0].x + (points[1].x - points[0].x)*i/(WIDTH-1);
            floats[offset+1] = points[0].y + (points[1].y - points[0].y)*i/(WIDTH-1);
        }

        //设置右边点
        for(int i = 1;i<HEIGHT;i++){
            // Starts at row 1 because the top-right vertex was already set by the top-edge loop at
            // i = WIDTH-1.
            int offset = (i*WIDTH+WIDTH-1)*2;
            floats[offset] = points[1].x + (points[3].x - points[1].x)*i/(HEIGHT-1);
            floats[offset+1] = points[1].y + (points[3].y - points[1].y)*i/(HEIGHT-1);
        }

        //设置下边点
        for(int i = 1;i<WIDTH-1;i++){
            // Only inner columns are filled here, as both bottom corners come from the left and
            // right loops.
            int offset = ((WIDTH*(HEIGHT-1))+i)*2;
            floats[offset] = points[2].x + (points[3].x - points[2].x)*i/(WIDTH-1);
            floats[offset+1] = points[2].y + (points[3].y - points[2].y)*i/(WIDTH-1);
        }

        //设置中间点
        for(int j = 1;j<HEIGHT-1;j++){
            for(int i = 1;i<WIDTH-1;i++){
                int upOffset = 2*i;
                int downOffset = 2*(i + WIDTH*(HEIGHT-1));
                int leftOffset = 2*j*WIDTH;
                int rightOffset = 2*(j*WIDTH + WIDTH-1);

                // Averages the point j/6 of the way down between the top and bottom edges with the
                // point i/6 of the way across between the left and right edges; for an unwarped
                // rectangle both give the same point.
                float []centerPoints = getCenterPoint(floats[upOffset],
                        floats[upOffset+1], floats[downOffset], floats[downOffset+1], ((float)j)/(HEIGHT-1),
                        floats[leftOffset], floats[leftOffset+1], floats[rightOffset], floats[rightOffset+1],i/((float)WIDTH-1));

                int centerOffset = 2*(i + j*(WIDTH));
                floats[centerOffset] = centerPoints[0];
                floats[centerOffset+1] = centerPoints[1];
            }
        }
    }

    /**
     * Returns a new two-element array of x and y; n and m are fractions from 0 to 1 along the
     * vertical and horizontal lines.
     */
    private float[] getCenterPoint( float x1, float  y1,float x2, float  y2,float n,
                                   float x3, float  y3,float x4, float  y4,float m){

        float verticalX = x1 + (x2 - x1)*n;
        float verticalY = y1 + (y2 - y1)*n;

        float horinX = x3 + (x4 - x3)*m;
        float horinY = y3 + (y4 - y3)*m;

        float []ret = new float[2];
        ret[0] = (verticalX + horinX)/2;
        ret[1] = (verticalY + horinY)/2;
        return ret;
    }

}
