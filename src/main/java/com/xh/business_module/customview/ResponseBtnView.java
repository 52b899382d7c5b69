/*
 * Image button that gives a plain click on a short tap. After a long press it grows by SCALE_MULTI
 * and can be dragged up and down inside its parent. The gesture detector sees each event first and
 * sets inLongPressing; onTouchEvent sends moves to marginOffset only while that flag is set, and
 * up or cancel shrinks the view back. Dragging edits topMargin, so the parent must supply
 * MarginLayoutParams.
 */
package com.xh.business_module.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.xh.business_module.R;
import com.xh.common.util.OneDrawableUnits;

public class ResponseBtnView extends AppCompatImageView {

    private final GestureDetector mGestureDetector;

    public ResponseBtnView(Context context) {
        this(context, null);
    }

    public ResponseBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable drawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_bg_response_btn);
        setBackground(drawable);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                // The guard keeps a repeated long-press report from restarting the grow animation.
                if (!inLongPressing) {
                    inLongPressing = true;
                    animateSelf(true);
                }
            }
        });
    }

    private float lastY;
    private float maxOffsetY;
    private static final float SCALE_MULTI = 1.3f;
    private boolean inLongPressing;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed before the switch so it sees DOWN and can time the long press.
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                setSelected(true);
                maxOffsetY = 0;
                // Returning true on DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inLongPressing) {
                    // Raw screen Y is used because the view itself moves, so view-relative Y would
                    // shift under the finger. For example, lastY 500 and a new Y of 512 gives an
                    // offset of 12.
                    float offsetY = event.getRawY() - lastY;
                    lastY = event.getRawY();
                    maxOffsetY = Math.max(Math.abs(offsetY), maxOffsetY);
                    marginOffset(offsetY);
                }
                break;
            // Cancel resets the state and scale like up, so an interrupted touch is cleaned up.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSelected(false);
                if (inLongPressing) {
                    inLongPressing = false;
                    animateSelf(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A click is only reported on a real UP that did not follow a long press.
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void marginOffset(float offsetY) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Compound assignment narrows to int, so the fractional part of each step is dropped.
        layoutParams.topMargin += offsetY;
        int parentHeight = 0;
        if (getParent() != null)
            parentHeight = ((View) getParent()).getHeight();
        // Clamps the margin to between 0 and parentHeight minus the view height. Without a parent,
        // parentHeight stays 0 and the upper bound becomes minus the view height.
        if (layoutParams.topMargin < 0)
            layoutParams.topMargin = 0;
        else if (layoutParams.topMargin > (parentHeight - getHeight()))
            layoutParams.topMargin = parentHeight - getHeight();
        requestLayout();
    }

    private void animateSelf(boolean down) {
        // down=true animates from 1.0 to 1.3 over 200 ms, and false plays the reverse.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX",
                down ? 1.0f : SCALE_MULTI,
                down ? SCALE_MULTI : 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY",
                down ? 1.0f : SCALE_MULTI,
                down ? SCALE_MULTI : 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

}
