/*
 * Draws, records and erases handwriting on an Android view: pen input becomes PathInfo point lists
 * (curves, arrows and editable shapes) kept in mLivePathsList, which onDraw renders. onTouchEvent
 * routes stylus input, or any input on special devices, through handleTouchEvent to down, move and
 * up handlers chosen by mCurActionType (write, erase, area erase, copy, cut). Other input goes to
 * pinch and drag gestures applied through IScrollGeometryListener. A bitmap snapshot plus
 * recentPathInfoList give a fast redraw while writing. Additions and erasures are logged as
 * ActionChain steps for backward and forward, and strokes round-trip through a delimited text
 * format with a size and version header.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.listener.OnGestureListener;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.ArcUtils;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ScrollHandWritingCoreView extends View {

    private static String TAG = "ScrollHandWritingCoreView";
    public static final int CIRCLE_CENTER_RADIUS = 1;// 圆心半径
    static int DEF_ARROW_HEIGHT = DensityUtil.dp2px(16f);// 默认值 箭头高度  箭头长度
    static int DEF_OTHER_LENGTH = DensityUtil.dp2px(7f);// 默认值 箭头长度 另一边长度  箭头宽度
    static int AXIS_ARROW_HEIGHT = DensityUtil.dp2px(10f);// 坐标轴 箭头高度
    static int AXIS_OTHER_LENGTH = DensityUtil.dp2px(4f);// 坐标轴 箭头长度
    /**
     * Off-screen snapshot of all strokes at view size, rebuilt by getBitmap; onDrawWriting paints
     * it and then only recentPathInfoList on top, instead of redrawing every stroke.
     */
    private Bitmap mWritingViewBitmap;
    private Canvas mWritingViewCanvas;
    /**
     * Set by touchStart when a pen stroke opens; scroll clears it, which sends onDrawWriting back
     * to a full drawAll.
     */
    private boolean isWriting;
    /**
     * Smoothed pressure of the previous sample; obtainPressure blends each new reading toward it,
     * and touchStart and touchMove overwrite it with the accepted value.
     */
    float lastPressure;
    float lastLength;

    public void setWriting(boolean writing) {
        isWriting = writing;
    }


    /**
     * Only true inside getLocalStroke; while set, toStroke writes raw integer coordinates instead
     * of passing them through helper.toStroke.
     */
    private boolean localMode;

    private boolean isLocalMode() {
        return localMode;
    }

    private void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    /**
     * Pen width written into every serialized shape string by updateGeometryPathInfo, regardless
     * of the stroke's own penSize.
     */
    private static final float MAX_PEN_SIZE = 2.5f;//max = 2.5
    private static final int MIN_PEN_SIZE = 1;//min = 1.0
    /**
     * Serialization delimiters: '&' ends the size header, '@' separates version, pen threshold and
     * density, '=' separates strokes, '#' separates a stroke's fields, ';' separates points and
     * ',' separates numbers inside a point or box.
     */
    public static final String STROKE_SEPARATOR_HEADER = "&";
    public static final String STROKE_SEPARATOR_HEADER_ATTR = "@";
    public static final String STROKE_SEPARATOR_PATH = "=";
    public static final String STROKE_SEPARATOR_PATH_INNER = "#";
    public static final String STROKE_SEPARATOR_POINTS = ";";
    public static final String STROKE_SEPARATOR_POINT = ",";

    private static final int DEFAULT_PAINT_SIZE = 2;
    private float penSize;//画笔粗细
    /**
     * Also sets new stroke widths: touchStart uses 1 + threshold × 0.62, so the default 1.5 gives
     * 1.93 px, and wrapStrokes writes the threshold into the header.
     */
    private float mPaintSizeThreshold = 1.5f;//画笔粗细 阈值

    /**
     * Dirty flag raised by drawing, erasing, undo and redo, restores and area deletes; only
     * initArgc resets it, so callers read it through isStrokeChange.
     */
    private boolean mIsStrokesChanged;
    /**
     * Defaults to width × height on the first changed layout unless setStrokesThreshold has
     * already stored a value of at least 1000.
     */
    private int mStrokesThreshold;

    private Paint mPaint;
    private Paint mGeometryPaint;
    private Path mPath;
    private boolean canDraw;
    private DrawType mDrawType;//笔绘制类型  存储的属性 点集对应 的 type 不一定相同

    private Paint mRubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);// 橡皮擦画笔
    private Bitmap mRubber;// 橡皮擦 bitmap
    private boolean mIsRubber;// true表示橡皮擦， false表示笔
    private int firstX, firstY;
    /**
     * Last accepted pen position, or -1 when no stroke is active; move filtering, the rubber
     * cursor, area rectangles and circle squaring all measure from it. For shapes it stays at the
     * down point because only the curve branch of touchMove advances it.
     */
    private int oldX = -1, oldY = -1;
    /**
     * Eraser position of the previous erase step, or -1; checkDelete and deleteRecord test the
     * segment from here to the current eraser point so a fast eraser move still hits strokes it
     * jumps over.
     */
    private int lastRemoveX = -1, lastRemoveY = -1;
    /**
     * endX/endY hold the current end point (squared for circles by reviseSquareXY); minX..maxY
     * accumulate the bounding box of the stroke being drawn and are copied onto its PathInfo on
     * up.
     */
    private int endX, endY, minX = 0, minY = 0, maxX = 0, maxY = 0;
    private ConfigureHelper helper;
    /**
     * Every stroke currently shown, in drawing order; drawAll renders it, deleteRecord hit-tests
     * it and getStrokes serializes it. restoreCanvas without append replaces the list object
     * itself, so references to the old list go stale.
     */
    private List<PathInfo> mLivePathsList = new ArrayList<>();

    private boolean hasRange;

    private volatile boolean mIsHWCInitFinished;
    /**
     * Minimum move in pixels on either axis for a point to be kept: from (100,100) a sample at
     * (102,101) is dropped while (103,100) is recorded.
     */
    private int validAbs = 2;
    /**
     * Scratch slots for the bounding-box numbers of the stroke being parsed by eventStrokes;
     * pieces past the fifth are logged and ignored.
     */
    private String[] ranges = new String[5];
    private int mWidth, mHeight;// 图像的宽高

    private View actionDownView;

    /**
     * Eraser diameter from a dimension resource; eraserHalf is the hit radius used by every
     * checkDelete test and is replaced when setRubberBitmap supplies a new image.
     */
    private int eraserSize = getResources().getDimensionPixelSize(R.dimen.hw_dp_20);
    private int eraserHalf = eraserSize / 2;

    /**
     * Created on each arc pen-down and lazily in deleteRecord; drawArc reads the arc's end
     * positions from it.
     */
    PathMeasure mPathMeasure;
    /**
     * 圆弧起点处坐标
     */
    private float[] mArcStarts;
    /**
     * 圆弧终点处坐标
     */
    private float[] mArcStops;
    /**
     * 圆弧起点处切线
     */
    private float[] mTan;
    /**
     * Shape being built between recordGeometryDown and a save or cancel; for arcs it must be an
     * ArcPathInfo because drawArc and recordGeometryArc cast it.
     */
    private PathInfo mGeometryTempInfo;

    /**
     * Shared by every drawLine call and reset before each use.
     */
    Path linePath = new Path();


    private boolean isNeedRedraw = true;
    private Path mGeometryPath;
    /**
     * Both grow only, to the largest x and y ever reached, and wrapStrokes writes them as the
     * third and fourth header values.
     */
    private int mStrokeWidth;//存储的笔迹 宽度
    private int mStrokeHeight;//存储的笔迹 高度

    /**
     * isTwoFinger marks a temporary two-finger erase begun on pointer-down; mIsDispatch gates
     * whether moves and the up reach the handlers and is cleared when a second pointer lands far
     * away.
     */
    private boolean isTwoFinger, mIsDispatch;
    /**
     * Action type to restore when a temporary erase ends; -1 means none is saved. As an int field
     * it starts at 0, which handleActionCancel and handleAction212 treat as writing.
     */
    private int mTempErasureActionType;
    /**
     * Undo cursor into mActionList: entries before it are applied, entries from it onward are
     * undone and can be redone.
     */
    private int mActionHeaderIndex;

    private String mOldStrokes = "";
    /**
     * Strokes drawn since the last snapshot; onDrawWriting paints only these over
     * mWritingViewBitmap, and clearing it forces the next frame back to a full drawAll.
     */
    private List<PathInfo> recentPathInfoList = new ArrayList<>();
    private int mRecentStart;
    private Runnable mRestoreToImageRunnable;
    /**
     * Offset set by scroll(); onDraw translates by it and parent-supplied touch coordinates
     * subtract it, so strokes are stored in content coordinates.
     */
    int scrollOffsetX, scrollOffsetY;

    MotionEventCallback motionEventCallback;
    private IScrollGeometryListener mGeometryListener;
    /**
     * Tick spacing for both axis shapes; setStrokesScaleOffset rescales it.
     */
    private int mAxisUnit = DensityUtil.dp2px(50f);//默认坐标刻度单位 50dp
    private boolean mIsGeometryEditable;//当前是否处于编辑几何图形状态
    private AtomicInteger mAtomicInteger = new AtomicInteger();

    /**
     * Zoom bounds for the pinch gesture; onScale drops any step that leaves this range, and
     * setMaxScale can only lower the maximum.
     */
    private float mMinScale = 1.0f;
    private float mMaxScale = 5.0f;
    private OnGestureListener mOnGestureListener;
    private CustomGestureDetector mCustomGestureDetector;

    /**
     * rectMinX..rectMaxY hold the union of the boxes of strokes removed in one deleteRecord call,
     * padded by 18 px once any stroke was removed.
     */
    private RectF dirtyRect = new RectF();
    private int rectMinX, rectMinY, rectMaxX, rectMaxY;
    /**
     * Used only before KitKat to intersect the eraser circle with an arc; newer versions use
     * Path.op instead.
     */
    private Region mRubberRegion, mClipRegion, mArcRegion;
    private Path mRubberPath = new Path();
    private boolean mIsTempChangeRubber;//是否临时切换 手写/橡皮擦

    private RectF mArcRectF;
    private RectF mArcBounds;

    /**
     * Each finished stroke is also appended to the list of curPage, and removePath drops erased
     * strokes from every page's list.
     */
    private Map<Integer, List<PathInfo>> pageMap = new HashMap<>();//页面笔迹缓存集合
    private int curPage = -1;//当前页面
    /**
     * Once the recent strokes hold this many points, the next touchStart takes a fresh snapshot
     * and starts a new batch.
     */
    private int recentPointThreshold = 500;//最近绘制集合的点集合 数量阈值
    Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);// 范围边框画笔
    private int geoColor = Color.BLUE;//当前几何图形颜色
    private int curColor = Color.BLUE;//当前画笔颜色

    /**
     * Programmatic constructor with a fixed size: layout params and the size fields come from
     * width and height, so initialization can finish before any layout pass.
     */
    public ScrollHandWritingCoreView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "constructor >>> context = [" + context + "], width = [" + width + "], height = [" + height + "]");
        }
        setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        initArgc();
        initCoreWriting();
        initRubberBitmap();
        initHandWritingCanvas();
    }

    public ScrollHandWritingCoreView(Context context) {
        this(context, null);
    }

    public ScrollHandWritingCoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation constructor: the size stays 0 until onLayout, so the init flag is set only there.
     */
    public ScrollHandWritingCoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "constructor >>> context = [" + context + "], attrs = [" + attrs + "], defStyleAttr = [" + defStyleAttr + "]");
        }
        initArgc();
        initCoreWriting();
        initRubberBitmap();
    }

    private void initArgc() {
        canDraw = true;
        mDrawType = DrawType.CURVE;
        mIsStrokesChanged = false;
        helper = new ConfigureHelper();
    }

    /**
     * mPaint draws freehand strokes and arrows with round joins and caps, mGeometryPaint draws
     * shapes; drawOne recolors both per stroke, so these values are only defaults.
     */
    private void initCoreWriting() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DEFAULT_PAINT_SIZE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);//  画笔连接处样式
        mPaint.setStrokeCap(Paint.Cap.ROUND);//  线条两端的样式
        mGeometryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGeometryPaint.setColor(Color.BLACK);
        mGeometryPaint.setStrokeWidth(2);
        mGeometryPaint.setStyle(Paint.Style.STROKE);

        mGeometryPath = new Path();
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setColor(0xff32b48c);
        mEdgePaint.setPathEffect(mDashPathEffect);
    }

    /**
     * Sums the points of all given strokes; used to cap the recent batch and in debug timing.
     */
    private int getPointCount(List<PathInfo> pathInfoList) {
        int count = 0;
        for (int i = 0; i < pathInfoList.size(); i++) {
            PathInfo pathInfo = pathInfoList.get(i);
            count += pathInfo.pointsList.size();
        }
        return count;
    }

    /**
     * Marks the view ready only once both sizes are positive; a zero size logs an error and leaves
     * mIsHWCInitFinished false.
     */
    private void initHandWritingCanvas() {
        if (mWidth <= 0 || mHeight <= 0) {
            XHLog.e(TAG, "mWidth or mHeight is 0!!!");
            return;
        }
        mIsHWCInitFinished = true;
    }

    /**
     * 橡皮bitmap
     */
    private void initRubberBitmap() {
        // Paints a filled circle of diameter eraserSize into a new bitmap; onDrawErasure centers
        // it on the eraser point.
        mRubberPaint.setColor(Color.parseColor("#59d1a3"));
        mRubber = Bitmap.createBitmap(eraserSize, eraserSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(mRubber);
        canvas.drawCircle(eraserHalf, eraserHalf, eraserHalf, mRubberPaint);
    }

    /**
     * Only clears canDraw, so onTouchEvent rejects pen input while panning and zooming keep
     * working.
     */
    public void closeHandWrite() {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "closeHandWrite");
        }
        setCanDraw(false);
    }

    public void openHandWrite() {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "openHandWrite");
        }
        setCanDraw(true);
    }

    /**
     * 设置更新画笔,使用画笔
     */
    public void setToWriting() {
        // setActionType(0) already clears mIsRubber when the type changes, so the pen width and
        // draw type are reapplied only when the rubber flag is still set afterwards.
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "setToWriting");
        }
        setActionType(0);
        if (!mIsRubber) {
            return;
        }
        setToWritingInside();
    }

    /**
     * Leaving rubber mode restores the default pen width, removes any transfer mode and reapplies
     * the current draw type's paint style; the flag is cleared first because setDrawType refuses
     * while mIsRubber is set.
     */
    private void setToWritingInside() {
        if (!mIsRubber) {
            return;
        }
        if (null != mPaint) {
            mIsRubber = false;
            mPaint.setStrokeWidth(DEFAULT_PAINT_SIZE);
            mPaint.setXfermode(null);
            setDrawType(mDrawType);
        }
    }

    /**
     * 设置橡皮擦
     */
    public void setToRubber() {
        // Switches to action type 1 and commits any shape still being edited before erasing
        // begins.
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "setToRubber");
        }
        setActionType(1);
        if (mIsRubber) {
            return;
        }
        onSaveEditView();
        setToRubberInside();
    }

    private void setToRubberInside() {
        if (mIsRubber) {
            return;
        }
        mIsRubber = true;

    }

    /**
     * Selects which pageMap list savePage appends finished strokes to; -1 turns page tracking off.
     */
    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getCurPage() {
        return curPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "onMeasure >>> getWidth:" + getWidth() + ",getHeight:" + getHeight());
        }
    }

    /**
     * On a size change, adopts the laid-out size, defaults mStrokesThreshold to the pixel area
     * once, and marks initialization done when the size is positive.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "onLayout() >>> changed:" + changed + ", width:" + getWidth() + ", height:" + getHeight());
        }
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
            if (0 == mStrokesThreshold) {
                mStrokesThreshold = mWidth * mHeight;
            }
            initHandWritingCanvas();
        }
    }

    /**
     * Only stylus input, or any input on a device HandWritingViewHelper.isSpecialDevice accepts,
     * reaches stroke handling; other input is forwarded to actionDownView and consumed by the drag
     * and zoom path. canDraw is checked after that branch, so it blocks drawing but never
     * gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "input toolType == TOOL_TYPE_STYLUS");
            }
        } else if (!HandWritingViewHelper.isSpecialDevice()) {
            // 非手写笔输入交给手势处理(拖动/缩放)
            if (null != actionDownView) {
                actionDownView.dispatchTouchEvent(event);
            }
            return handleGestureEvent(event);
        } else if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "isSpecialDevice() == true!!!");
        }
        if (!canDraw) {
            return false;
        }
        boolean handled = handleTouchEvent(event, true);
        if (handled && motionEventCallback != null) {
            // The callback receives its own event whose coordinates have the scroll offset
            // removed, matching stored stroke coordinates; the original event is left untouched.
            MotionEvent localEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                    event.getX() - scrollOffsetX, event.getY() - scrollOffsetY, event.getMetaState());
            motionEventCallback.onTouchEvent(localEvent);
        }
        return handled;
    }

    /**
     * Pinch and drag change scale and offset through mGeometryListener rather than this view's own
     * transform. A pending area selection blocks gestures, and without isCanScale nothing is
     * consumed. The listener and detector are built on first use and kept until release.
     */
    private boolean handleGestureEvent(MotionEvent event) {
        if (mIsGeometryEditable) {
            Toast.makeText(getContext(), "编辑状态下的几何图形尚未保存,请先保存!", Toast.LENGTH_SHORT).show();
        }
        if (!Utils.isListEmpty(mSelectedPathsList)) {
            Toast.makeText(getContext(), "范围操作编辑状态尚未保存,请先保存!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mGeometryListener != null && mGeometryListener.isCanScale()) {
            if (!Utils.isListEmpty(mSelectedPathsList)) {
                Toast.makeText(getContext(), "范围操作编辑状态尚未保存,请先保存!", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (mOnGestureListener == null) {
                // Shared state: mPreScale is the last accepted scale, mScaleWidth/mScaleHeight the
                // scaled size, mLimitLeft/mLimitTop half of the overflow that bounds the offset,
                // and the two parent fields cache the ancestors found for interception requests.
                mOnGestureListener = new OnGestureListener() {

                    private float mLimitTop;
                    private float mLimitLeft;
                    private float mScaleWidth, mScaleHeight;
                    private float mPreScale = mMinScale;
                    private ViewPager mParentViewPager;
                    private ViewParent mParentScrollView;

                    @Override
                    public void onDrag(float x, float y) {
                        // Dragging only pans when zoomed above the minimum, a listener exists and
                        // no pinch is in progress; moves under 2 px on both axes are ignored.
                        if (mGeometryListener != null && !(mPreScale <= mMinScale)
                                //当前不是在缩放中 拖动才生效
                                && (mCustomGestureDetector == null || !mCustomGestureDetector.isScaling()
                        )) {
                            if (Math.abs(x) < 2 && Math.abs(y) < 2) {
                                return;
                            }
                            float revisedX = getRevisedX(mGeometryListener.getHandWritingX() +x);
                            float revisedY = getRevisedY(mGeometryListener.getHandWritingY() +y);
                            if(HandWritingViewHelper.DEBUG) {
                                XHLog.i(TAG, "mLimitLeft = [" + mLimitLeft + "], mLimitTop = [" + mLimitTop + "], dx = [" + x + "], dy = [" + y + "], revisedX = [" + revisedX + "], revisedY = [" + revisedY + "]");
                            }
                            // At a horizontal limit while still dragging outward, the ViewPager is
                            // allowed to intercept so it can take the swipe; otherwise
                            // interception is blocked. The vertical test hands overscroll to the
                            // ScrollView the same way.
                            if(revisedX == mLimitLeft && x > 0 || revisedX == -mLimitLeft && x < 0) {
                                switchViewPagerInterceptTouchEvent(false);
                            } else {
                                switchViewPagerInterceptTouchEvent(true);
                            }
                            if(revisedY == mLimitTop && y > 0 || revisedY == -mLimitTop && y < 0) {
                                switchScrollViewInterceptTouchEvent(false);
                            } else {
                                switchScrollViewInterceptTouchEvent(true);
                            }
                            mGeometryListener.onSetX(revisedX);
                            mGeometryListener.onSetY(revisedY);
                        }
                    }

                    // Clamps an offset to ±half the overflow of the scaled width: width 1000 at
                    // scale 1.5 gives 1500, a limit of 250, so 300 becomes 250 and -400 becomes
                    // -250. It also stores the limit for onDrag's edge test.
                    private float getRevisedX(float dx) {
                        mLimitLeft = (mScaleWidth - mWidth) / 2;
                        if (dx < -mLimitLeft) {
                            dx = -mLimitLeft;
                        }
                        if (dx > mLimitLeft) {
                            dx = mLimitLeft;
                        }
                        return dx;
                    }

                    // Same clamp on the vertical axis, using the scaled height.
                    private float getRevisedY(float dy) {
                        mLimitTop = (mScaleHeight - mHeight) / 2;
                        if (dy < -mLimitTop) {
                            dy = -mLimitTop;
                        }
                        if (dy > mLimitTop) {
                            dy = mLimitTop;
                        }
                        return dy;
                    }

                    @Override
                    public void onFling(float startX, float startY, float velocityX, float velocityY) {
                        if (!(mPreScale <= mMinScale)
                                //当前不是在缩放中 拖动才生效
                                && (mCustomGestureDetector == null || !mCustomGestureDetector.isScaling()
                        )
                        ) {
                            if (HandWritingViewHelper.DEBUG) {
                                XHLog.i(TAG, "startX = [" + startX + "], startY = [" + startY + "], velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");
                            }
                        }
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                        if (HandWritingViewHelper.DEBUG) {
                            XHLog.i(TAG, "onScaleBegin()");
                        }
                        return true;
                    }

                    // Ignored while a drag is active. The new scale is the previous one times the
                    // detector factor rounded to two decimals (1.2 × 1.05 = 1.26); a result
                    // outside min..max is dropped without updating mPreScale.
                    @Override
                    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                        if (mCustomGestureDetector != null && mCustomGestureDetector.isDragging()) {
                            return true;
                        }
                        float curScale = mPreScale * scaleGestureDetector.getScaleFactor();
                        curScale = Math.round(curScale * 100.f) / 100.f;
                        if (HandWritingViewHelper.DEBUG) {
                            XHLog.i(TAG, "mPreScale = [" + mPreScale + "], curScale = [" + curScale + "]");
                        }

                        if (curScale < mMinScale || curScale > mMaxScale) {
                            return true;
                        }
                        // The scaled size is updated before any getRevisedX/Y call so clamping
                        // uses the new limits.
                        mScaleWidth = mWidth * curScale;
                        mScaleHeight = mHeight * curScale;
                        if(HandWritingViewHelper.DEBUG) {
                            XHLog.i(TAG, "mScaleWidth = [" + mScaleWidth + "], mScaleHeight = [" + mScaleHeight + "]");
                        }
                        switchScrollViewInterceptTouchEvent(true);
                        if (mGeometryListener != null) {
                            float minOffset = curScale - mMinScale;
                            if(HandWritingViewHelper.DEBUG) {
                                XHLog.i(TAG, "minOffset = [" + minOffset + "]");
                            }
                            // Near the minimum scale the content is recentered at offset 0.
                            if(minOffset < 0.01f) {
                                mGeometryListener.onSetX(0);
                                mGeometryListener.onSetY(0);
                            } else {
                                float handWritingX = mGeometryListener.getHandWritingX();
                                float handWritingY = mGeometryListener.getHandWritingY();

                                // Otherwise each offset moves proportionally: dx = |x| × |pre −
                                // cur| / (cur − min). Zooming out from 2.0 to 1.5 (min 1.0) with x
                                // = 100 gives dx = 100, so x reaches 0; zooming in from 1.5 to 2.0
                                // gives dx = 50, so x becomes 150 before clamping. An offset of
                                // exactly 0 stays put.
                                float xPendingCorrection = Math.abs(mPreScale - curScale);
                                float dx = Math.abs(handWritingX) * xPendingCorrection / minOffset;
                                float dy = Math.abs(handWritingY) * xPendingCorrection / minOffset;

                                if(curScale < mPreScale) {
                                    if (handWritingX > 0) {
                                        mGeometryListener.onSetX(getRevisedX(handWritingX - dx));
                                    } else if (handWritingX < 0) {
                                        mGeometryListener.onSetX(getRevisedX(handWritingX + dx));
                                    }
                                    if(handWritingY > 0) {
                                        mGeometryListener.onSetY(getRevisedY(handWritingY - dy));
                                    } else if(handWritingY < 0) {
                                        mGeometryListener.onSetY(getRevisedY(handWritingY + dy));
                                    }
                                } else if(mPreScale < curScale) {
                                    if (handWritingX > 0) {
                                        mGeometryListener.onSetX(getRevisedX(handWritingX + dx));
                                    } else if (handWritingX < 0) {
                                        mGeometryListener.onSetX(getRevisedX(handWritingX - dx));
                                    }
                                    if(handWritingY > 0) {
                                        mGeometryListener.onSetY(getRevisedY(handWritingY + dy));
                                    } else if(handWritingY < 0) {
                                        mGeometryListener.onSetY(getRevisedY(handWritingY - dy));
                                    }
                                }
                            }
                            mGeometryListener.onScale(curScale);
                        }
                        mPreScale = curScale;
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                        if (HandWritingViewHelper.DEBUG && mGeometryListener != null) {
                            XHLog.i(TAG, "getHandWritingX() = [" + mGeometryListener.getHandWritingX() + "], getHandWritingY() = [" + mGeometryListener.getHandWritingY() + "]");
                        }

                    }

                    @Override
                    public void release() {
                        mParentScrollView = null;
                        mParentViewPager = null;
                    }

                    // Uses the cached ViewPager when one was found, otherwise searches the
                    // ancestors for one.
                    private void switchViewPagerInterceptTouchEvent(boolean b) {
                        if(mParentViewPager != null) {
                            mParentViewPager.requestDisallowInterceptTouchEvent(b);
                        } else {
                            disallowViewPagerInterceptTouchEvent(getParent(), b);
                        }
                    }

                    // Walks up the parents until a ViewPager is found, caches it and applies the
                    // request; with no such ancestor nothing happens.
                    private void disallowViewPagerInterceptTouchEvent(ViewParent parent, boolean b) {
                        if(parent == null) {
                            return;
                        }
                        if(parent instanceof ViewPager) {
                            mParentViewPager = (ViewPager) parent;
                            mParentViewPager.requestDisallowInterceptTouchEvent(b);
                        } else {
                            disallowViewPagerInterceptTouchEvent(parent.getParent(), b);
                        }
                    }

                    private void switchScrollViewInterceptTouchEvent(boolean b) {
                        if(mParentScrollView != null) {
                            mParentScrollView.requestDisallowInterceptTouchEvent(b);
                        } else {
                            disallowScrollViewInterceptTouchEvent(getParent(), b);
                        }
                    }

                    // Same walk for the nearest ScrollView ancestor.
                    private void disallowScrollViewInterceptTouchEvent(ViewParent parent, boolean b) {
                        if(parent == null) {
                            return;
                        }
                        if(parent instanceof ScrollView) {
                            mParentScrollView = parent;
                            mParentScrollView.requestDisallowInterceptTouchEvent(b);
                        } else {
                            disallowScrollViewInterceptTouchEvent(parent.getParent(), b);
                        }
                    }
                };
            }
            // The detector is created once and reuses the same listener for every later event.
            if (mCustomGestureDetector == null) {
                mCustomGestureDetector = new CustomGestureDetector(getContext(), mOnGestureListener);
            }
            return mCustomGestureDetector.onTouchEvent(event);
        } else {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.e(TAG, "当前手写控件不允许缩放.mGeometryListener.isCanScale() == false !!!");
            }
        }
        return false;
    }

    /**
     * Edges count as invalid: x = 0 and x = mWidth both return true, so only 1..mWidth-1 and
     * 1..mHeight-1 pass.
     */
    public boolean isInvalid(int x, int y) {
        return (x <= 0 || y <= 0 || x >= mWidth || y >= mHeight);
    }

    // 点压入笔迹
    protected boolean handleTouchEvent(MotionEvent event, boolean isByParent) {

        // Coordinates come either from this view's own events, shifted by the scroll offset, or
        // from pourIntoTouchEvent, mapped through helper.toLocal. The result goes back to
        // onTouchEvent, where false on ACTION_DOWN means Android sends no further events of that
        // gesture.
        float pressure = obtainPressure(event);
        int x, y;
        if (isByParent) {
            x = (int) event.getX() - scrollOffsetX;
            y = (int) event.getY() - scrollOffsetY;
        } else {
            x = helper.toLocal(event.getX());
            y = helper.toLocal(event.getY());
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (HandWritingViewHelper.DEBUG) {
                    XHLog.i(TAG, "mIsGeometryEditable = [" + mIsGeometryEditable + "]");
                }
                // While a shape is being edited, a pen-down outside its current box is refused
                // with a toast; one inside proceeds.
                if (mIsGeometryEditable && (x < minX || x > maxX || y < minY || y > maxY)) {
                    Toast.makeText(getContext(), "编辑状态下的几何图形尚未保存,请先保存!", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!Utils.isListEmpty(mSelectedPathsList)) {
                    Toast.makeText(getContext(), "范围操作编辑状态尚未保存,请先保存!", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // mIsDispatch gates later moves and the up; it is cleared when a second finger
                // lands far away or two-finger erasing is disabled.
                mIsDispatch = true;
                if (!handleActionDown(event, pressure, x, y)) {
                    return false;
                }
                // Once the down is accepted, ancestors are told not to intercept, so a scrolling
                // container cannot take the stroke over.
                disableScrollImpl();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsDispatch && handleActionMove(pressure, x, y)) {
                    invalidate();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting after a two-finger erase only restores the saved action type; no stroke
                // is finished.
                if (isTwoFinger) {
                    if (mTempErasureActionType != -1) {
                        setActionType(mTempErasureActionType);
                        mTempErasureActionType = -1;
                    }
                    isTwoFinger = false;
                    break;
                }
                // isConsumeUp stays true when dispatch was disabled, so that up is reported as
                // unconsumed after scrolling is re-enabled.
                boolean isConsumeUp = true;
                if (mIsDispatch) {
                    isConsumeUp = false;
                    handleActionUp(event, pressure, x, y);
                }
                mIsDispatch = true;
                enableScrollImpl();
                invalidate();
                if (isConsumeUp) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel during a two-finger erase only restores the saved type; otherwise the
                // stroke state is reset through handleActionCancel.
                if (isTwoFinger) {
                    if (mTempErasureActionType != -1) {
                        setActionType(mTempErasureActionType);
                        mTempErasureActionType = -1;
                    }
                    isTwoFinger = false;
                } else {
                    mIsDispatch = true;
                    handleActionCancel(event, x, y);
                    disableScrollImpl();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // With two-finger erasing disabled, a second pointer hands the gesture back to the
                // parent for scrolling.
                if (!HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER) {
                    mIsDispatch = false;
                    enableScrollImpl();
                    return false;
                }
                if (event.getActionIndex() == 0) {
                    return false;
                }
                // The second pointer is converted the same way as the first.
                int x1, y1;
                if (isByParent) {
                    x1 = (int) event.getX(1) - scrollOffsetX;
                    y1 = (int) event.getY(1) - scrollOffsetY;
                } else {
                    x1 = helper.toLocal(event.getX(1));
                    y1 = helper.toLocal(event.getY(1));
                }
                // Two fingers at most 200 px apart within 200 ms of the first touch end the
                // current stroke, erase at the first finger, save the current action type and
                // switch to the eraser; a wider spread gives the gesture to the parent.
                double space = MathArithmetic.lineSpace(x, y, x1, y1);
                if (space <= 200) {
                    if (!isTwoFinger) {
                        long downTime = event.getDownTime();
                        long eventTime = event.getEventTime();
                        long lineTime = eventTime - downTime;
                        if (lineTime <= 200) {
                            handleActionUp(event, pressure, x, y);
                            deleteRecord(x, y);
                            mTempErasureActionType = getActionType();
                            setActionType(1);
                            isTwoFinger = true;
                        } else {
                            XHLog.i(TAG, "忽略该次逻辑，两指触摸间隔 = " + lineTime + "毫秒");
                        }
                    } else {
                        XHLog.i(TAG, "忽略该次逻辑，mIsTwoFingerRubber = " + isTwoFinger);
                    }
                } else {
                    mIsDispatch = false;
                    enableScrollImpl();
                }
                return false;
            // Codes 211, 213 and 212 drive an eraser session outside the normal down, move and up
            // cycle: start erasing, erase on move, then stop and restore the previous action type.
            case 211:
                handleAction211(x, y);
                invalidate();
                break;
            case 212:
                handleAction212(x, y);
                invalidate();
                break;
            case 213:
                handleAction213(x, y);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Passes the previous and new pressure to MathArithmetic.lerp with weight 0.15 to damp jitter,
     * rounds to two decimals (0.456 becomes 0.46) and caps at 0.9; the result becomes the next
     * lastPressure.
     */
    private float obtainPressure(MotionEvent event) {
        //对压感进行插值处理 减少抖动
        float pressure = MathArithmetic.lerp(lastPressure, event.getPressure(), 0.15f);
        pressure = Math.round(pressure * 100.f) / 100.f;
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "lastPressure_" + lastPressure + ", pressure_" + pressure);
        }
        if (pressure > 0.9f) {
            pressure = 0.9f;
        }
        lastPressure = pressure;
        return pressure;
    }

    /**
     * requestDisallowInterceptTouchEvent(true) keeps ancestors from taking over the current
     * gesture; enableScrollImpl lifts that again.
     */
    private void disableScrollImpl() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void enableScrollImpl() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Types 0 and 1 start a stroke or an eraser pass and accept the down; area types 2 to 4 only
     * anchor the selection rectangle at the touch point. Any other type still records a start but
     * returns false, which makes handleTouchEvent refuse the gesture.
     */
    private boolean handleActionDown(MotionEvent event, float pressure, int x, int y) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "handleActionDown:" + x + "_" + y);
        }
        boolean retVal = false;
        switch (mCurActionType) {
            case 0:
            case 1:
                retVal = true;
                break;
            // 范围擦除/复制/剪切
            case 2:
            case 3:
            case 4:
                endX = x;
                oldX = x;
                endY = y;
                oldY = y;
                updateArea(x, y);
                return true;
            default:
                break;
        }
        // recordStart runs first so eraser hits and shape setup use the down point before
        // touchStart creates the new PathInfo.
        recordStart(x, y, pressure);
        touchStart(x, y, pressure);
        mIsStrokesChanged = true;
        if (null != actionDownView) {
            actionDownView.dispatchTouchEvent(event);
        }
        return retVal;
    }

    /**
     * Returns false, skipping the redraw, for unknown types and for pen moves within validAbs of
     * the last point. If no stroke is active because oldX is -1, the move starts one.
     */
    private boolean handleActionMove(float pressure, int x, int y) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "handleActionMove:" + x + "_" + y + "; old:" + oldX + "_" + oldY);
        }
        switch (mCurActionType) {
            default:
                return false;
            case 0:
            case 1:
                if (oldX != -1 && oldY != -1) {
                    int deltaX = Math.abs(x - oldX);
                    int deltaY = Math.abs(y - oldY);
                    if (deltaX > validAbs || deltaY > validAbs) {
                        recordMove(x, y, pressure);
                        touchMove(x, y, pressure);
                        mIsStrokesChanged = true;
                    } else {
                        return false;
                    }
                } else {
                    recordStart(x, y, pressure);
                    touchStart(x, y, pressure);
                    mIsStrokesChanged = true;
                }
                break;
            case 2:
            case 3:
            case 4:
                updateArea(x, y);
                break;
        }
        return true;
    }

    /**
     * Finishes the stroke or eraser pass, or applies the area erase, copy or cut, then clears the
     * eraser trail and forwards the event to actionDownView.
     */
    private void handleActionUp(MotionEvent event, float pressure, int x, int y) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "handleActionUp:" + x + "_" + y);
        }
        switch (mCurActionType) {
            case 0:
            case 1:
                // recordUp must run before touchUp: it settles the bounding box and decides
                // whether a shape enters edit mode, which touchUp then reads.
                recordUp(x, y, pressure);
                touchUp(x, y, pressure);
                break;
            case 2:
                handleActionAreaErasureUp(x, y);
                break;
            case 3:
                handleActionAreaCopyUp(x, y);
                break;
            case 4:
                handleActionAreaCutUp(x, y);
                break;
            default:
                break;
        }
        lastRemoveX = lastRemoveY = -1;
        if (null != actionDownView) {
            actionDownView.dispatchTouchEvent(event);
        }
    }

    /**
     * Clamps x so a handle of the listener's drag radius stays inside the view: radius 12 and
     * width 500 turn 3 into 12 and 495 into 488. Without a listener x is returned unchanged.
     */
    private int reviseGeometryX(int x) {
        if (mGeometryListener != null) {
            int radius = mGeometryListener.getDragPointRadius();
            if (x < radius) {
                x = radius;
            } else if (x > (mWidth - radius)) {
                x = mWidth - radius;
            }
        }
        return x;
    }

    /**
     * The top bound comes from the listener's getLimitTop rather than the radius; the bottom bound
     * is the height minus the radius.
     */
    private int reviseGeometryY(int y) {
        if (mGeometryListener != null) {
            int limitTop = mGeometryListener.getLimitTop();
            if (y < limitTop) {
                y = limitTop;
            } else if (y > (mHeight - mGeometryListener.getDragPointRadius())) {
                y = mHeight - mGeometryListener.getDragPointRadius();
            }
        }
        return y;
    }

    /**
     * Forgets the last point and eraser trail and restores any saved action type, going through
     * setToWriting for writing so the rubber state is cleared too.
     */
    private void handleActionCancel(MotionEvent event, int x, int y) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "handleActionCancel:" + x + "_" + y + "; old:" + oldX + "_" + oldY);
        }
        if (null != actionDownView) {
            actionDownView.dispatchTouchEvent(event);
        }
        oldX = oldY = lastRemoveX = lastRemoveY = -1;
        if (mTempErasureActionType != -1) {
            if (mTempErasureActionType == 0) {
                setToWriting();
            } else {
                setActionType(mTempErasureActionType);
            }
            mTempErasureActionType = -1;
        }
    }

    /**
     * Saves the current action type, asks the listener to settle any editable shape, switches to
     * the eraser if needed (mIsTempChangeRubber records whether that happened), drops the recent
     * batch and erases at the start point, which becomes the anchor for later moves.
     */
    private void handleAction211(int x, int y) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "handleAction211:" + x + "_" + y);
        }
        mTempErasureActionType = getActionType();
        if(mGeometryListener != null) {
            mGeometryListener.handleEditableGeometry();
        }
        if (!mIsRubber) {
            setToRubber();
            mIsTempChangeRubber = true;
        } else {
            mIsTempChangeRubber = false;
        }
        recentPathInfoList.clear();
        isNeedRedraw  = false;
        lastRemoveX = x;
        lastRemoveY = y;

        deleteRecord(x, y);
        endX = x;
        oldX = x;
        endY = y;
        oldY = y;
    }

    /**
     * Erases only after moving more than validAbs on an axis from the last erase point, then
     * advances both the move anchor and the eraser trail.
     */
    private void handleAction213(int x, int y) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "handleAction213:" + x + "_" + y);
        }
        int deltaX = Math.abs(x - oldX);
        int deltaY = Math.abs(y - oldY);
        if (deltaX > validAbs || deltaY > validAbs) {
            deleteRecord(x, y);
            oldX = x;
            oldY = y;
            lastRemoveX = x;
            lastRemoveY = y;
            invalidate();
        }
    }

    /**
     * Ends the session by clearing the anchors and restoring the saved type the same way
     * handleActionCancel does.
     */
    private void handleAction212(int x, int y) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "handleAction212:" + x + "_" + y);
        }
        endX = x;
        endY = y;
        oldX = oldY = lastRemoveX = lastRemoveY = -1;
        if (mTempErasureActionType != -1) {
            if (mTempErasureActionType == 0) {
                setToWriting();
            } else {
                setActionType(mTempErasureActionType);
            }
            mTempErasureActionType = -1;
        }
    }

    /**
     * In rubber mode the down point erases immediately. Otherwise it seeds the stroke's box at the
     * point, grows the furthest extent and, for shapes, prepares mGeometryTempInfo.
     */
    private void recordStart(int x, int y, float pressure) {
        if (mIsRubber) {
            isNeedRedraw = false;
            deleteRecord(x, y);
        } else {
            minX = maxX = x;
            minY = maxY = y;
            mStrokeWidth = Math.max(mStrokeWidth, x);
            mStrokeHeight = Math.max(mStrokeHeight, y);
            if(isGeometryType()) {
                recordGeometryDown();
            }
        }
    }

    public void setRecentPointThreshold(int recentPointThreshold) {
        this.recentPointThreshold = recentPointThreshold;
    }

    /**
     * Opens a new PathInfo in both mLivePathsList and the recent batch. Before that, an empty
     * batch or one holding at least recentPointThreshold points is flushed: getBitmap redraws into
     * the snapshot while the batch is empty, so the snapshot then holds every earlier stroke.
     */
    private void touchStart(int x, int y, float currentPressure) {
        lastPressure = currentPressure;
        if (isRubber()) {
            lastRemoveX = x;
            lastRemoveY = y;
        }
        endX = x;
        oldX = x;
        endY = y;
        oldY = y;
        firstX = -1;
        firstY = -1;

        if (!mIsRubber) {
            if(recentPathInfoList.isEmpty() || getPointCount(recentPathInfoList) >= recentPointThreshold) {
                recentPathInfoList.clear();
                getBitmap();
            }
            isWriting = true;
            PathInfo pathInfo;
            // Arcs use the subclass that carries angles and start with a 10° sweep.
            if(mDrawType == DrawType.ARC || mDrawType == DrawType.ARC2) {
                pathInfo = new ArcPathInfo();
                //默认绘制10度角
                ((ArcPathInfo) pathInfo).sweepAngle = 10.0f;
            } else {
                pathInfo = new PathInfo();
            }
            if(isGeometryType()) {
                pathInfo.color = geoColor;
            } else {
                pathInfo.color = curColor;
            }
            pathInfo.drawType = mDrawType.getCode();
            pathInfo.pointsList = new ArrayList<>();
            PointInfo pointInfo = getPointInfo(x, y, currentPressure);
            // With the default threshold 1.5 this gives 1 + 0.93 = 1.93.
            pathInfo.penSize = MIN_PEN_SIZE + mPaintSizeThreshold * 0.62f;
            pathInfo.pointsList.add(pointInfo);
            pathInfo.left = x;
            pathInfo.top = y;
            pathInfo.right = x;
            pathInfo.bottom = y;
            mLivePathsList.add(pathInfo);
            recentPathInfoList.add(pathInfo);
        } else {
            recentPathInfoList.clear();
        }
    }

    /**
     * Grows the stroke's box to include the point; it never shrinks.
     */
    private void updateRegion(PathInfo pathInfo, int x, int y) {
        if (pathInfo.left > x) {
            pathInfo.left = x;
        }
        if (pathInfo.top > y) {
            pathInfo.top = y;
        }
        if (pathInfo.right < x) {
            pathInfo.right = x;
        }
        if (pathInfo.bottom < y) {
            pathInfo.bottom = y;
        }
    }

    /**
     * Only freehand curves and dashes widen minX..maxY per move; shapes get their box from the end
     * point in recordUp.
     */
    private void recordMove(int x, int y, float pressure) {
        if (mIsRubber) {
            deleteRecord(x, y);
        } else {
            switch (mDrawType) {
                case DASH:
                case CURVE:
                    updateRange(x, y);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * The eraser only moves its cursor here, since recordMove already erased. For pens each draw
     * type keeps a fixed point layout: index 0 is the down point and index 1 the current point,
     * with derived vertices after them that drawOne and deleteRecord read by index.
     */
    private void touchMove(int x, int y, float pressure) {
        if (mIsRubber) {
            // 橡皮擦需要记录之前的xy坐标
            oldX = x;
            oldY = y;
            lastRemoveX = x;
            lastRemoveY = y;
            postInvalidate();
        } else {
            endX = x;
            endY = y;
            List<PointInfo> pointsList = mLivePathsList.get(mLivePathsList.size() - 1).pointsList;
            if (pointsList.isEmpty()) {
                pointsList.add(getPointInfo(x, y, pressure));
            }
            switch (mDrawType) {
                // Curves append every accepted point and advance the anchor; firstX/firstY keep
                // the previous anchor.
                case CURVE:
                case DASH:
                    updateRegion(mLivePathsList.get(mLivePathsList.size() - 1), x, y);
                    pointsList.add(getPointInfo(x, y, pressure));
                    lastPressure = pressure;
                    firstX = oldX;
                    firstY = oldY;
                    oldX = endX = x;
                    oldY = endY = y;
                    break;
                // Circles force a square drag box: from down point (100,100) a move to (130,160)
                // gives distance 60 and end (160,160), stored as point 1.
                case CIRCLE:
                case CIRCLE_INCLUSIVE_CENTER:
                    reviseSquareXY(x, y);
                    if (pointsList.size() > 1) {
                        pointsList.get(1).x = endX;
                        pointsList.get(1).y = endY;
                        pointsList.get(1).pressure = pressure;
                    } else {
                        pointsList.add(getPointInfo(x, y, pressure));
                    }
                    break;
                // Four extra points are added once; points 2 to 5 are the vertices. With x from 0
                // to 200 the inset is 50, so the top edge runs from 50 to 150 and the bottom edge
                // from 0 to 200.
                case TRAPEZIUM:
                    if (pointsList.size() > 1) {
                        pointsList.get(1).x = x;
                        pointsList.get(1).y = y;
                        pointsList.get(1).pressure = pressure;
                    } else {
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                    }
                    int x1 = pointsList.get(0).x;
                    int y1 = pointsList.get(0).y;
                    int x2 = pointsList.get(1).x;
                    int y2 = pointsList.get(1).y;

                    int minX = Math.min(x1, x2);
                    int minY = Math.min(y1, y2);
                    int maxX = Math.max(x1, x2);
                    int maxY = Math.max(y1, y2);
                    int cen = (maxX - minX) / 4;
                    setPoint(pointsList.get(2), minX + cen, minY, pressure);
                    setPoint(pointsList.get(3), maxX - cen, minY, pressure);
                    setPoint(pointsList.get(4), maxX, maxY, pressure);
                    setPoint(pointsList.get(5), minX, maxY, pressure);
                    break;
                // Points 2 to 5 are the corners in order (x1,y1), (x2,y1), (x2,y2), (x1,y2).
                case RECTANGLE:
                    if (pointsList.size() > 1) {
                        pointsList.get(1).x = x;
                        pointsList.get(1).y = y;
                        pointsList.get(1).pressure = pressure;
                    } else {
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                    }
                    x1 = pointsList.get(0).x;
                    y1 = pointsList.get(0).y;
                    x2 = pointsList.get(1).x;
                    y2 = pointsList.get(1).y;
                    setPoint(pointsList.get(2), x1, y1, pressure);
                    setPoint(pointsList.get(3), x2, y1, pressure);
                    setPoint(pointsList.get(4), x2, y2, pressure);
                    setPoint(pointsList.get(5), x1, y2, pressure);
                    break;
                // Points 2 to 4 form a right triangle with its right angle at (x1,y2).
                case TRIANGLE:
                    if (pointsList.size() > 1) {
                        pointsList.get(1).x = x;
                        pointsList.get(1).y = y;
                        pointsList.get(1).pressure = pressure;
                    } else {
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                    }
                    x1 = pointsList.get(0).x;
                    y1 = pointsList.get(0).y;
                    x2 = pointsList.get(1).x;
                    y2 = pointsList.get(1).y;
                    setPoint(pointsList.get(2), x1, y1, pressure);
                    setPoint(pointsList.get(3), x1, y2, pressure);
                    setPoint(pointsList.get(4), x2, y2, pressure);
                    break;
                // Point 2 is the midpoint of the drag box and serves as the axis origin.
                case COORDINATE:
                    if (pointsList.size() > 1) {
                        pointsList.get(1).x = x;
                        pointsList.get(1).y = y;
                        pointsList.get(1).pressure = pressure;
                    } else {
                        pointsList.add(getPointInfo(x, y, pressure));
                        pointsList.add(getPointInfo(x, y, pressure));
                    }
                    x1 = pointsList.get(0).x;
                    y1 = pointsList.get(0).y;
                    x2 = pointsList.get(1).x;
                    y2 = pointsList.get(1).y;
                    setPoint(pointsList.get(2), (x1 + x2) / 2, (y1 + y2) / 2, pressure);
                    break;
                // Two-point types such as lines, arrows and ovals only track the current point as
                // point 1.
                default:
                    if (pointsList.size() > 1) {
                        pointsList.get(1).x = x;
                        pointsList.get(1).y = y;
                        pointsList.get(1).pressure = pressure;
                    } else {
                        pointsList.add(getPointInfo(x, y, pressure));
                    }
                    postInvalidate();
                    break;
            }
        }
    }

    private void setPoint(PointInfo pointInfo, int x, int y, float pressure) {
        pointInfo.x = x;
        pointInfo.y = y;
        pointInfo.pressure = pressure;
    }

    private PointInfo getPointInfo(int x, int y, float pressure) {
        PointInfo pointInfo = new PointInfo();
        pointInfo.x = x;
        pointInfo.y = y;
        pointInfo.pressure = pressure;
        return pointInfo;
    }

    /**
     * Extends both deltas to the larger magnitude while keeping their signs and writes the result
     * into endX/endY; a zero delta counts as negative, so that side grows up or left.
     */
    private void reviseSquareXY(int x, int y) {
        int deltaX = x - oldX;
        int deltaY = y - oldY;
        int distance = Math.max(Math.abs(deltaX), Math.abs(deltaY));
        if (deltaY > 0) {
            endY = oldY + distance;
        } else {
            endY = oldY - distance;
        }
        if (deltaX > 0) {
            endX = oldX + distance;
        } else {
            endX = oldX - distance;
        }
    }

    /**
     * For circles the box grows to the squared end point, not the raw one, matching what touchMove
     * drew.
     */
    private void recordUp(int x, int y, float pressure) {
        if (mIsRubber) {
            deleteRecord(x, y);
            if(isNeedRedraw) {
                isNeedRedraw = false;
            }
        } else {
            if (mDrawType == DrawType.CIRCLE || mDrawType == DrawType.CIRCLE_INCLUSIVE_CENTER) {
                reviseSquareXY(x, y);
                updateRange(endX, endY);
            } else {
                updateRange(x, y);
            }
            if (isGeometryType()) {
                recordGeometryUp();
            }
        }
    }

    /**
     * Copies the accumulated box onto the stroke, adds the final point for curves or updates point
     * 1 for two-point types, then either records the stroke for undo or, for shapes, hands it to
     * the listener for editing.
     */
    private void touchUp(int x, int y, float pressure) {
        endX = x;
        endY = y;
        if (!mIsRubber) {
            PathInfo pathInfo = mLivePathsList.get(mLivePathsList.size() - 1);
            pathInfo.left = minX;
            pathInfo.right = maxX;
            pathInfo.top = minY;
            pathInfo.bottom = maxY;
            switch (mDrawType) {
                case DASH:
                case CURVE: {
                    updateRegion(mLivePathsList.get(mLivePathsList.size() - 1), x, y);
                    PointInfo pointInfo = getPointInfo(x, y, pressure);
                    pathInfo.pointsList.add(pointInfo);
                    break;
                }
                case CIRCLE:
                case CIRCLE_INCLUSIVE_CENTER:
                    break;
                default: {
                    List<PointInfo> pointsList = pathInfo.pointsList;
                    if (pointsList.size() > 1) {
                        pointsList.get(1).x = x;
                        pointsList.get(1).y = y;
                        pointsList.get(1).pressure = pressure;
                    } else {
                        PointInfo pointInfo = getPointInfo(x, y, pressure);
                        mLivePathsList.get(mLivePathsList.size() - 1).pointsList.add(pointInfo);
                    }
                    break;
                }
            }
            if(isGeometryType()) {
                if(mIsGeometryEditable && mGeometryListener != null) {
                    mGeometryListener.onShowEditGeometry(mGeometryTempInfo, mGeometryPaint, mDrawType);
                } else {
                    // A shape that does not enter edit mode, because there is no listener or the
                    // listener rejected it, is removed from both lists and is neither recorded nor
                    // saved to a page.
                    mLivePathsList.remove(mLivePathsList.size() - 1);
                    recentPathInfoList.remove(recentPathInfoList.size() - 1);
                    oldX = oldY = -1;
                    return;
                }
            } else {
                recordActionChain(0, pathInfo);
            }
            savePage();
        }
        oldX = oldY = -1;
    }

    /**
     * Appends the newest live stroke to the current page's list, creating that list on first use;
     * nothing happens while curPage is -1.
     */
    private void savePage() {
        if (curPage != -1) {
            List<PathInfo> pathList = pageMap.get(curPage);
            if (pathList == null) {
                pathList = new ArrayList<>();
                pageMap.put(curPage, pathList);
            }
            if(mLivePathsList.size() > 0) {
                pathList.add(mLivePathsList.get(mLivePathsList.size() - 1));
            }
        }
    }

    /**
     * Stores the new offset, ends the writing fast path and empties the recent batch, since the
     * snapshot was rendered at the old offset; the next frame redraws all strokes.
     */
    public void scroll(int x, int y) {
        scrollOffsetX = x;
        scrollOffsetY = y;
        setWriting(false);
        recentPathInfoList.clear();
        invalidate();
    }

    /**
     * Draws in content coordinates by translating by the scroll offset. Area modes add the
     * selection outline before the strokes; eraser mode draws the cursor and falls through to the
     * normal stroke drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(scrollOffsetX, scrollOffsetY);
        mPaint.setXfermode(null);
        switch (getActionType()) {
            case 2:
            case 3:
            case 4:
                canvas.drawPath(mAreaPath, PaintUtils.getAreaEdgePaint());
                onDrawWriting(canvas);
                return;
            case 1: {
                onDrawErasure(canvas);
            }
            default: {
                onDrawWriting(canvas);
            }
        }
        canvas.translate(-scrollOffsetX, -scrollOffsetY);
    }

    /**
     * The fast path needs a snapshot, an active stroke and a non-empty recent batch. The snapshot
     * is drawn at minus the offset to cancel onDraw's translation, because it was itself rendered
     * with that translation.
     */
    private void onDrawWriting(Canvas canvas) {
        if(mWritingViewBitmap == null || !isWriting || recentPathInfoList.size() <= 0) {
            drawAll(canvas);
            return;
        }
        canvas.drawBitmap(mWritingViewBitmap, -scrollOffsetX, -scrollOffsetY, mPaint);
        for (int i = 0; i < recentPathInfoList.size(); i++) {
            drawOne(canvas, recentPathInfoList, i);
        }
    }

    /**
     * Centers the rubber bitmap on the last eraser point while one exists.
     */
    private void onDrawErasure(Canvas canvas) {
        if (oldX != -1 && mIsRubber) {
            canvas.drawBitmap(mRubber, oldX - (mRubber.getWidth() >> 1), oldY - (mRubber.getHeight() >> 1), mRubberPaint);
        }
    }

    private void drawAll(Canvas canvas) {
        long beginTime = System.currentTimeMillis();
        for (int i = 0; i < mLivePathsList.size(); i++) {
            drawOne(canvas, mLivePathsList, i);
        }
        if (HandWritingViewHelper.DEBUG) {
            Log.v("hwlog", "笔迹点数 " + getPointCount(mLivePathsList) + ", cost " + (System.currentTimeMillis() - beginTime) + "ms");
        }
    }

    /**
     * Renders one stroke, shifted by dx/dy when drawing into an area bitmap. switchDrawTypeInner
     * first sets the shared paints' style for the stroke's type, since both paints serve every
     * stroke.
     */
    private void drawOne(Canvas canvas, List<PathInfo> pathInfos, int index, float dx, float dy) {
        PathInfo pathInfo = pathInfos.get(index);
        DrawType drawType = DrawType.toDrawType(pathInfo.drawType);
        switchDrawTypeInner(drawType);
        // Strokes with fewer than two points are skipped, except arcs; curves and dashes are also
        // skipped when their box lies wholly above or below the visible band. With scrollOffsetY
        // -300 and height 800 the band is y 300 to 1100, so a curve with bottom 250 is not drawn.
        if (drawType != DrawType.ARC
                && drawType != DrawType.ARC2
                && (pathInfo.pointsList == null || pathInfo.pointsList.size() <= 1 ||
                (drawType == DrawType.CURVE || drawType == DrawType.DASH) && (pathInfo.bottom < -scrollOffsetY || pathInfo.top > -scrollOffsetY + getHeight()))) {
            return;
        }
        List<PointInfo> pointsList = pathInfo.pointsList;
        int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        if (pointsList != null && pathInfo.pointsList.size() > 1) {
            PointInfo pointInfo1 = pathInfo.pointsList.get(0);
            PointInfo pointInfo2 = pathInfo.pointsList.get(1);
            x1 = pointInfo1.x;
            y1 = pointInfo1.y;
            x2 = pointInfo2.x;
            y2 = pointInfo2.y;
        }
        // Any shift clears pathCache so the shifted path is built fresh.
        if(dx != 0 || dy != 0) {
            x1 += dx;
            y1 += dy;
            x2 += dx;
            y2 += dy;
            pathInfo.pathCache = null;
        }
        mPath.reset();
        if(isGeometryType(drawType)) {
            mGeometryPaint.setColor(pathInfo.color);
        } else {
            mPaint.setColor(pathInfo.color);
            mPaint.setStrokeWidth(pathInfo.penSize);
        }
        switch (drawType) {
            case DASH:
            case CURVE:
                // Curves are smoothed with quadratic segments, each using the previous point as
                // control and ending halfway to the current one. For (0,0), (10,0), (20,10) the
                // path ends at (5,0) then (15,5), so the last raw point is never reached. The
                // newest stroke is always rebuilt rather than taken from pathCache.
                if (pathInfo.pathCache == null || index == pathInfos.size() - 1) {
                    mPath.moveTo(x1, y1);
                    for (int i = 1; i < pathInfo.pointsList.size(); i++) {
                        PointInfo lastPointInfo = pathInfo.pointsList.get(i - 1);
                        PointInfo currPointInfo = pathInfo.pointsList.get(i);
                        mPath.quadTo(lastPointInfo.x + dx, lastPointInfo.y + dy, (lastPointInfo.x + currPointInfo.x + dx + dx) / 2, (lastPointInfo.y + currPointInfo.y + dy + dy) / 2);
                    }
                    canvas.drawPath(mPath, mPaint);
                } else {
                    canvas.drawPath(pathInfo.pathCache, mPaint);
                }
                break;
            case CIRCLE:
                drawCircle(canvas, x1, y1, x2, y2);
                break;
            case CIRCLE_INCLUSIVE_CENTER:
                drawCircleInclusiveCenter(canvas, x1, y1, x2, y2);
                break;
            case TRAPEZIUM:
                drawTrapezium(canvas, pathInfo, dx, dy);
                break;
            case RECTANGLE:
                drawRectangle(canvas, x1, y1, x2, y2);
                break;
            case TRIANGLE:
                drawTriangle(canvas, pathInfo, dx, dy);
                break;
            case COORDINATE:
                drawCoordinate(canvas, pathInfo, dx, dy);
                break;
            case LINE:
                drawLine(canvas, mPaint, x1, y1, x2, y2);
                break;
            case ARROW:
                if (pathInfo.pathCache == null || index == pathInfos.size() - 1) {
                    drawAL(canvas, x1, y1, x2, y2);
                } else {
                    canvas.drawPath(pathInfo.pathCache, mPaint);
                }
                break;
            case DASHLINE:
                drawLine(canvas, mPaint, x1, y1, x2, y2);
                break;
            case OVAL:
                drawOval(canvas, x1, y1, x2, y2);
                break;
            case NUMBER_AXIS:
                drawNumberAxis(canvas, x1, y1, x2, y2);
                break;
            case ARC2:
                // A finished arc, or any arc not last in the list, is drawn from its four stored
                // points; the arc being dragged or edited is drawn live from center, handle and
                // sweep.
                if((!isWriting && !isGeometryEditable()) || index != pathInfos.size() -1) {
                    ArcPathInfo simpleArcPath = obtainSimpleArcPath(pathInfo);
                    if(simpleArcPath == null) {
                        return;
                    }
                    PaintUtils.getPathPaint(null, Paint.Style.STROKE, pathInfo.color);
                    drawArc(canvas, simpleArcPath, dx, dy);
                } else {
                    if(pathInfo instanceof ArcPathInfo) {
                        drawArc(canvas, x1, y1, x2, y2, ((ArcPathInfo) pathInfo).sweepAngle);
                    }
                }
                break;
        }
    }

    private void drawOne(Canvas canvas, List<PathInfo> pathInfos, int index) {
        drawOne(canvas, pathInfos, index, 0f, 0f);
    }

    /**
     * Builds a closed two-point path, so the stroke runs out to the end point and back over the
     * same segment.
     */
    private void drawLine(Canvas canvas, Paint painter, float x1, float y1, float x2, float y2) {
        linePath.reset();
        linePath.moveTo(x1, y1);
        linePath.lineTo(x2, y2);
        linePath.close();
        if (canvas == null) {
            return;
        }
        canvas.drawPath(linePath, painter);
    }

    private Path drawAL(Canvas canvas, float x1, float y1, float x2, float y2) {
        Path path = obtainALPath(null, x1, y1, x2, y2, DEF_ARROW_HEIGHT, DEF_OTHER_LENGTH);
        canvas.drawPath(path, mPaint);
        return path;
    }

    /* 绘制三角形 */
    private void drawTriangle(Canvas canvas, PathInfo pathInfo, float dx, float dy) {
        // Needs at least five points because the vertices are points 2 to 4; shorter lists are
        // logged and skipped.
        if (pathInfo.pointsList.size() < 5) {
            LogUtils.e("hwlog", "数据异常 " + pathInfo.pointsList.size());
            return;
        }
        initGeometryPath();
        mGeometryPath.moveTo(pathInfo.pointsList.get(2).x + dx, pathInfo.pointsList.get(2).y + dy);
        mGeometryPath.lineTo(pathInfo.pointsList.get(3).x + dx, pathInfo.pointsList.get(3).y + dy);
        mGeometryPath.lineTo(pathInfo.pointsList.get(4).x + dx, pathInfo.pointsList.get(4).y + dy);
        mGeometryPath.close();  // 使这些点构成封闭的多边形
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    /* 绘制矩形 */
    private void drawRectangle(Canvas canvas, int x1, int y1, int x2, int y2) {
        // Normalizes the corners so any drag direction yields a valid rectangle.
        initGeometryPath();
        RectF rect = new RectF(Math.min(x1, x2), Math.min(y1, y2),
                Math.max(x1, x2), Math.max(y1, y2));
        mGeometryPath.addRect(rect, Path.Direction.CW);
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    /*绘制梯形*/
    private void drawTrapezium(Canvas canvas, PathInfo pathInfo, float dx, float dy) {
        // Uses vertices 2 to 5, so six points are required.
        initGeometryPath();
        List<PointInfo> points = pathInfo.pointsList;
        if (pathInfo.pointsList.size() < 6) {
            LogUtils.e("hwlog", "数据异常 " + pathInfo.pointsList.size());
            return;
        }
        mGeometryPath.moveTo(points.get(2).x + dx, points.get(2).y + dy);
        mGeometryPath.lineTo(points.get(3).x + dx, points.get(3).y + dy);
        mGeometryPath.lineTo(points.get(4).x + dx, points.get(4).y + dy);
        mGeometryPath.lineTo(points.get(5).x + dx, points.get(5).y + dy);
        mGeometryPath.close();  // 使这些点构成封闭的多边形
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    /* 绘制椭圆 */
    private void drawOval(Canvas canvas, int x1, int y1, int x2, int y2) {
        // Uses the two points as opposite corners of the bounding rectangle.
        initGeometryPath();
        RectF rect = new RectF(x1, y1, x2, y2);
        mGeometryPath.addOval(rect, Path.Direction.CW);
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    /* 绘制带圆心的圆形 */
    private void drawCircleInclusiveCenter(Canvas canvas, int x1, int y1, int x2, int y2) {
        // Adds a dot of radius CIRCLE_CENTER_RADIUS at the box center to the outline.
        initGeometryPath();
        RectF rect = new RectF(x1, y1, x2, y2);
        mGeometryPath.addOval(rect, Path.Direction.CW);
        mGeometryPath.addCircle((x1 + x2) / 2, (y1 + y2) / 2, CIRCLE_CENTER_RADIUS, Path.Direction.CW);
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    /* 绘制圆形*/
    private void drawCircle(Canvas canvas, int x1, int y1, int x2, int y2) {
        initGeometryPath();
        RectF rect = new RectF(x1, y1, x2, y2);
        mGeometryPath.addOval(rect, Path.Direction.CW);
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    private void drawCircle(Canvas canvas, PathInfo pathInfo) {
        // Draws from the stored box instead of the points.
        initGeometryPath();
        RectF rect = new RectF(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom);
        mGeometryPath.addOval(rect, Path.Direction.CW);
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    /*绘制坐标轴*/
    private void drawCoordinate(Canvas canvas, PathInfo pathInfo, float dx, float dy) {
        // Requires the origin at point 2; the box is normalized before the axes are built.
        if (pathInfo.pointsList.size() < 3) {
            LogUtils.e("hwlog", "数据异常 " + pathInfo.pointsList.size());
            return;
        }
        initGeometryPath();
        PointInfo p0 = pathInfo.pointsList.get(0);
        PointInfo p1 = pathInfo.pointsList.get(1);
        PointInfo p2 = pathInfo.pointsList.get(2);
        int x1 = p0.x;
        int y1 = p0.y;
        int x2 = p1.x;
        int y2 = p1.y;
        int x3 = p2.x;
        int y3 = p2.y;

        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minY = Math.min(y1, y2);
        int maxY = Math.max(y1, y2);
        obtainCoordinatePath(mGeometryPath, minX + dx, minY + dy, maxX + dx, maxY + dy, x3 + dx, y3 + dy, AXIS_ARROW_HEIGHT, AXIS_OTHER_LENGTH);
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    /*绘制数轴*/
    private void drawNumberAxis(Canvas canvas, int x1, int y1, int x2, int y2) {
        // The origin is the midpoint of the two points, and only the horizontal axis is drawn.
        initGeometryPath();
        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minY = Math.min(y1, y2);
        int maxY = Math.max(y1, y2);
        int x3 = (minX + maxX) / 2;
        int y3 = (minY + maxY) / 2;
        obtainNumberAxisPath(mGeometryPath, minX, maxX, x3, y3, AXIS_ARROW_HEIGHT, AXIS_OTHER_LENGTH);
        canvas.drawPath(mGeometryPath, mGeometryPaint);
    }

    /*绘制圆弧*/
    private void drawArc(Canvas canvas, int x1, int y1, int x2, int y2, float sweepAngle) {
        // Live arc: (x1,y1) is the center and (x2,y2) the handle. A handle offset of (30,40) gives
        // radius 50 and a bounding square from x1−50 to x1+50. The sweep is centered on the handle
        // direction, so a 30° direction with a 10° sweep spans 25° to 35°.
        canvas.save();
        initGeometryPath();
        int deltaX = x2 - x1;
        int deltaY = y2 - y1;
        //第二个点相对圆心的角度
        float degree = ArcUtils.getArcDegree(deltaX, deltaY);
        //半径
        int radius = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);//半径
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "半径radius : " + radius + ", 角度degree : " + degree);
        }
        float rectLeft = x1 - radius, rectTop = y1 - radius, rectRight = x1 + radius, rectBottom = y1 + radius;
        mArcRectF.set(rectLeft, rectTop, rectRight, rectBottom);
        float startAngle = degree - sweepAngle / 2, swipeAngle = sweepAngle;
        mGeometryPath.addArc(mArcRectF, startAngle, swipeAngle);
        canvas.drawPath(mGeometryPath, mGeometryPaint);

        ArcUtils.drawArcCenter(canvas, x1, y1, mGeometryPaint);
        ArcUtils.drawArcRadiusDashLine(canvas, x1, y1, x2, y2, mDashPathEffect, mGeometryPaint);

        //get the arc starts stops point
        mPathMeasure.setPath(mGeometryPath, false);
        //路径长度
        float length = mPathMeasure.getLength();
        // The measured path's first and last positions give the arc's two end points, stored later
        // as handle points.
        mPathMeasure.getPosTan(0, mArcStarts, mTan);//起点坐标,起点处的正切值
        mPathMeasure.getPosTan(length, mArcStops, mTan);//获取终点的坐标,终点处的正切值
        float x3 = mArcStarts[0], y3 = mArcStarts[1], x4 = mArcStops[0], y4 = mArcStops[1];
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "arc starts : [" + x3 + "," + y3 + "]; stops : [" + x4 + "," + y4 + "]");
        }

        // Results go into mGeometryTempInfo and the newest live stroke; both must be arcs, which
        // holds once recordGeometryDown ran for an arc draw type. The buffers used above are also
        // created there.
        ArcPathInfo arcPathInfo = (ArcPathInfo) mGeometryTempInfo;
        arcPathInfo.degree = degree;
        arcPathInfo.startAngle = startAngle;
        arcPathInfo.sweepAngle = sweepAngle;
        arcPathInfo.arcStartX = (int) x3;
        arcPathInfo.arcStartY = (int) y3;
        arcPathInfo.arcStopX = (int) x4;
        arcPathInfo.arcStopY = (int) y4;
        arcPathInfo.rectF = mArcRectF;
        arcPathInfo.startX = x1;
        arcPathInfo.startY = y1;
        arcPathInfo.endX = x2;
        arcPathInfo.endY = y2;

        ArcPathInfo lastPathInfo = (ArcPathInfo) mLivePathsList.get(mLivePathsList.size() - 1);
        lastPathInfo.rectF = arcPathInfo.rectF;
        lastPathInfo.startAngle = arcPathInfo.startAngle;
        lastPathInfo.sweepAngle = arcPathInfo.sweepAngle;

        // The arc's tight bounds replace the shape box through updateRange2, which has no
        // edit-mode side effects.
        mGeometryPath.computeBounds(mArcBounds, true);
        updateRange2((int) mArcBounds.left, (int) mArcBounds.top, (int) mArcBounds.right, (int) mArcBounds.bottom);
        canvas.restore();
    }

    /**
     * Applies edited center, handle and angles from the listener to the newest stroke, which must
     * be an arc with at least two points.
     */
    public void updateArcInfo(ArcPathInfo pathInfo) {
        ArcPathInfo lastPathInfo = (ArcPathInfo) mLivePathsList.get(mLivePathsList.size() - 1);
        lastPathInfo.pointsList.get(0).x = pathInfo.startX;
        lastPathInfo.pointsList.get(0).y = pathInfo.startY;
        lastPathInfo.pointsList.get(1).x = pathInfo.endX;
        lastPathInfo.pointsList.get(1).y = pathInfo.endY;
        lastPathInfo.startAngle = pathInfo.startAngle;
        lastPathInfo.sweepAngle = pathInfo.sweepAngle;
        postInvalidate();
    }

    //绘制简单圆弧 范围矩形
    private void drawArc(Canvas canvas, ArcPathInfo pathInfo, float dx, float dy) {
        // Draws from the stored rectangle and angles; a shift offsets that rectangle in place
        // before drawing.
        initGeometryPath();
        if (canvas == null) {
            return;
        }
        RectF rectF = pathInfo.rectF;
        if(dx != 0 || dy != 0) {
            rectF.offset(dx, dy);
        }
        mPath.addArc(rectF, pathInfo.startAngle, pathInfo.sweepAngle);
        canvas.drawPath(mPath, mGeometryPaint);
    }

    //获取简单圆弧path
    private ArcPathInfo obtainSimpleArcPath(PathInfo pathInfo) {
        // Rebuilds arc geometry from exactly four points: center, arc start, handle and arc stop;
        // any other count returns null. The radius is the center-to-arc-start distance. The sweep
        // runs from start to stop angle, wrapped positive: 350° to 20° gives -330, so 30°, and
        // equal angles give 360.
        ArcPathInfo path = null;
        if (!(pathInfo.pointsList == null || pathInfo.pointsList.size() != 4)) {
            PointInfo p0 = pathInfo.pointsList.get(0);
            PointInfo p1 = pathInfo.pointsList.get(1);
            PointInfo p2 = pathInfo.pointsList.get(2);
            PointInfo p3 = pathInfo.pointsList.get(3);
            int deltaX = p1.x - p0.x;
            int deltaY = p1.y - p0.y;
            float startAngle = ArcUtils.getArcDegree(deltaX, deltaY);
            float endAngle = ArcUtils.getArcDegree(p0.x, p0.y, p3.x, p3.y);
            int radius = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);//半径
            path = new ArcPathInfo();
            path.startX = p0.x;
            path.startY = p0.y;
            path.endX = p2.x;
            path.endY = p2.y;
            path.arcStartX = p1.x;
            path.arcStartY = p1.y;
            path.arcStopX = p3.x;
            path.arcStopY = p3.y;
            path.startAngle = startAngle;
            float sweepAngle = endAngle - startAngle;
            path.sweepAngle = sweepAngle > 0 ? sweepAngle : (360 + sweepAngle);
            path.rectF = new RectF(p0.x - radius, p0.y - radius, p0.x + radius, p0.y + radius);

            path.drawType = pathInfo.drawType;
            path.color = pathInfo.color;
            path.path = pathInfo.path;
            path.pointsList = pathInfo.pointsList;
            path.left = pathInfo.left;
            path.top = pathInfo.top;
            path.right = pathInfo.right;
            path.bottom = pathInfo.bottom;
        }
        return path;
    }

    /*绘制虚线*/
    private DashPathEffect mDashPathEffect;

    /**
     * Creates the shared dash pattern once, alternating 5 and 15 dp from dimension resources with
     * phase 1; dashed strokes and arc radius lines reuse it.
     */
    private void initDashPathEffect() {
        if (mDashPathEffect == null) {
            Resources resources = getResources();
            mDashPathEffect = new DashPathEffect(new float[]{resources.getDimensionPixelSize(R.dimen.hw_dp_5), resources.getDimensionPixelSize(R.dimen.hw_dp_15), resources.getDimensionPixelSize(R.dimen.hw_dp_5), resources.getDimensionPixelSize(R.dimen.hw_dp_15)}, 1);
        }
    }

    /**
     * Resets the shared geometry path, creating it if missing, before each shape is built.
     */
    private void initGeometryPath() {
        if (mGeometryPath == null) {
            mGeometryPath = new Path();
        } else {
            mGeometryPath.reset();
        }
    }

    /**
     * Grows the current stroke's box and the overall extent to include the point.
     */
    private void updateRange(int x, int y) {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
        mStrokeWidth = Math.max(mStrokeWidth, x);
        mStrokeHeight = Math.max(mStrokeHeight, y);
    }

    /**
     * Sets the active shape's box directly. In edit mode non-arc shapes also get points 0 and 1
     * moved to the corners, plus the midpoint for coordinate axes, and the view redraws.
     */
    public void updateRange(int left, int top, int right, int bottom) {
        minX = left;
        minY = top;
        maxX = right;
        maxY = bottom;
        mStrokeWidth = Math.max(mStrokeWidth, right);
        mStrokeHeight = Math.max(mStrokeHeight, bottom);
        //是否为编辑范围操作
        if (isGeometryEditable()) {
            PathInfo pathInfo = mLivePathsList.get(mLivePathsList.size() - 1);
            if (mDrawType != DrawType.ARC && mDrawType != DrawType.ARC2) {
                pathInfo.left = left;
                pathInfo.right = right;
                pathInfo.top = top;
                pathInfo.bottom = bottom;
                pathInfo.pointsList.get(0).x = left;
                pathInfo.pointsList.get(0).y = top;
                pathInfo.pointsList.get(1).x = right;
                pathInfo.pointsList.get(1).y = bottom;
                if (mDrawType == DrawType.COORDINATE) {
                    pathInfo.pointsList.get(2).x = (left + right) / 2;
                    pathInfo.pointsList.get(2).y = (top + bottom) / 2;
                }
            }
            postInvalidate();
        }
    }

    /**
     * Same box update as updateRange, without touching stored points or redrawing.
     */
    public void updateRange2(int left, int top, int right, int bottom) {
        minX = left;
        minY = top;
        maxX = right;
        maxY = bottom;
        mStrokeWidth = Math.max(mStrokeWidth, right);
        mStrokeHeight = Math.max(mStrokeHeight, bottom);
    }

    /**
     * Builds both axes through origin (x3,y3): x from startX to endX, y from endY up to startY, a
     * circle at the origin, and ticks every mAxisUnit in each direction. Origin 300 with endX 520
     * and unit 100 gives ticks at 400 and 500; a partial unit gets no tick.
     */
    public Path obtainCoordinatePath(Path path, float startX, float startY, float endX, float endY, float x3, float y3, float ARROW_HEIGHT, float OTHER_LENGTH) {
        int axisUnit = mAxisUnit;
        path.reset();
        path = obtainALPath(path, startX, y3, endX, y3, ARROW_HEIGHT, OTHER_LENGTH);
        path = obtainALPath(path, x3, endY, x3, startY, ARROW_HEIGHT, OTHER_LENGTH);
        //原点
        path.addCircle(x3, y3, OTHER_LENGTH, Path.Direction.CCW);
        //x轴单位刻度线
        int numX1 = (int) ((endX - x3) / axisUnit);
        for (int m = 0; m < numX1; m++) {
            path.moveTo(x3 + (m + 1) * axisUnit, y3 - OTHER_LENGTH);
            path.lineTo(x3 + (m + 1) * axisUnit, y3);
        }
        int numX2 = (int) ((x3 - startX) / axisUnit);
        for (int m = 0; m < numX2; m++) {
            path.moveTo(x3 - (m + 1) * axisUnit, y3 - OTHER_LENGTH);
            path.lineTo(x3 - (m + 1) * axisUnit, y3);
        }
        // y轴单位刻度线
        int numY1 = (int) ((y3 - startY) / axisUnit);
        for (int m = 0; m < numY1; m++) {
            path.moveTo(x3 + OTHER_LENGTH, y3 - (m + 1) * axisUnit);
            path.lineTo(x3, y3 - (m + 1) * axisUnit);
        }
        int numY2 = (int) ((endY - y3) / axisUnit);
        for (int m = 0; m < numY2; m++) {
            path.moveTo(x3 + OTHER_LENGTH, y3 + (m + 1) * axisUnit);
            path.lineTo(x3, y3 + (m + 1) * axisUnit);
        }
        return path;
    }

    /**
     * Horizontal-only variant: one arrow from startX to endX, the origin circle and ticks on both
     * sides.
     */
    public Path obtainNumberAxisPath(Path path, int startX, int endX, int x3, int y3, float ARROW_HEIGHT, float OTHER_LENGTH) {
        int axisUnit = mAxisUnit;
        path.reset();
        path = obtainALPath(path, startX, y3, endX, y3, ARROW_HEIGHT, OTHER_LENGTH);
        //原点
        path.addCircle(x3, y3, OTHER_LENGTH, Path.Direction.CCW);
        //x轴单位刻度线
        int numX1 = (endX - x3) / axisUnit;
        for (int m = 0; m < numX1; m++) {
            path.moveTo(x3 + (m + 1) * axisUnit, y3 - OTHER_LENGTH);
            path.lineTo(x3 + (m + 1) * axisUnit, y3);
        }
        int numX2 = (x3 - startX) / axisUnit;
        for (int m = 0; m < numX2; m++) {
            path.moveTo(x3 - (m + 1) * axisUnit, y3 - OTHER_LENGTH);
            path.lineTo(x3 - (m + 1) * axisUnit, y3);
        }
        return path;
    }


    /**
     * Appends an arrow to path, creating one if null: a closed head at (endX,endY) and a shaft
     * from the start. The head's side points come from rotating the start-to-end vector by
     * ±atan(OTHER_LENGTH/ARROW_HEIGHT) through MathArithmetic.rotateVec with the head's side
     * length, subtracted from the tip. If all four side coordinates truncate to 0 nothing is
     * added.
     */
    private Path obtainALPath(Path path, float startX, float startY, float endX, float endY, float ARROW_HEIGHT, float OTHER_LENGTH) {
        double angle = Math.atan(OTHER_LENGTH / ARROW_HEIGHT);
        // 箭头箭头 到 另一边直线的距离
        double length = Math.sqrt(OTHER_LENGTH * OTHER_LENGTH + ARROW_HEIGHT * ARROW_HEIGHT);
        float vecX = endX - startX;
        float vecY = endY - startY;
        double[] vec1 = MathArithmetic.rotateVec(vecX, vecY, angle, true, length);
        double[] vec2 = MathArithmetic.rotateVec(vecX, vecY, -angle, true, length);

        int x1 = (int) (endX - vec1[0]);  // 画箭头的另一端线坐标
        int y1 = (int) (endY - vec1[1]);  // 画箭头的另一端线坐标
        int x2 = (int) (endX - vec2[0]);  // 画箭头的另一端线坐标
        int y2 = (int) (endY - vec2[1]);  // 画箭头的另一端线坐标

        if(path == null) {
            path = new Path();
        }
        if(x1 != 0 || y1 != 0 || x2 != 0 || y2 != 0 ) {
            path.moveTo(endX, endY);
            path.lineTo(x1, y1);  // 画策箭头线
            path.lineTo(x2, y2);  // 画策箭头线
            path.close();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);  // 画直线线
        }
        return path;
    }

    /*取消编辑手柄修改*/
    public boolean onCancelEditView() {
        // Discards the shape under edit by removing the newest stroke; returns false when nothing
        // is being edited.
        boolean result = false;
        //是否处于编辑状态
        if (mIsGeometryEditable) {
            mIsGeometryEditable = false;
            int index = mLivePathsList.size() - 1;
            removePath(index);
            result = true;
            recentPathInfoList.clear();
            postInvalidate();
        }
        return result;
    }

    /*保存编辑手柄修改*/
    public boolean onSaveEditView() {
        // Commits the shape under edit: serializes it, records it for undo and clears the recent
        // batch so the next frame redraws from the full list.
        if(mIsGeometryEditable) {
            mIsGeometryEditable = false;
            updateGeometryPathInfo();
            appendGeometryStrokes();
            recentPathInfoList.clear();
            mIsStrokesChanged = true;
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Commits an arc and inserts a copy of its rectangle and angles just before the newest stroke,
     * so the newest stroke stays last.
     */
    public boolean onSaveArcGeometry(DrawType drawType) {
        updateGeometryPathInfo();
        appendGeometryStrokes();
        mIsStrokesChanged = true;
        ArcPathInfo lastPathInfo = (ArcPathInfo) mLivePathsList.get(mLivePathsList.size() - 1);
        ArcPathInfo arcPathInfo = new ArcPathInfo();
        arcPathInfo.drawType = lastPathInfo.drawType;
        arcPathInfo.rectF = new RectF(lastPathInfo.rectF);
        arcPathInfo.startAngle = lastPathInfo.startAngle;
        arcPathInfo.sweepAngle = lastPathInfo.sweepAngle;
        mLivePathsList.add(mLivePathsList.size() - 1, arcPathInfo);
        postInvalidate();
        return true;
    }

    /**
     * Arcs need the measuring buffers that drawArc fills; they are recreated on every arc
     * pen-down.
     */
    private void recordGeometryDown() {
        if(isDrawType(DrawType.ARC) || isDrawType(DrawType.ARC2)) {
            ArcPathInfo pathInfo = new ArcPathInfo();
            mPathMeasure = new PathMeasure();
            mArcRectF = new RectF();
            mArcBounds = new RectF();
            mArcStarts = new float[2];
            mArcStops = new float[2];
            mTan = new float[2];
            mGeometryTempInfo = pathInfo;
        } else {
            mGeometryTempInfo = new PathInfo();
        }
    }

    /**
     * If the listener rejects the box, the shape is flagged invalid and not made editable.
     * Otherwise handle points for its type are built from the box, and the shape becomes editable
     * whenever a listener exists.
     */
    private void recordGeometryUp() {
        //范围校验
        if(mGeometryListener != null && mGeometryListener.isGeometryInvalid(mDrawType, minX, minY, maxX, maxY)) {
            if(HandWritingViewHelper.DEBUG) {
                XHLog.w(TAG, "invalid Geometry!!!");
            }
            mGeometryTempInfo.isInvalidate = true;
            mIsGeometryEditable = false;
            return;
        }
        mGeometryTempInfo.color = mGeometryPaint.getColor();
        mGeometryTempInfo.drawType = mDrawType.getCode();
        switch(mDrawType) {
            case TRAPEZIUM:
                mGeometryTempInfo.pointsList = recordGeometryTrapezium();
                break;
            case RECTANGLE:
            case OVAL:
            case CIRCLE:
            case CIRCLE_INCLUSIVE_CENTER:
                mGeometryTempInfo.pointsList = recordGeometryOvalOrRec();
                break;
            case TRIANGLE:
                mGeometryTempInfo.pointsList = recordGeometryTriangle();
                break;
            case COORDINATE:
                mGeometryTempInfo.pointsList = recordGeometryCoordinate();
                break;
            case NUMBER_AXIS:
                mGeometryTempInfo.pointsList = recordGeometryNumberAxis();
                break;
            case ARC:
            case ARC2:
                // Arcs are widened to at least four handle radii: radius 10 gives a minimum of 40,
                // so a width of 30 grows by 5 on each side.
                if(mGeometryListener != null) {
                    int dragPointRadius = mGeometryListener.getDragPointRadius();//拖动手柄半径
                    int minWidth = dragPointRadius * 4;//控制手柄的最小宽度
                    int width = maxX - minX;
                    if (width < minWidth) {
                        int dOffset = (minWidth - width) / 2;
                        minX -= dOffset;
                        maxX += dOffset;
                    }
                }
                mGeometryTempInfo.pointsList = recordGeometryArc();
                break;
        }
        mGeometryTempInfo.left = minX;
        mGeometryTempInfo.top = minY;
        mGeometryTempInfo.right = maxX;
        mGeometryTempInfo.bottom = maxY;
        if(mGeometryListener != null) {
            mIsGeometryEditable = true;
        } else {
            mIsGeometryEditable = false;
            appendGeometryStrokes();
        }
    }

    private void appendGeometryStrokes() {
        if(mGeometryTempInfo == null) {
            return;
        }
    }

    /**
     * Uses the down point and the end point; obtainGeometryPoint labels each by the box corner it
     * matches.
     */
    private List<PointInfo> recordGeometryTriangle() {
        List<PointInfo> pointsList = new ArrayList<>(3);
        pointsList.add(obtainGeometryPoint(oldX, oldY));
        pointsList.add(obtainGeometryPoint(oldX, endY));
        pointsList.add(obtainGeometryPoint(endX, endY));
        return pointsList;
    }

    /**
     * The four box corners, labeled 0 to 3 clockwise from top-left.
     */
    private List<PointInfo> recordGeometryOvalOrRec() {
        List<PointInfo> pointsList = new ArrayList<>(4);
        pointsList.add(obtainGeometryPoint(minX, minY, 0));
        pointsList.add(obtainGeometryPoint(maxX, minY, 1));
        pointsList.add(obtainGeometryPoint(maxX, maxY, 2));
        pointsList.add(obtainGeometryPoint(minX, maxY, 3));
        return pointsList;
    }

    /**
     * Top corners are inset by a quarter of the width, matching the vertices touchMove derived.
     */
    private List<PointInfo> recordGeometryTrapezium() {
        List<PointInfo> pointsList = new ArrayList<>(4);
        int pieceSize = (maxX - minX) / 4;
        pointsList.add(obtainGeometryPoint(minX + pieceSize, minY, 0));
        pointsList.add(obtainGeometryPoint(maxX - pieceSize, minY, 1));
        pointsList.add(obtainGeometryPoint(maxX, maxY, 2));
        pointsList.add(obtainGeometryPoint(minX, maxY, 3));
        return pointsList;
    }

    /**
     * Boxes smaller than two handle radii are widened symmetrically: radius 10 gives 20, so a
     * width of 15 grows by round(2.5) = 3 on each side. Handles are top, right, bottom, left (0 to
     * 3) and center (-1).
     */
    private List<PointInfo> recordGeometryCoordinate() {
        List<PointInfo> pointsList = new ArrayList<>(5);
        if(mGeometryListener != null) {
            int dragPointRadius = mGeometryListener.getDragPointRadius();//拖动手柄半径
            int minSize = dragPointRadius * 2;//控制手柄的最小尺寸
            int width = maxX - minX;
            if (width < minSize) {
                int dOffset = Math.round((minSize - width) * 1.f / 2);
                minX -= dOffset;
                maxX += dOffset;
            }
            int height = maxY - minY;
            if (height < minSize) {
                int dOffset = Math.round((minSize - height) * 1.f / 2);
                minY -= dOffset;
                maxY += dOffset;
            }
        }
        int x0 = (minX + maxX) / 2;
        int y0 = (minY + maxY) / 2;
        //上
        pointsList.add(obtainGeometryPoint(x0, minY, 0));
        //右
        pointsList.add(obtainGeometryPoint(maxX, y0, 1));
        //下
        pointsList.add(obtainGeometryPoint(x0, maxY, 2));
        //左
        pointsList.add(obtainGeometryPoint(minX, y0, 3));
        //中点
        pointsList.add(obtainGeometryPoint(x0, y0, -1));
        return pointsList;
    }

    /**
     * After placing right, left and center handles, the box height shrinks to a band of
     * ±AXIS_OTHER_LENGTH around the axis line.
     */
    private List<PointInfo> recordGeometryNumberAxis() {
        List<PointInfo> pointsList = new ArrayList<>(3);
        int x0 = (minX + maxX) / 2;
        int y0 = (minY + maxY) / 2;
        //右
        pointsList.add(obtainGeometryPoint(maxX, y0, 1));
        //左
        pointsList.add(obtainGeometryPoint(minX, y0, 3));
        //中点
        pointsList.add(obtainGeometryPoint(x0, y0, -1));
        minY = y0 - AXIS_OTHER_LENGTH;
        maxY = y0 + AXIS_OTHER_LENGTH;
        return pointsList;
    }

    /**
     * Handle points come from the arc values drawArc stored: center, arc start, handle and arc
     * stop, in the order obtainSimpleArcPath expects.
     */
    private List<PointInfo> recordGeometryArc() {
        if(mGeometryTempInfo == null) {
            return null;
        }
        ArcPathInfo pathInfo = (ArcPathInfo) mGeometryTempInfo;
        List<PointInfo> pointsList = new ArrayList<>(4);
        //起点
        pointsList.add(obtainGeometryPoint(pathInfo.startX, pathInfo.startY, 0));
        //second point
        pointsList.add(obtainGeometryPoint(pathInfo.arcStartX, pathInfo.arcStartY, 1));
        //end point
        pointsList.add(obtainGeometryPoint(pathInfo.endX, pathInfo.endY, 2));
        //fourth point
        pointsList.add(obtainGeometryPoint(pathInfo.arcStopX, pathInfo.arcStopY, 3));
        return pointsList;
    }

    /**
     * Moves a stroke in place by dx, dy, truncating each coordinate to int, so 10 + 2.7 becomes
     * 12. The box moves too and the cached path is dropped.
     */
    private PathInfo updatePathInfo(PathInfo pathInfo, float dx, float dy) {
        if(pathInfo == null || Utils.isListEmpty(pathInfo.pointsList)) {
            return pathInfo;
        }
        List<PointInfo> pointsList = pathInfo.pointsList;
        int lastIndex = pointsList.size() - 1;
        for(int i = 0; i <= lastIndex; i++) {
            PointInfo pointInfo = pointsList.get(i);
            int pathX = (int) (pointInfo.x + dx);
            int pathY = (int) (pointInfo.y + dy);
            pointInfo.x = pathX;
            pointInfo.y = pathY;
        }
        int pathLeft = (int) (pathInfo.left + dx);
        int pathTop = (int) (pathInfo.top + dy);
        int pathRight = (int) (pathInfo.right + dx);
        int pathBottom = (int) (pathInfo.bottom + dy);
        pathInfo.left = pathLeft;
        pathInfo.top = pathTop;
        pathInfo.right = pathRight;
        pathInfo.bottom = pathBottom;
        pathInfo.pathCache = null;
        return pathInfo;
    }

    /**
     * For ARC2 the temporary arc first replaces the newest live stroke. The newest stroke is then
     * recorded for undo, and the shape's string type#color#2.5#x,y;x,y#l,t,r,b, with points
     * lacking pressure, is kept on mGeometryTempInfo.path.
     */
    private void updateGeometryPathInfo() {
        if(mGeometryTempInfo == null || mGeometryTempInfo.pointsList == null || mGeometryTempInfo.pointsList.size() == 0) {
            return;
        }
        if(mDrawType == DrawType.ARC2) {
            mLivePathsList.set(mLivePathsList.size() - 1, mGeometryTempInfo);
        }
        PathInfo pathInfo = mLivePathsList.get(mLivePathsList.size() - 1);
        recordActionChain(0, pathInfo);
        StringBuilder sb = new StringBuilder();
        sb.append(mGeometryTempInfo.drawType).append(STROKE_SEPARATOR_PATH_INNER);//绘图类型
        sb.append(mGeometryTempInfo.color).append(STROKE_SEPARATOR_PATH_INNER);//笔画颜色
        sb.append(MAX_PEN_SIZE).append(STROKE_SEPARATOR_PATH_INNER);//笔宽
        List<PointInfo> pointsList = mGeometryTempInfo.pointsList;
        int lastIndex = pointsList.size() - 1;
        for (int i = 0; i <= lastIndex; i++) {
            PointInfo pointInfo = pointsList.get(i);
            sb.append(toStroke(pointInfo.x)).append(STROKE_SEPARATOR_POINT).append(toStroke(pointInfo.y));
            if(i != lastIndex) {
                sb.append(STROKE_SEPARATOR_POINTS);//点b 与 点c  使用；分割
            }
        }
        sb.append(STROKE_SEPARATOR_PATH_INNER);//点列表与 坐标limits之间使用#分割
        sb.append(toStroke(mGeometryTempInfo.left)).append(STROKE_SEPARATOR_POINT)
                .append(toStroke(mGeometryTempInfo.top)).append(STROKE_SEPARATOR_POINT)
                .append(toStroke(mGeometryTempInfo.right)).append(STROKE_SEPARATOR_POINT)
                .append(toStroke(mGeometryTempInfo.bottom));

        String strokes = sb.toString();
        mGeometryTempInfo.path = strokes;
    }

    /**
     * 获取本地笔迹数据 搬运工
     *
     * @return
     */
    public final String getLocalStroke() {
        // Serializes with raw coordinates by enabling local mode only around getStrokes.
        setLocalMode(true);
        String localStroke = getStrokes();
        setLocalMode(false);
        return localStroke;
    }

    /**
     * Every serialized coordinate, pen width and header size passes through here.
     */
    private int toStroke(float x) {
        return isLocalMode() ? ((int)x) : helper.toStroke(x);
    }

    /**
     * Labels a point 0 to 3 when it equals a corner of the current box, checking top-left,
     * top-right, bottom-right, bottom-left in order so a later match wins; unmatched points get
     * -1.
     */
    private PointInfo obtainGeometryPoint(int x, int y) {
        int pointIndex = -1;
        pointIndex = x == minX && y == minY ? 0 : pointIndex;
        pointIndex = x == maxX && y == minY ? 1 : pointIndex;
        pointIndex = x == maxX && y == maxY ? 2 : pointIndex;
        pointIndex = x == minX && y == maxY ? 3 : pointIndex;
        return obtainGeometryPoint(x, y, pointIndex);
    }

    private PointInfo obtainGeometryPoint(int x, int y, int pointIndex) {
        PointInfo pointInfo = new PointInfo();
        pointInfo.x = x;
        pointInfo.y = y;
        pointInfo.index = pointIndex;
        return pointInfo;
    }

    /*获取绘制最近笔迹*/
    public String getRecentStrokes() {
        return "";
    }

    /*获取几何图形笔迹数据*/
    public String getGeometryStrokesOnly() {
        // Returns the newest stroke alone, wrapped with the header, and only while the current
        // draw type is a shape; here points carry pressure, each followed by ';'.
        if(mLivePathsList.isEmpty()) {
            return "";
        }
        if(!isGeometryType()) {
            return "";
        }
        PathInfo pathInfo = mLivePathsList.get(mLivePathsList.size() - 1);
        StringBuilder sb = new StringBuilder();
        sb.append(pathInfo.drawType).append(STROKE_SEPARATOR_PATH_INNER);//绘图类型
        sb.append(pathInfo.color).append(STROKE_SEPARATOR_PATH_INNER);//笔画颜色
        sb.append(toStroke(pathInfo.penSize)).append(STROKE_SEPARATOR_PATH_INNER);//笔宽
        List<PointInfo> pointsList = pathInfo.pointsList;
        for (PointInfo pointInfo : pointsList) {
            sb.append(toStroke(pointInfo.x)).append(STROKE_SEPARATOR_POINT).append(toStroke(pointInfo.y))
                    .append(STROKE_SEPARATOR_POINT).append(pointInfo.pressure).append(STROKE_SEPARATOR_POINTS);//点b 与 点c  使用；分割
        }
        sb.append(STROKE_SEPARATOR_PATH_INNER);//点列表与 坐标limits之间使用#分割
        sb.append(toStroke(pathInfo.left)).append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.top))
                .append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.right))
                .append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.bottom));
        return wrapStrokes(sb.toString());
    }

    /**
     * 获取存储笔迹数据
     *
     * @return
     */
    public String getStrokes() {
        // Each stroke is written as '=' plus type#color#width#x,y,p;x,y,p;#l,t,r,b. The leading
        // '=' is dropped, so strokes A and B give A=B, and wrapStrokes adds the header ending in
        // '='. An empty live list returns an empty string without a header.
        if(HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "getStrokes() >>> mIsHWCInitFinished_" + mIsHWCInitFinished + " mIsStrokesChanged_" + mIsStrokesChanged);
        }
        if (mLivePathsList.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (PathInfo pathInfo : mLivePathsList) {
            stringBuilder.append(STROKE_SEPARATOR_PATH);//笔画间使用=分割
            stringBuilder.append(pathInfo.drawType).append(STROKE_SEPARATOR_PATH_INNER);//绘图类型
            stringBuilder.append(pathInfo.color).append(STROKE_SEPARATOR_PATH_INNER);//笔画颜色
            stringBuilder.append(toStroke(pathInfo.penSize)).append(STROKE_SEPARATOR_PATH_INNER);//笔宽
            List<PointInfo> pointsList = pathInfo.pointsList;
            for (PointInfo pointInfo : pointsList) {
                stringBuilder.append(toStroke(pointInfo.x)).append(STROKE_SEPARATOR_POINT).append(toStroke(pointInfo.y))
                        .append(STROKE_SEPARATOR_POINT).append(pointInfo.pressure).append(STROKE_SEPARATOR_POINTS);//点b 与 点c  使用；分割
            }
            stringBuilder.append(STROKE_SEPARATOR_PATH_INNER);//点列表与 坐标limits之间使用#分割
            stringBuilder.append(toStroke(pathInfo.left)).append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.top))
                    .append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.right))
                    .append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.bottom));
        }
        String strokes = stringBuilder.toString().substring(1);
        strokes = wrapStrokes(strokes);
        return strokes;
    }

    /**
     * 获取存储笔迹数据
     *
     * @return
     */
    public String getStrokes(int page) {
        // Same format for one page's list; it also returns empty whenever the live list is empty.
        if(HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "getStrokes() >>> mIsHWCInitFinished_" + mIsHWCInitFinished + " mIsStrokesChanged_" + mIsStrokesChanged);
        }
        if (mLivePathsList.isEmpty()) {
            return "";
        }
        if (pageMap.get(page) == null || pageMap.get(page).isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (PathInfo pathInfo : pageMap.get(page)) {
            stringBuilder.append(STROKE_SEPARATOR_PATH);//笔画间使用=分割
            stringBuilder.append(pathInfo.drawType).append(STROKE_SEPARATOR_PATH_INNER);//绘图类型
            stringBuilder.append(pathInfo.color).append(STROKE_SEPARATOR_PATH_INNER);//笔画颜色
            stringBuilder.append(toStroke(pathInfo.penSize)).append(STROKE_SEPARATOR_PATH_INNER);//笔宽
            List<PointInfo> pointsList = pathInfo.pointsList;
            for (PointInfo pointInfo : pointsList) {
                stringBuilder.append(toStroke(pointInfo.x)).append(STROKE_SEPARATOR_POINT).append(toStroke(pointInfo.y))
                        .append(STROKE_SEPARATOR_POINT).append(pointInfo.pressure).append(STROKE_SEPARATOR_POINTS);//点b 与 点c  使用；分割
            }
            stringBuilder.append(STROKE_SEPARATOR_PATH_INNER);//点列表与 坐标limits之间使用#分割
            stringBuilder.append(toStroke(pathInfo.left)).append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.top))
                    .append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.right))
                    .append(STROKE_SEPARATOR_POINT).append(toStroke(pathInfo.bottom));
        }
        String strokes = stringBuilder.toString().substring(1);
        strokes = wrapStrokes(strokes);
        return strokes;
    }

    /**
     * Header layout: width,height,strokeWidth,strokeHeight&1.0@threshold@density= followed by the
     * strokes; restoreCanvas reads it in the same order.
     */
    private String wrapStrokes(String strokes) {
        StringBuilder sb = new StringBuilder();
        sb.append(toStroke(mWidth)).append(STROKE_SEPARATOR_POINT).append(toStroke(mHeight)).append(STROKE_SEPARATOR_POINT)
                .append(toStroke(mStrokeWidth)).append(STROKE_SEPARATOR_POINT).append(toStroke(mStrokeHeight));
        //版本号与头部属性
        sb.append(STROKE_SEPARATOR_HEADER).append("1.0").append(STROKE_SEPARATOR_HEADER_ATTR)
        .append(mPaintSizeThreshold).append(STROKE_SEPARATOR_HEADER_ATTR).append(helper.getStrokesDensity()).append(STROKE_SEPARATOR_PATH);
        sb.append(strokes);
        return sb.toString();
    }

    public void loadBitmap(Bitmap bitmap) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "loadBitmap");
        }
    }

    /**
     * Decoding failures, including a null array, are caught and printed.
     */
    public void loadBitmap(byte[] imageByte) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "loadBitmap");
        }
        try {
            loadBitmap(BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 背景 笔迹图
     *
     * @return
     */
    public Bitmap getBitmap() {
        // Creates the snapshot once at view size, then clears it and renders the view into it
        // through draw, which runs onDraw. Returns null while either size is 0.
        if (null == mWritingViewBitmap) {
            if (mWidth == 0) {
                XHLog.e(TAG, "mWidth == 0 || mHeight == 0 !!!");
                return null;
            }
            if (mHeight == 0) {
                XHLog.e(TAG, "mWidth == 0 || mHeight == 0 !!!");
                return null;
            }
            mWritingViewBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
            mWritingViewCanvas = new Canvas(mWritingViewBitmap);
        }
        mWritingViewBitmap.eraseColor(Color.TRANSPARENT);
        draw(mWritingViewCanvas);
        LogUtils.v("hwlog", "生成快照");
        return mWritingViewBitmap;
    }

    /**
     * 释放笔迹图
     */
    public void recycleBitmap() {
        // Recycles and forgets the snapshot; getBitmap recreates it on next use.
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "recycleBitmap");
        }
        if (null != mWritingViewBitmap && !mWritingViewBitmap.isRecycled()) {
            mWritingViewBitmap.recycle();
            mWritingViewBitmap = null;
        }
    }

    /**
     * A point is hit when its squared distance to the eraser center is at most eraserHalf²; with
     * radius 10 a point 3 right and 4 down, at distance 5, is hit.
     */
    private boolean checkDelete(int pointX, int pointY, int validX, int validY) {
        double pow = Math.pow(validY - pointY, 2) + Math.pow(validX - pointX, 2);
        return pow <= Math.pow(eraserHalf, 2);
    }

    /**
     * (x,y) is the ellipse center, a and b its semi-axes, (p,q) the eraser center and r its
     * radius. The line from the ellipse center through the eraser center crosses the eraser circle
     * twice; a sign product of zero or less in the ellipse equation means one crossing is inside
     * and one outside, so the eraser covers the outline.
     */
    public boolean checkOvalDelete(int x, int y, int a, int b, int p, int q, int r) {
        // 过椭圆中心与擦除点的直线 与 擦除圆的交点
        HandWritingCoreView.CGPoint[] points = getPoint(p, q, r, x, y, p, q);
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "x1=" + points[0].x + "y1=" + points[0].y);
            XHLog.i(TAG, "x2=" + points[1].x + "y2=" + points[1].y);
        }
        float oa = getValue(x, y, a, b, (int) points[0].x, (int) points[0].y);
        float ob = getValue(x, y, a, b, (int) points[1].x, (int) points[1].y);
        // 两交点分别位于椭圆内外时可擦除
        return oa * ob <= 0;
    }

    // 直线 y = k * x + h (过点(x, y)与(x1, y1)) 与圆 (X - a)^2 + (Y - b)^2 = r^2 的交点
    HandWritingCoreView.CGPoint[] getPoint(int a, int b, int r, int x, int y, int x1, int y1) {
        // Substitutes y = kx + h into (X − a)² + (Y − b)² = r², giving (k²+1)X² − (2a − 2km)X +
        // (a² + m² − r²) = 0 with m = h − b, and returns both roots with their y values.
        double k = (double) (y1 - y) / (double) (x1 - x);
        double h = y1 - x1 * k;
        double m = h - b;
        double qa = k * k + 1.0;
        double qb = a * 2 - k * 2.0 * m;
        double delta = Math.sqrt(qb * qb - 4.0 * qa * (a * a + m * m - r * r));
        double tempX1 = (qb + delta) / (qa * 2.0);
        double tempX2 = (qb - delta) / (qa * 2.0);
        HandWritingCoreView.CGPoint[] points = new HandWritingCoreView.CGPoint[2];
        points[0] = new HandWritingCoreView.CGPoint();
        points[0].x = tempX1;
        points[0].y = k * tempX1 + h;
        points[1] = new HandWritingCoreView.CGPoint();
        points[1].x = tempX2;
        points[1].y = k * tempX2 + h;
        return points;
    }

    /**
     * Normalized ellipse equation at (ox,oy) for center (x,y) and semi-axes a and b.
     */
    public float getValue(int x, int y, int a, int b, int ox, int oy) {
        return (float) Math.pow(ox - x, 2) / (float) Math.pow(a, 2) + (float) Math.pow(oy - y, 2) / (float) Math.pow(b, 2) - 1;//当X=x,Y=y时函数值为0  >0为 在图形之外，<0为图形内
    }

    /**
     * Tests one stroke segment against the eraser: its end point inside the circle, then a
     * crossing with the eraser's path since lastRemoveX/Y via MathArithmetic.intersect1, then a
     * quick box rejection widened by the radius, and finally MathArithmetic.pointToLine's distance
     * from the center. For curves the first point is tested by deleteRecord and each later point
     * ends some segment.
     */
    private boolean checkDelete(PointInfo pointInfo1, PointInfo pointInfo2, int validX, int validY) {
        int x1 = pointInfo1.x;
        int y1 = pointInfo1.y;
        int x2 = pointInfo2.x;
        int y2 = pointInfo2.y;
        int minX = Math.min(x1, x2);
        int minY = Math.min(y1, y2);
        int maxX = Math.max(x1, x2);
        int maxY = Math.max(y1, y2);
        boolean checkPointEnd = checkDelete(x2, y2, validX, validY);
        if (checkPointEnd) {
            return checkPointEnd;
        }
        if (lastRemoveX != -1) {
            if (MathArithmetic.intersect1(x1, y1, x2, y2, lastRemoveX, lastRemoveY, validX, validY)) {
                return true;
            }
        }
        // 是否在有效范围内
        if (validX + eraserHalf < minX || validX - eraserHalf > maxX
                || validY + eraserHalf < minY || validY - eraserHalf > maxY) {
            return false;
        }
        // 通过算法计算两点和圆心的距离，以此点到直线距离小于half则点在线上。
        int x3 = validX;
        int y3 = validY;

        int r = eraserHalf;
        double value = MathArithmetic.pointToLine(x1, y1, x2, y2, x3, y3);
        if (value <= r) {
            return true;
        }
        return false;
    }

    /**
     * Starts the union with the first deleted stroke's box and grows it with each later one.
     */
    private void updateRect(PathInfo pathInfo, boolean isFirst) {
        if(isFirst) {
            rectMinX = pathInfo.left;
            rectMinY = pathInfo.top;
            rectMaxX = pathInfo.right;
            rectMaxY = pathInfo.bottom;
        } else {
            rectMinX = Math.min(rectMinX, pathInfo.left);
            rectMinY = Math.min(rectMinY, pathInfo.top);
            rectMaxX = Math.max(rectMaxX, pathInfo.right);
            rectMaxY = Math.max(rectMaxY, pathInfo.bottom);
        }
    }

    /**
     * Erases every stroke the eraser at (validX,validY) touches, not just the first. A stroke is
     * tested when the eraser's box overlaps its box, when no previous eraser point exists, or when
     * the move from it crosses either diagonal of the stroke's box. Hits leave the live list and
     * pages, are recorded for undo and drop out of the recent batch.
     */
    private void deleteRecord(int validX, int validY) {
        long beginSecs = System.currentTimeMillis();
        boolean changed = false;
        int i = 0;
        for (; i < mLivePathsList.size(); i++) {
            PathInfo pathInfo = mLivePathsList.get(i);
            List<PointInfo> pointsList = pathInfo.pointsList;
            if (pointsList == null || pointsList.isEmpty()) {
                continue;
            }
            int size = pointsList.size();
            boolean newPointInRegion = validX + eraserHalf >= pathInfo.left && validY + eraserHalf >= pathInfo.top
                    && validX - eraserHalf <= pathInfo.right && validY - eraserHalf <= pathInfo.bottom;
            boolean oldPointInReqion = lastRemoveX == -1 || MathArithmetic.intersect1(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom,
                    lastRemoveX, lastRemoveY, validX, validY)
                    || MathArithmetic.intersect1(pathInfo.left, pathInfo.bottom, pathInfo.right, pathInfo.top,
                    lastRemoveX, lastRemoveY, validX, validY);
            if (newPointInRegion || oldPointInReqion) {
                //范围内具体计算 异型
                if(isDefDrawType(pathInfo.drawType, DrawType.ARC) || isDefDrawType(pathInfo.drawType, DrawType.ARC2)) {
                    // Arcs are hit only on their ring: the eraser circle must meet an arc spanning
                    // twice the stored sweep from start − sweep, and its center must lie within
                    // eraserHalf of the radius, startX − rect.left. With radius 100 and half 10,
                    // centers 90 to 110 from the arc center delete it.
                    ArcPathInfo simpleArcPath = obtainSimpleArcPath(pathInfo);
                    if(simpleArcPath != null) {
                        mRubberPath.reset();
                        mRubberPath.addCircle(validX, validY, eraserHalf, Path.Direction.CW);
                        initGeometryPath();
                        mGeometryPath.addArc(simpleArcPath.rectF, simpleArcPath.startAngle - simpleArcPath.sweepAngle, simpleArcPath.sweepAngle * 2);

                        int offsetValueX = -1;
                        double distance = -1;
                        // Path.op exists only from KitKat on, so older versions turn both paths
                        // into Regions clipped to the view and intersect those.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            if(mClipRegion == null) {
                                mClipRegion = new Region(0, 0, mWidth, mHeight);
                            }
                            if(mArcRegion == null) {
                                mArcRegion = new Region();
                            }
                            if(mRubberRegion == null) {
                                mRubberRegion = new Region();
                            }
                            mArcRegion.setPath(mGeometryPath, mClipRegion);
                            mRubberRegion.setPath(mRubberPath, mClipRegion);
                            if(!mRubberRegion.quickReject(mArcRegion) && mRubberRegion.op(mArcRegion, Region.Op.INTERSECT)) {
                                int dx = validX - simpleArcPath.startX;
                                int dy = validY - simpleArcPath.startY;
                                distance = Math.sqrt(dx * dx + dy * dy);
                                offsetValueX = (int) (simpleArcPath.startX - simpleArcPath.rectF.left);
                            }
                        } else {
                            if(mPathMeasure == null) {
                                mPathMeasure = new PathMeasure();
                            }
                            boolean result = mRubberPath.op(mGeometryPath, Path.Op.INTERSECT);
                            mPathMeasure.setPath(mRubberPath, false);

                            if(HandWritingViewHelper.DEBUG) {
                                XHLog.i(TAG, "arc isIntersect : " + result + ", " + mPathMeasure.getLength());
                            }

                            if(mPathMeasure.getLength() > 0) {
                                int dx = validX - simpleArcPath.startX;
                                int dy = validY - simpleArcPath.startY;
                                distance = Math.sqrt(dx * dx + dy * dy);
                                offsetValueX = (int) (simpleArcPath.startX - simpleArcPath.rectF.left);
                            }
                        }

                        if(distance == -1) {
                            continue;
                        }
                        if(distance >= offsetValueX - eraserHalf && distance <= offsetValueX + eraserHalf) {
                            updateDeletedArcPathLink(simpleArcPath);

                            updateRect(pathInfo, !changed);
                            removePath(i);
                            deletePath(pathInfo);
                            // i-- keeps the loop on the element that shifted into this index after
                            // the removal.
                            i--;
                            changed = true;
                        }
                    }
                    continue;
                }
                boolean subChanged = false;
                PointInfo pointInfo1 = pointsList.get(0);
                // Any stroke whose first point lies under the eraser is removed, whatever its
                // type.
                if (checkDelete(pointInfo1.x, pointInfo1.y, validX, validY)) {
                    updateRect(pathInfo, !changed);
                    removePath(i);
                    deletePath(pathInfo);
                    i--;
                    subChanged = true;
                } else {
                    // Ovals and circles are tested against their outline derived from the stored
                    // box.
                    if(isDefDrawType(pathInfo.drawType, DrawType.OVAL) || isDefDrawType(pathInfo.drawType, DrawType.CIRCLE)) {
                        int a = (pathInfo.right - pathInfo.left) / 2;
                        int b = (pathInfo.bottom - pathInfo.top) / 2;
                        int x = pathInfo.left + a;
                        int y = pathInfo.top + b;
                        if(checkOvalDelete(x, y, a, b, validX, validY, eraserHalf)) {
                            updateRect(pathInfo, !changed);
                            removePath(i);
                            deletePath(pathInfo);
                            i--;
                            subChanged = true;
                        }
                    } else if(isDefDrawType(pathInfo.drawType, DrawType.CIRCLE_INCLUSIVE_CENTER)) {
                        int a = (pathInfo.right - pathInfo.left) / 2;
                        int b = (pathInfo.bottom - pathInfo.top) / 2;
                        int x = pathInfo.left + a;
                        int y = pathInfo.top + b;
                        // Also erasable by touching the center dot, tested as an ellipse with
                        // semi-axes CIRCLE_CENTER_RADIUS.
                        if(checkOvalDelete(x, y, CIRCLE_CENTER_RADIUS, CIRCLE_CENTER_RADIUS, validX, validY, eraserHalf)
                        || checkOvalDelete(x, y, a, b, validX, validY, eraserHalf)) {
                            updateRect(pathInfo, !changed);
                            removePath(i);
                            deletePath(pathInfo);
                            i--;
                            subChanged = true;
                        }

                    } else if(isDefDrawType(pathInfo.drawType, DrawType.COORDINATE) && size == 3) {
                        // Tested as its two axis lines through the stored origin: vertical at
                        // centerX across the box height and horizontal at centerY across its
                        // width.
                        PointInfo p0 = pathInfo.pointsList.get(0);
                        PointInfo p1 = pathInfo.pointsList.get(1);
                        PointInfo p2 = pathInfo.pointsList.get(2);
                        int minX = Math.min(p0.x, p1.x);
                        int maxX = Math.max(p0.x, p1.x);
                        int minY = Math.min(p0.y, p1.y);
                        int maxY = Math.max(p0.y, p1.y);
                        int centerX = p2.x;
                        int centerY = p2.y;
                        PointInfo pointLineHorTop = new PointInfo(centerX, minY);//{x:x,y:Oy};
                        PointInfo pointLineHorBottom = new PointInfo(centerX, maxY);
                        PointInfo pointLineVerLeft = new PointInfo(minX, centerY);//{x:Ox,y:y};
                        PointInfo pointLineVerRight = new PointInfo(maxX, centerY);//{x:Ox,y:y};
                        boolean deleted = checkDelete(pointLineHorTop, pointLineHorBottom, validX, validY);
                        if(!deleted) {
                            deleted = checkDelete(pointLineVerRight, pointLineVerLeft, validX, validY);
                        }
                        if(deleted) {
                            updateRect(pathInfo, !changed);
                            removePath(i);
                            deletePath(pathInfo);
                            i--;
                            subChanged = true;
                        }
                    } else if(isDefDrawType(pathInfo.drawType, DrawType.NUMBER_AXIS) && size == 2) {
                        // Tested as the horizontal line through the two points' mid-height.
                        PointInfo p0 = pathInfo.pointsList.get(0);
                        PointInfo p1 = pathInfo.pointsList.get(1);
                        int minX = Math.min(p0.x, p1.x);
                        int maxX = Math.max(p1.x, p0.x);
                        int centerX = (p0.x + p1.x) / 2;
                        int centerY = (p0.y + p1.y) / 2;
                        int minY = Math.min(p0.y, p1.y);
                        int maxY = Math.max(p0.y, p1.y);
                        PointInfo pointLineHozLeft = new PointInfo(minX, centerY);//{x:Ox,y:y};
                        PointInfo pointLineHozRight = new PointInfo(maxX, centerY);//{x:Ox,y:y};
                        if(checkDelete(pointLineHozLeft, pointLineHozRight, validX, validY)) {
                            updateRect(pathInfo, !changed);
                            removePath(i);
                            deletePath(pathInfo);
                            i--;
                            subChanged = true;
                        }
                    } else if(isDefDrawType(pathInfo.drawType, DrawType.TRIANGLE)
                            || isDefDrawType(pathInfo.drawType, DrawType.RECTANGLE)
                            || isDefDrawType(pathInfo.drawType, DrawType.TRAPEZIUM)
                    ) {
                        // 从第3个点开始为多边形顶点
                        for (int j = 3, len = size; j <= len; j++) {
                            // Edges run between consecutive vertices from point 2, then a closing
                            // edge from point 2 to the last point: a six-point rectangle tests
                            // 2–3, 3–4, 4–5 and 2–5.
                            PointInfo pointLineStart, pointLineEnd;
                            if (j == len) {
                                pointLineStart = pathInfo.pointsList.get(2);
                                pointLineEnd = pathInfo.pointsList.get(j - 1);
                            } else {
                                pointLineStart = pathInfo.pointsList.get(j - 1);
                                pointLineEnd = pathInfo.pointsList.get(j);
                            }
                            if (checkDelete(pointLineStart, pointLineEnd, validX, validY)) {
                                updateRect(pathInfo, !changed);
                                removePath(i);
                                deletePath(pathInfo);
                                i--;
                                subChanged = true;
                                break;
                            }
                        }
                    } else {
                        // Freehand strokes and other types are tested segment by segment, stopping
                        // at the first hit.
                        for (int j = 1, len = size; j < len; j++) {
                            if (checkDelete(pathInfo.pointsList.get(j - 1), pathInfo.pointsList.get(j), validX, validY)) {
                                updateRect(pathInfo, !changed);
                                removePath(i);
                                deletePath(pathInfo);
                                i--;
                                subChanged = true;
                                break;
                            }
                        }
                    }
                }
                if(subChanged) {
                    changed = true;
                }
            }
        }
        long endSecs = System.currentTimeMillis();
        long costSecs = endSecs - beginSecs;
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "擦除遍历集合耗时 : [" + costSecs + "ms]");
        }
        if (changed) {
            rectMinX -= 18;
            rectMinY -= 18;
            rectMaxX += 18;
            rectMaxY += 18;
            if(HandWritingViewHelper.DEBUG){
                XHLog.i(TAG, "rectMinX = " + rectMinX + ", rectMinY = " + rectMinY + ", rectMaxX = " + rectMaxX + ", rectMaxY = " + rectMaxY);
            }
            postInvalidate();
            mIsStrokesChanged = true;
        }
        if(HandWritingViewHelper.DEBUG) {
            XHLog.d(TAG, "out");
        }
    }

    /**
     * Records the erase as a type-1 step, so backward re-adds the stroke.
     */
    private void deletePath(PathInfo pathInfo) {
        recordActionChain(1, pathInfo);
        recentPathInfoList.remove(pathInfo);
    }

    /*更新弧线关联*/
    private void updateDeletedArcPathLink(ArcPathInfo arcPathInfo) {
    }

    /**
     * List.remove(Object) matches by equals, so for arcs a page entry with the same coordinates
     * counts as the same stroke.
     */
    private void removePath(int index) {
        PathInfo pathInfo = mLivePathsList.remove(index);
        for(List<PathInfo> pathInfos : pageMap.values()) {
            pathInfos.remove(pathInfo);
        }
    }

    /*更新拖动手柄样式*/
    public void updateDragPoint(PathInfo pathInfo) {
        // Copies edited handles back into the newest stroke's layout: polygon vertices from index
        // 2, while coordinate axes rebuild point 0 from the left handle's x and top handle's y,
        // point 1 from the right x and bottom y, and point 2 from the center handle.
        DrawType drawType = DrawType.toDrawType(pathInfo.drawType);
        int startIndex = 2;
        List<PointInfo> pointsList = mLivePathsList.get(mLivePathsList.size() - 1).pointsList;
        switch (drawType) {
            case TRAPEZIUM:
            case RECTANGLE:
                for (int i = 0; i < 4; i++) {
                    copyPoint(pointsList.get(startIndex + i), pathInfo.pointsList.get(i));
                }
                break;
            case TRIANGLE:
                for (int i = 0; i < 3; i++) {
                    copyPoint(pointsList.get(startIndex + i), pathInfo.pointsList.get(i));
                }
                break;
            case COORDINATE:
                pointsList.get(0).x = pathInfo.pointsList.get(3).x;
                pointsList.get(0).y = pathInfo.pointsList.get(0).y;
                pointsList.get(1).x = pathInfo.pointsList.get(1).x;
                pointsList.get(1).y = pathInfo.pointsList.get(2).y;
                copyPoint(pointsList.get(2), pathInfo.pointsList.get(4));
                break;
        }
        postInvalidate();
    }

    private void copyPoint(PointInfo result, PointInfo source) {
        result.x = source.x;
        result.y = source.y;
        result.pressure = source.pressure;
    }

    /**
     * 还原 笔迹
     *
     * @param str
     */
    public void restoreToImage(String str) {
        // Replaces everything: clear() empties strokes, recent batch, undo history and pages, so
        // an empty string leaves the view blank.
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "restoreToImage() >>> str:" + str);
        }
        clear();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        restoreCanvas(-1, str, false);
        postInvalidate();
    }

    public void restoreToImage(String str, int page) {
        // Does not clear: parsed strokes are appended to the live list and the page's list and
        // recorded as one undoable addition.
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "restoreToImage() >>> str:" + page + "  " + str);
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        restoreCanvas(page, str, true);
        postInvalidate();
    }

    public void restoreToGeometryOnly(String str){
        restoreToGeometryOnly(str, -1);
    }

    public void restoreToGeometryOnly(String str, int page) {
        // Appends parsed shapes like restoreToImage with a page, marks strokes dirty and drops the
        // recent batch.
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "restoreToGeometryOnly() >>> str:" + str);
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mIsStrokesChanged = true;
        restoreCanvas(page, str, true);
        invalidate();
        recentPathInfoList.clear();
    }

    public void appendToImage(String str) {
        // Appends parsed strokes as one undoable addition without touching any page list.
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "appendToImage() >>> " + str);
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mIsStrokesChanged = true;
        restoreCanvas(-1, str, true);
        postInvalidate();
    }

    /**
     * Also drops mGeometryTempInfo, so no shape remains pending.
     */
    public void clear(){
        if(HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "clear()");
        }
        mLivePathsList.clear();
        recentPathInfoList.clear();
        resetActionChain();
        pageMap.clear();
        postInvalidate();
        mGeometryTempInfo = null;
    }

    /**
     * Parses the header in order: size values before '&', version before '@' (only 1.0 and 1.1
     * pass), an optional pen threshold where values below 1.0 are rejected, then the density
     * before the first '='. A missing '&' changes nothing; a missing '@' or unknown version stops
     * after the size values are read.
     */
    private void restoreCanvas(int page, String str, boolean append) {
        int startIndex = str.indexOf(STROKE_SEPARATOR_HEADER);
        if (startIndex != -1) {
            String rangeStr = str.substring(0, startIndex);
            restoreStrokesRange(rangeStr);
            str = str.substring(startIndex + 1);
            startIndex = str.indexOf(STROKE_SEPARATOR_HEADER_ATTR);
            if (startIndex != -1) {
                String version = str.substring(0, startIndex);
                if ("1.0".equals(version) || "1.1".equals(version)) {
                    str = str.substring(startIndex + 1);
                    startIndex = str.indexOf(STROKE_SEPARATOR_HEADER_ATTR);
                    float oldPaintThreshold = mPaintSizeThreshold;
                    if (startIndex != -1) {
                        float threshold = HandWritingCacheUtils.toFloat(str.substring(0, startIndex));
                        if (threshold < 1.0f) {
                            XHLog.e(TAG, "invalid paintSizeThreshold! paintSizeThreshold == " + threshold);
                        } else {
                            mPaintSizeThreshold = threshold;
                        }
                        str = str.substring(startIndex + 1);
                    }
                    // Without an '=' the parse error is printed and str is left as is, so strokes
                    // are read from the text after the threshold.
                    try {
                        rangeStr = str.substring(0, str.indexOf("="));
                        helper.setStrokesDensity(Float.parseFloat(rangeStr));
                        str = str.substring(str.indexOf("=") + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<PathInfo> list = strokesToList(str);
                    // With a page, the parsed list is appended to or replaces that page's list
                    // depending on append.
                    if (page != -1) {
                        if (append) {
                            List<PathInfo> pathInfoList = pageMap.get(page);
                            if (pathInfoList != null) {
                                pathInfoList.addAll(list);
                            } else {
                                pageMap.put(page, list);
                            }
                        } else {
                            pageMap.put(page, list);
                        }
                    }
                    if (append) {
                        mLivePathsList.addAll(list);
                        recordActionChain(0, list);
                    } else {
                        // Without append the parsed list becomes the live list and no undo step is
                        // made.
                        mLivePathsList = list;
                    }
                    // The threshold from the header lasts only for this call; the earlier value
                    // comes back here.
                    mPaintSizeThreshold = oldPaintThreshold;
                    postInvalidate();
                } else {
                    if (HandWritingViewHelper.DEBUG) {
                        XHLog.e(TAG, "invalid Stroke! STROKE_VERSION == " + version);
                    }
                }
            } else {
                if (HandWritingViewHelper.DEBUG) {
                    XHLog.e(TAG, "invalid Stroke >>> str.indexOf(@) == -1");
                }
            }
        } else {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.e(TAG, "invalid Stroke >>> str.indexOf(&) == -1");
            }
        }
    }

    /**
     * Reads only the last two comma-separated values, stroke height then width: '800,600,750,580'
     * yields 580 and 750. Each is combined with the current extent by max before helper.toLocal is
     * applied.
     */
    private void restoreStrokesRange(String str) {
        //分割 字符串 宽高 mWidth，mHeight，mStrokeWidth，mStrokeHeight
        int comma = str.lastIndexOf(STROKE_SEPARATOR_POINT);
        int strokeWidthComma = -1;
        if (comma != -1) {
            int mCacheStrokeHeight = HandWritingCacheUtils.toInt(str.substring(comma + 1));
            mStrokeHeight = helper.toLocal(Math.max(mStrokeHeight, mCacheStrokeHeight));
            str = str.substring(0, comma);
            strokeWidthComma = str.lastIndexOf(STROKE_SEPARATOR_POINT);
            if(HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "mStrokeHeight = [" + mStrokeHeight + "]");
            }
        }
        if (strokeWidthComma != -1) {
            int mCacheStrokeWidth = HandWritingCacheUtils.toInt(str.substring(strokeWidthComma + 1));
            mStrokeWidth = helper.toLocal(Math.max(mStrokeWidth, mCacheStrokeWidth));
            if (HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "mStrokeWidth = [" + mStrokeWidth + "]");
            }
        }
    }

    /**
     * Pieces of one character or less, such as the empty piece after a trailing '=', are skipped,
     * and strokes with no points are dropped.
     */
    private List<PathInfo> strokesToList(String str) {
        final List<PathInfo> paths = new ArrayList<>();
        long beginSecs = System.currentTimeMillis();
        splitString(str, STROKE_SEPARATOR_PATH, new SplitCallback() {
            @Override
            public void onSplit(int count, String str) {
                PathInfo pathInfo = new PathInfo();
                if (str.length() <= 1) {
                    return;
                }
                pathInfo.pointsList = new ArrayList<>();
                eventStrokes(str, pathInfo);
                if (!pathInfo.pointsList.isEmpty()) {
                    paths.add(pathInfo);
                }
            }
        });
        long endSecs = System.currentTimeMillis();
        long costSecs = endSecs - beginSecs;
        if(HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "strokesToList()方法总耗时 : [" + costSecs + "ms]");
        }
        return paths;
    }

    /**
     * Fields by '#' position: 0 type, 1 color, 2 pen width, 3 points, 4 box; width, points and box
     * pass through helper.toLocal.
     */
    private void eventStrokes(String str, final PathInfo pathInfo) {
        splitString(str, STROKE_SEPARATOR_PATH_INNER, new SplitCallback() {
            @Override
            public void onSplit(int count, String str) {
                switch (count) {
                    case 0:
                        pathInfo.drawType = HandWritingCacheUtils.cachedToInt(str);
                        break;
                    case 1:
                        pathInfo.color = HandWritingCacheUtils.cachedToInt(str);
                        break;
                    case 2:
                        pathInfo.penSize = helper.toLocal(HandWritingCacheUtils.cachedToFloat(str));
                        break;
                    case 3:
                        splitString(str, STROKE_SEPARATOR_POINTS, new SplitCallback() {
                            @Override
                            public void onSplit(int index, String piece) {
                                if (piece.isEmpty()) {
                                    return;
                                }
                                obtainPointInfo(pathInfo, piece);
                            }
                        });
                        break;
                    case 4:
                        hasRange = true;
                        splitString(str, STROKE_SEPARATOR_POINT, new SplitCallback() {
                            @Override
                            public void onSplit(int index, String piece) {
                                if (index < ranges.length) {
                                    ranges[index] = piece;
                                } else {
                                    if (HandWritingViewHelper.DEBUG) {
                                        XHLog.e(TAG, "笔迹损坏，大概是丢失了down事件吧");
                                    }
                                }
                            }
                        });
                        pathInfo.left = helper.toLocal(HandWritingCacheUtils.toInt(ranges[0]));
                        pathInfo.top = helper.toLocal(HandWritingCacheUtils.toInt(ranges[1]));
                        pathInfo.right = helper.toLocal(HandWritingCacheUtils.toInt(ranges[2]));
                        pathInfo.bottom = helper.toLocal(HandWritingCacheUtils.toInt(ranges[3]));
                        break;
                }
            }
        });
    }

    /**
     * Reads x, y and pressure from one 'x,y,p' piece; further values are ignored and a missing
     * pressure keeps whatever PointInfo starts with.
     */
    private void obtainPointInfo(PathInfo pathInfo, String s) {
        final PointInfo pointInfo = new PointInfo();
        splitString(s, STROKE_SEPARATOR_POINT, new SplitCallback() {
            @Override
            public void onSplit(int index, String piece) {
                switch (index) {
                    case 0:
                        pointInfo.x = helper.toLocal(HandWritingCacheUtils.toInt(piece));
                        break;
                    case 1:
                        pointInfo.y = helper.toLocal(HandWritingCacheUtils.toInt(piece));
                        break;
                    case 2:
                        pointInfo.pressure = HandWritingCacheUtils.cachedToFloat(piece);
                        break;
                    default:
                        break;
                }
            }
        });
        pathInfo.pointsList.add(pointInfo);
    }

    /**
     * Calls back once per piece with its index, always at least once; a trailing separator yields
     * an empty last piece, so 'a;b;' gives 'a', 'b' and '', and an empty string gives one empty
     * piece.
     */
    private void splitString(String str, String Separator, SplitCallback callback) {
        int a = 0, index = 0, count = 0;
        int sLen = Separator.length();
        int len = str.length();
        do {
            index = str.indexOf(Separator, a);
            index = index != -1 ? index : len;
            callback.onSplit(count, str.substring(a, index));
            a = index + sLen;
            count++;
        } while (index != len);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "onAttachedToWindow()");
        }
    }

    /**
     * A shape still being edited is serialized and recorded on detach, while mIsGeometryEditable
     * stays true.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIsGeometryEditable) {
            updateGeometryPathInfo();
            appendGeometryStrokes();
        }
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "mIsGeometryEditable : "+mIsGeometryEditable);
        }
    }

    /**
     * One undoable step: type 0 added strokes, 1 erased strokes, 2 area-erased strokes, with the
     * strokes involved.
     */
    static class ActionChain {

        int actionType;
        List<PathInfo> pathList;

        public ActionChain(int actionType, List<PathInfo> pathList) {
            this.actionType = actionType;
            this.pathList = pathList;
        }
    }

    private void recordActionChain(int actionType, PathInfo pathInfo) {
        List<PathInfo> pathInfoList = new ArrayList<>(1);
        pathInfoList.add(pathInfo);
        recordActionChain(actionType, pathInfoList);
    }

    /**
     * Inserts at the cursor and advances it. Entries past the cursor are kept, so after undoing B
     * and C from [A,B,C] a new D gives [A,D,B,C] with the cursor after D. An out-of-range cursor
     * is reset to the end.
     */
    private void recordActionChain(int actionType, List<PathInfo> pathInfoList) {
        if(mActionHeaderIndex < 0 || mActionHeaderIndex > mActionList.size()) {
            XHLog.e(TAG, "IndexOutOfBounds 指针索引错误:" + mActionHeaderIndex);
            mActionHeaderIndex = mActionList.size();
        }
        mActionList.add(mActionHeaderIndex, new ActionChain(actionType, pathInfoList));
        mActionHeaderIndex += 1;
    }

    private void resetActionChain() {
        mActionList.clear();
        mActionHeaderIndex = 0;
    }

    private LinkedList<ActionChain> mActionList = new LinkedList<>();

    /**
     * Feeds an event from another source straight into stroke handling, mapping coordinates with
     * helper.toLocal instead of the scroll offset and skipping the stylus and canDraw checks.
     */
    public boolean pourIntoTouchEvent(MotionEvent event) {
        return handleTouchEvent(event, false);
    }

    /**
     * True when at least one applied step lies before the cursor.
     */
    public boolean canBackward() {
        return Utils.isListNotEmpty(mActionList) && mActionHeaderIndex > 0 && mActionHeaderIndex <= mActionList.size();
    }

    /**
     * Moves the cursor back and reverses that step: added strokes are removed, erased ones are
     * appended again at the end of the live list.
     */
    public void backward() {
        if(canBackward()) {
            int index = --mActionHeaderIndex;
            ActionChain actionChain = mActionList.get(index);
            switch (actionChain.actionType) {
                case 0:
                    deleteActionChain(actionChain);
                    break;
                case 2:
                case 1:
                    drawActionChain(actionChain);
                    break;
            }
            postInvalidate();
        } else {
            XHLog.w(TAG, "无法撤销...");
        }
    }

    public boolean canForward() {
        return Utils.isListNotEmpty(mActionList) && mActionHeaderIndex >= 0 && mActionHeaderIndex < mActionList.size();
    }

    /**
     * Reapplies the step at the cursor and advances it: additions are appended again, erasures
     * removed again.
     */
    public void forward() {
        if(canForward()) {
            int index = mActionHeaderIndex++;
            ActionChain actionChain = mActionList.get(index);
            switch (actionChain.actionType) {
                case 0:
                    drawActionChain(actionChain);
                    break;
                case 2:
                case 1:
                    deleteActionChain(actionChain);
                    break;
            }
            postInvalidate();
        } else {
            XHLog.w(TAG, "无法恢复...");
        }
    }

    /**
     * Both replay helpers clear the recent batch so the next frame redraws from the live list.
     */
    private void drawActionChain(ActionChain actionChain) {
        recentPathInfoList.clear();
        if(Utils.isListEmpty(actionChain.pathList)) {
            return;
        }
        for(int i = 0; i < actionChain.pathList.size(); i++) {
            PathInfo pathInfo = actionChain.pathList.get(i);
            mLivePathsList.add(pathInfo);
        }
        postInvalidate();
        mIsStrokesChanged = true;
    }

    /**
     * Removal goes by equals, one match per stroke.
     */
    private void deleteActionChain(ActionChain actionChain) {
        recentPathInfoList.clear();
        if(Utils.isListEmpty(actionChain.pathList)) {
            return;
        }
        for(PathInfo pathInfo : actionChain.pathList) {
            mLivePathsList.remove(pathInfo);
        }
        postInvalidate();
        mIsStrokesChanged = true;
    }

    private ScrollHandWritingView.IAreaActionListener mAreaActionListener;

    public void setAreaActionListener(ScrollHandWritingView.IAreaActionListener areaActionListener) {
        mAreaActionListener = areaActionListener;
    }

    /**
     * Pending copy or cut selection; while it is non-empty, handleTouchEvent and
     * handleGestureEvent refuse new input.
     */
    private List<PathInfo> mSelectedPathsList;

    private void resetAreaActionInfo() {
        mSelectedPathsList = null;
        mOffsetX = 0;
        mOffsetY = 0;
    }

    /**
     * Replays a saved area action. The rectangle and offsets are multiplied by the scale offset
     * when it is non-zero: (10,20,110,220) at 1.5 becomes (15,30,165,330). Erase is undoable; cut
     * moves the strokes and copy adds shifted copies, and both then clear the undo history.
     */
    public void restoreActionType(RectF areaRealRect, int actionType, float offsetX, float offsetY) {
        float gapScale = helper.getStrokesScaleOffset();
        if(gapScale != 0.0f) {
            areaRealRect.left = areaRealRect.left * gapScale;
            areaRealRect.top = areaRealRect.top * gapScale;
            areaRealRect.right = areaRealRect.right * gapScale;
            areaRealRect.bottom = areaRealRect.bottom * gapScale;
            offsetX = offsetX * gapScale;
            offsetY = offsetY * gapScale;
        }
        switch(actionType) {
            case 2:
                List<PathInfo> deletePathList = deleteArea(areaRealRect, actionType);
                if(Utils.isListNotEmpty(deletePathList)) {
                    recordActionChain(2, deletePathList);
                }
                break;
            case 4:
                deletePathList = deleteArea(areaRealRect, actionType);
                savePathList(deletePathList, offsetX, offsetY, true);
                resetActionChain();
                break;
            case 3:
                List<PathInfo> copyPathList = getSelectedPathsList(areaRealRect, actionType);
                savePathList(copyPathList, offsetX, offsetY, true);
                resetActionChain();
                break;
            default:
                return;
        }
        postInvalidate();
    }

    /**
     * Renders the selected strokes into a bitmap the size of the rectangle, shifted by its
     * top-left: with left 100 and top 50 a point at (120,70) lands at (20,20).
     */
    public Bitmap getAreaBitmap(RectF realRectF, List<PathInfo> selectedPathsList) {
        if(realRectF == null || Utils.isListEmpty(selectedPathsList)) {
            return null;
        }
        Bitmap areaBitmap = Bitmap.createBitmap((int) realRectF.width(), (int) realRectF.height(), Bitmap.Config.ARGB_4444);
        Canvas areaCanvas = new Canvas(areaBitmap);
        areaBitmap.eraseColor(Color.TRANSPARENT);
        float dx = -realRectF.left;
        float dy = -realRectF.top;
        for(int i = 0; i < selectedPathsList.size(); i++) {
            drawOne(areaCanvas, selectedPathsList, i, dx, dy);
        }
        return areaBitmap;
    }

    /**
     * Returns false with no side effects when the type is unchanged. Otherwise it first commits
     * any shape being edited and sets the rubber flag for 0 or 1; a type outside 0 to 4 then
     * returns false and keeps the current type.
     */
    public boolean setActionType(int actionType) {
        LogUtils.v("actionType " + actionType);

        if(mCurActionType == actionType) {
            return false;
        }

        onSaveEditView();

        if (actionType == 1) {
            mIsRubber = true;
        } else if (actionType == 0) {
            mIsRubber = false;
        }

        if (actionType < 0 || actionType > 4) {
            return false;
        }
        mCurActionType = actionType;
        return true;
    }

    //当前操作类型 0:书写 1:橡皮擦 2:范围擦除 3:范围复制 4:范围剪切
    private int mCurActionType = 0;
    /**
     * Outline of the selection rectangle drawn in area modes; each area up handler resets it so it
     * disappears.
     */
    private Path mAreaPath = new Path();
    private RectF mAreaRectF = new RectF();
    /**
     * Rectangle of the last non-empty selection, the origin updateCopyStrokes measures from.
     */
    private RectF mAreaRealRectF = new RectF();

    /**
     * Spans from the anchor oldX/oldY to the touch point, pulling a point at or past the right or
     * bottom edge back inside the view.
     */
    private void updateAreaRectF(int x, int y) {
        if(x >= mWidth - scrollOffsetX) x = mWidth - 1;
        if(y >= mHeight - scrollOffsetY) y = mHeight - 1 - scrollOffsetY;
        mAreaRectF.set(Math.min(oldX, x), Math.min(oldY, y), Math.max(oldX, x), Math.max(oldY, y));
    }

    private void updateArea(int x, int y) {
        updateAreaRectF(x, y);
        mAreaPath.reset();
        mAreaPath.addRect(mAreaRectF, Path.Direction.CW);
    }

    /**
     * Offset of a copy or cut selection, set by updateCopyStrokes and applied by saveAction.
     */
    private float mOffsetX;
    private float mOffsetY;

    /**
     * Selects only strokes whose box lies wholly inside the rectangle. Erase and cut take them out
     * of the live list; copy leaves them and collects copies. mAreaRealRectF is set only when
     * something was selected.
     */
    private List<PathInfo> getSelectedPathsList(RectF areaRect, int actionType) {
        if(Utils.isListEmpty(mLivePathsList)) {
            return null;
        }
        List<PathInfo> selectedPathsList = new ArrayList<>();
        boolean isSelected = false;
        for(int i = 0; i < mLivePathsList.size(); i++) {
            PathInfo info = mLivePathsList.get(i);
            if(areaRect.contains(info.left, info.top, info.right, info.bottom)) {
                info.marked = true;
                switch (actionType) {
                    case 2:
                    case 4:
                        selectedPathsList.add(info);
                        mLivePathsList.remove(i);
                        i--;
                        break;
                    case 3:
                        selectedPathsList.add(info.copy());
                        break;
                }
                isSelected = true;
            }
        }
        if(isSelected) {
            mAreaRealRectF.set(areaRect);
        }
        return selectedPathsList;
    }

    /**
     * Same selection, also marking strokes dirty when anything was taken.
     */
    private List<PathInfo> deleteArea(RectF areaRect, int actionType) {
        List<PathInfo> selectedPathsList = getSelectedPathsList(areaRect, actionType);
        if(!Utils.isListEmpty(selectedPathsList)) {
            mIsStrokesChanged = true;
        }
        return selectedPathsList;
    }

    public int getActionType() {
        return mCurActionType;
    }

    /**
     * Nothing happens when no stroke lies fully inside. Otherwise the listener gets a copy of the
     * rectangle with zero offset and the deletion is recorded as one type-2 step.
     */
    private void handleActionAreaErasureUp(int x, int y) {
        mAreaPath.reset();
        updateAreaRectF(x, y);
        List<PathInfo> deletePathList = deleteArea(mAreaRectF, mCurActionType);
        if(Utils.isListEmpty(deletePathList)) {
            return;
        }
        if(mAreaActionListener != null) {
            mAreaActionListener.onSave(new RectF(mAreaRectF), mCurActionType, 0, 0);
        }
        recordActionChain(2, deletePathList);
        resetAreaActionInfo();
        recentPathInfoList.clear();
    }

    /**
     * Keeps the copies in mSelectedPathsList and shows them to the listener as a bitmap; until
     * saveAction or cancelAction empties that list, new pen-downs and gestures are refused.
     */
    private void handleActionAreaCopyUp(int x, int y) {
        mAreaPath.reset();
        updateAreaRectF(x, y);
        List<PathInfo> copyPathList = getSelectedPathsList(mAreaRectF, mCurActionType);
        if(Utils.isListEmpty(copyPathList)) {
            return;
        }
        mSelectedPathsList = copyPathList;
        if(mGeometryListener != null) {
            Bitmap copyBitmap = getAreaBitmap(mAreaRealRectF, copyPathList);
            mGeometryListener.onShowEditArea(mCurActionType, mAreaRectF, mAreaRealRectF, copyBitmap);
        }
        recentPathInfoList.clear();
    }

    /**
     * Like copy, but the selected strokes are already out of the live list while they wait in
     * mSelectedPathsList.
     */
    private void handleActionAreaCutUp(int x, int y) {
        mAreaPath.reset();
        updateAreaRectF(x, y);
        List<PathInfo> cutPathList = deleteArea(mAreaRectF, mCurActionType);
        if(Utils.isListEmpty(cutPathList)) {
            return;
        }
        mSelectedPathsList = cutPathList;
        if(mGeometryListener != null) {
            Bitmap copyBitmap = getAreaBitmap(mAreaRealRectF, cutPathList);
            mGeometryListener.onShowEditArea(mCurActionType, mAreaRectF, mAreaRealRectF, copyBitmap);
        }
        recentPathInfoList.clear();
    }

    /**
     * For cut, the removed strokes return to the live list at their old positions; copies are
     * simply dropped.
     */
    public void cancelAction(int type) {
        if(type == 4) {
            savePathList(mSelectedPathsList, 0, 0 , false);
        }
        if(mAreaActionListener != null) {
            mAreaActionListener.onCancel(type);
        }
        resetAreaActionInfo();
    }

    /**
     * Adds the selection shifted by the offset from updateCopyStrokes, notifies the listener only
     * when something was added, and clears the undo history.
     */
    public void saveAction(int type) {
        if(type != 3 && type != 4) {
            return;
        }
        if(savePathList(mSelectedPathsList, mOffsetX, mOffsetY, true) && mAreaActionListener != null) {
            mAreaActionListener.onSave(new RectF(mAreaRectF), type, mOffsetX, mOffsetY);
        }
        resetActionChain();
        resetAreaActionInfo();
    }

    /**
     * Returns false on an empty selection so saveAction skips the listener.
     */
    private boolean savePathList(List<PathInfo> areaSelectedPathList,
                                 float translateX, float translateY, boolean translate) {
        if(Utils.isListEmpty(areaSelectedPathList)) {
            return false;
        }
        changedList(areaSelectedPathList, translateX, translateY, translate);
        invalidate();
        return true;
    }

    /**
     * Offset is the moved rectangle's top-left minus the original: left 100 moved to 160 gives 60.
     */
    public void updateCopyStrokes(RectF realRectF) {
        mOffsetX = realRectF.left - mAreaRealRectF.left;
        mOffsetY = realRectF.top - mAreaRealRectF.top;
    }

    /**
     * Empties the given list afterwards, which is what makes mSelectedPathsList count as empty
     * once saved or cancelled.
     */
    private void changedList(List<PathInfo> areaSelectedPathList, float translateX, float translateY, boolean translate) {
        for(int i = 0; i < areaSelectedPathList.size(); i++) {
            PathInfo pathInfo = areaSelectedPathList.get(i);
            if(translate) {
                mLivePathsList.add(updatePathInfo(pathInfo, translateX, translateY));
            } else {
                mLivePathsList.add(pathInfo);
            }
        }
        areaSelectedPathList.clear();
    }


    /*外部检测 笔迹 状态/属性*/

    public boolean isGeometryType() {
        return isGeometryType(mDrawType);
    }

    private boolean isGeometryType(DrawType type) {
        switch (type) {
            case CIRCLE:
            case CIRCLE_INCLUSIVE_CENTER:
            case TRAPEZIUM:
            case RECTANGLE:
            case TRIANGLE:
            case COORDINATE:
            case OVAL:
            case NUMBER_AXIS:
            case ARC2:
            case ARC:
                return true;
            default:
                return false;
        }
    }

    private boolean isDrawType(DrawType type) {
        return mDrawType == type;
    }

    /**
     * Compares a stored type code with a type; a null type never matches.
     */
    private boolean isDefDrawType(int drawTypeCode, DrawType type) {
        return type != null && type.getCode() == drawTypeCode;
    }

    /**
     * Accepts 1.0 to 15.0 inclusive; other values are ignored.
     */
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        if (paintSizeThreshold < 1.0f || paintSizeThreshold > 15.0f) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.e(TAG, "ERROR paintSizeThreshold : " + paintSizeThreshold + " < 1.0f or > 15.0f");
            }
            return;
        }
        mPaintSizeThreshold = paintSizeThreshold;
    }

    public void setStrokesThreshold(int strokesThreshold) {
        if (strokesThreshold < 1000) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.e(TAG, "ERROR strokesThreshold : " + strokesThreshold + " < 1000");
            }
            return;
        }
        mStrokesThreshold = strokesThreshold;
    }

    /**
     * Also rescales the axis tick spacing to 50 × scale rounded to two decimals, then truncated:
     * 1.37 gives 68.5 and so 68. A result of 0 or less is ignored by setAxisUnit.
     */
    public void setStrokesScaleOffset(float scaleOffset) {
        helper.setStrokesScaleOffset(scaleOffset);
        setAxisUnit((int) (Math.round(getStrokeScaleOffset() * 50.0f * 100.0f) / 100.0f));
    }

    public float getStrokeScaleOffset() {
        return helper.getStrokesScaleOffset();
    }

    /**
     * geoColor always updates and colors shapes started later, but the paint itself is recolored
     * only when no shape is being edited.
     */
    public void setGeometryPaintColor(int color) {
        if (mGeometryListener != null) {
            mGeometryListener.handleEditableGeometry();
        }
        if (!mIsGeometryEditable) {
            if (null != mGeometryPaint) {
                mGeometryPaint.setColor(color);
            }
        }
        geoColor = color;
    }

    public void setGeometryPaintStyle(Paint.Style style) {
        if (mGeometryListener != null) {
            mGeometryListener.handleEditableGeometry();
        }
        if (!mIsGeometryEditable) {
            if (null != mGeometryPaint) {
                mGeometryPaint.setStyle(style);
            }
        }
    }

    public void setAxisUnit(int axisUnit) {
        if (axisUnit <= 0) {
            return;
        }
        mAxisUnit = axisUnit;
    }

    public boolean isStrokeChange() {
        return mIsStrokesChanged;
    }

    /**
     * curColor colors the next freehand stroke; drawOne recolors mPaint from each stroke anyway.
     */
    public void setPenColor(int color){
        if(HandWritingViewHelper.DEBUG) {
            XHLog.d(TAG, "setPenColor >>> color = " + color);
        }
        if(mGeometryListener != null) {
            mGeometryListener.handleEditableGeometry();
        }
        if (null != mPaint) {
            mPaint.setColor(color);
        }
        curColor = color;
    }

    public int getPenColor() {
        return curColor;
    }

    public int getGeometryPenColor() {
        if(mGeometryPaint != null) {
            return mGeometryPaint.getColor();
        } else {
            return 0;
        }
    }

    /**
     * Refused in rubber mode, so callers switch back with setToWriting first.
     */
    public boolean setDrawType(DrawType type) {
        if(HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "setDrawType >>> type = " + type);
        }
        if(mIsRubber) {
            if(HandWritingViewHelper.DEBUG) {
                XHLog.e(TAG, "mRubber status not allow to set mDrawType!!!");
            }
            return false;
        }
        if(mPaint == null) {
            return false;
        }

        if(mGeometryListener != null) {
            mGeometryListener.handleEditableGeometry();
        }

        mDrawType = type;
        switchDrawTypeInner(type);
        return true;
    }

    /**
     * Called per stroke from drawOne as well as on type changes, so the shared paints carry the
     * style and dash effect of the stroke being drawn; types not listed leave the paints
     * unchanged.
     */
    private void switchDrawTypeInner(DrawType type) {
        switch(type) {
            //-------------画笔相关属性-----------
            case CURVE:
            case LINE:
                mPaint.setStyle(Paint.Style.STROKE);
                if (null != mPaint.getPathEffect()) {
                    mPaint.setPathEffect(null);
                }
                break;
            case DASH:
            case DASHLINE:
                mPaint.setStyle(Paint.Style.STROKE);
                initDashPathEffect();
                mPaint.setPathEffect(mDashPathEffect);
                break;
            //-------------几何图形相关属性-----------
            case CIRCLE:
            case CIRCLE_INCLUSIVE_CENTER:
            case TRAPEZIUM:
            case RECTANGLE:
            case TRIANGLE:
            case OVAL:
            case ARC2:
            case ARC:
                initDashPathEffect();
                if (null != mGeometryPaint) {
                    mGeometryPaint.setStyle(Paint.Style.STROKE);
                }
                break;
            case COORDINATE:
            case NUMBER_AXIS:
                if (null != mGeometryPaint) {
                    mGeometryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
                break;
            case ARROW:
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (null != mPaint.getPathEffect()) {
                    mPaint.setPathEffect(null);
                }
                break;
        }
    }

    public DrawType getDrawType() {
        return mDrawType;
    }

    public boolean isRubber() {
        return mIsRubber;
    }


    /*----get/set-----*/

    public void setRubberBitmap(Bitmap rubberBitmap) {
        // A custom eraser image also changes the hit radius to half its width; null is ignored.
        if (null == rubberBitmap) {
            return;
        }
        mRubber = rubberBitmap;
        eraserHalf = mRubber.getWidth() / 2;
    }

    public boolean getCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "canDraw = [" + canDraw + "]");
        }
        this.canDraw = canDraw;
    }

    public boolean isHWCInitFinished() {
        return mIsHWCInitFinished;
    }

    /*内部控制 DEBUG环境设置*/
    public void setDebug(boolean isDebug) {
        // Sets a static flag, so logging changes for every instance at once.
        HandWritingViewHelper.DEBUG = isDebug;
    }

    public void setMotionEventCallback(MotionEventCallback motionEventCallback) {
        this.motionEventCallback = motionEventCallback;
    }

    public View getActionDownView() {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "getActionDownView()");
        }
        return actionDownView;
    }

    public void setActionDownView(View actionDownView) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "setActionDownView()");
        }
        this.actionDownView = actionDownView;
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setGeometryListener(IScrollGeometryListener listener) {
        mGeometryListener = listener;
    }

    public boolean isGeometryEditable() {
        return mIsGeometryEditable;
    }

    /**
     * Accepts only values strictly between the minimum and the current maximum, so it can lower
     * the limit but never raise it.
     */
    public void setMaxScale(float maxScale) {
        if(maxScale > mMinScale && maxScale < mMaxScale) {
            mMaxScale = maxScale;
        } else {
            XHLog.e(TAG, "invalid maxScale : " + maxScale);
        }
    }

    /**
     * Drops the snapshot reference without recycling it, along with the gesture objects, which
     * handleGestureEvent rebuilds on next use.
     */
    public void release() {
        if(mOnGestureListener != null) {
            mOnGestureListener.release();
        }
        mWritingViewBitmap = null;
        mOnGestureListener = null;
        mCustomGestureDetector = null;
    }

    public int getOffsetX() {
        return scrollOffsetX;
    }

    public int getOffsetY() {
        return scrollOffsetY;
    }

    /**
     * Arc stroke holding center (startX,startY), handle (endX,endY), the arc's end points, its
     * angles and bounding rectangle.
     */
    public static class ArcPathInfo extends PathInfo {

        int startX;
        int startY;
        int endX;
        int endY;
        int arcStartX;
        int arcStartY;
        int arcStopX;
        int arcStopY;
        float startAngle;
        float sweepAngle;
        float degree;
        RectF rectF;

        /**
         * Equality and hashCode use only the eight coordinates, not angles, rectangle or inherited
         * fields, so list removals by object treat arcs with the same points as the same stroke.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ArcPathInfo that = (ArcPathInfo) o;
            if (arcStartX != that.arcStartX) return false;
            if (arcStartY != that.arcStartY) return false;
            if (arcStopX != that.arcStopX) return false;
            if (arcStopY != that.arcStopY) return false;
            if (startX != that.startX) return false;
            if (startY != that.startY) return false;
            if (endX != that.endX) return false;
            return endY == that.endY;

        }

        @Override
        public int hashCode() {
            int result = arcStartX;
            result = 31 * result + arcStartY;
            result = 31 * result + arcStopX;
            result = 31 * result + arcStopY;
            result = 31 * result + startX;
            result = 31 * result + startY;
            result = 31 * result + endX;
            result = 31 * result + endY;
            return result;
        }
    }
}
