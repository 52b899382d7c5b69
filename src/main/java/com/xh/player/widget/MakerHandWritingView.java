/*
 * Extends the library HandWritingView with three layers of its own: a pen or rubber mark bitmap
 * drawn in dispatchDraw above the children, temporary no-path strokes drawn in onDraw and removed
 * on timers, and a composite RecordHandWritingListener that every listener setter feeds. The mark
 * position comes from dispatchTouchEvent for live touches and from pourIntoTouchEvent or
 * drawPenMark for replayed ones, with scale applied differently in each path. No-path strokes live
 * in onDrawPath while active and in pathList once finished, and Runnables posted on the view's own
 * Handler fade them. Detaching cancels every pending Runnable, and reattaching schedules a full
 * clear.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xh.player.R;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.MotionEventCallback;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The handwriting board of the course maker and the recorder: a {@link HandWritingView} that keeps
 * a pen or rubber mark drawn over its children and can draw short-lived "no path" strokes that
 * vanish a moment after the pen lifts. It wraps every callback registered on it in a single
 * RecordHandWritingListener, which also hears its area actions, and it can ignore touches.
 */
public class MakerHandWritingView extends HandWritingView implements ViewGroup.OnHierarchyChangeListener {

    private static final String TAG = "MakerHandWritingView";
    /**
     * Mark drawn at the touch point while writing, when markVisible is on.
     */
    private Bitmap penBitmap;
    /**
     * The stroke being drawn now, or null. drawNoPathList paints it before the finished strokes.
     */
    private NoPath onDrawPath;

    /**
     * Mark drawn centred on the touch point in rubber mode. It is separate from originRubber,
     * which is the bitmap passed through setRubberBitmap.
     */
    private Bitmap bitmapRubber;

    public MakerHandWritingView(Context context) {
        super(context);
        // Every constructor ends with init, so the mark bitmaps, paint and rubber exist before any
        // draw.
        init();
    }

    public MakerHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MakerHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MakerHandWritingView(Context context, int width, int height) {
        super(context, width, height);
        init();
    }
    /**
     * Set by pourIntoTouchEvent(event, flag) or setNoPathPen. It is read only through
     * isNoPathPen(), which adds the draw-type and rubber checks.
     */
    private boolean isNoPathPen;
    protected boolean isNoPathPen() {
        DrawType drawType = getDrawType();
        // Only curve or line drawing without the rubber counts as no-path mode; the flag alone is
        // not enough.
        return (drawType == DrawType.CURVE || drawType == DrawType.LINE) && isNoPathPen && !isRubber();
    }

    protected void setNoPathPen(boolean noPathPen) {
        this.isNoPathPen = noPathPen;
    }

    protected boolean isOnActionUp() {
        return onActionUp;
    }

    protected void setOnActionUp(boolean onActionUp) {
        this.onActionUp = onActionUp;
    }

    public void setHidePenMark(boolean hidePenMark) {
        this.hidePenMark = hidePenMark;
        // Redraws so the change shows without waiting for a touch.
        invalidate();
    }

    /**
     * 最近的触摸事件是否为抬起事件
     */
    private boolean onActionUp = false;
    /**
     * 隐藏笔头标记
     *
     */
    private boolean hidePenMark = false;

    /**
     * Base axis length in unscaled units; the field below multiplies it by the adaptation ratio.
     */
    private static final float AXIS_UNIT = 50;
    /**
     * 手写板轴长
     */
    private int axisUnit = (int) (AXIS_UNIT * TextViewAdaptationUtil.getAdaptationRadio());

    @Override
    public void setAxisUnit(int axisUnit) {
        super.setAxisUnit(axisUnit);
        // Non-positive values still reach the superclass but do not replace the locally kept axis
        // unit.
        if (axisUnit > 0) {
            this.axisUnit = axisUnit;
        }
    }

    public int getAxisUnit() {
        return axisUnit;
    }

    /**
     * 界面缩放大小
     */
    private float scale = 1f;
    /**
     * Local copy of the threshold, starting at 2. setPaintSizeThreshold updates it so
     * getPaintSizeThreshold can report it and a new listener can be brought up to date with it.
     */
    private float paintSizeThreshold = 2f;

    public float getPaintSizeThreshold() {
        return paintSizeThreshold;
    }

