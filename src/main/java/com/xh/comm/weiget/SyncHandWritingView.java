/*
 * Handwriting view that, beyond its own drawing, overlays a marker for a stroke point received as
 * a Ma object. drawPenMark switches the base view to rubber or pen mode, copies pen type, colour
 * and size from the mark, decides from the mark's e value and four visibility flags whether the
 * marker shows, then invalidates. dispatchDraw paints a rubber icon or one of two pen icons at the
 * mark's point scaled by the given factor. A pen mark with e equal to 1 schedules a switch to the
 * pen-up icon two seconds later, cancelled by any later draw.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.business_module.R;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.handwritingtool.handwritingview.SmartHandWritingView;
import com.pelnotor.xh_handwriting.DrawType;

/**
 * 同步视图
 */
public class SyncHandWritingView extends SmartHandWritingView {

    private static final String TAG = "SyncHandWritingView";
    private Paint paint = new Paint();
    private boolean markVisible = false;
    private boolean isOnInterceptTouch = false;
    /**
     * When set, dispatchTouchEvent consumes every event without passing it on.
     */
    private boolean isAllOnInterceptTouch = false;

    /**
     * Marker visibility for pen marks whose e is not 3 or 212 and for those whose e is; both are
     * replaced through setMarkVisible.
     */
    private boolean mPenMoveIsVisible = true;
    private boolean mPenUpIsVisible = false;

    /**
     * Rubber counterparts: the first applies when e is not 1, 3 or 212, the second when it is.
     */
    private boolean mRubberMoveIsVisible = true;
    private boolean mRubberUpIsVisible = false;

    public SyncHandWritingView(Context context) {
        this(context, null);
    }

    public SyncHandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    // 设置是否拦截触摸事件
    public void setOnInterceptTouch(boolean onInterceptTouch) {
        isOnInterceptTouch = onInterceptTouch;
    }
    public void setAllOnInterceptTouch(boolean onInterceptTouch) {
        this.isAllOnInterceptTouch = onInterceptTouch;
    }

    //橡皮擦位图
    private Bitmap mBitmapRubber;

    private Bitmap mPenBitmapMove;
    private int mPenBitmapMoveOffsetY;
    private int mPenBitmapMoveOffsetX;

    private Bitmap mPenBitmapUp;
    private int mPenBitmapUpOffsetX;
    private float mPaintSizeThreshold;

    //橡皮尺寸
    public static final int RUBBER_SIZE = 20;
    private Bitmap mRubber;

    private void init() {
        mBitmapRubber = BitmapFactory.decodeResource(getResources(), R.drawable.handwriting_rubber);

        mPenBitmapMove = BitmapFactory.decodeResource(getResources(), R.drawable.handwriting_pen_move);
        mPenBitmapUp = BitmapFactory.decodeResource(getResources(), R.drawable.handwriting_pen_up);

        paint.setAntiAlias(true);
        // setWillNotDraw is overridden to always pass false, so drawing stays enabled whatever a
        // caller requests.
        setWillNotDraw(false);

        // Transparent RUBBER_SIZE-square bitmap handed to the base view as its rubber bitmap each
        // time a rubber mark is drawn.
        mRubber = Bitmap.createBitmap(RUBBER_SIZE, RUBBER_SIZE, Bitmap.Config.ARGB_8888);
        mRubber.eraseColor(Color.TRANSPARENT);

        // The move icon is placed with its bottom at the point and shifted left by an eighth of
        // its width; the up icon is shifted left by two fifths. Example: a 40x80 move icon gives
        // offsets -5 and -80.
        mPenBitmapMoveOffsetX = -(int) (mPenBitmapMove.getWidth()*1.0f/8);
        mPenBitmapMoveOffsetY = -mPenBitmapMove.getHeight();
        mPenBitmapUpOffsetX = -(int) (mPenBitmapUp.getWidth()*2.0f/5);

    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(false);
    }

