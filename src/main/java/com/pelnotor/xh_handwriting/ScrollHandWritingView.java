/*
 * Hosts a ScrollHandWritingCoreView that fills this FrameLayout, and lays floating editors over it
 * for geometric shapes and for copy or cut areas. The core view calls back through
 * IScrollGeometryListener: onShowEditGeometry or onShowEditArea start an edit, isGeometryInvalid
 * and the limit getters decide where shapes may go. The editor is one inflated view positioned
 * through mEditParams, holding drag-point ImageViews tagged with point indexes. Finger drags on
 * the editor or its handles change the shared PathInfo in place and are pushed back with
 * updateRange, updateDragPoint and updateArcInfo. The scroll offset from scroll() is added when
 * placing or drawing content coordinates in this view and subtracted from the limits when checking
 * them. Save, cancel and reset() end an edit, and most public methods just forward to the core
 * view.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.utils.ArcUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollHandWritingView extends FrameLayout implements IScrollGeometryListener {
    private static final String TAG = "ScrollHandWritingView";
    static final String STROKE_VERSION = "1.0";
    static final String STROKE_VERSION_LATEST = "1.1";

    public static final String PENSEC = "sec_e-pen";
    /**
     * The drawing child, created in every constructor and added as the first child, so any
     * floating editor added later stacks above it.
     */
    protected ScrollHandWritingCoreView mHandWritingCoreView;
    /**
     * Only kept when scaling was allowed at the time setScaleView ran; it then mirrors every
     * position and scale change made through onSetX, onSetY and onScale.
     */
    private View mScaleView;
    private Paint mGeometryPaint;
    /**
     * Created lazily in onShowEditGeometry with the dashed effect, and used by onDraw to stroke
     * the padded bounding box around the shape being edited.
     */
    private Paint mEdgePaint;
    private PathEffect mDashPathEffect;
    /**
     * One LayoutParams object reused for the single floating editor; reviseParams or
     * reviseAreaParams rewrite its size and margins, and the margins already include the scroll
     * offset.
     */
    private FrameLayout.LayoutParams mEditParams;
    /**
     * The floating editor, at most one at a time: initEditViewFirst and initGeometryView remove
     * the previous one before inflating, and reset() removes it and sets it to null.
     */
    private View mEditGeometryView;

    /**
     * The shape under edit, handed over by the core view; this class moves its points and bounds
     * in place, in content coordinates that do not include the scroll offset.
     */
    private PathInfo mPathInfo;
    private Path mGeometryPath;
    private DrawType mDrawType;
    /**
     * Width and height of the shape's bounds, or of the area rectangle, without handle padding;
     * used as handle margins for round shapes and as the fixed size kept while clamping a moved
     * editor.
     */
    private int mGeometryRealWidth, mGeometryRealHeight;

    private int mWidth, mHeight;
    /**
     * Handle size in pixels; mDragPointDiameter2 is twice this and serves as the minimum size for
     * ovals, circles and arcs, and mDragPointRadius is half of it.
     */
    private int mDragPointDiameter;
    private int mDragPointDiameter2;
    private int mDragPointRadius;
    private int mImgBtnDiameter;
    /**
     * Allowed region for shape bounds in this view's coordinates, inset by half a handle so
     * handles fit; the top also leaves room for the button row of height mImgBtnDiameter. Left and
     * top come from initDimens, right and bottom only after layout.
     */
    private int mLimitLeft;
    private int mLimitTop;
    private int mLimitRight;
    private int mLimitBottom;
    private RelativeLayout mGeometryRl;
    /**
     * Read from the is_can_scale XML attribute in the attribute constructor; the width-and-height
     * constructor leaves it false, and closeScale clears it.
     */
    private boolean mIsCanScale;
    /**
     * One DragInfo per handle, in the order handles were created; obtainRecDragInfoList and
     * obtainTrapDragInfoList read positions 0 to 3 directly, so they expect four entries in
     * point-index order.
     */
    private List<DragInfo> mDragInfoList;
    private static final int SCALE_X = 0;
    private static final int SCALE_Y = 1;
    private static final int SCALE_XY = 2;
    /**
     * Last classification of a handle drag step as SCALE_X, SCALE_Y or SCALE_XY; -1 until a drag
     * happens and again after reset.
     */
    private int mScaleType = -1;
    /**
     * 0 while a geometry shape is being edited, 3 or 4 while a copy or cut area is, -1 otherwise;
     * it selects the branch in updateGeometryViewParams and feeds isEditable.
     */
    private int mActionType = -1;
    /**
     * Area copies taken in onShowEditArea: mAreaRealRectF is the moving area in content
     * coordinates, mDrawAreaRectF is that plus the scroll offset and is what onDraw strokes; a
     * non-null mAreaRectF also makes onTouchEvent consume touches.
     */
    private RectF mAreaRectF, mAreaRealRectF, mDrawAreaRectF;
    private IGeometryViewListener mGeometryViewListener;
    /**
     * Toggled by the lock button of the ARC editor; when true, dragging handle 2 rotates the arc
     * through updateLockedCenterArcDragView instead of resizing it.
     */
    private boolean mIsArcLocked;
    /**
     * The same object as mPathInfo, cast on the first initEditArcPath call and kept until reset.
     */
    private ScrollHandWritingCoreView.ArcPathInfo mArcPathInfo;
    /**
     * Scratch path that reviseOutOfArcBounds fills with a candidate arc to measure its bounds;
     * mArcPathMeasure samples positions along the real arc path.
     */
    private Path mTempArcPath;
    private PathMeasure mArcPathMeasure;
    /**
     * Latest scroll offset from scroll(); added when turning content coordinates into this view's
     * coordinates, subtracted from the limits when checking content coordinates.
     */
    private int offsetX, offsetY;
    private String mGeometryStrokesOnly;

    public ScrollHandWritingView(Context context) {
        this(context, null);
    }

    public ScrollHandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Fixed-size variant: the core view gets the explicit size, and mIsCanScale stays false
     * because no attributes are read.
     */
    public ScrollHandWritingView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        mHandWritingCoreView = new ScrollHandWritingCoreView(context, mWidth, mHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, mHeight);
        addView(mHandWritingCoreView, layoutParams);
        initDimens();
        mHandWritingCoreView.setGeometryListener(this);
    }

    /**
     * Dimensions are read before the core view is created; the core view fills this layout, and
     * the listener is set so the core can call back into this view.
     */
    private void init(Context context, AttributeSet attrs) {
        initDimens();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandWritingView);
        mIsCanScale = typedArray.getBoolean(R.styleable.HandWritingView_is_can_scale, false);
        typedArray.recycle();
        mHandWritingCoreView = new ScrollHandWritingCoreView(context);
        mHandWritingCoreView.setGeometryListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mHandWritingCoreView, params);
    }

    public void setRecentPointThreshold(int threshold) {
        mHandWritingCoreView.setRecentPointThreshold(threshold);
    }

    private void initDimens() {
        // Example: diameter 20 and button 40 give radius 10, mDragPointDiameter2 40, mLimitLeft 10
        // and mLimitTop 50.
        mDragPointDiameter = getResources().getDimensionPixelSize(R.dimen.hw_drag_point_diameter);
        mImgBtnDiameter = getResources().getDimensionPixelSize(R.dimen.hw_img_btn_diameter);
        mDragPointRadius = mDragPointDiameter / 2;
        mDragPointDiameter2 = mDragPointDiameter + mDragPointDiameter;
        mLimitLeft = mDragPointRadius;
        mLimitTop = mImgBtnDiameter + mDragPointRadius;
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "initDimens() >>> mDragPointDiameter:" + mDragPointDiameter + ", mImgBtnDiameter:" + mImgBtnDiameter
                    + ", mLimitRight:" + mLimitRight + ", mLimitBottom:" + mLimitBottom);
        }
    }

    /**
     * Stores the offset used by later layout and drawing of editors and forwards it; an editor
     * already on screen is not moved by this call.
     */
    public void scroll(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        mHandWritingCoreView.scroll(offsetX, offsetY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Right and bottom limits depend on the measured size, so they are recomputed only when
        // the bounds change.
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
            initLimitBottomAndRight();
        }
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "onLayout() >>> changed:" + changed + ", isGeometryEditable:" + mHandWritingCoreView.isGeometryEditable()
                    + ", width:" + mWidth + ", height:" + mHeight + ", [left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom + "]");
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Mirrors the new width and height onto the core view so it keeps the container's size; if
        // the core view has no params yet, new ones are made.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHandWritingCoreView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        } else {
            layoutParams.width = params.width;
            layoutParams.height = params.height;
        }
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "setLayoutParams >>> width:" + params.width + ", height:" + params.height);
        }
        mHandWritingCoreView.setLayoutParams(layoutParams);
    }

    private void initLimitBottomAndRight() {
        // Example: width 800, height 600, radius 10 give mLimitRight 790 and mLimitBottom 589.
        mLimitRight = mWidth - mDragPointRadius;
        mLimitBottom = mHeight - mDragPointRadius - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a shape or an area is being edited, every touch reaching this container is
        // consumed, so its parent does not handle it.
        if (isGeometryEditable()) return true;
        if (mAreaRectF != null) return true;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int toolType = ev.getToolType(0);
        if (mHandWritingCoreView != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // In geometry drawing mode, outside rubber and outside editing, a touch beyond the
            // limits is intercepted: returning true takes the gesture away from the core view, so
            // no shape starts where its handles would not fit, and a toast is shown.
            if (mHandWritingCoreView.isGeometryType()) {
                if (!mHandWritingCoreView.isRubber() && !mHandWritingCoreView.isGeometryEditable()) {
                    if (x < mLimitLeft || y < mLimitTop || x > mLimitRight || y > mLimitBottom) {
                        if (HandWritingViewHelper.DEBUG) {
                            XHLog.i(TAG, "onInterceptTouchEvent() >>> invalid position"
                                    + "  x : " + x + ", y : " + y);
                        }
                        showInvalidateGeometryToast();
                        return true;
                    }
                }
            } else {
                // Outside geometry mode, when the core view says the position is not invalid, the
                // handler is told false and the event goes on to the children without the
                // interception logic below.
                if (!mHandWritingCoreView.isInvalid(x, y)) {
                    if (interceptHandler != null) {
                        interceptHandler.intercept(false);
                    }
                    return false;
                }
            }
        }
        // Otherwise the handler learns whether a geometry edit is open (true) or not (false)
        // before the default interception decision runs.
        if (mHandWritingCoreView.isGeometryEditable()) {
            if (interceptHandler != null) {
                interceptHandler.intercept(true);
            }
        } else {
            if (interceptHandler != null) {
                interceptHandler.intercept(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Optional receiver of the true or false decisions made in onInterceptTouchEvent; may stay
     * null.
     */
    InterceptHandler interceptHandler;

    public void setInterceptHandler(InterceptHandler interceptHandler) {
        this.interceptHandler = interceptHandler;
    }

    public interface InterceptHandler {
        void intercept(boolean is);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Listeners go to the core view rather than this container, so they see the drawing
        // touches; before the core view exists the call is ignored.
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setOnTouchListener(l);
    }

    @Override
    public void onShowEditGeometry(PathInfo pathInfo, Paint geometryPaint, DrawType drawType) {
        // Incomplete input is ignored. A shape whose bottom plus half a handle plus the scroll
        // offset passes the last row is cancelled in the core view and rejected with a toast; with
        // height 600, radius 10 and offsetY 0 the bottom may be at most 589.
        if (pathInfo == null || pathInfo.pointsList == null ||
                geometryPaint == null || drawType == null) {
            return;
        }
        if (pathInfo.bottom + mDragPointRadius + offsetY > mHeight - 1) {
            if (mHandWritingCoreView != null) {
                mHandWritingCoreView.onCancelEditView();
            }
            reset();
            showInvalidateGeometryToast();
            return;
        }
        if (mDashPathEffect == null) {
            // Dash pattern of 5 pixels drawn and 8 skipped, repeated, with a phase of 1.
            mDashPathEffect = new DashPathEffect(new float[]{5, 8, 5, 8}, 1);
        }
        if (mEdgePaint == null) {
            mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            mEdgePaint.setStyle(Paint.Style.STROKE);
            mEdgePaint.setColor(ArcUtils.sDashLineColor);
            mEdgePaint.setPathEffect(mDashPathEffect);
        }
        // Marks geometry editing so that moving the editor updates the shape rather than an area.
        mActionType = 0;
        mPathInfo = pathInfo;
        mGeometryPaint = geometryPaint;
        mDrawType = drawType;
        // Builds mGeometryPath for the type; an unhandled type returns before any editor is
        // created.
        switch (mDrawType) {
            case TRIANGLE:
            case TRAPEZIUM:
                initEditTriangleOrTrapeziumPath();
                break;
            case RECTANGLE:
                initEditRectanglePath();
                break;
            case CIRCLE:
            case OVAL:
                initEditOvalPath();
                break;
            case CIRCLE_INCLUSIVE_CENTER:
                initEditCircleInclusiveCenterPath();
                break;
            case COORDINATE:
                initEditCoordinatePath();
                break;
            case NUMBER_AXIS:
                initEditNumberAxisPath();
                break;
            case ARC:
            case ARC2:
                initEditArcPath();
                break;
            default:
                return;
        }
        initGeometryView();
    }

    @Override
    public boolean isGeometryInvalid(DrawType drawType, int left, int top, int right, int bottom) {
        // Starts as invalid so an unhandled type is rejected. Example for TRAPEZIUM: left 100 and
        // right 180 give width 80, quarter 20 and a short side of 40, which passes with a diameter
        // of 20 if the height is also at least 20. COORDINATE fails only when both sides are too
        // small, NUMBER_AXIS checks only the width, and circles and arcs always pass.
        boolean invalid = true;
        int width = right - left;
        int offsetX = Math.abs(width);
        int offsetY = Math.abs(bottom - top);
        switch (drawType) {
            case OVAL:
                if (offsetX < mDragPointDiameter2 || offsetY < mDragPointDiameter2) {
                    break;
                }
                invalid = false;
                break;
            case CIRCLE:
            case ARC:
            case ARC2:
            case CIRCLE_INCLUSIVE_CENTER:
                invalid = false;
                break;
            case RECTANGLE:
            case TRIANGLE:
                if (offsetX < mDragPointDiameter || offsetY < mDragPointDiameter) {
                    break;
                }
                invalid = false;
                break;
            case TRAPEZIUM:
                int quarter = width / 4;
                int newRight = right - quarter;
                int newLeft = left + quarter;
                int shortOffsetX = Math.abs(newRight - newLeft);
                if (shortOffsetX < mDragPointDiameter || offsetY < mDragPointDiameter) {
                    break;
                }
                invalid = false;
                break;
            case COORDINATE:
                if (offsetX < mDragPointDiameter && offsetY < mDragPointDiameter) {
                    break;
                }
                invalid = false;
                break;
            case NUMBER_AXIS:
                if (offsetX < mDragPointDiameter) {
                    break;
                }
                invalid = false;
                break;
            default:
                break;
        }
        return invalid;
    }

    @Override
    public void handleEditableGeometry() {
        // The core view asks for the open shape to be committed; this goes through the same path
        // as the save button.
        saveGeometryView();
    }

    @Override
    public int getLimitLeft() {
        // The limit getters let the core view clip new shapes to the same region this class uses
        // for its own checks.
        return mLimitLeft;
    }

    @Override
    public int getLimitTop() {
        return mLimitTop;
    }

    @Override
    public int getLimitRight() {
        return mLimitRight;
    }

    @Override
    public int getLimitBottom() {
        return mLimitBottom;
    }

    @Override
    public int getGeometryRealWidth() {
        return mGeometryRealWidth;
    }

    @Override
    public int getGeometryRealHeight() {
        return mGeometryRealHeight;
    }

    @Override
    public int getDragPointRadius() {
        return mDragPointRadius;
    }

    @Override
    public boolean isCanScale() {
        return mIsCanScale;
    }

    @Override
    public float getHandWritingX() {
        return getX();
    }

    @Override
    public float getHandWritingY() {
        return getY();
    }

    @Override
    public void onSetX(float x) {
        // Moves the container and the mirrored scale view together so they stay aligned.
        setX(x);
        if (mScaleView != null) {
            mScaleView.setX(x);
        }
    }

    @Override
    public void onSetY(float y) {
        setY(y);
        if (mScaleView != null) {
            mScaleView.setY(y);
        }
    }

    @Override
    public void onScale(float scale) {
        // Applies one uniform factor on both axes to the container and the mirrored scale view.
        setScaleX(scale);
        setScaleY(scale);
        if (mScaleView != null) {
            mScaleView.setScaleX(scale);
            mScaleView.setScaleY(scale);
        }
    }

    @Override
    public void onShowEditArea(int actionType, RectF mCutRectF, RectF mCutRealRectF, Bitmap bitmap) {
        // The rectangles are copied so later offsets here do not change the caller's objects.
        // Example: real area (100, 50, 300, 150) with offset (0, -40) gives a drawn area of (100,
        // 10, 300, 110).
        mActionType = actionType;
        mAreaRectF = new RectF(mCutRectF);
        mAreaRealRectF = new RectF(mCutRealRectF);
        RectF rectF = new RectF();
        rectF.top = mAreaRealRectF.top + offsetY;
        rectF.bottom = mAreaRealRectF.bottom + offsetY;
        rectF.left = mAreaRealRectF.left + offsetX;
        rectF.right = mAreaRealRectF.right + offsetX;
        mDrawAreaRectF = new RectF(rectF);
        reviseAreaParams();
        initAreaEditView(bitmap, actionType);
    }

    /**
     * The area editor shows the captured bitmap as its background, so the selected area appears to
     * move with the finger; its cancel and save buttons pass the action type on to the core view.
     */
    private void initAreaEditView(Bitmap bitmap, int actionType) {
        initEditViewFirst();
        mEditGeometryView = View.inflate(getContext(), R.layout.layout_floating_shape_view, null);
        ImageView cancelIv = mEditGeometryView.findViewById(R.id.cancel_iv);
        ImageView saveIv = mEditGeometryView.findViewById(R.id.save_iv);
        mEditGeometryView.setBackground(new BitmapDrawable(bitmap));
        // mEditParams was just sized by reviseAreaParams in onShowEditArea, so the editor covers
        // the area exactly.
        addView(mEditGeometryView, mEditParams);
        mEditGeometryView.setOnTouchListener(getGeometryTouchListener());
        cancelIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAction(actionType);
            }
        });
        saveIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAction(actionType);
            }
        });
    }

    private void initEditViewFirst() {
        // Enables onDraw so the dashed borders are painted, then drops any earlier editor before a
        // new one is inflated.
        setWillNotDraw(false);
        if (mEditGeometryView != null) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "mEditView != null");
            }
            removeView(mEditGeometryView);
        }
    }

    public final String getLocalStroke() {
        return mHandWritingCoreView.getLocalStroke();
    }

    private void cancelAction(int actionType) {
        // Local edit state is cleared first, then the core view handles the cancel for the same
        // action type.
        reset();
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.cancelAction(actionType);
        }
    }

    private void saveAction(int actionType) {
        // Local edit state is cleared first, then the core view handles the save for the same
        // action type.
        reset();
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.saveAction(actionType);
        }
    }

    private void showInvalidateGeometryToast() {
        Toast.makeText(getContext(), "请不要超出书写区域!", Toast.LENGTH_SHORT).show();
    }

    private void initGeometryView() {
        // Order matters: reviseParams must size mEditParams before addView uses it, and
        // mGeometryRl must be found before initGeometryDragPointView adds handles to it.
        setWillNotDraw(false);
        if (mEditGeometryView != null) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "mEditGeometryView != null");
            }
            removeView(mEditGeometryView);
        }
        if (isArc()) {
            mEditGeometryView = View.inflate(getContext(), R.layout.layout_floating_arc_view, null);
            ImageView lockedArcIv = mEditGeometryView.findViewById(R.id.arc_locked_iv);
            lockedArcIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While locked, handle 2 gets the locked look and handle 3 is hidden;
                    // unlocking restores both. findDragView returns null when a handle was not
                    // created, so both are checked.
                    mIsArcLocked = !mIsArcLocked;
                    ImageView dragImageView = findDragView(2);
                    ImageView lockImageView = findDragView(3);
                    if (mIsArcLocked) {
                        v.setBackgroundResource(R.drawable.locked_sel_image_selector);
                        if (lockImageView != null) {
                            lockImageView.setVisibility(View.GONE);
                        }
                        if (dragImageView != null) {
                            dragImageView.setBackgroundResource(R.drawable.drag_point_locked_shape);
                        }
                    } else {
                        v.setBackgroundResource(R.drawable.unlocked_sel_image_selector);
                        if (lockImageView != null) {
                            lockImageView.setVisibility(View.VISIBLE);
                        }
                        if (dragImageView != null) {
                            dragImageView.setBackgroundResource(R.drawable.drag_point_shape);
                        }
                    }
                }
            });
        } else {
            mEditGeometryView = View.inflate(getContext(), R.layout.layout_floating_shape_view, null);
        }
        ImageView cancelGeometryIv = mEditGeometryView.findViewById(R.id.cancel_iv);
        ImageView saveGeometryIv = mEditGeometryView.findViewById(R.id.save_iv);
        mGeometryRl = mEditGeometryView.findViewById(R.id.geometry_rl);
        reviseParams();
        addView(mEditGeometryView, mEditParams);
        initGeometryDragPointView();
        cancelGeometryIv.setOnClickListener(getCancelClickListener());
        saveGeometryIv.setOnClickListener(getSaveClickListener());
        mEditGeometryView.setOnTouchListener(getGeometryTouchListener());
    }

    private boolean isArc() {
        return mDrawType == DrawType.ARC;
    }

    private void initGeometryDragPointView() {
        // ARC2 gets one handle, for the last point in the list. Other types get a handle for every
        // point with a non-negative index, except that ARC also skips indexes 0 and 1, leaving
        // handles 2 and 3.
        mDragInfoList = new ArrayList<>();
        if (mDrawType == DrawType.ARC2) {
            initAddGeometryDragPointView(mPathInfo.pointsList.get(mPathInfo.pointsList.size() - 1));
            return;
        }
        for (PointInfo pointInfo : mPathInfo.pointsList) {
            if (pointInfo.index < 0) {
                continue;
            }
            if (isArc()) {
                if (pointInfo.index < 2) {
                    continue;
                }
            }
            initAddGeometryDragPointView(pointInfo);
        }
    }

    private void initAddGeometryDragPointView(PointInfo pointInfo) {
        DragInfo dragInfo = new DragInfo();
        dragInfo.index = pointInfo.index;
        mDragInfoList.add(dragInfo);
        ImageView dragIv = (ImageView) View.inflate(getContext(), R.layout.item_drag_point_view, null);
        // The tag is the point index; findDragView and the drag listener use it to map a handle
        // back to its point.
        dragIv.setTag(pointInfo.index);
        dragIv.setOnTouchListener(getDragOnTouchListener());
        RelativeLayout.LayoutParams params = initOrUpdateDragViewParams(null, pointInfo);
        mGeometryRl.addView(dragIv, params);
    }

    private RelativeLayout.LayoutParams initOrUpdateDragViewParams(RelativeLayout.LayoutParams params, PointInfo pointInfo) {
        // Round shapes place handles at the midpoints of the bounds box, independent of stored
        // points: width 200 and height 100 give top (100, 0), right (200, 50), bottom (100, 100)
        // and left (0, 50). Other shapes use each point's offset from the bounds' top-left corner.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(mDragPointDiameter, mDragPointDiameter);
        }
        if (mDrawType == DrawType.OVAL || mDrawType == DrawType.CIRCLE || mDrawType == DrawType.CIRCLE_INCLUSIVE_CENTER) {
            // 0: top, 1: right, 2: bottom, 3: left
            switch (pointInfo.index) {
                case 0:
                    params.setMargins(mGeometryRealWidth / 2, 0, 0, 0);
                    break;
                case 1:
                    params.setMargins(mGeometryRealWidth, mGeometryRealHeight / 2, 0, 0);
                    break;
                case 2:
                    params.setMargins(mGeometryRealWidth / 2, mGeometryRealHeight, 0, 0);
                    break;
                case 3:
                    params.setMargins(0, mGeometryRealHeight / 2, 0, 0);
                    break;
                default:
                    break;
            }
        } else {
            int marginLeft = pointInfo.x - mPathInfo.left;
            int marginTop = pointInfo.y - mPathInfo.top;
            params.setMargins(marginLeft, marginTop, 0, 0);
        }
        return params;
    }

    private void initEditTriangleOrTrapeziumPath() {
        // Draws a closed polygon through the points in list order, so the list order sets the
        // outline.
        initGeometryPath();
        List<PointInfo> pointsList = mPathInfo.pointsList;
        int size = pointsList.size();
        PointInfo pointInfo;
        for (int i = 0; i < size; i++) {
            pointInfo = pointsList.get(i);
            if (i == 0) {
                mGeometryPath.moveTo(pointInfo.x, pointInfo.y);
            } else {
                mGeometryPath.lineTo(pointInfo.x, pointInfo.y);
            }
        }
        mGeometryPath.close();
    }

    private void initEditRectanglePath() {
        initGeometryPath();
        // The rectangle comes straight from the bounds, so the bounds must already be up to date.
        RectF rectF = new RectF(mPathInfo.left, mPathInfo.top, mPathInfo.right, mPathInfo.bottom);
        mGeometryPath.addRect(rectF, Path.Direction.CW);
    }

    private void initEditOvalPath() {
        initGeometryPath();
        // Unlike the other shape builders, the oval's rectangle is shifted by the scroll offset.
        RectF rectF = new RectF(mPathInfo.left + offsetX, mPathInfo.top + offsetY, mPathInfo.right + offsetX,
                mPathInfo.bottom + offsetY);
        mGeometryPath.addOval(rectF, Path.Direction.CW);
    }

    private void initEditCircleInclusiveCenterPath() {
        initGeometryPath();
        RectF rectF = new RectF(mPathInfo.left, mPathInfo.top, mPathInfo.right, mPathInfo.bottom);
        // Adds a one-pixel circle at the centre of the bounds (the shift by one averages the two
        // edges), then the oval around it.
        mGeometryPath.addCircle((mPathInfo.left + mPathInfo.right) >> 1,
                (mPathInfo.top + mPathInfo.bottom) >> 1, 1, Path.Direction.CW);
        mGeometryPath.addOval(rectF, Path.Direction.CW);
    }

    private void initEditCoordinatePath() {
        initGeometryPath();
        List<PointInfo> pointsList = mPathInfo.pointsList;
        // Needs exactly five points; the fifth is passed as the axes' crossing point. With any
        // other count the path stays empty.
        if (pointsList.size() != 5) {
            return;
        }
        PointInfo pointInfo = pointsList.get(4);
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.obtainCoordinatePath(mGeometryPath, mPathInfo.left, mPathInfo.top, mPathInfo.right, mPathInfo.bottom,
                pointInfo.x, pointInfo.y, HandWritingCoreView.AXIS_ARROW_HEIGHT, HandWritingCoreView.AXIS_OTHER_LENGTH);
    }

    private void initEditNumberAxisPath() {
        initGeometryPath();
        List<PointInfo> pointsList = mPathInfo.pointsList;
        // Needs exactly three points: centre, left end and right end; the right end's y is used
        // for the axis line.
        if (pointsList.size() != 3) {
            return;
        }
        PointInfo centerPointInfo = pointsList.get(0);
        PointInfo leftPointInfo = pointsList.get(1);
        PointInfo rightPointInfo = pointsList.get(2);

        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.obtainNumberAxisPath(mGeometryPath, leftPointInfo.x,
                centerPointInfo.x, rightPointInfo.x, rightPointInfo.y, HandWritingCoreView.AXIS_ARROW_HEIGHT, HandWritingCoreView.AXIS_OTHER_LENGTH);
    }

    private void initEditArcPath() {
        // The measure is made again on every call, and the arc is drawn only when the arc
        // rectangle exists.
        initGeometryPath();
        initTempArcPath();
        mArcPathMeasure = new PathMeasure();
        if (mArcPathInfo == null) {
            mArcPathInfo = (ScrollHandWritingCoreView.ArcPathInfo) mPathInfo;
        }
        if (mArcPathInfo.rectF != null) {
            mGeometryPath.addArc(mArcPathInfo.rectF, mArcPathInfo.startAngle, mArcPathInfo.sweepAngle);
        }
    }

    private void initGeometryPath() {
        if (mGeometryPath == null) {
            mGeometryPath = new Path();
        } else {
            mGeometryPath.reset();
        }
    }

    private void initTempArcPath() {
        if (mTempArcPath == null) {
            mTempArcPath = new Path();
        } else {
            mTempArcPath.reset();
        }
    }

    private void reviseParams() {
        // Example: bounds (100, 200) to (300, 260), diameter 20, radius 10 and button 40 give an
        // editor 220 by 120 with margins left 90 and top 150, plus the scroll offset; right and
        // bottom are used only for the log.
        mGeometryRealWidth = mPathInfo.right - mPathInfo.left;
        mGeometryRealHeight = mPathInfo.bottom - mPathInfo.top;

        int width = mGeometryRealWidth + mDragPointDiameter;
        int height = mGeometryRealHeight + mDragPointDiameter + mImgBtnDiameter;
        int left = mPathInfo.left - mDragPointRadius;
        int top = mPathInfo.top - mDragPointRadius - mImgBtnDiameter;
        int right = mPathInfo.right + mDragPointRadius;
        int bottom = mPathInfo.bottom + mDragPointRadius;

        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "reviseParams() >>> width:" + width + ", height:" + height
                    + ", left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
        }

        if (mEditParams == null) {
            mEditParams = new FrameLayout.LayoutParams(width, height);
        } else {
            mEditParams.width = width;
            mEditParams.height = height;
        }
        mEditParams.setMargins(left + offsetX, top + offsetY, 0, 0);
    }

    private void reviseAreaParams() {
        // The area editor is exactly the size of the real rectangle, with no handle padding and no
        // button row.
        if (mAreaRectF == null || mAreaRealRectF == null) {
            return;
        }
        mGeometryRealWidth = (int) mAreaRealRectF.width();
        mGeometryRealHeight = (int) mAreaRealRectF.height();
        int left = (int) mAreaRealRectF.left + offsetX;
        int top = (int) mAreaRealRectF.top + offsetY;
        if (mEditParams == null) {
            mEditParams = new FrameLayout.LayoutParams(mGeometryRealWidth, mGeometryRealHeight);
        } else {
            mEditParams.width = mGeometryRealWidth;
            mEditParams.height = mGeometryRealHeight;
        }
        mEditParams.setMargins(left, top, 0, 0);
    }

    private OnClickListener getCancelClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelGeometryView();
            }
        };
    }

    private OnClickListener getSaveClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ARC is committed through saveArcGeometry, which leaves the editor in place;
                // every other type goes through saveGeometryView, which also resets.
                if (isArc()) {
                    saveArcGeometry();
                } else {
                    saveGeometryView();
                }
            }
        };
    }

    private void reset() {
        // Removes the editor, turns drawing off, and clears all edit state including the arc data
        // and area rectangles; mEdgePaint and mGeometryPaint are kept.
        if (mEditGeometryView != null) {
            removeView(mEditGeometryView);
            mEditGeometryView = null;
        }
        setWillNotDraw(true);
        mScaleType = -1;
        mDrawType = null;
        mPathInfo = null;
        mGeometryPath = null;
        mDragInfoList = null;
        mDashPathEffect = null;
        mIsArcLocked = false;
        mArcPathInfo = null;
        mTempArcPath = null;
        mArcPathMeasure = null;
        mActionType = -1;
        mAreaRectF = null;
        mAreaRealRectF = null;
        mDrawAreaRectF = null;
    }

    private OnTouchListener getGeometryTouchListener() {
        // Coordinates are relative to the editor itself. Each move shifts the editor by the
        // distance from the down point, so the finger's local position returns near that point and
        // every move event yields only the step since the last one.
        return new OnTouchListener() {
            int downX;
            int downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        if (HandWritingViewHelper.DEBUG) {
                            XHLog.i(TAG, "按下时坐标x:" + downX + ",y:" + downY);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        int distanceX = moveX - downX;
                        int distanceY = moveY - downY;
                        updateGeometryViewParams(distanceX, distanceY);
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        break;
                }
                return true;
            }
        };
    }

    private void updateGeometryViewParams(int distanceX, int distanceY) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "updateGeometryViewParams() >>> distanceX_" + distanceX + ", distanceY_" + distanceY);
        }
        // Chooses limits by mode: an area may reach the whole view, while a shape keeps half a
        // handle inside, plus the button row at the top.
        if (distanceX == 0 && distanceY == 0) return;
        int limitLeft, limitTop, limitRight, limitBottom, left, top, right, bottom;
        if (mAreaRealRectF != null) {
            limitLeft = 0;
            limitTop = 0;
            limitRight = mWidth;
            limitBottom = mHeight - 1;

            left = (int) mAreaRealRectF.left;
            top = (int) mAreaRealRectF.top;
            right = (int) mAreaRealRectF.right;
            bottom = (int) mAreaRealRectF.bottom;
        } else if (mPathInfo != null) {
            limitLeft = mDragPointRadius;
            limitTop = mDragPointRadius + mImgBtnDiameter;
            limitRight = mWidth - mDragPointRadius;
            limitBottom = mHeight - mDragPointRadius - 1;

            left = mPathInfo.left;
            top = mPathInfo.top;
            right = mPathInfo.right;
            bottom = mPathInfo.bottom;
        } else {
            return;
        }
        // Clamping happens only on the side the move heads toward, and keeps the size. Example:
        // limitLeft 10, offsetX 0, left 15, distanceX -12 give tempLeft 3, clamped to 10,
        // tempRight becomes 10 plus the width, and distanceX becomes -5.
        int geometryWidth = mGeometryRealWidth;
        int geometryHeight = mGeometryRealHeight;
        int tempLeft = left + distanceX;
        int tempRight = right + distanceX;
        int tempTop = top + distanceY;
        int tempBottom = bottom + distanceY;
        if (distanceX < 0) {
            // The limits are in this view's coordinates while the shape is in content coordinates,
            // so the offset is subtracted before comparing.
            if (tempLeft < limitLeft - offsetX) {
                tempLeft = limitLeft - offsetX;
                tempRight = tempLeft + geometryWidth;
                distanceX = tempLeft - left;
            }
        } else {
            if (tempRight > limitRight - offsetX) {
                tempRight = limitRight - offsetX;
                tempLeft = tempRight - geometryWidth;
                distanceX = tempRight - right;
            }
        }
        if (distanceY < 0) {
            if (tempTop < limitTop - offsetY) {
                tempTop = limitTop - offsetY;
                tempBottom = tempTop + geometryHeight;
                distanceY = tempTop - top;
            }
        } else {
            if (tempBottom > limitBottom - offsetY) {
                tempBottom = limitBottom - offsetY;
                tempTop = tempBottom - geometryHeight;
                distanceY = tempBottom - bottom;
            }
        }
        // 0: geometry, 3 / 4: copy or cut area
        switch (mActionType) {
            case 0:
                updateGeometryView(distanceX, distanceY, tempLeft, tempTop, tempRight, tempBottom);
                break;
            case 3:
            case 4:
                updateCopyOrCutView(distanceX, distanceY, tempLeft, tempTop, tempRight, tempBottom);
                break;
            default:
                break;
        }
    }

    /**
     * The three rectangles shift together by the clamped step, the editor is laid out again from
     * the real rectangle, and the core view is told where the copied strokes now lie.
     */
    private void updateCopyOrCutView(int distanceX, int distanceY, int tempLeft, int tempTop, int tempRight, int tempBottom) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "updateCopyView() >>> distanceX_" + distanceX + ", distanceY_" + distanceY);
            XHLog.i(TAG, "updateCopyView() >>> tempLeft:" + tempLeft
                    + ", tempTop:" + tempTop + ", tempRight:" + tempRight + ", tempBottom:" + tempBottom);
        }
        mAreaRectF.offset(distanceX, distanceY);
        mAreaRealRectF.set(tempLeft, tempTop, tempRight, tempBottom);
        mDrawAreaRectF.offset(distanceX, distanceY);
        reviseAreaParams();
        mEditGeometryView.setLayoutParams(mEditParams);
        mHandWritingCoreView.updateCopyStrokes(mAreaRealRectF);
    }

    private void updateGeometryView(int distanceX, int distanceY, int tempLeft, int tempTop, int tempRight, int tempBottom) {
        // Every point moves by the clamped step and the bounds take the clamped values; for arcs
        // the rectangle and all stored endpoints move before initEditArcPath rebuilds the path
        // from the rectangle.
        for (PointInfo pointInfo : mPathInfo.pointsList) {
            pointInfo.x += distanceX;
            pointInfo.y += distanceY;
        }
        mPathInfo.left = tempLeft;
        mPathInfo.top = tempTop;
        mPathInfo.right = tempRight;
        mPathInfo.bottom = tempBottom;
        switch (mDrawType) {
            case TRIANGLE:
            case TRAPEZIUM:
                initEditTriangleOrTrapeziumPath();
                break;
            case RECTANGLE:
                initEditRectanglePath();
                break;
            case CIRCLE:
            case OVAL:
                initEditOvalPath();
                break;
            case CIRCLE_INCLUSIVE_CENTER:
                initEditCircleInclusiveCenterPath();
                break;
            case COORDINATE:
                initEditCoordinatePath();
                break;
            case NUMBER_AXIS:
                initEditNumberAxisPath();
                break;
            case ARC:
            case ARC2:
                mArcPathInfo.rectF.set(mArcPathInfo.rectF.left + distanceX, mArcPathInfo.rectF.top + distanceY,
                        mArcPathInfo.rectF.right + distanceX, mArcPathInfo.rectF.bottom + distanceY);
                mArcPathInfo.startX += distanceX;
                mArcPathInfo.startY += distanceY;
                mArcPathInfo.endX += distanceX;
                mArcPathInfo.endY += distanceY;
                mArcPathInfo.arcStartX += distanceX;
                mArcPathInfo.arcStartY += distanceY;
                mArcPathInfo.arcStopX += distanceX;
                mArcPathInfo.arcStopY += distanceY;
                initEditArcPath();
                break;
            default:
                break;
        }
        // The editor is laid out again from the new bounds, and the core view gets the new range,
        // points and, for arcs, arc data.
        reviseParams();
        mEditGeometryView.setLayoutParams(mEditParams);
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.updateRange(tempLeft, tempTop, tempRight, tempBottom);
            mHandWritingCoreView.updateDragPoint(mPathInfo);
            if (isArc() || mDrawType == DrawType.ARC2) {
                mHandWritingCoreView.updateArcInfo(mArcPathInfo);
            }
        }
    }

    private OnTouchListener getDragOnTouchListener() {
        // Uses raw screen coordinates and resets the down point after each move, so each step is
        // incremental even though the handle itself moves. Returning false on down when no point
        // matches the tag makes the handle ignore the rest of that gesture.
        return new OnTouchListener() {
            int downX;
            int downY;
            private PointInfo mPointInfo;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        int index = (int) v.getTag();
                        if (HandWritingViewHelper.DEBUG) {
                            XHLog.i(TAG, "getDragOnTouchListener() index >>> " + index);
                        }
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        mPointInfo = obtainDragPointInfo(index);
                        if (mPointInfo == null) {
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        int distanceX = moveX - downX;
                        int distanceY = moveY - downY;
                        updateDragView(mPointInfo, distanceX, distanceY);
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mPointInfo = null;
                        downX = downY = 0;
                    default:
                        break;
                }
                return true;
            }
        };
    }

    private void updateDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "updateDragView() >>> distanceX >> " + distanceX + "; distanceY >> " + distanceY);
        }
        if (pointInfo == null || ((distanceX == 0) && (distanceY == 0))) return;

        // A step is SCALE_X when only x changed, SCALE_Y when only y changed and SCALE_XY when
        // both did; a zero step returned earlier.
        boolean isScaleX = distanceX != 0 && distanceY == 0;
        if (isScaleX) {
            mScaleType = SCALE_X;
        }
        boolean isScaleY = distanceY != 0 && distanceX == 0;
        if (isScaleY) {
            mScaleType = SCALE_Y;
        }
        boolean isScaleXY = distanceX != 0 && distanceY != 0;
        if (isScaleXY) {
            mScaleType = SCALE_XY;
        }
        switch (mDrawType) {
            case TRIANGLE:
                updateTriangleDragView(pointInfo, distanceX, distanceY);
                break;
            case TRAPEZIUM:
                updateTrapeziumDragView(pointInfo, distanceX, distanceY);
                break;
            case RECTANGLE:
                updateRectangleDragView(pointInfo, distanceX, distanceY);
                break;
            case CIRCLE:
            case CIRCLE_INCLUSIVE_CENTER:
                updateCircleDragView(pointInfo, distanceX, distanceY);
                break;
            case OVAL:
                updateOvalDragView(pointInfo, distanceX, distanceY);
                break;
            case COORDINATE:
                updateCoordinateDragView(pointInfo, distanceX, distanceY);
                break;
            case NUMBER_AXIS:
                updateNumberAxisDragView(pointInfo, distanceX);
                break;
            case ARC:
            case ARC2:
                updateArcDragView(pointInfo, distanceX, distanceY);
                break;
            default:
                break;
        }
        // Whatever the type, the core view gets the current points and the shape's bounds are
        // redrawn.
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.updateDragPoint(mPathInfo);
        }
        invalidateRec();
    }

    private void updateTriangleDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        // Triangle vertices move freely with no minimum-size check, and the bounds are recomputed
        // from all points afterwards.
        if (updateDragPointInfo(pointInfo, distanceX, distanceY)) {
            updatePathRangeInfo();
            reviseParams();
            mEditGeometryView.setLayoutParams(mEditParams);
            initEditTriangleOrTrapeziumPath();
            updateDragViewParams();
        }
    }

    private void updateRectangleDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        // The move is refused when it would bring the handle within one diameter of its opposite
        // corner or past it.
        if (isDragViewCanNotMove(pointInfo, distanceX, distanceY, mDragPointDiameter)) return;

        List<DragInfo> dragInfoList = obtainRecDragInfoList(mScaleType, pointInfo.index, distanceX, distanceY);
        if (updateDragPointInfo(pointInfo, distanceX, distanceY)) {
            for (DragInfo dragInfo : dragInfoList) {
                if (dragInfo.index == pointInfo.index) {
                    continue;
                }
                // The handle's index is used as a list position, so points must be stored in index
                // order.
                PointInfo info = mPathInfo.pointsList.get(dragInfo.index);
                updateDragPointInfo(info, dragInfo.distanceX, dragInfo.distanceY);
            }

            updatePathRangeInfo();
            reviseParams();
            mEditGeometryView.setLayoutParams(mEditParams);
            initEditRectanglePath();
            updateDragViewParams();
        }
    }

    private void updateTrapeziumDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        if (isDragViewCanNotMove(pointInfo, distanceX, distanceY, mDragPointDiameter)) return;

        List<DragInfo> dragInfoList = obtainTrapDragInfoList(mScaleType, pointInfo.index, distanceX, distanceY);
        if (updateDragPointInfo(pointInfo, distanceX, distanceY)) {
            for (DragInfo dragInfo : dragInfoList) {
                if (dragInfo.index == pointInfo.index) {
                    continue;
                }
                PointInfo info = mPathInfo.pointsList.get(dragInfo.index);
                updateDragPointInfo(info, dragInfo.distanceX, dragInfo.distanceY);
            }
            updatePathRangeInfo();
            reviseParams();
            mEditGeometryView.setLayoutParams(mEditParams);
            initEditTriangleOrTrapeziumPath();
            updateDragViewParams();
        }
    }

    private void updateOvalDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        int index = pointInfo.index;
        // Top and bottom handles (0 and 2) move only vertically and left and right handles (1 and
        // 3) only horizontally; a step with no movement on that axis is ignored.
        boolean isAsisY = (index == 0 || index == 2);
        if (isAsisY) {
            if (distanceY == 0) return;
            distanceX = 0;
        }
        boolean isAsisX = (index == 1 || index == 3);
        if (isAsisX) {
            if (distanceX == 0) return;
            distanceY = 0;
        }

        if (isDragViewCanNotMove(pointInfo, distanceX, distanceY, mDragPointDiameter2)) return;

        if (updateDragPointInfo(pointInfo, distanceX, distanceY)) {
            // After the dragged point moves, the next point in the list also shifts by the same
            // amount, wrapping from the last point to index 0; then the bounds are recomputed from
            // all points.
            int oppositeIndex = index == mPathInfo.pointsList.size() - 1 ? 0 : index + 1;
            PointInfo pointInfoOpposite = mPathInfo.pointsList.get(oppositeIndex);
            updateDragPointInfo(pointInfoOpposite, distanceX, distanceY);

            updatePathRangeInfo();
            reviseParams();
            mEditGeometryView.setLayoutParams(mEditParams);
            initEditOvalPath();
            updateDragViewParams();
        }
    }

    private void updateCircleDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        // Both axes move by the average of the two step sizes so width and height change equally.
        // Example: step (6, -4) gives 5; the top handle moving up becomes (-5, -5), and the right
        // handle moving right becomes (5, -5).
        int moveDistance = (Math.abs(distanceX) + Math.abs(distanceY)) >> 1;
        int index = pointInfo.index;
        /*four direction: 0 top, 1 right, 2 bottom, 3 left*/
        switch (index) {
            case 0:
                if (distanceY == 0) {
                    return;
                }
                distanceY = distanceY > 0 ? moveDistance : -moveDistance;
                distanceX = distanceY;
                break;
            case 1:
                if (distanceX == 0) {
                    return;
                }
                distanceX = distanceX > 0 ? moveDistance : -moveDistance;
                distanceY = -distanceX;
                break;
            case 2:
                if (distanceY == 0) {
                    return;
                }
                distanceY = distanceY > 0 ? moveDistance : -moveDistance;
                distanceX = distanceY;
                break;
            case 3:
                if (distanceX == 0) {
                    return;
                }
                distanceX = distanceX > 0 ? moveDistance : -moveDistance;
                distanceY = -distanceX;
                break;
            default:
                return;
        }

        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "index = [" + index + "], distanceX = [" + distanceX + "], distanceY = [" + distanceY + "]");
        }

        if (isDragViewCanNotMove(pointInfo, distanceX, distanceY, mDragPointDiameter2)) return;

        // Passed as an array so updateCircleDragPointInfo can hand back the distances after
        // clamping them to the limits.
        int[] distances = new int[]{distanceX, distanceY};
        if (updateCircleDragPointInfo(pointInfo, distances)) {
            // The corner rules of the rectangle spread the clamped step to the neighbouring
            // handles, with the dragged one skipped because it already moved.
            List<DragInfo> dragInfoList = obtainRecDragInfoList(SCALE_XY, index, distances[0], distances[1]);
            for (DragInfo dragInfo : dragInfoList) {
                if (dragInfo.index == index) {
                    continue;
                }
                PointInfo info = mPathInfo.pointsList.get(dragInfo.index);
                updateDragPointInfo(info, dragInfo.distanceX, dragInfo.distanceY);
            }

            updatePathRangeInfo();
            reviseParams();
            mEditGeometryView.setLayoutParams(mEditParams);
            if (mDrawType == DrawType.CIRCLE_INCLUSIVE_CENTER) {
                initEditCircleInclusiveCenterPath();
            } else {
                initEditOvalPath();
            }
            updateDragViewParams();
        }
    }

    private void updateCoordinateDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        // 0: top, 1: right, 2: bottom, 3: left
        switch (pointInfo.index) {
            case 0:
            case 2:
                distanceX = 0;
                break;
            case 1:
            case 3:
                distanceY = 0;
                break;
            default:
                break;
        }
        if (isDragViewCanNotMove(pointInfo, distanceX, distanceY, mDragPointRadius)) return;
        if (updateDragPointInfo(pointInfo, distanceX, distanceY)) {
            switch (pointInfo.index) {
                case 0:
                    mPathInfo.top = pointInfo.y;
                    break;
                case 1:
                    mPathInfo.right = pointInfo.x;
                    break;
                case 2:
                    mPathInfo.bottom = pointInfo.y;
                    break;
                case 3:
                    mPathInfo.left = pointInfo.x;
                    break;
                default:
                    break;
            }
            if (mHandWritingCoreView != null) {
                mHandWritingCoreView.updateRange(mPathInfo.left, mPathInfo.top, mPathInfo.right, mPathInfo.bottom);
                mHandWritingCoreView.updateDragPoint(mPathInfo);
            }
            reviseParams();
            mEditGeometryView.setLayoutParams(mEditParams);
            initEditCoordinatePath();
            updateDragViewParams();
        }
    }

    private void updateNumberAxisDragView(PointInfo pointInfo, int distanceX) {
        // The axis ends move only horizontally, keeping at least half a handle from the opposite
        // end; index 1 sets the right edge and index 3 the left edge.
        if (isDragViewCanNotMove(pointInfo, distanceX, 0, mDragPointRadius)) return;
        if (updateDragPointInfo(pointInfo, distanceX, 0)) {
            if (pointInfo.index == 1) {
                mPathInfo.right = pointInfo.x;
            } else if (pointInfo.index == 3) {
                mPathInfo.left = pointInfo.x;
            }
            if (mHandWritingCoreView != null) {
                mHandWritingCoreView.updateRange(mPathInfo.left, mPathInfo.top, mPathInfo.right, mPathInfo.bottom);
            }
            reviseParams();
            mEditGeometryView.setLayoutParams(mEditParams);
            initEditNumberAxisPath();
            updateDragViewParams();
        }
    }

    private void updateArcDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        // Handle 2 rotates the arc when locked or resizes it when unlocked, handle 3 changes the
        // sweep, and any other index is ignored.
        if (mArcPathInfo == null) return;
        switch (pointInfo.index) {
            case 2:
                if (mIsArcLocked) {
                    if (!updateLockedCenterArcDragView(pointInfo, distanceX, distanceY)) {
                        return;
                    }
                } else {
                    if (!updateUnlockedCenterArcDragView(pointInfo, distanceX, distanceY)) {
                        return;
                    }
                }
                break;
            case 3:
                if (!updateStopArcDragView(pointInfo, distanceX, distanceY)) {
                    return;
                }
                break;
            default:
                return;
        }
        // After a successful step, ArcUtils.sArcBounds holds the bounds measured from the new arc
        // by reviseOutOfArcBounds, and they become the arc's bounds.
        mArcPathInfo.top = (int) ArcUtils.sArcBounds.top;
        mArcPathInfo.bottom = (int) ArcUtils.sArcBounds.bottom;
        mArcPathInfo.left = (int) ArcUtils.sArcBounds.left;
        mArcPathInfo.right = (int) ArcUtils.sArcBounds.right;
        int newWidth = mArcPathInfo.right - mArcPathInfo.left;
        if (newWidth < mDragPointDiameter2) {
            // A narrow arc is widened evenly to at least mDragPointDiameter2: width 30 against 40
            // adds 5 on each side.
            int addWidth = (mDragPointDiameter2 - newWidth) >> 1;
            mArcPathInfo.left -= addWidth;
            mArcPathInfo.right += addWidth;
        }
        updateDragViewParams();
        reviseParams();
        mEditGeometryView.setLayoutParams(mEditParams);
        mHandWritingCoreView.updateArcInfo(mArcPathInfo);
    }

    private boolean updateLockedCenterArcDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        // The angle from the stored start point to the target is compared with the stored degree;
        // with stored 30 and new 45 the start angle grows by 15 while the sweep and radius stay,
        // so the arc rotates.
        int endX = pointInfo.x + distanceX;
        int endY = pointInfo.y + distanceY;
        float degree1 = ArcUtils.getArcDegree(mArcPathInfo.startX, mArcPathInfo.startY, endX, endY);
        float degree2 = degree1 - mArcPathInfo.degree;
        float newStartAngle = mArcPathInfo.startAngle + degree2;
        if (reviseOutOfArcBounds(mArcPathInfo.rectF, newStartAngle, mArcPathInfo.sweepAngle)) {
            return false;
        }
        mArcPathInfo.startAngle = newStartAngle;
        mArcPathInfo.degree = degree1;
        // The middle handle is placed again on the rotated arc, since it does not follow the
        // finger here.
        updateArcPointInfo(true);
        return true;
    }

    private boolean updateUnlockedCenterArcDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        int endX = pointInfo.x + distanceX;
        int endY = pointInfo.y + distanceY;
        // The radius becomes the distance from the stored start point to the target, and that
        // start point is the centre of the new square arc rectangle.
        int tempX = endX - mArcPathInfo.startX;
        int tempY = endY - mArcPathInfo.startY;
        float degree1 = ArcUtils.getArcDegree(tempX, tempY);
        float degree2 = degree1 - mArcPathInfo.degree;
        float newStartAngle = mArcPathInfo.startAngle + degree2;
        double length = Math.sqrt(tempX * tempX + tempY * tempY);
        // Radii below diameter plus twice the diameter are refused; with a diameter of 20 that is
        // 60.
        if (length < mDragPointDiameter + mDragPointDiameter2) {
            return false;
        }
        float startX = (float) (mArcPathInfo.startX - length);
        float stopY = (float) (mArcPathInfo.startY - length);
        float stopX = (float) (mArcPathInfo.startX + length);
        float startY = (float) (mArcPathInfo.startY + length);
        ArcUtils.sArcBounds.set(startX, stopY, stopX, startY);
        if (reviseOutOfArcBounds(ArcUtils.sArcBounds, newStartAngle, mArcPathInfo.sweepAngle)) {
            return false;
        }
        mArcPathInfo.endX = endX;
        // The handle takes the target exactly, so its point is not resampled (updateArcPointInfo
        // gets false).
        pointInfo.x = endX;
        mArcPathInfo.endY = endY;
        pointInfo.y = endY;
        mArcPathInfo.rectF.set(startX, stopY, stopX, startY);
        mArcPathInfo.startAngle = newStartAngle;
        mArcPathInfo.degree = degree1;
        updateArcPointInfo(false);
        return true;
    }

    private boolean updateStopArcDragView(PointInfo pointInfo, int distanceX, int distanceY) {
        // The end angle is moved into range by subtracting 360 when it is above 180, so it can be
        // compared with the angle from getArcDegree.
        float endAngle = mArcPathInfo.startAngle + mArcPathInfo.sweepAngle;
        if (endAngle > 180f) {
            endAngle -= 360f;
        }
        float degree1 = ArcUtils.getArcDegree(mArcPathInfo.startX, mArcPathInfo.startY,
                pointInfo.x + distanceX, pointInfo.y + distanceY);
        float degree2 = degree1 - endAngle;
        // The angle change is tripled on the sweep and the start moves back by 1.5 times, so the
        // middle angle, start plus half the sweep, stays put: a change of 2 adds 6 to the sweep
        // and takes 3 from the start.
        float newSweepAngle = mArcPathInfo.sweepAngle + 3 * degree2;
        float newStartAngle = mArcPathInfo.startAngle - 1.5f * degree2;
        // The sweep must stay between 10 and 360 degrees.
        if (newSweepAngle < 10f || newSweepAngle > 360) {
            return false;
        }
        if (reviseOutOfArcBounds(mArcPathInfo.rectF, newStartAngle, newSweepAngle)) {
            return false;
        }
        mArcPathInfo.startAngle = newStartAngle;
        mArcPathInfo.sweepAngle = newSweepAngle;
        updateArcPointInfo(false);
        return true;
    }

    private boolean reviseOutOfArcBounds(RectF rectF, float newStartAngle, float newSweepAngle) {
        // Builds the candidate arc in the scratch path and measures its exact bounds into the
        // shared ArcUtils.sArcBounds.
        initTempArcPath();
        mTempArcPath.addArc(rectF, newStartAngle, newSweepAngle);
        mTempArcPath.computeBounds(ArcUtils.sArcBounds, true);
        boolean isOut = false;
        // Each edge is pinned to its limit, shifted into content coordinates; touching a limit
        // counts as out, and any out edge makes the caller refuse the step.
        if (ArcUtils.sArcBounds.left <= mLimitLeft - offsetX) {
            ArcUtils.sArcBounds.left = mLimitLeft - offsetX;
            isOut = true;
        }
        if (ArcUtils.sArcBounds.top <= mLimitTop - offsetY) {
            ArcUtils.sArcBounds.top = mLimitTop - offsetY;
            isOut = true;
        }
        if (ArcUtils.sArcBounds.right >= mLimitRight - offsetX) {
            ArcUtils.sArcBounds.right = mLimitRight - offsetX;
            isOut = true;
        }
        if (ArcUtils.sArcBounds.bottom >= mLimitBottom - offsetY) {
            ArcUtils.sArcBounds.bottom = mLimitBottom - offsetY;
            isOut = true;
        }
        return isOut;
    }

    private void updateArcPointInfo(boolean isUpdateMiddle) {
        initGeometryPath();
        mGeometryPath.addArc(mArcPathInfo.rectF, mArcPathInfo.startAngle, mArcPathInfo.sweepAngle);
        mArcPathMeasure.setPath(mGeometryPath, false);
        float length = mArcPathMeasure.getLength();
        float[] pos = new float[2];
        float[] tan = new float[2];
        // Samples the arc: its start gives point 1, its midpoint gives point 2 only when asked,
        // and its end gives point 3; the arcStart and arcStop fields are updated with them.
        mArcPathMeasure.getPosTan(0, pos, tan);
        PointInfo info3 = getArcPoint(1);
        if (info3 != null) {
            mArcPathInfo.arcStartX = info3.x = (int) pos[0];
            mArcPathInfo.arcStartY = info3.y = (int) pos[1];
        }
        if (isUpdateMiddle) {
            mArcPathMeasure.getPosTan(length / 2, pos, tan);
            info3 = getArcPoint(2);
            if (info3 != null) {
                mArcPathInfo.endX = info3.x = (int) pos[0];
                mArcPathInfo.endY = info3.y = (int) pos[1];
            }
        }
        mArcPathMeasure.getPosTan(length, pos, tan);
        info3 = getArcPoint(3);
        if (info3 != null) {
            mArcPathInfo.arcStopX = info3.x = (int) pos[0];
            mArcPathInfo.arcStopY = info3.y = (int) pos[1];
        }
    }

    private PointInfo getArcPoint(int arcIndexPoint) {
        // Points are read only when the list has exactly four entries; otherwise null is returned
        // and nothing is written.
        if (mArcPathInfo == null || mArcPathInfo.pointsList == null) {
            return null;
        }
        if (mArcPathInfo.pointsList.size() != 4) {
            return null;
        }
        return mArcPathInfo.pointsList.get(arcIndexPoint);
    }

    private void updateDragViewParams() {
        ImageView imageView;
        // Each handle is repositioned from its point; points with no handle view, such as arc
        // points 0 and 1, are skipped.
        for (PointInfo info : mPathInfo.pointsList) {
            imageView = findDragView(info.index);
            if (imageView == null) continue;
            imageView.setLayoutParams(initOrUpdateDragViewParams((RelativeLayout.LayoutParams) imageView.getLayoutParams(), info));
        }
    }

    private ImageView findDragView(int index) {
        if (mGeometryRl != null) {
            View view = mGeometryRl.findViewWithTag(index);
            if (view instanceof ImageView)
                return (ImageView) view;
        }
        return null;
    }

    private void updatePathRangeInfo() {
        if (mPathInfo == null || mPathInfo.pointsList == null) return;
        // -1 marks an edge not yet set, so the first point fills all four and later points only
        // widen the box; the result goes to mPathInfo and the core view.
        int left = -1;
        int top = -1;
        int right = -1;
        int bottom = -1;
        for (PointInfo info : mPathInfo.pointsList) {
            if (left != -1) {
                left = Math.min(left, info.x);
            } else {
                left = info.x;
            }

            if (top != -1) {
                top = Math.min(top, info.y);
            } else {
                top = info.y;
            }

            if (right != -1) {
                right = Math.max(right, info.x);
            } else {
                right = info.x;
            }

            if (bottom != -1) {
                bottom = Math.max(bottom, info.y);
            } else {
                bottom = info.y;
            }
        }
        mPathInfo.left = left;
        mPathInfo.top = top;
        mPathInfo.right = right;
        mPathInfo.bottom = bottom;
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "updatePathRangeInfo() >>> left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
        }
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.updateRange(left, top, right, bottom);
        }
    }

    private boolean updateDragPointInfo(PointInfo pointInfo, int distanceX, int distanceY) {
        // Moves the point by the step with no clamping; a zero step or a null point returns false,
        // which callers take as nothing to update.
        if ((distanceX == 0 && distanceY == 0) || pointInfo == null) return false;

        int tempX = pointInfo.x + distanceX;
        int tempY = pointInfo.y + distanceY;
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "updateDragPointInfo() >>> tempX : " + tempX + ",tempY : " + tempY);
        }
        pointInfo.x = tempX;
        pointInfo.y = tempY;
        return true;
    }

    private boolean updateCircleDragPointInfo(PointInfo pointInfo, int[] distances) {
        int distanceX = distances[0];
        int distanceY = distances[1];
        if ((distanceX == 0 && distanceY == 0) || pointInfo == null) {
            return false;
        }
        int tempX = pointInfo.x + distanceX;
        int tempY = pointInfo.y + distanceY;
        // Each edge crossing pins that coordinate and gives the other axis the same size of step,
        // keeping its sign, so the handle stays on its diagonal. Example: limit 10, offsetX 0, x
        // 14, step (-8, 8) becomes (-4, 4).
        if (tempX < mLimitLeft - offsetX) {
            tempX = mLimitLeft - offsetX;
            distanceX = tempX - pointInfo.x;
            distanceY = reviseSameDistance(distanceY, distanceX);
            tempY = pointInfo.y + distanceY;
        }
        if (tempY < mLimitTop - offsetY) {
            tempY = mLimitTop - offsetY;
            distanceY = tempY - pointInfo.y;
            distanceX = reviseSameDistance(distanceX, distanceY);
            tempX = pointInfo.x + distanceX;
        }
        if (tempX > mLimitRight - offsetX) {
            tempX = mLimitRight - offsetX;
            distanceX = tempX - pointInfo.x;
            distanceY = reviseSameDistance(distanceY, distanceX);
            tempY = pointInfo.y + distanceY;
        }
        if (tempY > mLimitBottom - offsetY) {
            tempY = mLimitBottom - offsetY;
            distanceY = tempY - pointInfo.y;
            distanceX = reviseSameDistance(distanceX, distanceY);
            tempX = pointInfo.x + distanceX;
        }
        // If clamping reduced either axis to zero, the move is dropped and nothing changes.
        if (distanceX == 0 || distanceY == 0) {
            return false;
        }
        pointInfo.x = tempX;
        pointInfo.y = tempY;
        distances[0] = distanceX;
        distances[1] = distanceY;
        return true;
    }

    private int reviseSameDistance(int distance, int needBeSameDistance) {
        // Takes the size from the second value and the sign from the first, and zero counts as
        // negative: (7, -3) gives 3, (0, 5) gives -5.
        int tempNeedBeSameDistance = Math.abs(needBeSameDistance);
        if (distance <= 0) {
            return -tempNeedBeSameDistance;
        } else {
            return tempNeedBeSameDistance;
        }
    }

    private List<DragInfo> obtainRecDragInfoList(int scaleType, int index, int distanceX, int distanceY) {
        // Reads list positions 0 to 3, so four handles must exist. The pairings assume 0 and 1
        // share a horizontal edge, 0 and 3 a vertical edge, and 2 sits opposite 0.
        DragInfo dragInfo0 = mDragInfoList.get(0);
        DragInfo dragInfo1 = mDragInfoList.get(1);
        DragInfo dragInfo2 = mDragInfoList.get(2);
        DragInfo dragInfo3 = mDragInfoList.get(3);
        switch (scaleType) {
            case SCALE_X:
                dragInfo3.distanceY = 0;
                dragInfo2.distanceY = 0;
                dragInfo1.distanceY = 0;
                dragInfo0.distanceY = 0;

                // A horizontal step moves the dragged handle's vertical edge: handles 0 and 3
                // together, or 1 and 2 together.
                if (index == 0 || index == 3) {
                    dragInfo3.distanceX = distanceX;
                    dragInfo0.distanceX = distanceX;
                    dragInfo2.distanceX = 0;
                    dragInfo1.distanceX = 0;
                } else {
                    dragInfo2.distanceX = distanceX;
                    dragInfo1.distanceX = distanceX;
                    dragInfo3.distanceX = 0;
                    dragInfo0.distanceX = 0;
                }
                break;
            case SCALE_Y:
                dragInfo3.distanceX = 0;
                dragInfo2.distanceX = 0;
                dragInfo1.distanceX = 0;
                dragInfo0.distanceX = 0;

                if (index == 0 || index == 1) {
                    dragInfo1.distanceY = distanceY;
                    dragInfo0.distanceY = distanceY;
                    dragInfo3.distanceY = 0;
                    dragInfo2.distanceY = 0;
                } else {
                    dragInfo3.distanceY = distanceY;
                    dragInfo2.distanceY = distanceY;
                    dragInfo1.distanceY = 0;
                    dragInfo0.distanceY = 0;
                }
                break;
            case SCALE_XY:
                // A diagonal step moves the dragged corner fully, its horizontal-edge partner only
                // vertically, its vertical-edge partner only horizontally, and the opposite corner
                // not at all: dragging 0 by (5, 3) gives 0 (5, 3), 1 (0, 3), 3 (5, 0) and 2 (0,
                // 0).
                switch (index) {
                    case 0:
                        updateDragInfo(dragInfo0, distanceX, distanceY);
                        updateDragInfo(dragInfo1, 0, distanceY);
                        updateDragInfo(dragInfo3, distanceX, 0);
                        updateDragInfo(dragInfo2, 0, 0);
                        break;
                    case 1:
                        updateDragInfo(dragInfo1, distanceX, distanceY);
                        updateDragInfo(dragInfo0, 0, distanceY);
                        updateDragInfo(dragInfo2, distanceX, 0);
                        updateDragInfo(dragInfo3, 0, 0);
                        break;
                    case 2:
                        updateDragInfo(dragInfo2, distanceX, distanceY);
                        updateDragInfo(dragInfo3, 0, distanceY);
                        updateDragInfo(dragInfo1, distanceX, 0);
                        updateDragInfo(dragInfo0, 0, 0);
                        break;
                    case 3:
                        updateDragInfo(dragInfo3, distanceX, distanceY);
                        updateDragInfo(dragInfo2, 0, distanceY);
                        updateDragInfo(dragInfo0, distanceX, 0);
                        updateDragInfo(dragInfo1, 0, 0);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return mDragInfoList;
    }

    private List<DragInfo> obtainTrapDragInfoList(int scaleType, int index, int distanceX, int distanceY) {
        // Trapezium rules differ from the rectangle: a horizontal step moves only the dragged
        // corner, a vertical step moves the top pair (0 and 1) or the bottom pair (2 and 3), and a
        // diagonal step moves the dragged corner fully and its same-edge partner only vertically.
        DragInfo dragInfo0 = mDragInfoList.get(0);
        DragInfo dragInfo1 = mDragInfoList.get(1);
        DragInfo dragInfo2 = mDragInfoList.get(2);
        DragInfo dragInfo3 = mDragInfoList.get(3);
        switch (scaleType) {
            case SCALE_X:
                dragInfo3.distanceY = 0;
                dragInfo2.distanceY = 0;
                dragInfo1.distanceY = 0;
                dragInfo0.distanceY = 0;

                switch (index) {
                    case 0:
                        dragInfo0.distanceX = distanceX;
                        dragInfo3.distanceX = 0;
                        dragInfo2.distanceX = 0;
                        dragInfo1.distanceX = 0;
                        break;
                    case 1:
                        dragInfo1.distanceX = distanceX;
                        dragInfo3.distanceX = 0;
                        dragInfo2.distanceX = 0;
                        dragInfo0.distanceX = 0;
                        break;
                    case 2:
                        dragInfo2.distanceX = distanceX;
                        dragInfo3.distanceX = 0;
                        dragInfo1.distanceX = 0;
                        dragInfo0.distanceX = 0;
                        break;
                    case 3:
                        dragInfo3.distanceX = distanceX;
                        dragInfo2.distanceX = 0;
                        dragInfo1.distanceX = 0;
                        dragInfo0.distanceX = 0;
                        break;
                    default:
                        break;
                }
                break;
            case SCALE_Y:
                dragInfo3.distanceX = 0;
                dragInfo2.distanceX = 0;
                dragInfo1.distanceX = 0;
                dragInfo0.distanceX = 0;

                if (index == 0 || index == 1) {
                    dragInfo1.distanceY = distanceY;
                    dragInfo0.distanceY = distanceY;
                    dragInfo3.distanceY = 0;
                    dragInfo2.distanceY = 0;
                } else {
                    dragInfo3.distanceY = distanceY;
                    dragInfo2.distanceY = distanceY;
                    dragInfo1.distanceY = 0;
                    dragInfo0.distanceY = 0;
                }
                break;
            case SCALE_XY:
                switch (index) {
                    case 0:
                        updateDragInfo(dragInfo0, distanceX, distanceY);
                        updateDragInfo(dragInfo1, 0, distanceY);
                        updateDragInfo(dragInfo2, 0, 0);
                        updateDragInfo(dragInfo3, 0, 0);
                        break;
                    case 1:
                        updateDragInfo(dragInfo1, distanceX, distanceY);
                        updateDragInfo(dragInfo0, 0, distanceY);
                        updateDragInfo(dragInfo2, 0, 0);
                        updateDragInfo(dragInfo3, 0, 0);
                        break;
                    case 2:
                        updateDragInfo(dragInfo2, distanceX, distanceY);
                        updateDragInfo(dragInfo3, 0, distanceY);
                        updateDragInfo(dragInfo1, 0, 0);
                        updateDragInfo(dragInfo0, 0, 0);
                        break;
                    case 3:
                        updateDragInfo(dragInfo3, distanceX, distanceY);
                        updateDragInfo(dragInfo2, 0, distanceY);
                        updateDragInfo(dragInfo0, 0, 0);
                        updateDragInfo(dragInfo1, 0, 0);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return mDragInfoList;
    }

    private void updateDragInfo(DragInfo dragInfo, int distanceX, int distanceY) {
        dragInfo.distanceX = distanceX;
        dragInfo.distanceY = distanceY;
    }

    private PointInfo obtainDragPointInfo(int index) {
        // Searches by the point's index field, not by list position; returns null when nothing
        // matches or the list is empty.
        if (mPathInfo == null || mPathInfo.pointsList == null || mPathInfo.pointsList.size() == 0) {
            return null;
        }
        for (PointInfo info : mPathInfo.pointsList) {
            if (info.index == index) {
                return info;
            }
        }
        return null;
    }

    private boolean isDragViewCanNotMove(PointInfo pointInfo, int distanceX, int distanceY, int distance) {
        // Returns true when the move must be refused. Shapes compare against the point two places
        // ahead, with wrap: with four points, index 3 is checked against index 1. The axes compare
        // against the last point.
        int index = pointInfo.index;
        int size = mPathInfo.pointsList.size();
        boolean isSmallerDistance = false;
        boolean isAsis = mDrawType == DrawType.NUMBER_AXIS || mDrawType == DrawType.COORDINATE;
        int oppositeIndex;
        if (isAsis) {
            oppositeIndex = size - 1;
        } else {
            int diff = 2;
            oppositeIndex = index + diff;
            if (oppositeIndex >= size) {
                oppositeIndex = oppositeIndex - size;
            }
        }
        int tempX = pointInfo.x + distanceX;
        int tempY = pointInfo.y + distanceY;
        int oppositeX;
        int oppositeY;
        PointInfo pointInfoOpposite = mPathInfo.pointsList.get(oppositeIndex);
        // For a trapezium the x check uses the partner on the same horizontal edge (0 with 1, 2
        // with 3) while the y check still uses the diagonal point.
        if (mDrawType == DrawType.TRAPEZIUM) {
            switch (pointInfo.index) {
                case 0:
                    oppositeX = mPathInfo.pointsList.get(1).x;
                    break;
                case 1:
                    oppositeX = mPathInfo.pointsList.get(0).x;
                    break;
                case 2:
                    oppositeX = mPathInfo.pointsList.get(3).x;
                    break;
                case 3:
                    oppositeX = mPathInfo.pointsList.get(2).x;
                    break;
                default:
                    oppositeX = pointInfoOpposite.x;
                    break;
            }
        } else {
            oppositeX = pointInfoOpposite.x;
        }
        oppositeY = pointInfoOpposite.y;
        // For axes only the moving direction is checked, and a step on both axes is always
        // refused.
        if (isAsis) {
            if (distanceX == 0) {
                isSmallerDistance = Math.abs(oppositeY - tempY) < distance;
            } else if (distanceY == 0) {
                isSmallerDistance = Math.abs(oppositeX - tempX) < distance;
            } else {
                isSmallerDistance = true;
            }
        } else {
            // Shapes are refused when the target comes within the distance of the opposite point
            // on either axis. Example: distance 20, opposite (200, 150), target (185, 100) gives
            // an x gap of 15 and is refused.
            isSmallerDistance = Math.abs(oppositeX - tempX) < distance
                    || Math.abs(oppositeY - tempY) < distance;
        }
        if (!isSmallerDistance) {
            // Then keeps each handle on its own side: 0 up and left of its opposite, 1 up and
            // right, 2 down and right, 3 down and left, each by at least the distance.
            switch (index) {
                case 0:
                    isSmallerDistance = isAsis ? (tempY > oppositeY - distance) : (tempY > oppositeY - distance
                            || tempX > oppositeX - distance);
                    break;
                case 1:
                    isSmallerDistance = isAsis ? (tempX < oppositeX + distance) : (tempX < oppositeX + distance
                            || tempY > oppositeY - distance);
                    break;
                case 2:
                    isSmallerDistance = isAsis ? (tempY < oppositeY + distance) : (tempY < oppositeY + distance
                            || tempX < oppositeX + distance);
                    break;
                case 3:
                    isSmallerDistance = isAsis ? (tempX > oppositeX - distance) : (tempX > oppositeX - distance
                            || tempY < oppositeY + distance);
                    break;
                default:
                    break;
            }
        }
        return isSmallerDistance;
    }

    //////////////////////////////////////////
    // 绘制操作
    //////////////////////////////////////////

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints only while drawing is enabled by an edit: the shape's box padded by half a handle
        // and shifted by the scroll offset, and the area's drawn rectangle with the area paint.
        super.onDraw(canvas);

        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "onDraw()");
        }

        if (mPathInfo != null && mEdgePaint != null) {
            canvas.drawRect(mPathInfo.left - mDragPointRadius + offsetX,
                    mPathInfo.top - mDragPointRadius + offsetY,
                    mPathInfo.right + mDragPointRadius + offsetX,
                    mPathInfo.bottom + mDragPointRadius + offsetY,
                    mEdgePaint);
        }

        if (mAreaRectF != null) {
            canvas.drawRect(mDrawAreaRectF, PaintUtils.getAreaEdgePaint());
        }
    }

    private void invalidateRec() {
        // Invalidates only the shape's bounds in content coordinates; with no shape nothing is
        // invalidated.
        if (mPathInfo == null) {
            return;
        }
        invalidate(mPathInfo.left, mPathInfo.top, mPathInfo.right, mPathInfo.bottom);
    }

    //////////////////////////////////////////
    // 外部设置属性
    //////////////////////////////////////////

    public void setPaintSizeThreshold(float paintSizeThreshold) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setPaintSizeThreshold(paintSizeThreshold);
        }
    }

    public void setStrokesThreshold(int strokesThreshold) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setStrokesThreshold(strokesThreshold);
        }
    }

    public void setStrokesScaleOffset(float strokesScaleOffset) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setStrokesScaleOffset(strokesScaleOffset);
        }
    }

    public float getStrokeScaleOffset() {
        return mHandWritingCoreView.getStrokeScaleOffset();
    }

    public void setGeometryPaintColor(int color) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setGeometryPaintColor(color);
    }

    public void setGeometryPaintStyle(Paint.Style style) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setGeometryPaintStyle(style);
    }

    public void setAxisUnit(int axisUnit) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setAxisUnit(axisUnit);
    }

    public void setScaleView(View scaleView) {
        // The view is stored only if scaling is allowed at the moment of the call; otherwise the
        // call has no effect.
        if (mIsCanScale) {
            mScaleView = scaleView;
        }
    }

    public void setGeometryViewListener(IGeometryViewListener geometryViewListener) {
        mGeometryViewListener = geometryViewListener;
    }

    /**
     * 设置笔的颜色
     */
    public void setPenColor(int penColor) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setPenColor(penColor);
    }

    /**
     * 画笔类型设置 {@link DrawType}
     */
    public boolean setDrawType(DrawType drawType) {
        return mHandWritingCoreView != null && mHandWritingCoreView.setDrawType(drawType);
    }

    /**
     * 可画与不可画设置
     */
    public void setCanDraw(boolean canDraw) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setCanDraw(canDraw);
    }

    /**
     * 设置触摸事件回调
     *
     * @param motionEventCallback 回调
     */
    public void setMotionEventCallback(MotionEventCallback motionEventCallback) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setMotionEventCallback(motionEventCallback);
    }

    public void setActionDownView(View actionDownView) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setActionDownView(actionDownView);
    }

    public void setRubberBitmap(Bitmap rubberBitmap) {
        if (rubberBitmap == null) {
            return;
        }
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setRubberBitmap(rubberBitmap);
        }
    }

    public void setToWriting() {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setToWriting();
    }

    public void setToRubber() {
        if (mHandWritingCoreView == null) {
            return;
        }
        // An open shape is committed before switching to rubber, which is action type 1.
        if (mHandWritingCoreView.isGeometryEditable()) {
            saveGeometryView();
        }
        // 1: rubber
        mHandWritingCoreView.setActionType(1);
    }

    public void setMaxScale(float maxScale) {
        if (mIsCanScale && mHandWritingCoreView != null) {
            mHandWritingCoreView.setMaxScale(maxScale);
        }
    }

    public void setDebug(boolean debug) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.setDebug(debug);
    }

    //////////////////////////////////////////
    // 获取内部属性
    //////////////////////////////////////////

    public String getGeometryStrokesOnly() {
        return mHandWritingCoreView.getGeometryStrokesOnly();
    }

    public String getRecentStrokes() {
        // Returns an empty string when there is no core view.
        return mHandWritingCoreView == null ? "" : mHandWritingCoreView.getRecentStrokes();
    }

    public String getStrokes() {
        if (mHandWritingCoreView == null) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "mHandWritingCoreView == null");
            }
            return "";
        }
        // An open shape edit is committed before the strokes are read.
        if (mHandWritingCoreView.isGeometryEditable()) {
            saveGeometryView();
        }
        return mHandWritingCoreView.getStrokes();
    }

    public String getStrokes(int curPage) {
        if (mHandWritingCoreView == null) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "mHandWritingCoreView == null");
            }
            return "";
        }
        // Same commit-before-read step as getStrokes(), for one page.
        if (mHandWritingCoreView.isGeometryEditable()) {
            saveGeometryView();
        }
        return mHandWritingCoreView.getStrokes(curPage);
    }

    /**
     * 获取笔的颜色
     */
    public int getPenColor() {
        // Returns -1 when there is no core view.
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getPenColor();
    }

    public int getGeometryPenColor() {
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getGeometryPenColor();
    }

    public DrawType getDrawType() {
        return mHandWritingCoreView == null ? null : mHandWritingCoreView.getDrawType();
    }

    public boolean getCanDraw() {
        return mHandWritingCoreView != null && mHandWritingCoreView.getCanDraw();
    }

    public Bitmap getBitmap() {
        return mHandWritingCoreView == null ? null : mHandWritingCoreView.getBitmap();
    }

    public View getActionDownView() {
        return mHandWritingCoreView == null ? null : mHandWritingCoreView.getActionDownView();
    }

    public int getmWidth() {
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getmWidth();
    }

    public int getmHeight() {
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getmHeight();
    }

    public void setCurPage(int curPage) {
        mHandWritingCoreView.setCurPage(curPage);
    }

    public int getCurPage() {
        return mHandWritingCoreView.getCurPage();
    }

    public IGeometryViewListener getGeometryViewListener() {
        return mGeometryViewListener;
    }

    //////////////////////////////////////////
    // 手写笔迹和图片操作
    //////////////////////////////////////////

    /**
     * 还原仅包含几何图形的笔迹
     *
     * @param strokes 仅包括几何笔段
     */
    public void restoreToGeometryOnly(String strokes) {
        // A page of -1 is passed on when no page is given.
        restoreToGeometryOnly(strokes, -1);
    }

    public void restoreToGeometryOnly(String strokes, int page) {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.restoreToGeometryOnly(strokes, page);
    }

    public void appendToImage(String imageUrl) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.appendToImage(imageUrl);
        }
    }

    /**
     * 还原 包含笔迹，图形，图片
     *
     * @param strokes 包含所有笔段
     */
    public void restoreToImage(String strokes) {
        if (mHandWritingCoreView == null) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "mHandWritingCoreView == null");
            }
            return;
        }
        // Uses -1 as the page, like the one-argument restoreToGeometryOnly.
        mHandWritingCoreView.restoreToImage(strokes, -1);
    }

    public void restoreToImage(String strokes, int page) {
        if (mHandWritingCoreView == null) {
            if (HandWritingViewHelper.DEBUG) {
                XHLog.i(TAG, "mHandWritingCoreView == null");
            }
            return;
        }
        mHandWritingCoreView.restoreToImage(strokes, page);
    }

    //////////////
    // 数据操作
    //////////////

    public boolean isGeometryEditable() {
        return mHandWritingCoreView != null && mHandWritingCoreView.isGeometryEditable();
    }

    public boolean isStrokeChange() {
        return mHandWritingCoreView != null && mHandWritingCoreView.isStrokeChange();
    }

    public boolean isHWCInitFinished() {
        return mHandWritingCoreView != null && mHandWritingCoreView.isHWCInitFinished();
    }

    public boolean isRubber() {
        return mHandWritingCoreView != null && mHandWritingCoreView.isRubber();
    }

    /**
     * 取消几何图形操作
     */
    public void cancelGeometryView() {
        // Local state is reset even if the core view reports failure; the listener is told only on
        // success.
        boolean isSuccess = false;
        if (mHandWritingCoreView != null) {
            isSuccess = mHandWritingCoreView.onCancelEditView();
        }
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "取消几何图形!!! isSuccess : " + isSuccess);
        }
        reset();
        if (isSuccess && mGeometryViewListener != null) {
            mGeometryViewListener.onCancelGeometry(this);
        }
    }

    /**
     * 保存几何图形操作
     */
    public void saveGeometryView() {
        // Local state is reset even if the core view reports failure; the listener hears of the
        // save only on success.
        boolean isSuccess = false;
        if (mHandWritingCoreView != null) {
            isSuccess = mHandWritingCoreView.onSaveEditView();
        }
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "保存几何图形!!! isSuccess : " + isSuccess);
        }
        reset();
        if (isSuccess && mGeometryViewListener != null) {
            mGeometryViewListener.onSaveGeometry(this);
        }
    }

    private void saveArcGeometry() {
        // Passes the draw type to the core view and, unlike saveGeometryView, does not reset here
        // or notify the listener, so the editor stays up.
        boolean isSuccess = false;
        if (mHandWritingCoreView != null) {
            isSuccess = mHandWritingCoreView.onSaveArcGeometry(mDrawType);
        }
        if (HandWritingViewHelper.DEBUG) {
            XHLog.i(TAG, "保存弧形笔迹!!! isSuccess : " + isSuccess);
        }
    }

    public void closeHandWrite() {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.closeHandWrite();
    }

    public void openHandWrite() {
        if (mHandWritingCoreView == null) {
            return;
        }
        mHandWritingCoreView.openHandWrite();
    }

    public void closeScale() {
        // Only clears the flag, which affects later setScaleView, setMaxScale and isCanScale
        // calls; an already stored scale view stays.
        mIsCanScale = false;
    }

    /**
     * 清除手写板模块
     */
    public void clear() {
        // An open shape edit is cancelled, with the listener told on success, before the core view
        // is cleared.
        if (mHandWritingCoreView != null) {
            if (mHandWritingCoreView.isGeometryEditable()) {
                cancelGeometryView();
            }
            mHandWritingCoreView.clear();
        }
    }

    public void release() {
        // Drops the references held here and releases the core view; the core view stays a child
        // of this layout.
        mPathInfo = null;
        mGeometryPaint = null;
        mEdgePaint = null;
        mGeometryViewListener = null;
        mScaleView = null;
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.release();
        }
    }

    /**
     * 将触摸事件交给手写核心视图处理
     *
     * @param event motion event
     * @return 核心视图的处理结果
     */
    public boolean pourIntoTouchEvent(MotionEvent event) {
        // Returns false when there is no core view; otherwise the core view's own result.
        return mHandWritingCoreView != null && mHandWritingCoreView.pourIntoTouchEvent(event);
    }

    ////////////////////////
    // 生命周期操作
    ////////////////////////

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    ////////////////////////
    // 内部类
    ////////////////////////
    class DragInfo {
        /**
         * 拖拽点的index
         */
        int index;
        /**
         * 移动的x距离
         */
        int distanceX;
        /**
         * 移动的y距离
         */
        int distanceY;

        @Override
        public String toString() {
            return "DragInfo{" +
                    "index=" + index +
                    ", distanceX=" + distanceX +
                    ", distanceY=" + distanceY +
                    '}';
        }
    }

    /**
     * Told only after the core view reports a successful save or cancel of a shape; the arc save
     * path does not call it.
     */
    public interface IGeometryViewListener {
        void onSaveGeometry(ScrollHandWritingView scrollHandWritingView);

        void onCancelGeometry(ScrollHandWritingView scrollHandWritingView);
    }

    /**
     * Not used here directly; setAreaOperationListener hands it to the core view.
     */
    public interface IAreaActionListener {
        void onSave(RectF totalRectF, int actionType, float enlargeScaleX, float enlargeScaleY);

        void onCancel(int actionType);
    }

    public int getOffsetX() {
        // Reads the core view's offset, not the offset stored by scroll(); 0 when there is no core
        // view.
        if (mHandWritingCoreView == null) {
            return 0;
        }
        return mHandWritingCoreView.getOffsetX();
    }

    public int getOffsetY() {
        if (mHandWritingCoreView == null) {
            return 0;
        }
        return mHandWritingCoreView.getOffsetY();
    }

    /**
     * True while a copy or cut area (action 3 or 4) or a geometry shape is being edited.
     */
    public boolean isEditable() {
        // 3 / 4: copy or cut area
        return (mActionType == 3 || mActionType == 4) || isGeometryEditable();
    }

    public boolean canBackward() {
        // Undo is blocked while anything is being edited, and backward() does nothing in that
        // case.
        return !isEditable() && mHandWritingCoreView != null && mHandWritingCoreView.canBackward();
    }

    public void backward() {
        if (canBackward()) {
            mHandWritingCoreView.backward();
        }
    }

    public boolean canForward() {
        // Redo is blocked while anything is being edited, and forward() does nothing in that case.
        return !isEditable() && mHandWritingCoreView != null && mHandWritingCoreView.canForward();
    }

    public void forward() {
        if (canForward()) {
            mHandWritingCoreView.forward();
        }
    }

    public void setAreaOperationListener(IAreaActionListener listener) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setAreaActionListener(listener);
        }
    }

    public void restoreActionType(RectF totalRectF, int actionType, float enlargeScaleX, float enlargeScaleY) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.restoreActionType(totalRectF, actionType, enlargeScaleX, enlargeScaleY);
        }
    }

    private void saveEditable() {
        // Commits an open shape before the action type changes.
        if (mHandWritingCoreView.isGeometryEditable()) {
            saveGeometryView();
        }
    }

    public boolean setActionType(int actionType) {
        // Any open shape is saved first, then the core view decides whether the new action type is
        // accepted.
        saveEditable();
        return mHandWritingCoreView != null && mHandWritingCoreView.setActionType(actionType);
    }

    public int getActionType() {
        // Returns -1 when there is no core view.
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getActionType();
    }
}