    /**
     * Every listener setter below funnels into this single object, so replacing it must carry over
     * the callbacks it already holds.
     */
    private RecordHandWritingListener handWritingListener = new RecordHandWritingListener();
    public void setHandWritingListener(RecordHandWritingListener handWritingListener) {
        // Callbacks added earlier are copied into the new listener before the swap, so none are
        // lost.
        handWritingListener.copyListenersFrom(this.handWritingListener);
        // The field is swapped before the setters below because the first two of them add to
        // this.handWritingListener rather than to the argument.
        this.handWritingListener = handWritingListener;
        setMotionEventCallback(handWritingListener);
        setGeometryViewListener(handWritingListener);
        setViewChangeListener(handWritingListener);
        setAreaOperationListener(handWritingListener);
        // The new listener is then brought up to date with the current colour, size threshold and
        // draw type.
        handWritingListener.bindHandWritingView(this);
        handWritingListener.onPenColorChange(getPenColor());
        handWritingListener.onPaintSizeThresholdChange(getPaintSizeThreshold());
        handWritingListener.onDrawTypeChange(getDrawType());
    }

    /**
     *  笔头标记是否可见
     */
    private boolean markVisible = false;

    public void setMarkVisible(boolean markVisible) {
        this.markVisible = markVisible;
        invalidate();
    }

    public boolean isMarkVisible() {
        return markVisible;
    }

    /**
     * Mutable holder for the mark position. The single instance, currentEvent, is reused for every
     * update.
     */
    static class WritingEvent {
        private int x = DEFAULT_X;
        private int y = DEFAULT_Y;
        /**
         * Far off-screen sentinel; drawPenMark skips drawing while either coordinate still holds
         * it.
         */
        static final int DEFAULT_X = -1000;
        static final int DEFAULT_Y = -1000;
    }

