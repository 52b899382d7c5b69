/*
 * Draws handwriting for a PDF playback screen and overlays a pen or rubber marker icon at the
 * current point. drawPenMark(strokePoint, scareSize) switches the view between rubber and writing
 * mode, copies draw type, colour and scaled size, and decides from the point's event type whether
 * the marker is visible. It then invalidates, and dispatchDraw draws the icon at that point. When
 * no external marker is shown, dispatchDraw instead calls the parent's drawPenMark while a touch
 * gesture is in progress. A delayed runnable swaps the moving-pen icon for the lifted-pen icon two
 * seconds after a pen point with event type 1.
 */
package com.xh.pdf.weiget;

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
import com.xh.player.widget.RecordPdfHandWritingView;
import com.pelnotor.xh_handwriting.DrawType;

/**
 * pdf播放界面的笔记绘制view
 */
public class PdfHandWritingView extends RecordPdfHandWritingView {

    private static final String TAG = "PdfHandWritingView";
    /**
     * 笔尖图片
     */
    private Bitmap mBitmapRubber;
    private Bitmap mPenBitmapMove;
    private Bitmap mPenBitmapUp;
    private Paint paint = new Paint();
    //橡皮擦bitmap，重复利用
    private Bitmap mRubber;
    private Ma mStrokePoint;
    //笔迹坐标与粗细的缩放比例
    private float mScareSize;
    /**
     * Side in pixels of the reusable transparent rubber bitmap created in init.
     */
    public static final int RUBBER_SIZE = 20;
    /**
     * Offsets added to the scaled point so that each pen icon lands at a fixed spot relative to
     * the point; they are computed once in init.
     */
    private int mPenBitmapMoveOffsetX;
    private int mPenBitmapMoveOffsetY;
    private int mPenBitmapUpOffsetX;
    /**
     * Set by the delayed runnable and cleared after every pen draw, so it asks for the lifted icon
     * on exactly one draw.
     */
    private boolean mIsDrawPenBitmapUp;
    /**
     * Once the lifted icon has been drawn, keeps it on later redraws of an event-type-1 point
     * until a point with another event type arrives.
     */
    private boolean mPenBitmapUpDraw1111111;
    /**
     * Decides whether dispatchDraw draws the external marker; recomputed on every drawPenMark call
     * from the four visibility flags below.
     */
    private boolean markVisible = false;
    /**
     * True while a touch gesture handled by this view is in progress; it is reset at the start of
     * every dispatch.
     */
    private boolean isDispatchTouch = false;
    /**
     * Local copy returned by getPaintSizeThreshold.
     */
    private float paintSizeThreshold;
    /**
     * Defaults: the pen marker shows both while moving and when up, the rubber marker only while
     * moving.
     */
    private boolean mPenMoveIsVisible = true;
    private boolean mPenUpIsVisible = true;
    private boolean mRubberMoveIsVisible = true;
    private boolean mRubberUpIsVisible = false;

    public PdfHandWritingView(Context context) {
        super(context);
        init();
    }

    public PdfHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PdfHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The flags are read on the next drawPenMark call; nothing is invalidated here, so a marker
     * already shown keeps its state until the next point arrives.
     */
    public void setMarkVisible(boolean penMoveIsVisible, boolean penUpIsVisible, boolean mRubberMoveIsVisible, boolean mRubberUpIsVisible) {
        this.mPenMoveIsVisible = penMoveIsVisible;
        this.mPenUpIsVisible = penUpIsVisible;
        this.mRubberMoveIsVisible = mRubberMoveIsVisible;
        this.mRubberUpIsVisible = mRubberUpIsVisible;
    }

    private boolean isDispatchTouch() {
        return isDispatchTouch;
    }

    private void setDispatchTouch(boolean dispatchTouch) {
        isDispatchTouch = dispatchTouch;
    }

    private void init() {
        setHidePenMark(true);
        setUseOriginRubber(true);
        mBitmapRubber = BitmapFactory.decodeResource(getResources(), R.drawable.handwriting_rubber);
        mPenBitmapMove = BitmapFactory.decodeResource(getResources(), R.drawable.handwriting_pen_move);
        mPenBitmapUp = BitmapFactory.decodeResource(getResources(), R.drawable.handwriting_pen_up);
        paint.setAntiAlias(true);
        // The setWillNotDraw override below keeps drawing enabled whatever value a caller passes.
        setWillNotDraw(false);
        // One transparent bitmap is reused as the rubber image for every rubber point, so no
        // bitmap is allocated per draw.
        mRubber = Bitmap.createBitmap(RUBBER_SIZE, RUBBER_SIZE, Bitmap.Config.ARGB_8888);
        mRubber.eraseColor(Color.TRANSPARENT);
        // Example: with a 40 by 80 move icon the offsets are x -5 and y -80, so the icon sits
        // above the point, shifted left by an eighth of its width. The up icon is shifted left by
        // two fifths of its width and not vertically.
        mPenBitmapMoveOffsetX = -(int) (mPenBitmapMove.getWidth() * 1.0f / 8);
        mPenBitmapMoveOffsetY = -mPenBitmapMove.getHeight();
        mPenBitmapUpOffsetX = -(int) (mPenBitmapUp.getWidth() * 2.0f / 5);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // An exception from the parent layout is printed instead of being propagated.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        // Ignores the argument and always passes false.
        super.setWillNotDraw(false);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        HLog.d(TAG, "dispatchDraw: markVisible=" + markVisible);
        // The external marker takes priority; the touch overlay is drawn only when no visible
        // external point is set.
        if (mStrokePoint != null && markVisible) {
            drawExternalPenMark(canvas);
        } else if (isDispatchTouch()) {
            drawPenMark(canvas);
        }
    }

