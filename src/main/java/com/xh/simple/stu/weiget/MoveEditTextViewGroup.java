/*
 * A RelativeLayout that lets stylus or other non-finger input move the box, or drag its left or
 * right edge to resize it, inside the parent's bounds. On DOWN, onInterceptTouchEvent records the
 * parent size and the box's own edges, and picks a drag direction from where the touch landed.
 * Once a non-finger move passes the touch slop, the move is intercepted. onTouchEvent then applies
 * each move's delta to the oriLeft/oriTop/oriRight/oriBottom copy through the per-direction
 * helpers and writes the result back as width and margins. The spot flags set on DOWN drive handle
 * visibility in onLayout. setInterceptTouch(true) makes the whole group take no touches.
 */
package com.xh.simple.stu.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.common.log.LLog;

public class MoveEditTextViewGroup extends RelativeLayout {
    private static final String TAG = "MoveEditTextViewGroup";
    private int dragDirection = 0;
    private static final int DRAG_TOP = 21;
    private static final int DRAG_LEFT = 22;
    private static final int DRAG_BOTTOM = 23;
    private static final int DRAG_RIGHT = 24;
    private static final int DRAG_CENTER = 25;
    /**
     * Width in px of the strip at the left or right edge where a touch starts an edge drag instead
     * of a move.
     */
    private int touchAreaLength = 20;
    /**
     * Edge-handle visibility flags read in onLayout; they are set in getDirection and cleared on
     * UP or CANCEL.
     */
    private boolean spotL, spotT, spotR, spotB;
    private int minHeight = 120;
    private int minWidth = 180;
    /**
     * Parent size captured on DOWN; center, bottom and right clamp the box to it.
     */
    private int parentHeight, parentWidth;
    /**
     * Last raw screen position, so each MOVE applies only the change since the previous event.
     */
    private int lastX, lastY;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * Working copy of the box's edges in parent coordinates; it is seeded on DOWN and adjusted by
     * each move.
     */
    private int oriLeft, oriRight, oriTop, oriBottom;
    private boolean mInterceptTouch;

    public MoveEditTextViewGroup(Context context) {
        super(context);
    }

    public MoveEditTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveEditTextViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        // The floor is twice the edge strip, e.g. setMinHeight(10) with a 20 px strip gives 40.
        if (minHeight < touchAreaLength * 2) {
            this.minHeight = touchAreaLength * 2;
        }
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        // The floor is three times the edge strip, e.g. setMinWidth(30) gives 60.
        if (minWidth < touchAreaLength * 3) {
            this.minWidth = touchAreaLength * 3;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finger events are left unconsumed, so only stylus or mouse input moves or resizes the
        // box.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {

            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                LLog.d(TAG, "onTouchEvent: move");
                // Raw screen coordinates keep the delta correct while the view moves under the
                // pointer. For example, lastX 300 and raw 312 give offX 12.
                int ea = (int) event.getRawX();
                int eb = (int) event.getRawY();
                int offX = ea - lastX;
                int offY = eb - lastY;
                lastX = ea;
                lastY = eb;
                switch (dragDirection) {
                    case DRAG_TOP:
                        top(offY);
                        break;
                    case DRAG_LEFT:
                        left(offX);
                        break;
                    case DRAG_BOTTOM:
                        bottom(offY);
                        break;
                    case DRAG_RIGHT:
                        right(offX);
                        break;
                    case DRAG_CENTER:
                        center(offX, offY);
                        break;
                }

                // The new box is written back as a width plus left and top margins, which needs
                // RelativeLayout.LayoutParams from the parent.
                LayoutParams lp = (LayoutParams) getLayoutParams();
                lp.width = (oriRight - oriLeft);
                lp.setMargins(oriLeft, oriTop, 0, 0);
                setLayoutParams(lp);
                LLog.d(TAG, "onTouchEvent: set layout width="+(oriRight - oriLeft)+" height="+(oriBottom - oriTop));
                LLog.d(TAG, "onTouchEvent: marginLeft="+oriLeft+"  marginTop"+oriTop);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LLog.d(TAG, "onTouchEvent: up");
                // Clearing the flags and requesting a layout hides the edge handles again through
                // onLayout.
                spotL = spotT = spotR = spotB = false;
                requestLayout();
                break;
            default:
                break;
        }

