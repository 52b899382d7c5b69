/*
 * A RelativeLayout that a stylus or mouse can move by dragging its middle, or resize by dragging
 * its left or right edge band, while staying inside its parent. On DOWN, onInterceptTouchEvent
 * records the parent size, the current bounds in the ori* fields, the raw press point and the drag
 * zone from getDirection. A later non-finger MOVE past the touch slop is intercepted, so
 * onTouchEvent applies each move delta through left, right or center and writes the result back as
 * width and left/top margins. onLayout shows or hides tagged handle views in the first child
 * according to the spot flags, which are set on DOWN and cleared on UP or CANCEL.
 */
package com.xh.stu.weiget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.xh.business_module.log.LLog;

public class MoveEditTextViewGroup extends RelativeLayout {

    private static final String TAG = "MoveEditTextViewGroup";

    /**
     * Drag zones. onTouchEvent dispatches on the zone that getDirection stored at DOWN, and
     * getDirection only returns DRAG_LEFT, DRAG_RIGHT or DRAG_CENTER.
     */
    private final static int DRAG_TOP = 21;
    private final static int DRAG_LEFT = 22;
    private final static int DRAG_BOTTOM = 23;
    private final static int DRAG_RIGHT = 24;
    private final static int DRAG_CENTER = 25;

    /**
     * Set once per gesture on DOWN and kept until the next DOWN.
     */
    private int dragDirection;

    /**
     * These four are the working bounds in parent coordinates. They start as the laid-out bounds
     * on DOWN, are edited on each MOVE, and then become the layout params.
     */
    private int oriLeft; // 原始的左边的位置
    private int oriRight;// 原始的右边的位置
    private int oriTop;// 原始的顶部的位置
    private int oriBottom; // 原始的底部的位置

    /**
     * Raw screen coordinates are used because the view itself moves during a drag, so local
     * coordinates would shift under the pointer.
     */
    private int lastX;// 手指上一个位置的X坐标
    private int lastY;// 手指上一个位置的Y坐标
    /**
     * Captured on DOWN. The clamps in center, right and bottom are only meaningful during a
     * gesture that began in onInterceptTouchEvent.
     */
    private int parentHeight;// 父容器的高度
    private int parentWidth;// 父容器的宽度
    /**
     * Moves smaller than this from the press point stay with the children, so taps and text
     * selection in the edit text still work.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * Width in pixels of the edge bands in getDirection. The setters below floor the minimum size
     * at multiples of it.
     */
    private int touchAreaLength = 20;// 定义边长多少距离的范围是可以拖度的
    private int minHeight = 120; // layout最小高度
    private int minWidth = 180; // layout最小宽度

    /**
     * Which edge handle onLayout shows. getDirection sets spotL or spotR, and UP or CANCEL clears
     * all four.
     */
    private boolean spotL;
    private boolean spotT;
    private boolean spotR;
    private boolean spotB;

    public MoveEditTextViewGroup(Context context) {
        super(context);
    }