    /**
     * 同步过来的笔迹标记
     */
    private Ma mMa;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after the children so the marker lies on top, and only while a mark exists and
        // drawPenMark found it visible.
        if (mMa != null && markVisible) {
            drawExternalPenMark(canvas);
        }
    }


    /**
     * 是否需要绘制笔停留在屏幕上的坐标标识
     * true：绘制
     * false：不绘制
     */
    private boolean mIsDrawPenBitmapUp;

    /**
     * 抬笔两秒后切换为抬笔图标
     */
    private Runnable mPostDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only if the current mark still has e equal to 1; setting the flag and
            // invalidating makes the next draw use the up icon.
            if(mMa != null && mMa.getE() == 1){
                mIsDrawPenBitmapUp = true;
                invalidate();
            }
        }
    };
    private float mScareSize = 1;

    private void drawExternalPenMark(Canvas canvas) {
        // Every draw cancels a pending switch, so the two-second wait restarts from the latest
        // draw.
        removeCallbacks(mPostDelayRunnable);
        boolean isRubber = mMa.isR();
        int e = mMa.getE();
        int x = (int) mMa.getX();
        int y = (int) mMa.getY();

        if (isRubber) {
            // A coordinate that truncates to 0 falls back to the canvas's horizontal centre or
            // half the display height.
            float centerX = x == 0 ? canvas.getWidth() / 2 : x * mScareSize;
            float centerY = y == 0 ? getResources().getDisplayMetrics().heightPixels / 2 : y * mScareSize;

            float left = centerX - mBitmapRubber.getWidth() / 2;
            float top = centerY - mBitmapRubber.getHeight() / 2;

            setRubberBitmap(mRubber);
            // Only the mark's point is scaled; the fallback centre and the half-icon offset are
            // already screen pixels.
            canvas.drawBitmap(mBitmapRubber, left, top, paint);
        } else {
            HLog.d(TAG,"画图标吧.......e="+e+" mIsDrawPenBitmapUp="+mIsDrawPenBitmapUp);
            if (mIsDrawPenBitmapUp) {
                canvas.drawBitmap(mPenBitmapUp, x * mScareSize + mPenBitmapUpOffsetX, y * mScareSize, paint);
            }else{
                canvas.drawBitmap(mPenBitmapMove, x * mScareSize + mPenBitmapMoveOffsetX, y * mScareSize + mPenBitmapMoveOffsetY, paint);
            }
            // The flag lasts one draw: any draw in between shows the move icon again, while e
            // equal to 1 re-posts the runnable to restore the up icon after another 2000 ms.
            if(e == 1){
                postDelayed(mPostDelayRunnable,2000);
            }
            mIsDrawPenBitmapUp = false;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Checked before the filter, so it consumes even events the filter would reject.
            if (isAllOnInterceptTouch) {
                return true;
            }
            // Events rejected by SimpleCommonUtils.filterEvent are reported unhandled and never
            // reach the base view.
            if (SimpleCommonUtils.filterEvent(ev)){
                return false;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The base view still processes the event, but the reported result is
        // isGeometryEditable().
        return isGeometryEditable();
    }

    public void drawPenMark(Ma ma,float scaleSize) {
        // Scale and mark are kept for dispatchDraw until clearMark or the next call.
        mScareSize = scaleSize;
        this.mMa = ma;
        LLog.d(TAG, "学生收到了：drawPenMark: ma.gets="+ma.getS());
        int e = ma.getE();
        if (ma.isR()) {
            setToRubber();
            // Rubber marks with e of 1, 3 or 212 use the rubber up flag; pen marks use the pen up
            // flag only for 3 and 212, so a pen mark with e 1 counts as moving.
            if(e != 1 && e != 3 && e != 212){
                markVisible = mRubberMoveIsVisible;
            }else{
                markVisible = mRubberUpIsVisible;
            }
        } else {
            setToWriting();
            setDrawType(DrawType.toDrawType(ma.getD()));
            setPenColor(ma.getC());
            // Goes through the override below, which also stores the value for
            // getPaintSizeThreshold.
            setPaintSizeThreshold(ma.getS());
            if(e != 3 && e != 212){
                markVisible = mPenMoveIsVisible;
            }else{
                markVisible = mPenUpIsVisible;
            }
        }
        invalidate();
    }

    /*
    设置画笔粗细
     */
    @Override
    public void setPaintSizeThreshold(float threshold) {
        super.setPaintSizeThreshold(threshold);
        mPaintSizeThreshold = threshold;
        LLog.d(TAG, "setPaintSizeThreshold: paintSizeThreshold=" + threshold);
    }

    /**
     * 画笔宽度
     *
     */
    @Override
    public float getPaintSizeThreshold() {
        // Returns the value last stored by setPaintSizeThreshold, 0 before the first call.
        return mPaintSizeThreshold;
    }

    public void clearMark() {
        // Hides the marker without resetting mode, colour or visibility flags.
        mMa = null;
        invalidate();
    }
    public void setMarkVisible(boolean penMoveIsVisible,boolean penUpIsVisible,boolean rubberMoveIsVisible,boolean rubberUpIsVisible) {
        // Takes effect at the next drawPenMark, since markVisible is computed only there.
        this.mPenMoveIsVisible = penMoveIsVisible;
        this.mPenUpIsVisible = penUpIsVisible;

        this.mRubberMoveIsVisible = rubberMoveIsVisible;
        this.mRubberUpIsVisible = rubberUpIsVisible;
    }
}
