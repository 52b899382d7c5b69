/*
 * Shows a decoded image file inside a resizable, draggable frame that has eight drag handles plus
 * confirm and cancel buttons. A press on the frame body moves it, kept within the screen. A press
 * that starts on a handle is flagged by onTouch, and onTouchEvent then resizes the frame until the
 * finger lifts. Every size or position change goes through the layoutParams field, which the
 * setLayoutParams override keeps in step with the view. When a resize ends or confirm is pressed,
 * the image view is redrawn into a new bitmap that getBitmap returns, and the observer is told of
 * the save or the cancel.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;

/**
 * The touch listener role serves only the eight handles, and the click listener role serves only
 * the two buttons.
 */
public class FloatingImageView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "FloatingPicView";

    // 移动边距
    private static final int MOVE_PADDING = 4;

    // 最小的缩放大小
    private static final int MIN_SCALE_WIDTH = 80;
    /**
     * Scroller whose offsets computeScroll applies to the parent view; it moves nothing until a
     * scroll has been started on it.
     */
    private Scroller mScroller;
    /**
     * Decoded from the image path in the constructor, then replaced by each snapshot scaleBitmap
     * draws; it is null when decoding fails, a case initLayoutParams handles.
     */
    private Bitmap mBitmap;
    private String mImageLocalPath;
    private ImageView mFloatingAdImage;
    /**
     * Handle size in pixels, read from the dp_8 dimension. It serves as the negative starting
     * margin, as the slack allowed past each screen edge when dragging, and as the inset taken off
     * each side when the bitmap is regenerated.
     */
    private int dragPointWidth;
    //上次拖动的坐标
    private int lastDragLeftMargin;
    /**
     * This and the following snapshot fields are taken at ACTION_DOWN of a resize, so eventScale
     * works from the total displacement since the press rather than from per-move steps.
     */
    private int lastDragTopMargin;
    private int lastDragX;
    private int lastDragY;
    private int lastWidth;
    private int lastHeight;

    /**
     * Raw screen position of the previous event; a drag moves the view by the difference from it.
     */
    private int lastX;
    private int lastY;

    /**
     * Distance from the press to the farthest handle, set when a resize press starts and cleared
     * on lift.
     */
    private double lastDistance;
    // 相应事件, 0 为拖动, 1 为放大
    private static final int EVENT_DRAG = 0;
    private static final int EVENT_SCALE = 1;
    /**
     * Set to EVENT_SCALE only by a handle's touch listener on ACTION_DOWN, and set back to
     * EVENT_DRAG when the finger lifts after a resize.
     */
    private int currentEventType = EVENT_DRAG;
    // 8个拖拽点
    private int[] dragPointViews = new int[]{
            R.id.left_top_drag_point, R.id.center_top_drag_point,
            R.id.right_top_drag_point, R.id.right_center_drag_point,
            R.id.center_left_drag_point, R.id.bottom_left_drag_point,
            R.id.bottom_center_drag_point, R.id.bottom_right_drag_point
    };
    // 可以拖拽放大横向的点
    private int[] scaleXDragPointViews = new int[]{
            R.id.left_top_drag_point, R.id.right_top_drag_point,
            R.id.bottom_left_drag_point, R.id.bottom_right_drag_point,
            R.id.center_left_drag_point, R.id.right_center_drag_point
    };
    // 可以拖拽纵向放大的点
    private int[] scaleYDragPointViews = new int[]{
            R.id.left_top_drag_point, R.id.right_top_drag_point,
            R.id.bottom_left_drag_point, R.id.bottom_right_drag_point,
            R.id.center_top_drag_point, R.id.bottom_center_drag_point
    };
    // 需要反向处理的横向拖动点
    private int[] needReverseXDragPoints = new int[]{
            R.id.left_top_drag_point, R.id.center_left_drag_point,
            R.id.bottom_left_drag_point
    };
    // 需要反向处理的纵向拖动点
    private int[] needReverseYDragPoints = new int[]{
            R.id.left_top_drag_point, R.id.center_top_drag_point,
            R.id.right_top_drag_point
    };
    // 最大距离的点
    private float[] maxDistanceDragPoint = new float[2];
    /**
     * Handle under the current resize press; its Boolean tags decide which axes change size and
     * which edges move.
     */
    private View currentDragPoint = null;

    // 布局参数
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Press time that isTapTimeOut uses to drop moves arriving just after ACTION_DOWN.
     */
    private long timeDragActionDown;
    // 屏幕宽高
    private int screenWidth;
    /**
     * Bounds for dragging and for the initial width limit; they are passed in by the creator, not
     * measured.
     */
    private int screenHeight;
    /**
     * May be null; the buttons then do nothing except regenerate the bitmap on confirm.
     */
    private FloatImageObserver mFloatImageObserver;
    // 拖动点背景图
    private Drawable mDrawableDragPoint;

    /**
     * Order matters here: the bitmap must be decoded before initView, which sizes the layout from
     * it, and setScreenArea reads the layoutParams that initView creates.
     */
    public FloatingImageView(Context context, String imagePath, FloatImageObserver floatImageObserver, int screenWidth, int screenHeight) {
        super(context);
        mImageLocalPath = imagePath;
        mFloatImageObserver = floatImageObserver;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mDrawableDragPoint = OneDrawableUnits.getInstance().createDrawable(R.drawable.drag_point_shape);
        mBitmap = BitmapFactory.decodeFile(imagePath);
        initView(context);
        setScreenArea();
    }

    public void initView(Context context) {
        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so the following setLayoutParams call goes through the override and sets the
        // field.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_floating_image_add_view, this);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mFloatingAdImage = (ImageView) rootView.findViewById(R.id.iv_floating_image);
        ImageView confirmBtn = (ImageView) rootView.findViewById(R.id.btn_floating_confirm);
        ImageView cancelBtn = (ImageView) rootView.findViewById(R.id.btn_floating_cancel);
        dragPointWidth = (int) context.getResources().getDimension(R.dimen.dp_8);
        mFloatingAdImage.setImageBitmap(mBitmap);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        mScroller = new Scroller(context);
        // Handles are set up before the layout params, which need dragPointWidth from above for
        // their margins.
        initDragPoints();
        initLayoutParams();
    }

    /**
     * Only ever narrows the frame: a bitmap wider than the screen gets a layout width equal to
     * screenWidth and a regenerated bitmap, while the height stays as decoded.
     */
    public void setScreenArea() {
        // 图片比屏幕宽时，将布局宽度限制为屏幕宽度
        if (screenWidth < layoutParams.width) {
            layoutParams.width = screenWidth;
            setLayoutParams(layoutParams);
            scaleBitmap();
        }
    }

    /**
     * Every handle gets explicit false tags before initDragPointsState sets some of them to true,
     * because eventScale unboxes these tags with a cast, and a missing tag would fail there.
     */
    private void initDragPoints() {
        for (int i : dragPointViews) {
            ImageView dragPoint = (ImageView) findViewById(i);
            dragPoint.setImageDrawable(mDrawableDragPoint);
            dragPoint.setTag(R.id.needScaleX, false);
            dragPoint.setTag(R.id.needScaleY, false);
            dragPoint.setTag(R.id.needReverseX, false);
            dragPoint.setTag(R.id.needReverseY, false);
            dragPoint.setOnTouchListener(this);
            initDragPointsState(dragPoint);
        }
    }

    /**
     * Starts the frame at the bitmap's pixel size, shifted up and left by one handle width.
     */
    private void initLayoutParams() {
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A null bitmap, from a missing or undecodable file, throws here. The width and height
        // then stay WRAP_CONTENT, and the hosting activity, which must be a BaseActivity, is
        // finished.
        try {
            layoutParams.width = mBitmap.getWidth();
            layoutParams.height = mBitmap.getHeight();
        } catch (NullPointerException e) {
            HLog.e(TAG, "Picture does not exist!");
            ToastUtils.showShort("Picture does not exist!");
            ((BaseActivity) getContext()).finish();
        }
        layoutParams.leftMargin = -dragPointWidth;
        layoutParams.topMargin = -dragPointWidth;
        setLayoutParams(layoutParams);
    }

    /**
     * Snapshots what the image view currently draws into a new ARGB_4444 bitmap and keeps it as
     * mBitmap; the image view itself keeps showing its old bitmap.
     */
    public void scaleBitmap() {
        // Each axis is the layout size less one handle width per side, floored at MIN_SCALE_WIDTH.
        // For example, with a handle width of 16, a 500 by 60 frame gives a 468 by 80 bitmap.
        int width = layoutParams.width - dragPointWidth * 2;
        int height = layoutParams.height - dragPointWidth * 2;
        Bitmap bitmap = Bitmap.createBitmap(width < MIN_SCALE_WIDTH ? MIN_SCALE_WIDTH : width, height < MIN_SCALE_WIDTH ? MIN_SCALE_WIDTH : height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        mFloatingAdImage.draw(canvas);
        mBitmap = bitmap;
    }

    /**
     * Sets a tag to true when the handle's id appears in the matching table. For example,
     * center_top_drag_point is only in the Y-scale and Y-reverse tables, so it changes the height
     * and moves the top edge but never changes the width.
     */
    private void initDragPointsState(View dragPoint) {
        int id = dragPoint.getId();
        for (int i : scaleXDragPointViews) {
            if (i == id) {
                dragPoint.setTag(R.id.needScaleX, true);
                break;
            }
        }
        for (int i : scaleYDragPointViews) {
            if (i == id) {
                dragPoint.setTag(R.id.needScaleY, true);
                break;
            }
        }
        for (int i : needReverseXDragPoints) {
            if (i == id) {
                dragPoint.setTag(R.id.needReverseX, true);
                break;
            }
        }
        for (int i : needReverseYDragPoints) {
            if (i == id) {
                dragPoint.setTag(R.id.needReverseY, true);
                break;
            }
        }
    }

    public int getDragPointWidth() {
        return dragPointWidth;
    }

    @Override
    public void onClick(View v) {
        // Confirm regenerates the bitmap before notifying, so an observer that calls getBitmap
        // sees the current size.
        int id = v.getId();
        if (id == R.id.btn_floating_confirm) {
            scaleBitmap();
            if (mFloatImageObserver != null) {
                mFloatImageObserver.onImageSaved(this);
            }
        } else if (id == R.id.btn_floating_cancel && mFloatImageObserver != null) {
            mFloatImageObserver.onImageCancel(this);
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false for every action so the handle does not consume the press. The press then
        // reaches this view's onTouchEvent, which begins the resize using the flag and handle
        // stored here.
        switch (v.getId()) {
            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    currentEventType = EVENT_SCALE;
                    currentDragPoint = v;
                    return false;
                }
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refreshes the field from the view before the handlers edit it.
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Asks the ancestors not to intercept, so a scrolling parent cannot take over the gesture.
        requestDisallowInterceptTouchEvent(true);
        int count = event.getPointerCount();
        // Events with more than one pointer are consumed but ignored.
        if (count == 1) {
            singlePointTouch(event);
        }
        // Returning true for the press is what keeps the later MOVE and UP events coming to this
        // view.
        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The cast to the FrameLayout params type means any other params type throws here.
        layoutParams = (LayoutParams) params;
        super.setLayoutParams(layoutParams);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller is running, this moves the parent's content to the scroller's current
        // offset and invalidates, so computeScroll runs again on the next frame.
        if (mScroller.computeScrollOffset()) {
            ((View) getParent()).scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    private void singlePointTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Time and position are recorded for every press; the resize snapshot is taken
                // only when a handle has flagged this press first.
                timeDragActionDown = System.currentTimeMillis();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (currentEventType == EVENT_SCALE) {
                    lastDragX = lastX;
                    lastDragY = lastY;
                    lastWidth = layoutParams.width;
                    lastHeight = layoutParams.height;
                    // The farthest handle is measured from the handles' window positions against
                    // the raw screen coordinates of the touch.
                    maxDistanceDragPoint = getMaxDistanceDragPoint(event.getRawX(), event.getRawY());
                    lastDistance = distanceScaleEnLarge(event.getRawX(), event.getRawY(), maxDistanceDragPoint);
                    lastDragLeftMargin = layoutParams.leftMargin;
                    lastDragTopMargin = layoutParams.topMargin;
                    HLog.d(TAG, "eventScale down: left=" + lastDragLeftMargin + " top=" + lastDragTopMargin);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive within half the tap timeout of the press are dropped; for
                // example, with a 100 ms tap timeout, the first 50 ms of movement is ignored.
                if (isTapTimeOut()) {
                    return;
                }
                if (currentEventType == EVENT_DRAG) {
                    eventDrag(event);
                } else if (currentEventType == EVENT_SCALE) {
                    eventScale(event);
                }
                // Updated after handling, so the next drag step uses only the movement since this
                // event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Called on every lift; it returns early when no resize was in progress.
                resetEventType();
                break;
        }
    }

    /**
     * 和触摸点距离最远的拖拽点位置
     */
    private float[] getMaxDistanceDragPoint(float xInScreen, float yInScreen) {
        // A handle replaces the current pick only when it is strictly farther, so ties keep the
        // earlier handle in dragPointViews; if no handle is farther than 0, the result is (0, 0).
        double maxDistance = 0;
        int[] location = new int[2];
        for (int i : dragPointViews) {
            View view = findViewById(i);
            int[] locationVI = new int[2];
            view.getLocationInWindow(locationVI);
            // Plain Euclidean distance to each handle's top-left corner; for example, a handle at
            // (100, 100) and a touch at (130, 140) are 50 apart.
            double distance = Math.sqrt((locationVI[0] - xInScreen) * (locationVI[0] - xInScreen)
                    + (locationVI[1] - yInScreen) * (locationVI[1] - yInScreen));
            if (distance > maxDistance) {
                maxDistance = distance;
                location = locationVI;
            }
        }
        return new float[]{location[0], location[1]};
    }

    /**
     * The same Euclidean distance as above, for a single given point.
     */
    private double distanceScaleEnLarge(float xInScreen, float yInScreen, float[] pointLocation) {
        return Math.sqrt((pointLocation[0] - xInScreen) * (pointLocation[0] - xInScreen)
                + (pointLocation[1] - yInScreen) * (pointLocation[1] - yInScreen));
    }

    private boolean isTapTimeOut() {
        // True while less than half the system tap timeout has passed since the press, despite the
        // name; callers skip the move in that case.
        return System.currentTimeMillis() - timeDragActionDown < ViewConfiguration.getTapTimeout() / 2;
    }

    private void eventDrag(MotionEvent event) {
        int offsetX = 0;
        int offsetY = 0;
        switch (currentEventType) {
            case EVENT_DRAG:
                // The offset is the raw movement since the previous event.
                offsetX = (int) event.getRawX() - lastX;
                offsetY = (int) event.getRawY() - lastY;
                break;
        }
        int moveMargin = dragPointWidth;

        // left, right判断
        //getLeft(), getRight() 相对于父view的大小
        int left = getLeft();
        int right = getRight();
        left += offsetX;
        right += offsetX;
        // Each edge may pass the screen by one handle width. When an edge is clamped, the opposite
        // edge is recomputed from the layout width so the size is kept. For example, with width
        // 500, handle width 16 and a 1080 screen, a drag to the right stops at right 1096 and left
        // 596.
        if (left < -moveMargin) {
            left = -moveMargin;
            right = left + layoutParams.width;
        }
        if (right > screenWidth + moveMargin) {
            right = screenWidth + moveMargin;
            left = right - layoutParams.width;
        }

        // top, bottom判断
        int top = getTop();
        int bottom = getBottom();
        top += offsetY;
        bottom += offsetY;
        if (top < -moveMargin) {
            top = -moveMargin;
            bottom = top + layoutParams.height;
        }
        if (bottom > screenHeight + moveMargin) {
            bottom = screenHeight + moveMargin;
            top = bottom - layoutParams.height;
        }
        // layout() moves the view at once. The margins are then updated so the position survives
        // the next layout pass and serves as the starting point for a later resize.
        layout(left, top, right, bottom);
        layoutParams.leftMargin = getLeft();
        layoutParams.topMargin = getTop();
    }

    /**
     * The new size is the size at the press plus the total finger movement since the press, not a
     * sum of per-move steps, so dropped or clamped moves leave no drift.
     */
    private void eventScale(MotionEvent event) {
        int moveMargin = dragPointWidth;
        // 超出边界判断
        if (outOfEdgeState(event)) {
            return;
        }
        int width = MIN_SCALE_WIDTH;
        int height = MIN_SCALE_WIDTH;
        boolean needScaleX = (boolean) currentDragPoint.getTag(R.id.needScaleX);
        boolean needScaleY = (boolean) currentDragPoint.getTag(R.id.needScaleY);
        boolean needReverseX = (boolean) currentDragPoint.getTag(R.id.needReverseX);
        boolean needReverseY = (boolean) currentDragPoint.getTag(R.id.needReverseY);
        int alreadyWidth = lastWidth;
        int alreadyHeight = lastHeight;
        float scaleX = event.getRawX() - lastDragX;
        float scaleY = event.getRawY() - lastDragY;
        // Left and top handles grow the frame when moved toward smaller coordinates, so their
        // offsets are negated. For example, dragging left_top from x 300 to x 250 gives -50,
        // reversed to +50, so a width of 400 becomes 450.
        scaleX = needReverseX ? -scaleX : scaleX;
        scaleY = needReverseY ? -scaleY : scaleY;
        if (needScaleX) {
            // A compound assignment of a float into an int truncates the fraction.
            alreadyWidth += scaleX;
        }
        if (needScaleY) {
            alreadyHeight += scaleY;
        }

        // Width may exceed the parent by one handle width per side, height is capped at the parent
        // height, and both are floored at MIN_SCALE_WIDTH.
        int parentWidth = ((View) getParent()).getWidth() + moveMargin * 2;
        int parentHeight = ((View) getParent()).getHeight();
        alreadyWidth = alreadyWidth < width ? width : alreadyWidth;
        alreadyWidth = alreadyWidth > parentWidth ? parentWidth : alreadyWidth;
        alreadyHeight = alreadyHeight < height ? height : alreadyHeight;
        alreadyHeight = alreadyHeight > parentHeight ? parentHeight : alreadyHeight;

        layoutParams.width = alreadyWidth;
        layoutParams.height = alreadyHeight;
        // For left and top handles, the margin moves back by the size gained, which keeps the
        // opposite edge fixed. Using the clamped size stops the edge once the size hits a limit.
        // In the example above, the left margin moves 50 to the left.
        if (needReverseX) {
            layoutParams.leftMargin = lastDragLeftMargin - (alreadyWidth - lastWidth);
        }
        if (needReverseY) {
            layoutParams.topMargin = lastDragTopMargin - (alreadyHeight - lastHeight);
        }
        setLayoutParams(layoutParams);
    }

    // 手指抬起, 重置相关状态
    private void resetEventType() {
        // A plain drag needs no reset.
        switch (currentEventType) {
            case EVENT_DRAG:
                return;
            default:
                break;
        }
        currentEventType = EVENT_DRAG;
        lastDistance = 0;
        // 手指抬起, 尺寸变化时重新生成图片
        if (layoutParams != null) {
            // Regenerates the bitmap only when the frame size differs from the current bitmap's
            // size.
            if (layoutParams.width != mBitmap.getWidth() || layoutParams.height != mBitmap.getHeight()) {
                scaleBitmap();
            }
        }
    }

    /**
     * 超出边界判断
     * @param event
     * @return true: 超出边界
     */
    private boolean outOfEdgeState(MotionEvent event) {
        // A touch counts as inside only when it lies strictly within the parent's window position
        // plus its right coordinate horizontally, and plus its height vertically; a touch exactly
        // on the boundary counts as outside.
        View parent = (View) getParent();
        int[] location2 = new int[2];
        parent.getLocationInWindow(location2);
        if (event.getRawX() > location2[0] && event.getRawX() < (parent.getRight() + location2[0])
                && event.getRawY() > location2[1] && event.getRawY() < (parent.getHeight() + location2[1])) {
            return false;
        }

        return true;
    }

    public String getImageLocalPath() {
        return mImageLocalPath;
    }

    /**
     * Both callbacks receive the view itself, so the receiver can read its bitmap, path or
     * position.
     */
    public interface FloatImageObserver {
        void onImageSaved(FloatingImageView floatingImageView);

        void onImageCancel(FloatingImageView floatingImageView);
    }
}