        return true;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        mInterceptTouch = interceptTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mInterceptTouch) {

            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN records the start state but is not intercepted, so children still see it; a later
        // stylus move past the touch slop is intercepted and handled in onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent's size is read here because it bounds every clamp during this
                // gesture.
                View parent = (View) getParent();
                parentHeight = parent.getHeight();
                parentWidth = parent.getWidth();
                LLog.d(TAG, "onTouchEvent: down parentHeight="+parentHeight+" parentWidth="+parentWidth);
                oriLeft = getLeft();
                oriRight = getRight();
                oriTop = getTop();
                oriBottom = getBottom();
                lastY = (int) ev.getRawY();
                lastX = (int) ev.getRawX();
                // Local coordinates choose the edge strip; the raw coordinates above feed the
                // deltas.
                dragDirection = getDirection((int) ev.getX(), (int) ev.getY());

                return false;
            default:

                // The slop is measured from the DOWN position, e.g. with slop 8 the pointer must
                // travel 9 px on one axis.
                return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                        && ev.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER
                        && (Math.abs((int) ev.getRawX() - lastX) > touchSlop
                        || Math.abs((int) ev.getRawY() - lastY) > touchSlop);
        }
    }

    /**
     * Moves the box by the delta while keeping its size; an overshoot pins that side to the parent
     * edge. For example, with parentWidth 1000, width 300 and left 720, offX 10 gives right 1030,
     * which clamps to right 1000 and left 700.
     */
    private void center(int offX, int offY) {
        int left = getLeft() + offX;
        int top = getTop() + offY;
        int right = getRight() + offX;
        int bottom = getBottom() + offY;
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
     * scale top edge
     */
    private void top(int offY) {
        // The minimum height is checked after the clamp at 0, so it wins when the two conflict.
        oriTop += offY;
        if (oriTop < 0) {
            oriTop = 0;
        }
        if (oriBottom - oriTop < minHeight) {
            oriTop = oriBottom - minHeight;
        }
    }

    /**
     * scale bottom edge
     */
    private void bottom(int offY) {
        // The bottom is clamped to the parent height, then pushed down again if the box would be
        // shorter than minHeight.
        oriBottom += offY;
        if (oriBottom > parentHeight) {
            oriBottom = parentHeight;
        }
        if (oriBottom - oriTop < minHeight) {
            oriBottom = oriTop + minHeight;
        }
    }

    /**
     * scale right edge
     */
    private void right(int offX) {
        // The right edge is clamped to the parent width, then pushed out again if the box would be
        // narrower than minWidth.
        oriRight += offX;
        if (oriRight > parentWidth) {
            oriRight = parentWidth;
        }
        if (oriRight - oriLeft < minWidth) {
            oriRight = oriLeft + minWidth;
        }
    }

    /**
     * scale left edge
     */
    private void left(int offX) {
        // Minimum width is applied last. With oriRight 400 and minWidth 180, a left edge dragged
        // to 250 is pushed back to 220.
        oriLeft += offX;
        if (oriLeft < 0) {
            oriLeft = 0;
        }
        if (oriRight - oriLeft < minWidth) {
            oriLeft = oriRight - minWidth;
        }
    }

    /**
     * x and y are local. A box 450 wide touched at x 435 gives 450 - 435 = 15, which is under 20,
     * so the right edge is dragged. The left strip is tested first, and every other spot moves the
     * whole box.
     */
    private int getDirection(int x, int y) {
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();
        int top = getTop();
        if (x < touchAreaLength) {
            spotL = true;
            requestLayout();
            return DRAG_LEFT;
        }
        if (right - left - x < touchAreaLength) {
            spotR = true;
            requestLayout();
            return DRAG_RIGHT;
        }
        return DRAG_CENTER;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first child must be a ConstraintLayout. Its children tagged with Integer 0 to 3 are
        // shown or hidden by the left, top, right and bottom flags; other children are left alone.
        ConstraintLayout rootView = (ConstraintLayout) getChildAt(0);
        int count = rootView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rootView.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer) {
                int direction = (int) tag;
                if (direction == 0) {
                        child.setVisibility(spotL ? View.VISIBLE : View.INVISIBLE);
                } else if (direction == 1) {
                    child.setVisibility(spotT ? View.VISIBLE : View.INVISIBLE);
                } else if (direction == 2) {
                    child.setVisibility(spotR ? View.VISIBLE : View.INVISIBLE);
                } else if (direction == 3) {
                    child.setVisibility(spotB ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }
}
