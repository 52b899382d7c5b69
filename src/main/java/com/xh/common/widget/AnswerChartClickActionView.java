/*
 * Detects a tap on a plain view and hands its coordinates to a subclass hook. Each gesture resets
 * the movement totals at ACTION_DOWN, and every ACTION_MOVE adds the absolute step distance on
 * each axis. At ACTION_UP the gesture counts as a tap only if a listener is set and both totals
 * stay under the threshold; onClick then receives the lift point. Subclasses override onClick and
 * call the listener themselves.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;

public class AnswerChartClickActionView extends View {
    private float mDownX;
    private float mDownY;
    /**
     * Threshold in pixels on the summed path per axis, not the net displacement. Steps of 30 and
     * then -35 in x total 65, so the gesture is no tap even though it ends 5 pixels from its
     * start.
     */
    private final int CLICK_OFFSET = 60;
    private float mMoveXOffset;
    private float mMoveYOffset;
    protected OnChartClickListener mListener;

    public AnswerChartClickActionView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoveXOffset = 0f;
                mMoveYOffset = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                break;
            case MotionEvent.ACTION_UP:
                if (null != mListener) {
                    if (checkClick()) {
                        onClick(event.getX(), event.getY());
                        return true;
                    }
                }
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the later move and up
        // events of the gesture coming to this view.
        return true;
    }

    public void move(MotionEvent event) {
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        mMoveXOffset += Math.abs(dx);
        mMoveYOffset += Math.abs(dy);
        // The reference point moves to the latest event, so the next step measures only the new
        // distance.
        mDownX = event.getX();
        mDownY = event.getY();
    }

    protected boolean checkClick() {
        if ((mMoveXOffset < CLICK_OFFSET) && (mMoveYOffset < CLICK_OFFSET)) {
            return true;
        } else {
            return false;
        }
    }

    public void setOnChartClickListener(OnChartClickListener listener) {
        mListener = listener;
    }

    /**
     * Empty hook; it runs only for a tap while a listener is set.
     */
    protected void onClick(float clickX, float clickY) {

    }

    public interface OnChartClickListener {
        void onClick(int currentSelectIndex, ChoiceDetailAnswerDataBean.OptionsBean optionsBean);
    }
}
