/*
 * Places a view inside a container as a floating button that can be dragged but never leaves the
 * container's bounds. Position is applied as translation and stored as a fraction of the
 * container's size, and each drag start turns that fraction back into pixels. A touch that moves
 * no more than 10 px on either axis counts as a tap and triggers performClick; a longer move
 * becomes a drag.
 */
package com.xh.common.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class FloatContainer {

    private View contentView;
    private ViewGroup containerView;


    private boolean isShow = false;
    //当前百分比
    private float curPercentX;
    private float curPercentY;
    //按下时的坐标
    private float downX;
    private float downY;
    //按下时为true，用于判断是否为点击
    private boolean isClickValid;
    //按下时自身的x,y坐标
    private int downLastX;
    private int downLastY;

    private static final int CLICK_MIX_DISTANCE = 10;


    /**
     * The container must already be laid out with a nonzero size; with a zero size the stored
     * fractions are not finite.
     */
    public void show(ViewGroup containerView, View contentView) {
        this.containerView = containerView;
        this.contentView = contentView;
        // Detaches the content view from any current parent first, so calling show again does not
        // add it twice.
        hide();
        int containerWidth = containerView.getWidth();
        int containerHeight = containerView.getHeight();
        int initX;
        // The view is measured with unspecified specs to get its natural size before it has a
        // parent. For a 1000x800 container and a 200x100 view, initX is 800 and initY is 350,
        // which store as the fractions 0.8 and 0.4375.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        //初始位置靠容器右侧
        initX = containerWidth - contentView.getMeasuredWidth();
        //垂直居中
        int initY = (containerHeight - contentView.getMeasuredHeight()) / 2;

        initListener();
        isShow = true;
        //不能超出容器边界
        initX = limitValue(0, containerWidth - contentView.getMeasuredWidth(), initX);
        initY = limitValue(0, containerHeight - contentView.getMeasuredHeight(), initY);
        curPercentX = (initX * 1.0f / containerWidth);
        curPercentY = (initY * 1.0f / containerHeight);
        this.contentView.setTranslationX(initX);
        this.contentView.setTranslationY(initY);
        containerView.addView(this.contentView);
    }

    public boolean isShow() {
        return isShow;
    }

    public void hide() {
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        isShow = false;
    }

    private void initListener() {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int containerWidth = containerView.getWidth();
                final int containerHeight = containerView.getHeight();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isClickValid = true;
                        // Raw screen coordinates are used because the view's own translation would
                        // shift coordinates relative to the view during the drag.
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        // The drag origin is rebuilt from the stored fractions and the container's
                        // current size.
                        downLastX = (int) (curPercentX * containerWidth);
                        downLastY = (int) (curPercentY * containerHeight);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int diffX = (int) (motionEvent.getRawX() - downX);
                        int diffY = (int) (motionEvent.getRawY() - downY);
                        // Once either axis moves beyond 10 px, the gesture stays a drag until the
                        // next ACTION_DOWN.
                        if (isClickValid && (Math.abs(diffX) > CLICK_MIX_DISTANCE || Math.abs(diffY)
                            > CLICK_MIX_DISTANCE)) {
                            isClickValid = false;
                        }
                        if (isClickValid) {
                            break;
                        }
                        // New position is the start position plus the finger's offset, clamped so
                        // the view stays fully inside the container.
                        int updateX = limitValue(0, containerWidth - contentView.getWidth(),
                                downLastX + diffX);
                        int updateY = limitValue(0, containerHeight - contentView.getHeight(),
                                downLastY + diffY);
                        contentView.setTranslationX(updateX);
                        contentView.setTranslationY(updateY);
                        curPercentX = (updateX * 1.0f / containerWidth);
                        curPercentY = (updateY * 1.0f / containerHeight);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isClickValid) {
                            isClickValid = false;
                            // A cancelled gesture never clicks, even if it stayed within the tap
                            // threshold.
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                view.performClick();
                            }
                            break;
                        }
                        break;
                }
                // Consumes every event; a tap (released before the drag threshold) is passed on
                // through performClick.
                return true;
            }
        });
    }

    /**
     * Clamps value to the range from min to max; the min check runs first.
     */
    private int limitValue(int min, int max, int value) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

}
