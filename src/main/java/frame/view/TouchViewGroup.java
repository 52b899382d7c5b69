/*
 * Hosts a single child that the user drags with one finger and pinch-zooms with two, keeping the
 * pan and zoom in one Matrix that is applied to the child as translation and scale. Touch moves
 * post changes to the matrix through oneFingerMove or twoFingerScale, then setChildInfo clamps
 * scale to the range minScale to maxScale and position to bounds around limitLeft/limitTop, writes
 * the result to the child and notifies listeners. minScale is the limit width over the child width
 * and maxScale is twice that. setChildInfo does nothing until initConfig has built the matrix,
 * which happens through setChildSize (also run from onSizeChanged) or resetInfo. A long press is
 * posted on the first move, cancelled by a move past the threshold, a second pointer or a release,
 * and fires only inside the scaled child's rectangle.
 */
package frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.business_module.R;

import java.util.ArrayList;
import java.util.List;

public class TouchViewGroup extends FrameLayout {
    /**
     * Milliseconds, as passed to postDelayed.
     */
    private static final int LONG_TIME = 700;//长按时间
    /**
     * Tolerance for isInterceptTouch: the parent is kept from intercepting once the scale differs
     * from the fit scale by more than this.
     */
    private static final float MAX_SCALE_DIFF = 0.05f;
    /**
     * Pixels on either axis, measured from the down point, that cancel the pending long press and
     * enable moving.
     */
    private static final int MIN_MOVE_DISTANCE = 10;

    /**
     * Position of the first finger at ACTION_DOWN, used for the long-press hit test and the move
     * threshold.
     */
    private float downX;
    private float downY;
    /**
     * Anchor for incremental drags; -1 from resetPoint means no anchor yet.
     */
    private float fingerDownX;
    private float fingerDownY;

    /**
     * Finger spacing at the last scale step; 0 means no baseline, so twoFingerScale does nothing.
     */
    private double lastFingerDis;

    /**
     * x,y pairs for top-left, top-right, bottom-left, bottom-right and centre of the unscaled
     * child; pointDst holds them after mapping through mMatrix.
     */
    protected float[] pointSrc;
    protected float[] pointDst;
    private Matrix mMatrix;
    protected View childView;
    /**
     * -2 is also the default read from attributes when none is given.
     */
    protected int childWidth = -2;
    protected int childHeight = -2;

    /**
     * Offset that centres the unscaled child in this view; pivot for every scale step and centre
     * of the pan bounds.
     */
    private int limitLeft;
    private int limitTop;

    /**
     * Once the long press fires, moves are ignored until the next ACTION_DOWN.
     */
    private boolean isClickLong;

    private boolean isPostLongClick;

    /**
     * Recomputed at ACTION_DOWN and only ORed on moves, so once true it stays true for the whole
     * gesture.
     */
    private boolean isIntercept;

    /***********定义最大最小缩放值************/
    private float maxScale = 1.0f;
    /**
     * These defaults are overwritten by setChildSize and setLimitVisibleSize.
     */
    private float minScale = 0.5f;

    private boolean canTouchScale = true;

    /**
     * 容器大小，不是内容大小
     */
    private int defaultViewWidth;
    private int defaultViewHeight;

    /**
     * 内容当前左上角坐标
     */
    protected float visibleX;
    protected float visibleY;

    /**
     * 当前缩放值
     */
    protected float scale;

    /**
     * 数值变化监听事件
     */
    private List<OnChildChangeListener> onChildChangeListenerList;

    /**
     * 长按监听器
     */
    private ILongClickListener longClickListener;

    /**
     * Set by removeLongClick; moves within the threshold with a single finger never move the
     * content.
     */
    private boolean isMoveValid;

    /**
     * Hit-tests the down point against the scaled child's visible rectangle; e.g. childWidth 400,
     * scale 0.5, visibleX 100 gives an x range of 100 to 300, bounds excluded.
     */
    private Runnable mLongClickRunnable = () -> {
        //判断长按功能在什么位置
        float w = childWidth;
        float childScale = getChildScale();
        float scaleWidth = childScale * w;
        float scaleHeight = childScale * childHeight;

        float x = getVisibleX();
        float y = getVisibleY();
        float maxX = x + scaleWidth;
        float maxY = y + scaleHeight;

        if (downX > x && downX < maxX && downY > y && downY < maxY && longClickListener != null) {
            isClickLong = true;
            longClickListener.onLongClick(downX, downY);
        }
    };

