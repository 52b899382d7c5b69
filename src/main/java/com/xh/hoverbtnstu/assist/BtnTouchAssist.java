/*
 * Lets the direction handle (sivDirect) drag the floating button panel vertically and treats a
 * nearly stationary touch as a click. The constructor converts dimension resources and the content
 * height to pixels, then attaches one touch listener. On down, the listener records the raw
 * pointer position and the panel's top. Each move shifts that top by the vertical distance,
 * clamped between minTop and getMaxTop. fixTop and releaseMinTop let callers pin the panel, and
 * hasTouch reports whether it has been dragged or pinned.
 */
package com.xh.hoverbtnstu.assist;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.xh.hoverbtnstu.BtnTopLayout;
import com.xh.hoverbtnstu.view.BtnContentView;
import com.xh.hoverbtnstu.view.StretchImgView;
import com.xh.smartclassstu.R;

import frame.utils.ScreenUtil;

public class BtnTouchAssist {

    private static final String TAG = "BtnTouchAssist";

    /**
     * Measured in raw pixels on each axis. Example: a down at y=500 followed by a move to y=512
     * gives changeY 12, which is over 10, so the gesture is no longer a click.
     */
    private static final int CLICK_MIX_DISTANCE = 10;
    private static final int ALPHA_TIME = 3000;

    private BtnContentView contentView;
    private BtnTopLayout mBtnTopLayout;
    private StretchImgView sivDirect;
    private int minTop;
    private int fixTop;
    private int screenHeight;
    private int timeHeight;
    private int shadowTop;

    private float downX;
    private float downY;
    private int downLastY;
    /**
     * Set on the first move and never cleared in this class, so hasTouch() stays true after any
     * drag.
     */
    private boolean hasTouch;
    private boolean hasFixPosition;
    private boolean isClickValid;

    private OnBtnClickListener onBtnClickListener;

    public BtnTouchAssist(Activity context, BtnContentView view, BtnTopLayout showTimeLayout, StretchImgView sivDirect, OnBtnClickListener onBtnClickListener) {
        this.contentView = view;
        this.mBtnTopLayout = showTimeLayout;
        this.sivDirect = sivDirect;
        this.onBtnClickListener = onBtnClickListener;
        initConfig(context);
        initListener();
    }

    /**
     * Pins the panel at dp_121; a later drag can still move it, because the move handler does not
     * check hasFixPosition.
     */
    public void fixTop() {
        contentView.setMarginTop(fixTop);
        hasFixPosition = true;
    }

    public void releaseMinTop() {
        hasFixPosition = false;
    }

    public boolean hasTouch() {
        return hasTouch || hasFixPosition;
    }

    private void initConfig(Activity context) {
        minTop = (int) context.getResources().getDimension(R.dimen.dp_61);
        fixTop = (int) context.getResources().getDimension(R.dimen.dp_121);
        screenHeight = ScreenUtil.getContentHeight(context);
        timeHeight = (int) context.getResources().getDimension(R.dimen.dp_51);
        shadowTop = (int) context.getResources().getDimension(R.dimen.dp_20);
    }

    private void initListener() {
        sivDirect.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Returns true for every event, so the handle consumes the whole gesture and keeps receiving
     * its moves and up.
     */
    private View.OnTouchListener mOnTouchListener = (v, event) -> {
        int motionEvent = event.getAction();
        switch (motionEvent) {
            case MotionEvent.ACTION_DOWN:
                isClickValid = true;
                downX = event.getRawX();
                downY = event.getRawY();
                downLastY = contentView.getTop();
                Log.d(TAG, "ACTION_DOWN: downX: " + downX + " downY: " + downY + " downLastY: " + downLastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel fire the click if no move exceeded the threshold.
                delayToAlpha();
                if (isClickValid) {
                    onClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                hasTouch = true;
                int changeX = (int) (event.getRawX() - downX);
                int changeY = (int) (event.getRawY() - downY);
                Log.d(TAG, "ACTION_MOVE: changeX: " + changeX + " changeY: " + changeY);
                // Once a gesture is marked invalid it stays invalid until the next ACTION_DOWN.
                if (!isClickValid || Math.abs(changeX) > CLICK_MIX_DISTANCE || Math.abs(changeY) > CLICK_MIX_DISTANCE) {
                    isClickValid = false;
                }

                // Example: a top of 200 at down and changeY of -180 gives 20, which is raised to
                // minTop (dp_61 in pixels).
                int top = Math.max(downLastY + changeY, minTop);
                int maxTop = getMaxTop();
                top = Math.min(top, maxTop);
                Log.d(TAG, "ACTION_MOVE: maxTop: " + maxTop + " top: " + top);
                contentView.setMarginTop(top);
                break;
            default:
                break;
        }
        return true;
    };

    private void onClick() {
        if (onBtnClickListener != null) {
            onBtnClickListener.onClick();
        }
    }

    private void delayToAlpha() {
    }

    public interface OnBtnClickListener {
        void onClick();
    }

    /**
     * Example: a screen height of 1000, time bar 51, shadow 20 and handle height 80 give 849; with
     * the time bar hidden the result is 900.
     */
    private int getMaxTop() {
        return screenHeight - (mBtnTopLayout.isVisibility() ? timeHeight : 0) - shadowTop - sivDirect.getHeight();
    }
}
