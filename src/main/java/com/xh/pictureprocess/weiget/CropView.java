/*
 * Lets the user drag the four corners of a quadrilateral over a fitted image, then straightens
 * that area into a rectangular bitmap. Corners are stored in bitmap pixels. toView maps them
 * through the image matrix and padding for drawing and hit-testing, and onTouchEvent maps finger
 * positions back the other way. setImageToCrop must run first: until a bitmap is set nothing extra
 * is drawn, touches go to ImageView and crop returns null.
 */
package com.xh.pictureprocess.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 四角裁剪视图：显示图片并在上面画一个可拖动四个角的选区（默认整张图），
 * crop() 把选区按透视变换拉正成矩形图片返回（例如拍歪了的作业纸）。
 */
public class CropView extends AppCompatImageView {

    private static final int LINE_COLOR = Color.parseColor("#14C49B");

    private Bitmap mBitmap;
    /**
     * 选区四个角（图片坐标）：左上、右上、右下、左下
     */
    private final PointF[] mCropPoints = new PointF[4];
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Touch radius is 24dp, while the corner dots are drawn at half that (12dp), so a finger is
     * caught a little outside the visible dot.
     */
    private final float mTouchRadius;
    /**
     * -1 means no corner is being dragged; 0 to 3 index mCropPoints.
     */
    private int mDraggingIndex = -1;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        setScaleType(ScaleType.FIT_CENTER);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mPointPaint.setColor(LINE_COLOR);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置要裁剪的图片，选区重置为整张图
     */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        // The bitmap must not be null, since its size is read right away.
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        mCropPoints[0] = new PointF(0, 0);
        mCropPoints[1] = new PointF(w, 0);
        mCropPoints[2] = new PointF(w, h);
        mCropPoints[3] = new PointF(0, h);
        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 按选区裁剪并拉正
     */
    public Bitmap crop() {
        if (mBitmap == null) {
            return null;
        }
        // Output size takes the longer of each pair of opposite edges. E.g. corners
        // (0,0),(100,10),(110,90),(10,80) give top and bottom edges of 100.5 and sides of about
        // 80.6, so the result is 101 by 81.
        float width = Math.max(distance(mCropPoints[0], mCropPoints[1]), distance(mCropPoints[3], mCropPoints[2]));
        float height = Math.max(distance(mCropPoints[0], mCropPoints[3]), distance(mCropPoints[1], mCropPoints[2]));
        // At least 1 pixel each way, because Bitmap.createBitmap rejects a zero size, which
        // coinciding corners would produce.
        int outWidth = Math.max(1, Math.round(width));
        int outHeight = Math.max(1, Math.round(height));
        float[] src = {
                mCropPoints[0].x, mCropPoints[0].y,
                mCropPoints[1].x, mCropPoints[1].y,
                mCropPoints[2].x, mCropPoints[2].y,
                mCropPoints[3].x, mCropPoints[3].y};
        float[] dst = {0, 0, outWidth, 0, outWidth, outHeight, 0, outHeight};
        Matrix matrix = new Matrix();
        // Four point pairs give a perspective mapping that sends each corner to the matching
        // output corner, from TL at (0,0) to BL at (0,outHeight). Image parts outside the quad
        // land beyond the result and are dropped.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    private float[] toView(PointF point) {
        float[] p = {point.x, point.y};
        // The image matrix maps bitmap pixels into the content area, and adding the padding puts
        // them in view coordinates, the frame touch events use.
        getImageMatrix().mapPoints(p);
        p[0] += getPaddingLeft();
        p[1] += getPaddingTop();
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        mPath.reset();
        for (int i = 0; i < 4; i++) {
            float[] p = toView(mCropPoints[i]);
            if (i == 0) {
                mPath.moveTo(p[0], p[1]);
            } else {
                mPath.lineTo(p[0], p[1]);
            }
            canvas.drawCircle(p[0], p[1], mTouchRadius / 2, mPointPaint);
        }
        mPath.close();
        canvas.drawPath(mPath, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float[] p = toView(mCropPoints[i]);
                    // When corners overlap, the first one within the radius wins, in TL, TR, BR,
                    // BL order.
                    if (Math.hypot(p[0] - event.getX(), p[1] - event.getY()) <= mTouchRadius) {
                        mDraggingIndex = i;
                        break;
                    }
                }
                // Returning false when no corner is hit declines the gesture, so the later MOVE
                // events are not handled here.
                return mDraggingIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingIndex >= 0) {
                    Matrix inverse = new Matrix();
                    getImageMatrix().invert(inverse);
                    // Reverses toView: padding off, then the inverted image matrix. The result is
                    // clamped to the bitmap, e.g. a finger past the right edge of a 400-wide image
                    // sets x to 400.
                    float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                    inverse.mapPoints(p);
                    mCropPoints[mDraggingIndex].set(
                            Math.max(0, Math.min(p[0], mBitmap.getWidth())),
                            Math.max(0, Math.min(p[1], mBitmap.getHeight())));
                    invalidate();
                    return true;
                }
                return false;
            default:
                // Up, cancel and any other action end the drag.
                mDraggingIndex = -1;
                return true;
        }
    }
}