    public MoveEditTextViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveEditTextViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Floors the value at twice the band width. With 20 px bands, setMinHeight(10) stores 40.
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        if (this.minHeight < touchAreaLength * 2) {
            this.minHeight = touchAreaLength * 2;
        }
    }

    /**
     * Floors at three band widths, so with 20 px bands a 60 px group still has a middle strip (x
     * from 20 to 40) where getDirection returns DRAG_CENTER.
     */
    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        if (this.minWidth < touchAreaLength * 3) {
            this.minWidth = touchAreaLength * 3;
        }
    }

    /**
     * Returning false for a finger means a finger never drives a move or resize, and a finger DOWN
     * that reaches here delivers no more of its gesture to this view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                LLog.d(TAG, "onTouchEvent: up");
                // Clearing the flags and requesting layout makes onLayout hide the handle that was
                // shown on DOWN.
                spotL = false;
                spotT = false;
                spotR = false;
                spotB = false;
                requestLayout();
                break;
            case MotionEvent.ACTION_MOVE:
                LLog.d(TAG, "onTouchEvent: move");
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // 移动了多少距离
                int offsetX = rawX - lastX;
                int offsetY = rawY - lastY;
                // 并赋值给last值
                lastX = rawX;
                lastY = rawY;
                // Each helper clamps to the parent and to the minimum size, then leaves the result
                // in the ori* fields.
                switch (dragDirection) {
                    case DRAG_LEFT:
                        left(offsetX);
                        break;
                    case DRAG_RIGHT:
                        right(offsetX);
                        break;
                    case DRAG_BOTTOM:
                        bottom(offsetY);
                        break;
                    case DRAG_TOP:
                        top(offsetY);
                        break;
                    case DRAG_CENTER:
                        center(offsetX, offsetY);
                        break;
                }
                // LayoutParams here is RelativeLayout.LayoutParams, so the parent must supply that
                // type. Position is expressed only as left/top margins and only the width follows
                // the drag; for example, oriLeft 100 and oriRight 550 give width 450 and a left
                // margin of 100.
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                layoutParams.width = oriRight - oriLeft;
                layoutParams.setMargins(oriLeft, oriTop, 0, 0);
                this.setLayoutParams(layoutParams);
                LLog.d(TAG, "onTouchEvent: set layout width=" + (oriRight - oriLeft) + " height=" + (oriBottom - oriTop));
                LLog.d(TAG, "onTouchEvent: marginLeft=" + oriLeft + "  marginTop" + oriTop);
                break;
        }
        return true;
    }

    private boolean mInterceptTouch;

    /**
     * When true, dispatchTouchEvent reports every event unhandled, so neither this group nor its
     * children react, and the events go to whatever lies beneath.
     */
    public void setInterceptTouch(boolean interceptTouch) {
        mInterceptTouch = interceptTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mInterceptTouch) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The start state is taken on DOWN but DOWN is not stolen, so children still get it; every
        // later stylus or mouse move past the touch slop is intercepted and handled in onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent's size bounds every clamp for this gesture.
                View view = (View) getParent();
                parentHeight = view.getHeight();
                parentWidth = view.getWidth();
                LLog.d(TAG, "onTouchEvent: down parentHeight=" + parentHeight + " parentWidth=" + parentWidth);

                oriLeft = getLeft();
                oriRight = getRight();
                oriTop = getTop();
                oriBottom = getBottom();
                lastY = (int) ev.getRawY();
                lastX = (int) ev.getRawX();
                // Local coordinates are used here because the edge bands are measured from this
                // view's own left edge.
                dragDirection = getDirection((int) ev.getX(), (int) ev.getY());
                break;
            default:
                // lastX and lastY still hold the DOWN position at this point, because only
                // onTouchEvent updates them, so the slop is measured from the press point.
                return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                        && ev.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER
                        && (Math.abs((int) ev.getRawX() - lastX) > touchSlop
                        || Math.abs((int) ev.getRawY() - lastY) > touchSlop);
        }
        return false;
    }

    /**
     * Shifts all four edges by the same delta, starting from the current laid-out bounds so the
     * size is kept, then pushes the box back inside the parent. Example: width 450 in a 1000 px
     * parent moved to left 600 gives right 1050, which clamps to right 1000 and left 550.
     */
    private void center(int offsetX, int offsetY) {
        int left = getLeft() + offsetX;
        int top = getTop() + offsetY;
        int right = getRight() + offsetX;
        int bottom = getBottom() + offsetY;
        if (left < 0) {
            left = 0;
            right = left + getWidth();
        }
        if (right > parentWidth) {
            right = parentWidth;
            left = right - getWidth();
        }
        if (top < 0) {
            top = 0;
            bottom = top + getHeight();
        }
        if (bottom > parentHeight) {
            bottom = parentHeight;
            top = bottom - getHeight();
        }
        oriLeft = left;
        oriTop = top;
        oriRight = right;
        oriBottom = bottom;
    }

    /**
     * The minimum-height rule runs after the zero clamp and wins over it. With oriBottom 50 and
     * minHeight 120, oriTop becomes -70.
     */
    private void top(int offset) {
        oriTop = oriTop + offset;
        if (oriTop < 0) {
            oriTop = 0;
        }

        if (oriBottom - oriTop < minHeight) {
            oriTop = oriBottom - minHeight;
        }
    }

    /**
     * The parent clamp comes first and the minimum height last, so a short parent can leave
     * oriBottom past parentHeight.
     */
    private void bottom(int offset) {
        oriBottom = oriBottom + offset;
        if (oriBottom > parentHeight) {
            oriBottom = parentHeight;
        }
        if (oriBottom - oriTop < minHeight) {
            oriBottom = oriTop + minHeight;
        }
    }

    /**
     * Example with minWidth 400: oriLeft 100 and oriRight 550 dragged by -200 gives 350, a width
     * of 250, which is raised to oriRight 500.
     */
    private void right(int offset) {
        oriRight = oriRight + offset;
        if (oriRight > parentWidth) {
            oriRight = parentWidth;
        }
        if (oriRight - oriLeft < minWidth) {
            oriRight = oriLeft + minWidth;
        }

    }

    /**
     * Mirror of right: the zero clamp comes first, then the minimum width pulls oriLeft back to
     * oriRight - minWidth.
     */
    private void left(int offset) {
        oriLeft = oriLeft + offset;
        if (oriLeft < 0) {
            oriLeft = 0;
        }
        if (oriRight - oriLeft < minWidth) {
            oriLeft = oriRight - minWidth;
        }
    }

    /**
     * Only x decides the zone, and the left band is tested first. On a 450 px wide group, x = 10
     * is DRAG_LEFT, x = 440 is DRAG_RIGHT (450 - 440 < 20), and x = 200 is DRAG_CENTER. It also
     * sets the matching spot flag and requests layout so the handle appears while pressed.
     */
    private int getDirection(int x, int y) {
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();
        int top = getTop();
        if (x < touchAreaLength) { // 左边
            spotL = true;
            this.requestLayout();
            return DRAG_LEFT;
        }
        if (((right - left) - x < touchAreaLength)) { // 右边
            spotR = true;
            this.requestLayout();
            return DRAG_RIGHT;
        }
        return DRAG_CENTER;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first child must be a ConstraintLayout, or this cast fails on every layout.
        ConstraintLayout constraintLayout = (ConstraintLayout) getChildAt(0);
        int count = constraintLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = constraintLayout.getChildAt(i);
            Object tag = view.getTag();
            // Tags 0 to 3 map to the left, top, right and bottom handles. MoveParentView tags its
            // handles 0 and 2, and views without an Integer tag are left alone.
            if (tag instanceof Integer) {
                switch ((Integer) tag) {
                    case 0:
                        view.setVisibility(spotL ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case 1:
                        view.setVisibility(spotT ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case 2:
                        view.setVisibility(spotR ? View.VISIBLE : View.INVISIBLE);
                        break;
                    case 3:
                        view.setVisibility(spotB ? View.VISIBLE : View.INVISIBLE);
                        break;
                }
            }
        }
    }
}
