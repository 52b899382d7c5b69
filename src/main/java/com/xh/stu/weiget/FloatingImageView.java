/*
 * A floating image overlay that can be dragged and resized. The constructor loads the image at a
 * size limited to the given area. It inflates a layout holding the image, eight handles and
 * confirm and cancel buttons, then sizes its own layout params to the bitmap. Touching a handle
 * first switches the mode to scaling in onTouch, and onTouchEvent then sends the rest of that
 * gesture to eventScale; touches elsewhere move the whole view through eventDrag, kept inside the
 * area. Size and position are held in the shared layoutParams field. After a resize ends, and on
 * confirm, the image view is redrawn into a new bitmap that the observer reads through getBitmap.
 */
package com.xh.stu.weiget;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;

/**
 * 悬浮可拖动的图片，可以缩放，可以保存
 */
public class FloatingImageView extends FrameLayout implements View.OnTouchListener,
                                                              View.OnClickListener {
    private static final String TAG = "FloatingPicView";
    /**
     * 事件type
     */
    private static final int EVENT_DRAG = 0;
    private static final int EVENT_SCALE = 1;

    private static final int MOVE_PADDING = 4;
    /**
     * Smallest allowed width and height of the whole view, handles included: 4 * 4 * 5 = 80.
     */
    private static final int MIN_SCALE_WIDTH = 4 * MOVE_PADDING * 5;//宽高最小值

    /**
     * 存储8个拖动点的id
     */
    private int[] dragPointViews = new int[]{R.id.left_top_drag_point, R.id.center_top_drag_point,
            R.id.right_top_drag_point, R.id.right_center_drag_point, R.id.center_left_drag_point,
            R.id.bottom_left_drag_point, R.id.bottom_center_drag_point,
            R.id.bottom_right_drag_point};

    /**
     * 存储需要x方向缩放的6个拖动点的id
     */
    private int[] scaleXDragPointViews = new int[]{R.id.left_top_drag_point,
            R.id.right_top_drag_point, R.id.bottom_left_drag_point, R.id.bottom_right_drag_point,
            R.id.center_left_drag_point, R.id.right_center_drag_point};
    /**
     * 存储需要y方向缩放的6个拖动点的id
     */
    private int[] scaleYDragPointViews = new int[]{R.id.left_top_drag_point,
            R.id.right_top_drag_point, R.id.bottom_left_drag_point, R.id.bottom_right_drag_point,
            R.id.center_top_drag_point, R.id.bottom_center_drag_point};

    /**
     * 存储x方向需要逆向缩放并移动leftMargin位置的3个拖动点的id
     */
    private int[] needReverseXDragPoints = new int[]{R.id.left_top_drag_point,
            R.id.center_left_drag_point, R.id.bottom_left_drag_point};

    /**
     * 存储y方向需要逆向缩放并移动topMargin位置的3个拖动点的id
     */
    private int[] needReverseYDragPoints = new int[]{R.id.left_top_drag_point,
            R.id.center_top_drag_point, R.id.right_top_drag_point};

    /**
     * Starts as EVENT_DRAG. onTouch sets EVENT_SCALE when a handle gets a down event, and
     * resetEventType sets it back on the up event, so the mode holds for a whole gesture.
     */
    private int currentEventType = EVENT_DRAG;//当前事件类型
    private double lastDistance;//按下时记录的手指到最远拖动点的距离

    private float[] maxDistanceDragPoint = new float[2];//距离（当前手指位置）最远的拖动点坐标

    /**
     * The handles overhang the image by this many pixels on each side, so margins start at its
     * negative and the drag and size limits add it.
     */
    private int dragPointWidth;//拖动点宽度尺寸
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Taken at the down event of a scale gesture; eventScale computes every move from these start
     * values instead of adding up the change from each move.
     */
    private int lastDragX, lastDragY;//上一次缩放时记录的x轴y轴的位置
    /**
     * lastX and lastY are updated after every move and give the change since the previous move for
     * dragging; lastWidth and lastHeight hold the size at the scale down event.
     */
    private int lastX, lastY, lastWidth, lastHeight;//上一次触摸位置及宽高值
    private int lastDragLeftMargin, lastDragTopMargin;//上一次拖动点位置

    private View currentDragPoint = null;//当前触摸的拖动点
    private long timeDragActionDown;//按下事件的时间

    /**
     * Limits for dragging; the constructor sets both, and updateAreaHeight can change the height
     * later.
     */
    private int screenWidth;
    private int screenHeight;

    private String mImageLocalPath;

    private ImageView mFloatingAdImage;
    private ImageView mBtnConfirmAdd;
    private ImageView mBtnCancelAdd;

    //拖动点图片
    private Drawable mDrawableDragPoint;

    //实际显示拖动的图片
    private Bitmap mBitmap;

    private Scroller mScroller;

    private FloatImageObserver mFloatImageObserver;

    public FloatingImageView(Context context,
                             String imagePath,
                             FloatImageObserver observer,
                             int areaWidth, int areaHeight) {
        super(context);
        mImageLocalPath = imagePath;
        mFloatImageObserver = observer;
        this.screenWidth = areaWidth;
        this.screenHeight = areaHeight;
        mDrawableDragPoint =
                OneDrawableUnits.getInstance().createDrawable(R.drawable.drag_point_shape);
        // If this yields null, initLayoutParams reports the missing picture and finishes the
        // activity.
        mBitmap = SimpleImageUtils.scaleBitmapByLimit(imagePath, areaWidth, areaHeight);
        // initView has to run first, because setScreenArea reads the layoutParams that initView
        // creates at its end.
        initView(context);
        setScreenArea();
        HLog.d(TAG, "FloatingImageView: imagePath=" + imagePath + " areaWidth=" + areaWidth + " areaHeight=" +
                areaHeight);
    }

    public void initView(Context context) {
        // The layout is inflated into this view, so its image, handles and buttons become children
        // of this FrameLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_floating_image_add_view
                , this);
        //根布局宽高设为包裹内容
        rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //初始化布局上的控件
        mFloatingAdImage = rootView.findViewById(R.id.iv_floating_image);
        mBtnConfirmAdd = rootView.findViewById(R.id.btn_floating_confirm);
        mBtnCancelAdd = rootView.findViewById(R.id.btn_floating_cancel);
        //获取拖拽点的尺寸
        dragPointWidth =
                (int) context.getResources().getDimension(R.dimen.dp_8);
        mFloatingAdImage.setImageBitmap(mBitmap);

        mBtnCancelAdd.setOnClickListener(this);
        mBtnConfirmAdd.setOnClickListener(this);

        mScroller = new Scroller(context);
        // Handles are set up before the params are created; initLayoutParams uses dragPointWidth
        // for the starting margins.
        initDragPoints();
        initLayoutParams();
    }

    /**
     * 图片宽度超出区域时，限制为区域宽度并重新生成bitmap
     */
    public void setScreenArea() {
        // Only the width is limited here. Example: with a 1000 px area and a 1200 px wide bitmap,
        // the width becomes 1000 and the bitmap is redrawn; the height is left as it is.
        if (screenWidth < layoutParams.width) {
            layoutParams.width = screenWidth;
            this.setLayoutParams(layoutParams);
            scaleBitmap();
        }
    }

    private void initDragPoints() {
        int length = dragPointViews.length;
        // Each handle first gets all four tags set to false, so the boolean casts in eventScale
        // always find a value. initDragPointsState then sets to true the tags that apply to that
        // handle.
        Boolean defaultFlag = false;
        for (int i = 0; i < length; i++) {
            ImageView imageView = findViewById(dragPointViews[i]);
            imageView.setImageDrawable(mDrawableDragPoint);
            imageView.setTag(R.id.needScaleX, defaultFlag);
            imageView.setTag(R.id.needScaleY, defaultFlag);
            imageView.setTag(R.id.needReverseX, defaultFlag);
            imageView.setTag(R.id.needReverseY, defaultFlag);
            // Each handle reports its down event through onTouch.
            imageView.setOnTouchListener(this);
            initDragPointsState(imageView);
        }
    }

    private void initLayoutParams() {
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null bitmap makes getWidth throw. The catch logs, shows a toast and finishes the
        // hosting activity, which must be a BaseActivity for the cast to work. The code then goes
        // on with WRAP_CONTENT sizes.
        try {
            layoutParams.width = mBitmap.getWidth();
            layoutParams.height = mBitmap.getHeight();
        } catch (NullPointerException e) {
            HLog.e(TAG, "Picture does not exist!");
            ToastUtils.showShort("Picture does not exist!");
            ((BaseActivity) getContext()).finish();
        }
        // Negative margins place the image's top-left corner at the parent's origin while the
        // handles overhang by their width.
        layoutParams.leftMargin = -dragPointWidth;
        layoutParams.topMargin = -dragPointWidth;
        this.setLayoutParams(layoutParams);
    }

    /**
     * 根据FloatingImageView的大小创建对应大小的bitmap
     */
    public void scaleBitmap() {
        // The content size leaves out the handle band on each side. Example with width 300 and
        // handle width 8: the bitmap is 284 wide. At the 80 minimum it is 80 - 16 = 64 wide.
        int contentWidth = layoutParams.width - dragPointWidth * 2;
        int contentHeight = layoutParams.height - dragPointWidth * 2;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(contentWidth,
                MIN_SCALE_WIDTH - dragPointWidth * 2),
                Math.max(contentHeight, MIN_SCALE_WIDTH - dragPointWidth * 2),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Draws the image view as it is shown now, so the new bitmap holds what the user sees at
        // the current size. ARGB_4444 uses two bytes per pixel.
        mFloatingAdImage.draw(canvas);
        mBitmap = bitmap;
    }

    private void initDragPointsState(View view) {
        // Sets a tag to true for each list that contains the handle's id. Example: the left-middle
        // handle gets needScaleX and needReverseX, so it changes only the width and moves the left
        // edge.
        int id = view.getId();
        for (int scaleXId : scaleXDragPointViews) {
            if (scaleXId == id) {
                view.setTag(R.id.needScaleX, true);
                break;
            }
        }

        for (int scaleYId : scaleYDragPointViews) {
            if (scaleYId == id) {
                view.setTag(R.id.needScaleY, true);
                break;
            }
        }

        for (int reverseId : needReverseXDragPoints) {
            if (reverseId == id) {
                view.setTag(R.id.needReverseX, true);
                break;
            }
        }

        for (int reverseYId : needReverseYDragPoints) {
            if (reverseYId == id) {
                view.setTag(R.id.needReverseY, true);
                break;
            }
        }
    }

    public int getDragPointWidth() {
        return dragPointWidth;
    }

    /**
     * Does the same work as a click on the confirm button, without going through the button.
     */
    public void requestImageSaved() {
        scaleBitmap();
        if (mFloatImageObserver != null) {
            mFloatImageObserver.onImageSaved(this);
        }
    }

    public void saveFloatImageView() {
        if (mBtnConfirmAdd != null) {
            // performClick runs onClick for the confirm button, which rebuilds the bitmap and
            // calls onImageSaved.
            mBtnConfirmAdd.performClick();
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 拖动点的触摸事件
     * 给拖动点赋予needScaleX等tag的目的是将真实的缩放操作直接指派给拖动点处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event is used here: it marks the gesture as scaling and stores which
        // handle was touched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentEventType = EVENT_SCALE;
                currentDragPoint = v;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so it can reach this view's onTouchEvent.
        // That method's down handling depends on the mode set just above.
        return false;
    }

    /**
     * 容器区域的触摸事件，实现拖动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The current params are read again for every event, so the field matches the params the
        // view actually has.
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        requestDisallowInterceptTouchEvent(true);//防止事件被父容器拦截
        // Events that arrive while more than one finger is down are ignored.
        if (event.getPointerCount() == 1) {
            singlePointTouch(event);
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Keeps the field in step with whatever params are set; the cast throws for any other
        // params class.
        layoutParams = (FrameLayout.LayoutParams) params;
        super.setLayoutParams(layoutParams);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller still has an offset, the parent is scrolled to it and another frame
        // is requested.
        if (mScroller.computeScrollOffset()) {
            View parent = (View) getParent();
            parent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 单指触摸，实现拖动和缩放，单指按下切换拖动操作和缩放操作
     */
    private void singlePointTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // isTapTimeOut uses this time to drop moves that come right after the down event.
                timeDragActionDown = System.currentTimeMillis();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // Only a scale gesture records the start position, size, margins and farthest
                // handle; a drag needs only lastX and lastY.
                if (currentEventType == EVENT_SCALE) {
                    lastDragX = lastX;
                    lastDragY = lastY;
                    lastWidth = layoutParams.width;
                    lastHeight = layoutParams.height;
                    maxDistanceDragPoint = getMaxDistanceDragPoint(event.getRawX(),
                            event.getRawY());
                    lastDistance = distanceScaleEnLarge(event.getRawX(),
                            event.getRawY(), maxDistanceDragPoint);
                    lastDragLeftMargin = layoutParams.leftMargin;
                    lastDragTopMargin = layoutParams.topMargin;
                    HLog.d(TAG, "eventScale down: left=" + lastDragLeftMargin + " top=" + lastDragTopMargin);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // isTapTimeOut is true for moves within half the tap timeout after the down event.
                // Those moves are dropped, so a quick tap does not nudge the view.
                if (isTapTimeOut()) {
                    break;
                }
                if (currentEventType == EVENT_DRAG) {
                    eventDrag(event);
                } else if (currentEventType == EVENT_SCALE) {
                    eventScale(event);
                }
                // Updated after each move is handled, so the next eventDrag delta is measured from
                // this move.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Only an up event that ends a scale gesture does anything; a drag gesture leaves
                // the bitmap as it is.
                resetEventType();
                break;
            default:
                break;
        }
    }

    /**
     * 查找距离(x, y)最远的拖动点
     * @return 返回的是该拖动点在窗口中的坐标
     */
    private float[] getMaxDistanceDragPoint(float x, float y) {
        // A handle at distance 0 can never be chosen, so if every handle is at the touch point the
        // result is (0, 0).
        double maxDistance = 0;
        int location[] = new int[2];
        for (int id : dragPointViews) {
            View view = this.findViewById(id);
            int[] viewLocation = new int[2];
            // Compares the top-left corner of each handle, in window coordinates, with the given
            // raw point.
            view.getLocationInWindow(viewLocation);
            double distance = Math.sqrt((viewLocation[0] - x) * (viewLocation[0] - x) +
                    (viewLocation[1] - y) * (viewLocation[1] - y));
            if (distance > maxDistance) {
                maxDistance = distance;
                location = viewLocation;
            }
        }
        return new float[]{location[0], location[1]};
    }

    private double distanceScaleEnLarge(float x, float y,
                                        float[] maxDragPoint) {
        return Math.sqrt((maxDragPoint[0] - x) * (maxDragPoint[0] - x) +
                (maxDragPoint[1] - y) * (maxDragPoint[1] - y));
    }


    /**
     * 距按下事件的时间是否小于点击超时时间的一半
     */
    private boolean isTapTimeOut() {
        long curTime = System.currentTimeMillis();
        int timeThresholdTap = ViewConfiguration.getTapTimeout() / 2;
        // Example: a tap timeout of 100 ms gives a 50 ms window in which this returns true.
        return curTime - timeDragActionDown < timeThresholdTap;
    }

    /**
     * 拖动整个控件，位置限制在区域边界内
     */
    private void eventDrag(MotionEvent event) {
        int dragPointWidth = this.dragPointWidth;
        //处理左右位置
        int left = getLeft();
        int right = getRight();
        // Both edges move by the same horizontal distance the finger moved since the last event,
        // so the width stays the same.
        left += ((int) event.getRawX() - lastX);
        right += ((int) event.getRawX() - lastX);
        int minLeft = 0 - dragPointWidth;
        // The view may overhang the left edge by at most one handle width; the other edge is then
        // derived from layoutParams.width. Example with handle width 8 and screenWidth 1000: left
        // can reach -8 and right can reach 1008.
        if (left < minLeft) {
            left = 0 - dragPointWidth;
            right = left + layoutParams.width;
        }

        if (right > (screenWidth + dragPointWidth)) {
            right = screenWidth + dragPointWidth;
            left = right - layoutParams.width;
        }

        //处理上下位置
        int topLine = getTop();
        int bottomLine = getBottom();
        topLine += ((int) event.getRawY() - lastY);
        bottomLine += ((int) event.getRawY() - lastY);
        // The same limits apply vertically, using screenHeight, which updateAreaHeight may have
        // changed.
        minLeft = 0 - dragPointWidth;
        if (topLine < minLeft) {
            topLine = 0 - dragPointWidth;
            bottomLine = topLine + layoutParams.height;
        }

        if (bottomLine > (screenHeight + dragPointWidth)) {
            bottomLine = screenHeight + dragPointWidth;
            topLine = bottomLine - layoutParams.height;
        }

        // layout moves the view at once. Copying the new position into the margins keeps it there
        // when the parent lays out again.
        layout(left, topLine, right, bottomLine);
        layoutParams.leftMargin = getLeft();
        layoutParams.topMargin = getTop();
    }

    /**
     * 根据获取到的当前拖动点直接获取相关拖动点的tags，这样就很容易判断当前缩放的大小
     * 在x和y轴上是放大还是缩小
     */
    private void eventScale(MotionEvent event) {
        //手指移出父容器时不处理
        if (outOfEdgeState(event)) {
            // While the finger is outside the parent, moves leave the size as it is.
            return;
        }
        // The handle's tags decide which sizes change and whether the left or top edge has to move
        // during the resize.
        boolean isNeedScaleWidth = (boolean) currentDragPoint.getTag(R.id.needScaleX);
        boolean isNeedScaleHeight = (boolean) currentDragPoint.getTag(R.id.needScaleY);
        boolean needReverseX = (boolean) currentDragPoint.getTag(R.id.needReverseX);
        boolean needReverseY = (boolean) currentDragPoint.getTag(R.id.needReverseY);

        int lastWidth = this.lastWidth;
        int lastHeight = this.lastHeight;

        // The change is measured from the down position, so the new size is the start size plus
        // the total distance the finger has moved.
        float deltaX = event.getRawX() - lastDragX;
        float deltaY = event.getRawY() - lastDragY;

        // For left and top handles, moving toward the origin has to enlarge the view, so the
        // change is negated. Example: dragging the left-top handle 20 px to the left gives deltaX
        // 20 and a width of 300 + 20 = 320.
        if (needReverseX) {
            deltaX = -deltaX;
        }

        if (needReverseY) {
            deltaY = -deltaY;
        }

        if (isNeedScaleWidth) {
            lastWidth = (int) (lastWidth + deltaX);
        }

        if (isNeedScaleHeight) {
            lastHeight = (int) (lastHeight + deltaY);
        }

        View parent = (View) getParent();
        // The width can reach the parent width plus one handle width on each side; the height is
        // capped at the parent height.
        int maxWidth = dragPointWidth * 2 + parent.getWidth();
        int maxHeight = parent.getHeight();

        // Each size is first raised to at least MIN_SCALE_WIDTH and then capped, so the cap wins
        // if the parent is smaller than that minimum.
        lastWidth = lastWidth < MIN_SCALE_WIDTH ? MIN_SCALE_WIDTH : lastWidth;
        maxWidth = lastWidth <= maxWidth ? lastWidth : maxWidth;
        lastHeight = lastHeight < MIN_SCALE_WIDTH ? MIN_SCALE_WIDTH : lastHeight;
        maxHeight = lastHeight <= maxHeight ? lastHeight : maxHeight;

        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;

        // For left-side handles, the left margin moves back by the growth since the down event
        // (this.lastWidth is the field, the start width), so the right edge stays in place. In the
        // example the growth is 320 - 300 = 20, so leftMargin becomes 20 less than its value at
        // the down event.
        if (needReverseX) {
            //布局向左移，
            layoutParams.leftMargin = lastDragLeftMargin - (maxWidth -
                    this.lastWidth);
        }

        if (needReverseY) {
            //布局向上移
            layoutParams.topMargin = lastDragTopMargin - (maxHeight -
                    this.lastHeight);
        }

        // This goes through the override above, so the field and the view's params stay the same
        // object.
        setLayoutParams(layoutParams);
    }

    /**
     * 缩放结束时将类型EventType置回EVENT_DRAG，表明之后按下的都是拖动事件。
     * 若缩放后尺寸与当前bitmap不一致，则重新生成bitmap
     */
    private void resetEventType() {
        // Clears lastDistance. The bitmap is rebuilt only when the params size differs from the
        // bitmap size.
        if (currentEventType == EVENT_SCALE) {
            currentEventType = EVENT_DRAG;
            lastDistance = 0;

            if (layoutParams != null && (layoutParams.width != mBitmap.getWidth() ||
                    layoutParams.height != mBitmap.getHeight())) {
                scaleBitmap();
            }
        }
    }

    /**
     * 判断触摸点是否超出父容器范围
     */
    private boolean outOfEdgeState(MotionEvent event) {
        View parent = (View) getParent();
        int[] location = new int[2];
        // Raw touch coordinates are checked against the parent's window position, offset by its
        // right coordinate and its height. Touches on the bounds or beyond them count as outside.
        parent.getLocationInWindow(location);
        int parentRight = parent.getRight();
        int parentTop = parent.getHeight();
        if (event.getRawX() <= location[0] || event.getRawX() >= parentRight +
                location[0]
                || event.getRawY() <= location[1] || event.getRawY() >= parentTop +
                location[1]) {
            return true;
        }

        return false;

    }

    public String getImageLocalPath() {
        return mImageLocalPath;
    }

    public void updateAreaHeight(int availableHeight) {
        // Changes only the vertical drag limit; the current position and size stay as they are.
        this.screenHeight = availableHeight;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bitmap is rebuilt before the observer is notified, so getBitmap inside onImageSaved
        // returns the image at its current size.
        if (id == R.id.btn_floating_confirm) {
            //确认添加，重新生成bitmap并通知外部
            scaleBitmap();
            if (mFloatImageObserver != null) {
                mFloatImageObserver.onImageSaved(this);
            }
        } else if (id == R.id.btn_floating_cancel) {
            //当前图片不需要保存
            if (mFloatImageObserver != null) {
                mFloatImageObserver.onImageCancel(this);
            }
        }
    }

    /**
     * Implemented by the host. Both callbacks receive the view itself, so one observer can serve
     * several overlays.
     */
    public interface FloatImageObserver {
        /**
         * 通知外部，图片被取消，外部进行相关处理
         */
        void onImageCancel(FloatingImageView floatingImageView);

        /**
         * 通知外部，图片被确认保存，外部进行相关处理
         */
        void onImageSaved(FloatingImageView floatingImageView);
    }
}
