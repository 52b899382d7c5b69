/*
 * Pans and pinch-zooms a single child view with a Matrix and mirrors the result onto the child's
 * translation and scale, unless RoleJudgmentHelper reports a student client, in which case touches
 * are declined. onTouchEvent feeds finger deltas and spacing ratios into mMatrix, and setChildInfo
 * then clamps scale to [minScale, maxScale] and the offset to a band around limitLeft/limitTop.
 * setChildInfo also publishes visibleX, visibleY and scale and sends listeners the offset as a
 * fraction of the child's raw size. upStudentScale turns such fractions back into pixels. A long
 * press held within 10 px for 700 ms reports the down point.
 */
package frame.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.common.clientrole.RoleJudgmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单适用于同步的多点触控view 只有手阅的时候才能操作，但是不做其他展示逻辑
 * 不要在这里面添加操作跟展示，会导致失去传递性，要别用其他办法避免
 */
public class SynSimpleTopicTouchViewGroup extends FrameLayout {
    /**
     * Milliseconds from the first MOVE of a gesture until mLongClickRunnable runs.
     */
    private static final int LONG_TIME = 700;

    /**
     * 放大倍数
     */
    private float maxScale = 1f;
    /**
     * setChildSize and setLimitVisibleSize both set minScale to limit width / child width and
     * maxScale to twice that.
     */
    private float minScale = 0.5f;
    private View childView;
    /**
     * Hold layout constants until setChildSize supplies the child's raw pixel size.
     */
    private int childWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int childHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Limit visible size: the pan bounds in setChildInfo and the check in isInterceptTouch are
     * measured against it.
     */
    private int defaultViewWidth;
    private int defaultViewHeight;
    // 拦截touch事件标志，true则不拦截
    private boolean isIntercept;

    /**
     * mMatrix accumulates every pan and zoom; mapping pointSrc (corners and center of the unscaled
     * child) through it into pointDst gives the current placement.
     */
    private Matrix mMatrix;
    private float[] pointSrc;
    private float[] pointDst;

    /**
     * Pivot for every scale and the center of the pan bounds; initConfig sets them only in
     * hand-writing mode, so otherwise they keep earlier values (0 at first).
     */
    private int limitLeft;
    private int limitTop;
    private List<OnChildChangeListener> onChildChangeListenerList;
    private ILongClickListener longClickListener;

    /**
     * Results of the last setChildInfo, read by the getters and the long-click hit test.
     */
    private float scale;
    private float visibleX;
    private float visibleY;

    private static final int MIN_MOVE_DISTANCE = 10;

    /**
     * downX/downY fix the gesture start for the 10 px slop and the long-click hit test;
     * fingerDownX/Y is the drag anchor, where -1 asks oneFingerMove to re-anchor.
     */
    private float downX, downY;
    private float fingerDownX;
    private float fingerDownY;
    /**
     * Stays false until removeLongClick runs, so small moves that could still be a long press do
     * not pan.
     */
    private boolean isMoveValid;
    private double lastFingerDis;
    private boolean isHandWriting;
    private boolean isClickLong;

    private boolean canTouchScale = true;

    /**
     * Read only by initConfig, so it must be set before setChildSize or resetInfo to take effect.
     */
    public void setHandWriting(boolean handWriting) {
        isHandWriting = handWriting;
    }

    public SynSimpleTopicTouchViewGroup(Context context) {
        super(context);
        setClickable(true);
    }