    /**
     * Only stores the listener. The draw-type and geometry changes further down report to it.
     */
    protected void setViewChangeListener(RecordPdfHandWritingView.IHandWritingViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    private final WritingEvent currentEvent = new WritingEvent();

    @Override
    public void setMotionEventCallback(MotionEventCallback motionEventCallback) {
        // The given callback is added to the composite listener, and the composite is what the
        // superclass receives, so callbacks pile up instead of replacing each other.
        this.handWritingListener.addMotionEventCallback(motionEventCallback);
        super.setMotionEventCallback(handWritingListener);
    }

    @Override
    public void setGeometryViewListener(ScrollHandWritingView.IGeometryViewListener geometryViewListener) {
        this.handWritingListener.addGeometryViewListener(geometryViewListener);
        // The composite hears the shapes of this board through its board-typed callbacks.
        super.setGeometryViewListener(boardGeometryListener);
    }

    @Override
    public void setGeometryViewListener(HandWritingView.IGeometryViewListener geometryViewListener) {
        // Forwards to the other overload, so both listener kinds end up in the composite.
        setGeometryViewListener((ScrollHandWritingView.IGeometryViewListener) geometryViewListener);
    }

    /**
     * Reads handWritingListener on every call, so a listener swapped in later is heard without
     * registering this bridge again.
     */
    private final HandWritingView.IGeometryViewListener boardGeometryListener = new HandWritingView.IGeometryViewListener() {
        @Override
        public void onSaveGeometry(HandWritingView handWritingView) {
            handWritingListener.onSaveGeometry(handWritingView);
        }

        @Override
        public void onCancelGeometry(HandWritingView handWritingView) {
            handWritingListener.onCancelGeometry(handWritingView);
        }
    };

    /**
     * Custom action code checked against getActionMasked() so pen-button presses can be dropped
     * while interception is on.
     */
    private static final int ACTION_MASK_PEN_BUTTON_DOWN = 0X000000D3;

    @Override
    public void setPenColor(int penColor) {
        // The geometry paint, then the pen, then the listener get the new colour, so shapes and
        // strokes drawn from now on share it.
        setGeometryPaintColor(penColor);
        super.setPenColor(penColor);
        this.handWritingListener.onPenColorChange(penColor);
    }
    @Override
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        super.setPaintSizeThreshold(paintSizeThreshold);
        this.paintSizeThreshold = paintSizeThreshold;
        this.handWritingListener.onPaintSizeThresholdChange(paintSizeThreshold);
    }


    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        // The argument is ignored so onDraw always runs; the no-path strokes and the pen mark
        // depend on it.
        super.setWillNotDraw(false);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        // Routed to this view's own Handler, so onDetachedFromWindow can drop every delayed task
        // in one call.
        return getHandler().postDelayed(action, delayMillis);
    }

    /** 压入touchEvent */
    @Override
    public boolean pourIntoTouchEvent(MotionEvent event) {
        // Injected events update the mark from raw coordinates times scale, unlike
        // dispatchTouchEvent, which subtracts the scroll offset.
        onActionUp = event.getActionMasked() == MotionEvent.ACTION_UP;
        // The mark moves before the superclass handles the event.
        recordPenMarkPositionForRestore(event);
        return super.pourIntoTouchEvent(event);
    }

    private Paint paint;

    private void init() {
        // 初始化橡皮大小
        updateRubberSize(getResources().getDimensionPixelSize(R.dimen.hw_rubber_diameter));
        // Rubber size is set before the mark bitmaps exist; updateRubberSize always creates the
        // first rubber bitmap because originRubber is still null.
        penBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.pen);
        bitmapRubber = BitmapFactory.decodeResource(getResources(),R.drawable.ip_rubber);
        // One paint serves the mark bitmaps and the no-path strokes. drawNoPathList resets its
        // colour for each stroke, so blue is only the starting value.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dp_2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
        // Listening to its own children lets every added or removed child trigger
        // checkHasGeometry.
        setOnHierarchyChangeListener(this);
    }

    /**
     * False by default, so the rubber starts as a blank ALPHA_8 square.
     */
    private boolean useOriginRubber = false;

    public boolean isUseOriginRubber() {
        return useOriginRubber;
    }

    public void setUseOriginRubber(boolean useOriginRubber) {
        // Assignment inside the condition: the field is set first, then the branch tests the new
        // value.
        if (this.useOriginRubber = useOriginRubber) {
            // Builds a new shape bitmap at the current rubber width. This needs originRubber to be
            // set already, which init does through updateRubberSize.
            setRubberBitmap(getOriginRubberBitmap(this.originRubber.getWidth()));
        } else {
            // Turning the shape off clears the existing rubber bitmap in place rather than making
            // a new one.
            originRubber.eraseColor(Color.TRANSPARENT);
        }
    }

    private Bitmap getOriginRubberBitmap(int width) {
        Drawable rubber = getResources().getDrawable(R.drawable.rubber_shape);
        // Square bitmap of the given width; the rubber shape is stretched to fill it.
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        rubber.setBounds(0, 0, width, width);
        rubber.draw(canvas);
        return bitmap;
    }

    public void updateRubberSize(int size) {
        // Only a changed size rebuilds the bitmap. Without the shape, a blank ALPHA_8 square is
        // used.
        if (originRubber == null || size != originRubber.getWidth()) {
            // At size 40 with the shape off, a 40 × 40 ALPHA_8 bitmap replaces the old one. Asking
            // for 40 again does nothing.
            setRubberBitmap(useOriginRubber ? getOriginRubberBitmap(size) : Bitmap.createBitmap(size,
                    size,
                    Bitmap.Config.ALPHA_8));
        }
    }

    public int getRubberSize() {
        // Width of the bitmap last passed to setRubberBitmap. Bitmaps built in this class are
        // square.
        return originRubber.getWidth();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the mark stays on top of geometry views.
        drawPenMark(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Superclass drawing comes first, so the no-path strokes lie over it.
        super.onDraw(canvas);
        // 绘制前先移动到滚动的偏移位置
        canvas.save();
        canvas.translate(getOffsetX(), getOffsetY());
        drawNoPathList(canvas);
        canvas.restore();
    }

    @Override
    public void setStrokesScaleOffset(float strokesScaleOffset) {
        // A non-positive offset leaves scale at 1 so the mark coordinates are not collapsed or
        // flipped.
        scale = strokesScaleOffset > 0 ? strokesScaleOffset : 1f;
        super.setStrokesScaleOffset(strokesScaleOffset);
        // Rounded to two decimals before truncation, e.g. 1.234 gives 61.7, and then 61.
        setAxisUnit((int) (Math.round(strokesScaleOffset * AXIS_UNIT * 100) / 100f));
    }

    public float getStrokeScale() {
        return scale;
    }

    /**
     * Parks the mark at the sentinel, which drawPenMark treats as having no position.
     */
    private void resetPenMark() {
        currentEvent.x = WritingEvent.DEFAULT_X;
        currentEvent.y = WritingEvent.DEFAULT_Y;
        invalidate();
    }

    /**
     * Places the mark from replayed coordinates multiplied by scale. x 100 at scale 1.5 stores
     * 150.
     */
    public void drawPenMark(int x, int y) {
        // 进行坐标转换
        currentEvent.x = (int) (x * scale);
        currentEvent.y = (int) (y * scale);
        invalidate();
    }

    /**
     * Applies the same scaling as drawPenMark(int, int) to the event's own coordinates.
     * pourIntoTouchEvent uses it for injected events.
     */
    protected void recordPenMarkPositionForRestore(MotionEvent event) {
        // 进行坐标转换
        currentEvent.x = (int) (event.getX() * scale);
        currentEvent.y = (int) (event.getY() * scale);
        invalidate();
    }

    /**
     * Stores the position minus the scroll offset; drawPenMark adds the offset back.
     */
    protected void recordPenMarkPosition(MotionEvent event) {
        // 减去滚动坐标偏移量
        currentEvent.x = (int) event.getX() - getOffsetX();
        currentEvent.y = (int) event.getY() - getOffsetY();

        invalidate();
    }

    /**
     * Off by default. When on, dispatchTouchEvent drops events that carry the pen-button action
     * code.
     */
    private boolean interceptPenButton;
    /**
     * On by default.
     */
    private boolean touchEnable = true;

    /**
     * While touch is off the board ignores every touch; lessons still draw into it.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            // The event is rejected before the superclass or the mark sees it. pourIntoTouchEvent
            // is not gated by this flag.
            return false;
        }
        // 开启拦截时，丢弃类型为ACTION_MASK_PEN_BUTTON_DOWN的touch事件
        if (interceptPenButton && event.getActionMasked() == ACTION_MASK_PEN_BUTTON_DOWN) {
            // Returning false drops the event before the superclass sees it.
            return false;
        }
        boolean ret = super.dispatchTouchEvent(event);
        // The mark only follows events that something consumed.
        if (ret) {
            // onActionUp hides the mark after the pen lifts, through penMarkVisible.
            onActionUp = event.getActionMasked() == MotionEvent.ACTION_UP;
            recordPenMarkPosition(event);
        }
        return ret;
    }

    public boolean isHidePenMark() {
        return hidePenMark;
    }

    /**
     * 笔头标记是否可见，满足以下前提,否则不可见
     *
     * <ol>
     * <li>未隐藏笔头标记</li>
     * <li>最近的触摸事件不是抬起事件</li>
     * <li>当前为橡皮或笔头标记设为可见</li>
     * </ol>
     */
    protected boolean penMarkVisible() {
        return !(isHidePenMark() || onActionUp) && (isRubber() || markVisible);
    }

    protected void drawPenMark(Canvas canvas) {
        if (!penMarkVisible()) {
            return;
        }
        boolean isRubber = isRubber();
        int pointX = currentEvent.x;
        int pointY = currentEvent.y;

        // Both coordinates must differ from the sentinel, so after a reset nothing is drawn until
        // a new event arrives.
        if (pointX != WritingEvent.DEFAULT_X && pointY != WritingEvent.DEFAULT_Y) {
            // 先使画布坐标与滚动后坐标同步
            canvas.save();
            canvas.translate(getOffsetX(), getOffsetY());

            Bitmap mark = this.penBitmap;
            if (isRubber) {
                mark = this.bitmapRubber;
            }
            // 坐标居中
            if (isRubber) {
                // Only the rubber is centred; the pen bitmap draws with its top-left at the point.
                // A 40 px rubber at (100, 100) draws from (80, 80).
                pointX -= mark.getWidth() / 2;
                pointY -= mark.getHeight() / 2;
            }
            canvas.drawBitmap(mark, pointX, pointY, paint);
            canvas.restore();
        }
    }

    /**
     * 清除所有笔迹，并重置笔头标记
     */
    @Override
    public void clear() {
        super.clear();
        // Finished and active no-path strokes go too. Removal runs still pending later find an
        // empty list and do nothing.
        pathList.clear();
        onDrawPath = null;
        resetPenMark();
    }

    /**
     * 清除所有笔迹，该方法是用户主动调用的方法，用于区分内部的清除操作
     */
    public void userClear() {
        clear();
        // Only this path tells the listener, so internal calls to clear stay silent.
        handWritingListener.onClear();
    }

    @Override
    public void setToRubber() {
        // Does nothing when already in rubber mode, so listeners are not told twice.
        if (isRubber()) {
            return;
        }
        super.setToRubber();
        if (viewChangeListener != null) {
            viewChangeListener.onDrawTypeChange(getDrawType());
        }
        // The composite hears of the change after the view-change listener, and both hear of it
        // only when the mode really changed.
        this.handWritingListener.setToRubber();
    }

    @Override
    public void restoreActionType(RectF rectF, int actionType, float currentScale, float translateX) {
        // The action type is set locally before the superclass restores the rest.
        setActionType(actionType);
        super.restoreActionType(rectF, actionType, currentScale, translateX);
    }

    @Override
    public void setToWriting() {
        // There is no early return here, so the view-change listener hears the draw type on every
        // call. The composite listener is not told.
        super.setToWriting();
        if (viewChangeListener != null) {
            viewChangeListener.onDrawTypeChange(getDrawType());
        }
    }

    @Override
    public boolean setDrawType(DrawType type) {
        // Returns false without telling listeners when the type does not change.
        if (type == getDrawType()) {
            return false;
        }
        boolean ret = super.setDrawType(type);
        if (ret && viewChangeListener != null) {
            viewChangeListener.onDrawTypeChange(type);
        }
        return ret;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        checkHasGeometry();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        checkHasGeometry();
    }

    private RecordPdfHandWritingView.IHandWritingViewChangeListener viewChangeListener;

    private void checkHasGeometry() {
        // Uses the superclass's isEditable as the test for geometry. It is read again after every
        // child is added or removed.
        boolean hasGeometry = isEditable();
        if (viewChangeListener != null) {
            viewChangeListener.onGeometryViewChange(hasGeometry);
        }
    }

    @Override
    public void restoreToGeometryOnly(String geometry) {
        super.restoreToGeometryOnly(geometry);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Handler handler = getHandler();
        if (handler != null) {
            // A null token removes every pending callback, including the path-removal and redraw
            // runnables.
            handler.removeCallbacksAndMessages(null);
        }
        // Unbinds this view from the composite, the counterpart of bindHandWritingView in
        // setHandWritingListener.
        this.handWritingListener.clearHandWritingView();
    }

    /**
     * Bound to the looper of the thread that builds the view. Every postDelayed and
     * removeCallbacks of this view goes through it.
     */
    private final Handler handler = new Handler();

    @Override
    public Handler getHandler() {
        // Returned even while detached, so the calls that post and cancel Runnables never get null
        // from here.
        return handler;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Path that remembers the pen colour current at the moment it began.
     */
    static final class NoPath extends Path {
        /**
         * Set once at ACTION_DOWN from getPenColor, so later colour changes do not recolour the
         * stroke.
         */
        int color;
    }

    private NoPath noColorPath;
    /**
     * Delay in ms for the clear after reattaching. drawNoPathPen and drawNoPathList use their own
     * literal 1000.
     */
    public static final int PATH_CLEAR_DELAY = 1000;
    /**
     * Finished strokes, oldest first. removePathRunnable takes from the front.
     */
    private final List<NoPath> pathList = new ArrayList<>();
    /**
     * Removes only the oldest finished stroke; each finished stroke posts one run, so strokes fade
     * in finishing order.
     */
    private final Runnable removePathRunnable = () -> {
        // The guard matters after clear or a reattach clear, when runs are still pending for
        // strokes that are already gone.
        if (!pathList.isEmpty()) {
            pathList.remove(0);
            invalidate();
        }
    };
    /**
     * Start of the current stroke, used as the anchor in line mode.
     */
    float downX;
    float downY;
    /**
     * Previous point, used as the control point for curve smoothing. It is updated on every event.
     */
    private float lastX;
    private float lastY;

    protected boolean drawNoPathPen(MotionEvent event) {
        int action = event.getActionMasked();
        // Coordinates are truncated to whole pixels before they are stored as floats.
        float x =(int) event.getX();
        float y = (int)event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke replaces any unfinished one; the old stroke is not added to
                // pathList.
                noColorPath = new NoPath();
                noColorPath.color = getPenColor();
                noColorPath.moveTo(x, y);
                downX = x;
                downY = y;
                onDrawPath = noColorPath;
                break;
            case MotionEvent.ACTION_MOVE:
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // fall through
            case MotionEvent.ACTION_UP:
                // Null when no DOWN came first or after the stroke has ended. Such events only
                // update lastX and lastY.
                if (noColorPath != null) {
                    onDrawPath = noColorPath;
                    // Down at (10,10), a move to (50,10), then a move to (50,40) leaves the path
                    // drawing as one segment from (10,10) to (50,40).
                    if (getDrawType() == DrawType.LINE) {
                        // In line mode the path is reduced to a straight segment from the down
                        // point to the current point on every move.
                        noColorPath.setLastPoint(downX, downY);
                        noColorPath.lineTo(x, y);
                    } else {
                        // Curve mode smooths by using the last point as the control point and the
                        // midpoint as the end.
                        noColorPath.quadTo(lastX,
                                lastY,
                                (x + lastX) / 2,
                                (y + lastY) / 2);
                    }
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        pathList.add(noColorPath);
                        // Each stroke that ends here is dropped 1000 ms later by
                        // removePathRunnable.
                        postDelayed(removePathRunnable, 1000);
                        // Cleared so later events without a new DOWN do not extend a finished
                        // stroke.
                        noColorPath = null;
                        onDrawPath = null;
                    }
                }
                break;
            default:
                break;
        }
        // Stored after every event, DOWN included, so the first curve segment starts from the down
        // point.
        lastX = x;
        lastY = y;
        invalidate();
        // Always reports the event as handled, whatever its action.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Strokes left over from before a detach, whose removal was cancelled, are all cleared
        // after PATH_CLEAR_DELAY.
        if (!pathList.isEmpty()) {
            postDelayed(delayClearRunnable, PATH_CLEAR_DELAY);
        }
    }

    private final Runnable delayClearRunnable = () -> {
        // Drops every finished stroke at once, unlike removePathRunnable.
        pathList.clear();
        invalidate();
    };

    private Bitmap originRubber;

    @Override
    public void setRubberBitmap(Bitmap rubber) {
        // Kept so the rubber size can be read back and the bitmap cleared later.
        this.originRubber = rubber;
        super.setRubberBitmap(rubber);
    }

    private final Runnable delayInvalidateRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 1000 ms after the last draw of an active stroke; the active stroke is dropped
            // only when no finished strokes remain.
            if (pathList.isEmpty()) {
                onDrawPath = null;
            }
            invalidate();
        }
    };

    private void drawNoPathList(Canvas canvas) {
        Handler handler = getHandler();
        if (handler != null) {
            // Each draw pushes the pending redraw back, so it runs only after drawing has been
            // idle for one second.
            handler.removeCallbacks(delayInvalidateRunnable);
        }
        // The active stroke draws first, and finished strokes draw over it.
        if (null != onDrawPath) {
            this.paint.setColor(onDrawPath.color);
            canvas.drawPath(onDrawPath, this.paint);
            // Posted again on every frame that shows an active stroke.
            postDelayed(delayInvalidateRunnable, 1000L);
        }
        for (int i = 0; i < pathList.size(); i++) {
            NoPath line = pathList.get(i);
            this.paint.setColor(line.color);
            canvas.drawPath(line, this.paint);
        }
    }

    public boolean pourIntoTouchEvent(MotionEvent event, boolean isNoPathPen) {
        // Records the mode and sends the event either to the no-path drawing or to the normal
        // handwriting pipeline.
        this.isNoPathPen = isNoPathPen;
        if (isNoPathPen) {
            return drawNoPathPen(event);
        } else {
            // Goes to the one-argument override, which moves the mark and passes the event to the
            // superclass.
            return pourIntoTouchEvent(event);
        }
    }

    @Override
    public void scroll(int dx, int dy) {
        super.scroll(dx, dy);
        // Redraws so the mark and the no-path strokes, both drawn at the scroll offset, follow the
        // scroll.
        invalidate();
    }

    public boolean isInterceptPenButton() {
        return interceptPenButton;
    }

    /**
     * 是否拦截触摸笔按键事件
     *
     * @param interceptPenButton 是否拦截
     */
    public void setInterceptPenButton(boolean interceptPenButton) {
        this.interceptPenButton = interceptPenButton;
    }
}
