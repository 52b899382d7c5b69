/*
 * Builds a draggable overlay with a circular chart and places it on top of the current activity's
 * content view. show removes any earlier overlay, inflates fresh views through init and attaches
 * them. A posted task then centres the content and makes it visible, and it starts the chart only
 * when isTeacher is set. The touch listener turns finger movement into clamped translations and
 * stores the position as fractions of the container size, so the next drag starts from that spot.
 * setData and setTeaData feed the chart, pause and resume toggle the inner linear layout, and hide
 * detaches the container.
 */
package com.xh.business_module.reading.common.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.common.widget.CircularChartView;

import frame.utils.ViewUtil;

/**
 * 描述：学生端实时研读层
 */

public class ReadingCircularLayout {
    private final String TAG = "ReadingStuLayout";

    /**
     * Raw movement in pixels, on either axis, above which a touch stops counting as a click and
     * becomes a drag.
     */
    private static final int CLICK_MIX_DISTANCE = 10;
    private LinearLayout mLinearLayout;
    private CircularChartView mCircularChartView;
    /**
     * True from ACTION_DOWN until the movement passes CLICK_MIX_DISTANCE or the gesture ends.
     */
    private boolean isClickValid;
    private float downX;
    private float downY;
    private int downLastX;
    private int downLastY;
    /**
     * Content position as a fraction of the container size, so a new drag can restart from it; for
     * example x=150 in a 1000 px container is stored as 0.15.
     */
    private float curPercentX;
    private float curPercentY;
    private boolean isShow;
    private ViewGroup mContainerView;
    private View mContentView;
    private ImageView mOtherStuIv;
    private boolean isTeacher = true;//教师或者其他学生


    /**
     * Each call inflates new views and overwrites the fields. The content view takes the
     * container's layout params but is not attached here; show adds it.
     */
    public void init() {
        mContainerView = (ViewGroup) LayoutInflater.from(Utils.getContext()).inflate(R.layout.tea_reading_content_layout, null);
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.tea_reading_layout, mContainerView, false);
        mLinearLayout = (LinearLayout) mContentView.findViewById(R.id.stu_reading_ll);
        mCircularChartView = (CircularChartView) mContentView.findViewById(R.id.circular_chart_view);
        mOtherStuIv = (ImageView) mContentView.findViewById(R.id.stu_other_stu_iv);
    }


    private void initListener() {
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The container size is read on every event because positions are stored as
                // fractions of it.
                int parentW = mContainerView.getWidth();
                int parentH = mContainerView.getHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isClickValid = true;
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Converts the stored fraction back to pixels, for example 0.15 * 1000 =
                        // 150.
                        downLastX = (int) (curPercentX * parentW);
                        downLastY = (int) (curPercentY * parentH);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are measured from the down point, not from the previous move, so
                        // adding them to downLastX gives the absolute target.
                        int deltaX = (int) (event.getRawX() - downX);
                        int deltaY = (int) (event.getRawY() - downY);
                        if (isClickValid && (Math.abs(deltaX) > CLICK_MIX_DISTANCE || Math.abs(deltaY) > CLICK_MIX_DISTANCE)) {
                            isClickValid = false;
                        }
                        if (!isClickValid) {
                            int lastX = downLastX;
                            int lastY = downLastY;
                            // The clamp keeps the content inside the container. With a container
                            // of 1000, content of 200, a down position of 150 and a delta of 700,
                            // the target is 850, which is clamped to 800.
                            int x = limitValue(0, parentW - mContentView.getWidth(), lastX + deltaX);
                            int y = limitValue(0, parentH - mContentView.getHeight(), lastY + deltaY);
                            mContentView.setTranslationX(x);
                            mContentView.setTranslationY(y);
                            curPercentX = x * 1.0f / parentW;
                            curPercentY = y * 1.0f / parentH;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isClickValid) {
                            isClickValid = false;
                        }
                        break;
                }
                // Consuming every event keeps MOVE and UP events arriving for this view.
                return true;
            }
        });
    }


    /**
     * Call this before show, which reads the flag to set the other-student icon and to decide
     * whether to start the chart.
     */
    public void setTeacher(boolean tea) {
        this.isTeacher = tea;
    }

    /**
     * 显示实时研读布局
     */
    public void show(BaseActivity currentAc) {
        HLog.d(TAG, TAG + " 开启 thread: " + Thread.currentThread().getName());
        // Detaches any previously attached container before init replaces the view fields.
        hide();
        init();
        mOtherStuIv.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        ViewGroup viewGroup = (ViewGroup) currentAc.getContentView();
        ViewUtil.addView(viewGroup, mContainerView, ViewUtil.ViewLevel.HIGH);
        mContainerView.addView(mContentView);
        // Stays invisible until the posted task has placed the content, so it never appears at the
        // top-left first.
        mContainerView.setVisibility(View.INVISIBLE);
        mCircularChartView.post(new Runnable() {
            @Override
            public void run() {
                int parentW = mContainerView.getMeasuredWidth();
                int parentH = mContainerView.getMeasuredHeight();
                // Centring example: with a 1000x600 container and 200x100 content the offsets are
                // 400 and 250, stored as 0.4 and about 0.417.
                int offsetX = (parentW - mContentView.getMeasuredWidth()) / 2;
                int offsetY = ((parentH - mContentView.getMeasuredHeight()) / 2);
                isShow = true;
                int lastX = offsetX;
                int lastY = offsetY;
                // If the content is larger than the container, the offset is negative and the
                // clamp returns 0.
                int x = limitValue(0, parentW - mContentView.getMeasuredWidth(), lastX);
                int y = limitValue(0, parentH - mContentView.getMeasuredHeight(), lastY);
                curPercentX = x * 1.0f / parentW;
                curPercentY = y * 1.0f / parentH;
                mContentView.setTranslationX(x);
                mContentView.setTranslationY(y);


                mContainerView.setVisibility(View.VISIBLE);
                if (null != mCircularChartView && isTeacher) {
                    mCircularChartView.start();
                }
            }
        });
        // The listener must be set on every show because init replaces mContentView each time.
        initListener();
    }


    private void measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * 人数和颜色数据更新全部
     */
    public void setData(CircularChartView.CircularData circularData) {
        // Unlike setTeaData, this also copies the data's start time into the chart.
        if (mCircularChartView != null && circularData != null) {
            //开始时间更新
            mCircularChartView.setStartTime(circularData.getStartTime());
            mCircularChartView.setCircularData(circularData);
        }
    }

    public void setTeaData(CircularChartView.CircularData circularData) {
        if (mCircularChartView != null && circularData != null) {
            mCircularChartView.setCircularData(circularData);
        }
    }

    /**
     * 获取开始时间
     */
    public long getStartTime() {
        // Returns 0 while init has never run.
        if (mCircularChartView != null) {
            return mCircularChartView.getStartTime();
        }
        return 0;
    }

    /**
     * 暂停
     */
    public void pause() {
        // mLinearLayout is set only by init, so this relies on show having run.
        mLinearLayout.setVisibility(View.GONE);
    }

    /**
     * 继续
     */
    public void resume() {
        mLinearLayout.setVisibility(View.VISIBLE);
    }


    public void hide() {
        // Only detaches the container; the next show inflates new views.
        ViewUtil.removeFromParent(mContainerView);
    }

    /**
     * Clamps currValue into [min, max]; when max < min, values below min still come back as min.
     */
    private int limitValue(int min, int max, int currValue) {
        if (currValue < min) {
            currValue = min;
        } else if (currValue > max) {
            currValue = max;
        }
        return currValue;
    }
}