    public SynSimpleTopicTouchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is added before the count check, so a second child is already attached when
        // the exception is thrown.
        super.addView(child, index, params);
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("only one child");
        }
        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
    }

    /**
     * @param limitVisibleWidth  限定范围view的宽
     * @param limitVisibleHeight 限定范围view的高
     */
    public void setChildSize(int childRawWidth, int childRawHeight, int limitVisibleWidth, int limitVisibleHeight) {
        // Example: raw width 2160 and limit width 1080 give minScale 0.5 and maxScale 1.0.
        minScale = limitVisibleWidth * 1.0f / childRawWidth;
        maxScale = minScale * 2;
        childWidth = childRawWidth;
        childHeight = childRawHeight;
        defaultViewWidth = limitVisibleWidth;
        defaultViewHeight = limitVisibleHeight;
        // childView must already be set by addView, since it is dereferenced here.
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        layoutParams.width = childRawWidth;
        layoutParams.height = childRawHeight;
        childView.setLayoutParams(layoutParams);

        // initConfig builds a fresh matrix, which drops any pan or zoom done so far.
        initConfig(getWidth(), getHeight());

        setChildInfo();
    }

    /**
     * limitVisibleWidth  限定范围view的宽
     * limitVisibleHeight 限定范围view的高
     */
    public void setLimitVisibleSize(int limitVisibleWidth, int limitVisibleHeight) {
        // Uses the stored childWidth and keeps the matrix; only the clamp in setChildInfo adapts
        // to the new limits.
        minScale = limitVisibleWidth * 1.0f / childWidth;
        maxScale = minScale * 2;
        defaultViewWidth = limitVisibleWidth;
        defaultViewHeight = limitVisibleHeight;
        setChildInfo();
    }

    public void resetInfo() {
        // Rebuilds the matrix at the current view size, returning the child to its initial
        // placement.
        initConfig(getWidth(), getHeight());

        setChildInfo();
    }

    public void setCanTouchScale(boolean canTouchScale) {
        this.canTouchScale = canTouchScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-runs setup with the stored sizes so the hand-writing centering uses the new width and
        // height.
        setChildSize(childWidth, childHeight, defaultViewWidth, defaultViewHeight);
    }

    /**
     * return 缩放后子view可见内容左上角的x坐标
     */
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
        //只有手阅的时候才允许操作
        if(RoleJudgmentHelper.getInstance().isStudentClient()){
            // Returning false here means this view does not take the gesture.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture flags are cleared at DOWN so a long press or pan from the last
                // gesture cannot leak into this one.
                isClickLong = false;
                isPostLongClick = false;
                isMoveValid = false;
                downX = event.getX();
                downY = event.getY();
                isIntercept = isInterceptTouch();
                recordPoint(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The long-click timer is posted on the first MOVE, not at DOWN, and only once per
                // gesture.
                if (!isPostLongClick) {
                    isPostLongClick = true;
                    postDelayed(mLongClickRunnable, LONG_TIME);
                }
                // Beyond 10 px on either axis the gesture counts as a drag: the timer is cancelled
                // and isMoveValid becomes true.
                if (Math.abs(event.getX() - downX) > MIN_MOVE_DISTANCE
                        || Math.abs(event.getY() - downY) > MIN_MOVE_DISTANCE) {
                    //判断为大范围移动，不是长点击
                    removeLongClick();
                }
                // Moves are ignored before the slop is passed and for the rest of a gesture in
                // which a long press fired.
                if (!isMoveValid || isClickLong) {
                    break;
                }
                if (event.getPointerCount() == 1) {
                    oneFingerMove(event);
                } else if (event.getPointerCount() >= 2) {
                    twoFingerScale(event);
                }
                // OR keeps the flag once set, so after the zoom has left the default the parent
                // stays blocked until the next DOWN.
                isIntercept = isInterceptTouch() | isIntercept;
                setChildInfo();
                // Passing true stops ancestors from intercepting the rest of this gesture; false
                // hands it back to them.
                getParent().requestDisallowInterceptTouchEvent(isIntercept);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                removeLongClick();
                // Sets the anchor to -1 so the next one-finger MOVE re-anchors instead of jumping
                // by the distance to the remaining finger.
                resetPoint();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                //缩放时移动无效
                removeLongClick();
                if (event.getPointerCount() == 1) {
                    //记录最后一只手点
                    recordPoint(event);
                } else if (event.getPointerCount() >= 2) {
                    // The starting spacing that twoFingerScale divides into; while it is 0,
                    // scaling is skipped.
                    lastFingerDis = (float) getSpacing(event);
                }
                break;
        }
        return true;
    }

    /**
     * 当前缩放与默认充满比例相差较大时消费滑动，否则透传上级
     */
    private boolean isInterceptTouch() {
        // Example: defaultViewWidth 1000 and childWidth 2000 give 0.5; scale 0.52 differs by 0.02
        // and returns false, while 0.6 returns true.
        float defaultScale = defaultViewWidth * 1.0f / childWidth;
        return Math.abs(scale - defaultScale) > MAX_SCALE_DIFF;
    }

    private void removeLongClick() {
        // Sets isMoveValid as well as cancelling the timer, so every caller also unlocks moves.
        isMoveValid = true;
        removeCallbacks(mLongClickRunnable);
    }

    /**
     * 可以缩小到充满的范围，也可以放大
     */
    private void setChildInfo() {
        float sValue;
        float[] dst = pointDst;
        //点集的变换,其中mMatrix的值会不断更行
        mMatrix.mapPoints(dst, pointSrc);
        // Mapped top-edge width over raw width is the uniform scale the matrix holds.
        sValue = (dst[2] - dst[0]) / (pointSrc[2] - pointSrc[0]);

        //缩放比例的处理
        if (sValue >= maxScale) {
            // Example: sValue 1.25 with maxScale 1.0 posts a 0.8 scale about the pivot, then
            // remaps so dst matches the clamped matrix.
            mMatrix.postScale(maxScale / sValue, maxScale / sValue, limitLeft, limitTop);
            mMatrix.mapPoints(dst, pointSrc);
            sValue = maxScale;
        } else if (sValue <= minScale) {
            mMatrix.postScale(minScale / sValue, minScale / sValue, limitLeft, limitTop);
            mMatrix.mapPoints(dst, pointSrc);
            sValue = minScale;
        }
        //当前放大后的宽高
        float dstWidth = childWidth * sValue;
        //当前放大后view的高
        float dstHeight = childHeight * sValue;

        // Left edge may move by half the excess of scaled width over the limit width either side
        // of limitLeft: width 1500 and limit 1000 allow [-250, 250] around it.
        float xMax = (dstWidth - defaultViewWidth) / 2f + limitLeft;
        float sXMax = (-dstWidth + defaultViewWidth) / 2f + limitLeft;

        float yMax = (dstHeight - defaultViewHeight) / 2f + limitTop;

        float sYMax = (-dstHeight + defaultViewHeight) / 2f + limitTop;
        //当上侧或者左侧偏移时，会出现偏移范围在moveMax上方，其值比sMoveMax还小的情况出现，为解决此bug，增设下列掉换过程过程
        if (yMax < sYMax) {
            float tempYMax = yMax;
            yMax = sYMax;
            sYMax = tempYMax;
        }
        if (xMax < sXMax) {
            float tempXMax = xMax;
            xMax = sXMax;
            sXMax = tempXMax;
        }
        // An offset past a bound is pulled back by its excess: at 400 with bound 250 the matrix is
        // shifted by -150, and the next pan starts from there.
        if (dst[0] >= xMax) {
            float relY = dst[0] - xMax;
            mMatrix.postTranslate(-relY, 0);
            mMatrix.mapPoints(dst, pointSrc);
        } else if (dst[0] <= sXMax) {
            float relY = dst[0] - sXMax;
            mMatrix.postTranslate(-relY, 0);
            mMatrix.mapPoints(dst, pointSrc);
        }

        if (dst[1] >= yMax) {
            float relY = dst[1] - yMax;
            mMatrix.postTranslate(0, -relY);
            mMatrix.mapPoints(dst, pointSrc);
        } else if (dst[1] <= sYMax) {
            float relY = dst[1] - sYMax;
            mMatrix.postTranslate(0, -relY);
            mMatrix.mapPoints(dst, pointSrc);
        }

        // The child's own scale pivots at its center by default, so the top-left from the matrix
        // becomes the translation while the scale is applied separately.
        childView.setTranslationX(dst[0]);
        childView.setTranslationY(dst[1]);
        childView.setScaleX(sValue);
        childView.setScaleY(sValue);
        // Corrects for that center pivot: childWidth 2000 at scale 0.5 gives dstWidth 1000, so the
        // visible left edge is dst[0] + 500.
        visibleX = dst[0] + (childWidth - dstWidth) / 2;
        visibleY = dst[1] + (childHeight - dstHeight) / 2;
        scale = sValue;

        //以子view原始宽高的比例通知位移和缩放
        if (onChildChangeListenerList != null) {
            for (OnChildChangeListener onChildChangeListener : onChildChangeListenerList) {
                // Example: dst[0] 200 with childWidth 2000 is sent as 0.1, so receivers can apply
                // it to a child of a different pixel size.
                onChildChangeListener.onChildChange(dst[0] / childWidth, dst[1] / childHeight, sValue);
            }
        }
    }

    /**
     * 学生端上接收点集
     */
    public void upStudentScale(float transX, float transY, float scale) {
        // Reverses the fractions sent by setChildInfo: 0.1 with this view's childWidth 2000
        // becomes a 200 px translation.
        childView.setTranslationX(transX * childWidth);
        childView.setTranslationY(transY * childHeight);
        childView.setScaleX(scale);
        childView.setScaleY(scale);
    }

    /**
     * 初始化配置
     *
     * @param sizW 容器宽
     * @param sizH 容器高
     */
    private void initConfig(int sizW, int sizH) {
        //左上角为原点 X轴向右正向，Y轴向下正向
        //配置范围点 左上 右上 左下 右下 中心
        float[] src = {0, 0, childWidth, 0, 0, childHeight, childWidth, childHeight, childWidth / 2, childHeight / 2};
        pointSrc = src;
        pointDst = new float[src.length];
        mMatrix = new Matrix();
        // Hand-writing mode centers the unscaled child in the container and starts at minScale;
        // otherwise the matrix stays identity.
        if (isHandWriting) {
            //缩放到整屏 图形居中
            limitLeft = (sizW - childWidth) / 2;
            limitTop = (sizH - childHeight) / 2;
            mMatrix.setScale(minScale, minScale, limitLeft, limitTop);
            mMatrix.postTranslate(limitLeft, limitTop);
        }
    }

    /**
     * 单指移动操作
     * 根据点集比例，若缩放无作用无需处理
     */
    private void oneFingerMove(MotionEvent event) {
        // After resetPoint this MOVE only records the finger, so panning resumes from here without
        // a jump.
        if (fingerDownX == -1 || fingerDownY == -1) {
            recordPoint(event);
            return;
        }
        float x = event.getX();
        float y = event.getY();

        mMatrix.mapPoints(pointDst, pointSrc);

        // Only the delta since the last MOVE is posted; clamping to the bounds happens afterwards
        // in setChildInfo.
        float changeX = x - fingerDownX;
        float changeY = y - fingerDownY;
        mMatrix.postTranslate(changeX, changeY);
        fingerDownX = x;
        fingerDownY = y;
    }

    /**
     * 双指缩放操作
     */
    private void twoFingerScale(MotionEvent event) {
        if (canTouchScale && lastFingerDis != 0) {
            double spacing = getSpacing(event);
            // Example: spacing 300 after a previous 200 posts a 1.5 scale; storing the new spacing
            // makes each MOVE apply only its own change.
            float scale = (float) (spacing / lastFingerDis);
            mMatrix.mapPoints(pointDst, pointSrc);
            // Scaling pivots on limitLeft/limitTop, not on the point between the fingers.
            mMatrix.postScale(scale, scale, limitLeft, limitTop);
            lastFingerDis = spacing;
        }
    }

    /**
     * 记录一个手指点集
     */
    protected void recordPoint(MotionEvent event) {
        fingerDownX = event.getX();
        fingerDownY = event.getY();
    }

    protected void resetPoint() {
        fingerDownX = -1;
        fingerDownY = -1;
    }

    /**
     * 得到双手指头之间的距离
     */
    protected double getSpacing(MotionEvent event) {
        float xx, yy;
        // Straight-line distance between pointer indices 0 and 1, so the event needs at least two
        // pointers.
        xx = Math.abs(event.getX(0) - event.getX(1));
        yy = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(xx * xx + yy * yy);
    }

    public void addOnChildChangeListener(OnChildChangeListener onChildChangeListener) {
        // The list is created on first add; null listeners are skipped and duplicates are kept,
        // each called per update.
        if (onChildChangeListenerList == null) {
            onChildChangeListenerList = new ArrayList<>();
        }
        if (onChildChangeListener != null) {
            onChildChangeListenerList.add(onChildChangeListener);
        }
    }

    public void removeOnChildChangeListener(OnChildChangeListener onChildChangeListener) {
        if (onChildChangeListenerList != null && onChildChangeListener != null) {
            // ArrayList.remove drops only the first matching entry.
            onChildChangeListenerList.remove(onChildChangeListener);
        }
    }

    public interface OnChildChangeListener {
        void onChildChange(float percentX, float percentY, float scale);
    }

    /**
     * Scale gap from the fill-width scale beyond which isInterceptTouch keeps the gesture from the
     * parent.
     */
    private static final float MAX_SCALE_DIFF = 0.05f;

    /**
     * 长按事件
     */
    private boolean isPostLongClick;

    public void setLongClickListener(ILongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void clearLongClickListener() {
        longClickListener = null;
    }

    public interface ILongClickListener {
        void onLongClick(float x, float y);
    }

    /**
     * Fires only when the down point lies inside the scaled child's visible rectangle and a
     * listener is set; isClickLong then blocks moves until the next DOWN.
     */
    private Runnable mLongClickRunnable = () -> {
        float right = visibleX + childWidth * scale;
        float bottom = visibleY + childHeight * scale;
        if (downX > visibleX && downX < right && downY > visibleY && downY < bottom) {
            if (longClickListener != null) {
                isClickLong = true;
                longClickListener.onLongClick(downX, downY);
            }
        }
    };
}