    /**
     * Posted after a pen point of event type 1 is drawn with the moving icon. If the current point
     * still has event type 1 when it fires, it asks for the lifted icon and redraws.
     */
    private Runnable mPostDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStrokePoint != null) {
                if (mStrokePoint.getE() == 1) {
                    mIsDrawPenBitmapUp = true;
                    invalidate();
                }
            }
        }
    };

    /**
     * 绘制外设笔迹
     */
    private void drawExternalPenMark(Canvas canvas) {
        // Cancels any pending switch to the lifted icon; a new one is posted below only when the
        // moving icon is drawn for event type 1.
        getHandler().removeCallbacks(mPostDelayRunnable);
        boolean isRubber = mStrokePoint.isR();
        int eventType = mStrokePoint.getE();
        // Stored coordinates are unscaled, so the view offset is divided by the scale before
        // adding, and the sum is multiplied back when drawing. Example: x 100, offset 50 and scale
        // 2 give posX 125 and a drawn x of 250.
        int posX = (int) (mStrokePoint.getX() + getOffsetX() / mScareSize);
        int posY = (int) (mStrokePoint.getY() + getOffsetY() / mScareSize);
        if (isRubber) {
            float drawX = posX * mScareSize;
            float drawY = posY * mScareSize;
            // A zero coordinate is drawn at half the canvas width or half the display height
            // instead of at the edge.
            if (posX == 0) {
                drawX = canvas.getWidth() / 2;
            }
            if (posY == 0) {
                drawY = getResources().getDisplayMetrics().heightPixels / 2;
            }
            // Centres the rubber icon on the point.
            float left = drawX - mBitmapRubber.getWidth() / 2;
            float top = drawY - mBitmapRubber.getHeight() / 2;
            setRubberBitmap(mRubber);
            canvas.drawBitmap(mBitmapRubber, left, top, paint);
        } else {
            // For event type 1 the moving icon is shown first and a switch is scheduled. After the
            // runnable fires, the lifted icon is drawn and stays on later redraws.
            if (eventType == 1) {
                if (mIsDrawPenBitmapUp) {
                    canvas.drawBitmap(mPenBitmapUp, posX * mScareSize + mPenBitmapUpOffsetX, posY * mScareSize, paint);
                    mPenBitmapUpDraw1111111 = true;
                } else if (mPenBitmapUpDraw1111111) {
                    canvas.drawBitmap(mPenBitmapUp, posX * mScareSize + mPenBitmapUpOffsetX, posY * mScareSize, paint);
                } else {
                    canvas.drawBitmap(mPenBitmapMove, posX * mScareSize + mPenBitmapMoveOffsetX, posY * mScareSize + mPenBitmapMoveOffsetY, paint);
                    postDelayed(mPostDelayRunnable, 2000);
                }
            } else {
                // Any other event type shows the moving icon and clears the sticky lifted state.
                canvas.drawBitmap(mPenBitmapMove, posX * mScareSize + mPenBitmapMoveOffsetX, posY * mScareSize + mPenBitmapMoveOffsetY, paint);
                mPenBitmapUpDraw1111111 = false;
            }
            mIsDrawPenBitmapUp = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent always handles the event, but the event is reported as consumed only while
        // geometry editing is allowed.
        super.onTouchEvent(event);
        return isGeometryEditable();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cleared first, so a disabled, filtered or failing event leaves no touch in progress.
        setDispatchTouch(false);
        if (!isEnabled()) {
            return false;
        }
        try {
            if (SimpleCommonUtils.filterEvent(ev)) {
                return false;
            }
            boolean result = super.dispatchTouchEvent(ev);
            if (result) {
                int action = ev.getActionMasked();
                // Set only for a consumed event that does not end the gesture, so the overlay is
                // drawn during down and move and goes away on up or cancel.
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    setDispatchTouch(true);
                }
            }
            return result;
        } catch (Exception e) {
            // The exception is printed and the event is reported as not consumed.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 绘制笔迹
     */
    public void drawPenMark(Ma strokePoint, float scareSize) {
        // The scale is kept for dispatchDraw, which uses it to turn stored coordinates into view
        // pixels.
        this.mScareSize = scareSize;
        mStrokePoint = strokePoint;
        int eventType = strokePoint.getE();
        if (strokePoint.isR()) {
            setToRubber();
            // For a rubber, event types 1, 3 and 212 use the up visibility; for a pen only 3 and
            // 212 do. So a pen's type 1 counts as moving here, even though dispatchDraw can later
            // show the lifted icon for it.
            if (eventType == 1 || eventType == 3 || eventType == 212) {
                markVisible = mRubberUpIsVisible;
            } else {
                markVisible = mRubberMoveIsVisible;
            }
        } else {
            setToWriting();
            DrawType drawType = DrawType.toDrawType(strokePoint.getD());
            setDrawType(drawType);
            setPenColor(strokePoint.getC());
            // The stroke size is scaled like the coordinates; for example, size 3 at scale 2 gives
            // a threshold of 6.
            float threshold = strokePoint.getS() * scareSize;
            setPaintSizeThreshold(threshold);
            if (eventType == 3 || eventType == 212) {
                markVisible = mPenUpIsVisible;
            } else {
                markVisible = mPenMoveIsVisible;
            }
        }
        invalidate();
    }

    @Override
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        super.setPaintSizeThreshold(paintSizeThreshold);
        // Cached so the getter override returns the value last set through this method.
        this.paintSizeThreshold = paintSizeThreshold;
    }

    @Override
    public float getPaintSizeThreshold() {
        return paintSizeThreshold;
    }

    /**
     * 清除笔迹
     */
    public void clearMark() {
        // With no point set, dispatchDraw skips the external marker and falls back to the
        // touch-in-progress check.
        mStrokePoint = null;
        invalidate();
    }
}