    public TouchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TouchViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // getLayoutDimension accepts either a dimension or the match/wrap layout values.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TouchViewGroup);
        childWidth = array.getLayoutDimension(R.styleable.TouchViewGroup_tvg_child_width, -2);
        childHeight = array.getLayoutDimension(R.styleable.TouchViewGroup_tvf_child_height, -2);
        array.recycle();
        this.setClickable(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("only one child");
        }
        if (getChildCount() > 0) {
            // Cached for setChildSize and setChildInfo, which both dereference it.
            childView = getChildAt(0);
        }
    }

    /**
     * 设置最大最小缩放值
     *
     * @param childWidth
     * @param childHeight
     */
    public void setChildSize(int childWidth, int childHeight, int limitVisibleWidth, int limitVisibleHeight) {
        /****** 用通过控件大小算出来的缩放值，来设置最大最小,最大是当前控件大小的2倍，最小等于当前控件大小   *****/
        // 两者相除计算值
        minScale = limitVisibleWidth * 1.0f / childWidth;
        maxScale = minScale * 2;
        this.childWidth = childWidth;
        this.childHeight = childHeight;
        // 设置限制的专区大小，可见范围
        defaultViewWidth = limitVisibleWidth;
        defaultViewHeight = limitVisibleHeight;
        // 修后子控件大小
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        params.width = childWidth;
        params.height = childHeight;
        childView.setLayoutParams(params);
        // 修改后的参数设置并重置
        initConfig(getWidth(), getHeight());
        setChildInfo();
    }

    /**
     * 设置限制的可见范围范围大小
     *
     * @param limitVisibleWidth
     * @param limitVisibleHeight
     */
    public void setLimitVisibleSize(int limitVisibleWidth, int limitVisibleHeight) {
        // 根据 子控件的大小，
        minScale = limitVisibleWidth * 1.0f / childWidth;
        maxScale = minScale * 2;
        defaultViewWidth = limitVisibleWidth;
        defaultViewHeight = limitVisibleHeight;
        setChildInfo();
    }

    public void resetInfo() {
        initConfig(getWidth(), getHeight());
        setChildInfo();
    }

    /**
     * 设置能否缩放
     *
     * @param canTouchScale
     */
    public void setCanTouchScale(boolean canTouchScale) {
        this.canTouchScale = canTouchScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 当布局改变的时候，就设置
        setChildSize(childWidth, childHeight, defaultViewWidth, defaultViewHeight);
    }

    public float getVisibleX() {
        return visibleX;
    }

    public float getVisibleY() {
        return visibleY;
    }

    public float getChildScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getAction keeps the pointer index bits, so ACTION_POINTER_DOWN matches index 0 and
        // ACTION_POINTER_2_DOWN index 1.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {//单指触摸屏幕
                isClickLong = false;
                isPostLongClick = false;
                isMoveValid = false;
                //记录起始坐标
                downX = event.getX();
                downY = event.getY();
                // 控制一次即可
                isIntercept = isInterceptTouch();
                recordPoint(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                // A second finger cancels the long press and enables moving.
                removeLongClick();
                if (event.getPointerCount() == 1) {//单指触摸屏幕
                    recordPoint(event);
                } else if (event.getPointerCount() >= 2) {//多点触摸屏幕
                    // Baseline for the next scale step.
                    lastFingerDis = (float) getSpacing(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //只投递一次长按检测
                if (!isPostLongClick) {
                    isPostLongClick = true;
                    postDelayed(mLongClickRunnable, LONG_TIME);
                }
                //超过移动距离大于默认则移除检测任务
                if (Math.abs(event.getX() - downX) > MIN_MOVE_DISTANCE || Math.abs(event.getY() - downY) > MIN_MOVE_DISTANCE) {
                    removeLongClick();
                }
                //已触发长按时不再移动
                if (isMoveValid && !isClickLong) {
                    if (event.getPointerCount() == 1) {//单指触摸屏幕
                        oneFingerMove(event);
                    } else if (event.getPointerCount() >= 2) {//多指
                        twoFingerScale(event);
                    }
                    // 交给父控件
                    isIntercept |= isInterceptTouch();
                    setChildInfo();
                    getParent().requestDisallowInterceptTouchEvent(isIntercept);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP: {
                // Clearing the anchor makes the next single-finger move record a fresh point
                // instead of jumping by the gap left when one finger lifts.
                removeLongClick();
                resetPoint();
                break;
            }
        }
        // Consuming every event keeps MOVE and UP events arriving here.
        return true;
    }

    //true 缩放的值有差别， False没有一样就不会不拦截
    private boolean isInterceptTouch() {
        // Equals minScale as set by setChildSize; with 0.5, a scale of 0.56 returns true and 0.54
        // false.
        float scale = defaultViewWidth * 1.0f / childWidth;
        float diff = this.scale - scale;
        return Math.abs(diff) > MAX_SCALE_DIFF;
    }

    private void removeLongClick() {
        // Besides cancelling, this marks moves as allowed.
        isMoveValid = true;
        removeCallbacks(mLongClickRunnable);
    }

    protected void setChildInfo() {
        // 尚未布局时矩阵未初始化，等 onSizeChanged 再设置
        if (mMatrix == null) {
            return;
        }
        //获取绘制内容的所有坐标
        mMatrix.mapPoints(pointDst, pointSrc);
        // 水平两点距离
        float scale = (pointDst[2] - pointDst[0]) / (pointSrc[2] - pointSrc[0]);


        //用于限制最大缩放倍数
        if (scale >= maxScale && scale > 0) {
            // Scale 1.2 with max 1.0 posts a factor of about 0.833 around the pivot, landing
            // exactly on the maximum.
            float deltaScale = maxScale / scale;
            // 矩阵坐标变换
            mMatrix.postScale(deltaScale, deltaScale, limitLeft, limitTop);
            // 更新坐标
            mMatrix.mapPoints(pointDst, pointSrc);
            scale = maxScale;
        } else if (scale <= minScale) {//用于限制最小缩放倍数
            if (scale > 0) {
                float deltaScale = minScale / scale;
                mMatrix.postScale(deltaScale, deltaScale, limitLeft, limitTop);
            } else {
                // A non-positive scale cannot be divided back, so the matrix is rebuilt as
                // initConfig builds it.
                mMatrix.setScale(minScale, minScale, limitLeft, limitTop);
                mMatrix.postTranslate(limitLeft, limitTop);
            }
            mMatrix.mapPoints(pointDst, pointSrc);
            scale = minScale;
        }

        /********************边界检测****************************/
        float scaleWidth = childWidth * scale;
        float scaleHeight = childHeight * scale;
        // 最大值边界，自身小，边界也是可能大
        float right = limitLeft + (scaleWidth - defaultViewWidth) / 2;
        float left = limitLeft - (scaleWidth - defaultViewWidth) / 2;
        float topEdge = limitTop + (scaleHeight - defaultViewHeight) / 2;
        float bottomEdge = limitTop - (scaleHeight - defaultViewHeight) / 2;
        if (topEdge < bottomEdge) {
            float temp = topEdge;
            topEdge = bottomEdge;
            bottomEdge = temp;
        }
        if (right < left) {
            float temp = right;
            right = left;
            left = temp;
        }

        /**
         * 左右移动位置检测
         */
        if (pointDst[0] >= right) { //右边界
            mMatrix.postTranslate(-(pointDst[0] - right), 0);
            mMatrix.mapPoints(pointDst, pointSrc);
        } else if (pointDst[0] <= left) {// 左边界
            mMatrix.postTranslate(left - pointDst[0], 0);
            mMatrix.mapPoints(pointDst, pointSrc);
        }
        /**
         * 上下位置检测
         */
        if (pointDst[1] >= topEdge) {
            mMatrix.postTranslate(0, -(pointDst[1] - topEdge));
            mMatrix.mapPoints(pointDst, pointSrc);
        } else if (pointDst[1] <= bottomEdge) {
            mMatrix.postTranslate(0, bottomEdge - pointDst[1]);
            mMatrix.mapPoints(pointDst, pointSrc);
        }

        //更新子View的坐标情况
        childView.setTranslationX(pointDst[0]);
        childView.setTranslationY(pointDst[1]);
        childView.setScaleX(scale);
        childView.setScaleY(scale);

        // 记录缩放大小
        this.scale = scale;
        // Left edge of the scaled child: childWidth 600, scale 0.5, translation 100 gives 100 +
        // 150 = 250.
        visibleX = pointDst[0] + (childWidth - scaleWidth) / 2;
        visibleY = pointDst[1] + (childHeight - scaleHeight) / 2;

        /**
         * 通知监听器当前位置和缩放值
         */
        if (onChildChangeListenerList != null) {
            for (OnChildChangeListener onChildChangeListener : onChildChangeListenerList) {
                onChildChangeListener.onChildChange(visibleX, visibleY, scale);
            }
        }
    }

    /**
     * Requires childWidth and childHeight to be the real child size; the centre uses integer
     * division.
     */
    private void initConfig(int w, int h) {
        // 原始大小
        // 左上，右上，左下，右下，，，, 中心点
        pointSrc = new float[]{0, 0,                        //左上角
                childWidth, 0,               //右上角
                0, childHeight,              //左下角
                childWidth, childHeight,     //右下角
                childWidth / 2, childHeight / 2}; //中间

        //保存变换后的坐标
        pointDst = new float[pointSrc.length];
        //矩阵
        mMatrix = new Matrix();
        // 根据布局大小和子控件大小计算
        int paddingLeft = (w - childWidth) / 2;
        int paddingTop = (h - childHeight) / 2;
        limitLeft = paddingLeft;
        limitTop = paddingTop;
        // 初始和最小值相同，最大是最小2倍  （矩阵是针对子view，可能合适布局大小相反）
        mMatrix.setScale(minScale, minScale, paddingLeft, paddingTop);
        mMatrix.postTranslate(paddingLeft, paddingTop);
    }

    private void oneFingerMove(MotionEvent event) {
        //判断触摸点的个数看是否可以进行移动
        if (fingerDownX != -1 && fingerDownY != -1) {
            float newMoveX = event.getX();
            float newMoveY = event.getY();
            //得到图片的数据，没有改变前的，点上赋值
            mMatrix.mapPoints(pointDst, pointSrc);
            //去移动，dX dY 移动增量，经过一次move就去移动
            float moveX = newMoveX - fingerDownX;
            float moveY = newMoveY - fingerDownY;
            // Deltas accumulate in the matrix; setChildInfo clamps them afterwards.
            mMatrix.postTranslate(moveX, moveY);
            // Moving the anchor keeps each event applying only its own increment.
            fingerDownX = newMoveX;
            fingerDownY = newMoveY;
        } else {
            recordPoint(event);
        }
    }

    private void twoFingerScale(MotionEvent event) {
        //当历史有值并且可以触摸缩放的时候执行
        if (canTouchScale && lastFingerDis != 0) {
            //两点的距离
            double newFingerDis = getSpacing(event);
            // 按照距离  给缩放值
            float scale = (float) (newFingerDis / lastFingerDis);

            //得到绘制内容的所有坐标
            mMatrix.mapPoints(pointDst, pointSrc);
            // Scales about limitLeft/limitTop, not the midpoint of the fingers.
            mMatrix.postScale(scale, scale, limitLeft, limitTop);
            lastFingerDis = newFingerDis;
        }
    }

    protected void recordPoint(MotionEvent event) {
        fingerDownX = event.getX();
        fingerDownY = event.getY();
    }

    protected void resetPoint() {
        fingerDownX = -1;
        fingerDownY = -1;
    }

    /**
     * 计算两点之间的距离
     *
     * @param event
     * @return
     */
    protected double getSpacing(MotionEvent event) {
        // Uses pointers 0 and 1 only; callers check that at least two are down.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }


    /**
     * 添加缩放监听
     *
     * @param onChildChangeListener
     */
    public void addOnChildChangeListener(OnChildChangeListener onChildChangeListener) {
        // The list is created lazily; a null listener is ignored, and adding one twice means it is
        // notified twice.
        if (onChildChangeListenerList == null) {
            onChildChangeListenerList = new ArrayList<>();
        }
        if (onChildChangeListener != null) {
            onChildChangeListenerList.add(onChildChangeListener);
        }
    }

    /**
     * 移除缩放监听
     */
    public void removeOnChildChangeListener(OnChildChangeListener onChildChangeListener) {
        if (onChildChangeListenerList != null && onChildChangeListener != null) {
            onChildChangeListenerList.remove(onChildChangeListener);
        }
    }

    /**
     * 设置长按监听
     *
     * @param longClickListener
     */
    public void setLongClickListener(ILongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 清除长按监听器
     */
    public void clearLongClickListener() {
        this.longClickListener = null;
    }

    /**
     * 长按监听
     */
    public interface ILongClickListener {
        /**
         * 长按事件
         *
         * @param x
         * @param y
         */
        void onLongClick(float x, float y);
    }

    /**
     * 可以关心 子控件大小改变、位置偏移、缩放
     * 提供布局左上角的变化，其实并不知道布局的大小
     */
    public interface OnChildChangeListener {
        /**
         * x and y are visibleX and visibleY, the left and top edges of the scaled child.
         */
        void onChildChange(float x, float y, float scale);
    }
}
