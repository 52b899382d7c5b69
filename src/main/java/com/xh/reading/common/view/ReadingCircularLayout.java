/*
 * Builds a floating overlay holding a circular chart, adds it to an activity's content view, and
 * lets the user drag it within the overlay's bounds. show() first discards any previous overlay,
 * inflates fresh views and attaches them hidden. It then posts initChartView so that centering
 * runs once the views have measured sizes; only after that does the overlay become visible and,
 * for a teacher, the chart start. The position is kept as fractions of the container size and
 * turned back into pixel translations at each touch-down. The first touch after each show shrinks
 * the chart and icon to 60 percent and re-centers them.
 */
package com.xh.reading.common.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.reading.R;
import com.xh.reading.weiget.CircularChartView;

import frame.utils.ViewUtil;

/**
 * 类描述：共用的圆环布局（支持触摸）
 */
public class ReadingCircularLayout {
    private final String TAG = "ReadingStuLayout";
    private ViewGroup mContainerView;
    private View mContentView;
    private LinearLayout mLinearLayout;
    private CircularChartView mCircularChartView;
    private ImageView mOtherStuIv;
    private boolean isShow;


    private float downX;
    private float downY;

    /**
     * Pixel translation of the content view at touch-down, rebuilt from the stored fractions; drag
     * offsets are added to it.
     */
    private int downLastX;
    private int downLastY;
    // 记录当前的位置的百分比
    private float curPercentX;
    private float curPercentY;
    // 本次点击事件是否有效还是拖动圆环
    private boolean isClickValid;
    /**
     * Pixel distance that a touch may move from its down point, on each axis, and still count as a
     * click rather than a drag.
     */
    private static final int CLICK_MIX_DISTANCE = 10;
    private boolean isTeacher = true;
    private boolean isFirstTouch = true;


    public ReadingCircularLayout() {

    }

    /**
     * Inflates new views on each call and replaces any earlier references. The content view is
     * inflated with the container only for its layout params and is not attached here, because
     * show() adds it. Methods that use mLinearLayout or mOtherStuIv need this to have run first.
     */
    public void init() {
        mContainerView = (ViewGroup) LayoutInflater.from(Utils.getContext()).inflate(R.layout.tea_reading_content_layout, null);
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.tea_reading_layout, mContainerView, false);
        mLinearLayout = mContentView.findViewById(R.id.stu_reading_ll);
        mCircularChartView = mContentView.findViewById(R.id.circular_chart_view);
        mOtherStuIv = mContentView.findViewById(R.id.stu_other_stu_iv);
    }


    private void initListener() {
        // 固定mContentView去触摸
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int containerViewWidth = mContainerView.getWidth();
                int containerViewHeight = mContainerView.getHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isClickValid = true;
                        // 圆环第一次触摸
                        firstMove();
                        downX = event.getRawX();
                        downY = event.getRawY();
                        downLastX = (int) (curPercentX * containerViewWidth);
                        downLastY = (int) (curPercentY * containerViewHeight);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are taken in raw screen coordinates from the down point, not per
                        // event, so they are added to downLastX/Y rather than to the current
                        // translation.
                        int xMove = (int) (event.getRawX() - downX);
                        int yMove = (int) (event.getRawY() - downY);
                        // 判断个移动的范围
                        if (isClickValid && Math.abs(xMove) <= CLICK_MIX_DISTANCE && Math.abs(yMove) <= CLICK_MIX_DISTANCE) {
                            // If no drag has started and the move stays within the threshold on
                            // both axes, the event is consumed without moving. Once the threshold
                            // is crossed, isClickValid stays false for the rest of the gesture, so
                            // later small moves still drag.
                            return true;
                        }
                        isClickValid = false;
                        // Clamps so the content stays inside the container. With container width
                        // 1000, content width 300, downLastX 350 and a move of +500, the value 850
                        // is clamped to 700, and curPercentX becomes 0.7.
                        int curX = limitValue(0, containerViewWidth - mContentView.getWidth(), downLastX + xMove);
                        int curY = limitValue(0, containerViewHeight - mContentView.getHeight(), downLastY + yMove);
                        mContentView.setTranslationX(curX);
                        mContentView.setTranslationY(curY);

                        curPercentX = curX * 1F / containerViewWidth;
                        curPercentY = curY * 1F / containerViewHeight;
                        break;


                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isClickValid) {
                            isClickValid = false;
                        }
                        break;
                }
                // Every action returns true, so the content view consumes the whole gesture.
                return true;
            }
        });
    }

    /**
     * Returns minValue if curValue is below it, otherwise maxValue if curValue is above that,
     * otherwise curValue. For example, limitValue(0, 700, -20) returns 0.
     */
    private int limitValue(int minValue, int maxValue, int curValue) {
        return curValue < minValue ? minValue : (curValue > maxValue ? maxValue : curValue);
    }


    /**
     * 第一次触摸时将圆环缩小并重新居中
     */
    private void firstMove() {
        // Runs once per show(), because isFirstTouch is cleared at the end and reset only in
        // show(). Each new size is 60 percent of the current on-screen width and height.
        if (isFirstTouch && mCircularChartView != null) {
            ViewGroup.LayoutParams layoutParams = mCircularChartView.getLayoutParams();
            layoutParams.width = (int) (mCircularChartView.getWidth() * 0.6f);
            layoutParams.height = (int) (mCircularChartView.getHeight() * 0.6f);
            mCircularChartView.setLayoutParams(layoutParams);
            mCircularChartView.setPrecent(0.6f);

            int w = mContainerView.getMeasuredWidth();
            int h = mContainerView.getMeasuredHeight();
            // Centers on the container's and chart's measured sizes. A 1000x800 container and a
            // 400x400 chart give a translation of 300, 200 and fractions of 0.3 and 0.25.
            int curX = (w - mCircularChartView.getMeasuredWidth()) / 2;
            int curY = (h - mCircularChartView.getMeasuredHeight()) / 2;
            curX = limitValue(0, w - mCircularChartView.getMeasuredWidth(), curX);
            curY = limitValue(0, h - mCircularChartView.getMeasuredHeight(), curY);

            curPercentX = curX * 1f / w;
            curPercentY = curY * 1f / h;
            mContentView.setTranslationX(curX);
            mContentView.setTranslationY(curY);

            ViewGroup.LayoutParams layoutParams1 = mOtherStuIv.getLayoutParams();
            layoutParams1.width = (int) (mOtherStuIv.getWidth() * 0.6f);
            layoutParams1.height = (int) (mOtherStuIv.getHeight() * 0.6f);
            mOtherStuIv.setLayoutParams(layoutParams1);
            isFirstTouch = false;
        }
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }



    /**
     * Calling show again first detaches the previous container through hide(), so a single overlay
     * from this object is attached at a time.
     */
    public void show(BaseActivity baseActivity) {
        HLog.d(TAG, "ReadingStuLayout 开启 thread: " + Thread.currentThread().getName());
        hide();
        init();
        // 重置第一次触摸
        isFirstTouch = true;
        // The extra icon is visible only when isTeacher is false, so setTeacher must be called
        // before show for it to take effect.
        mOtherStuIv.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        ViewUtil.addView((ViewGroup) baseActivity.getContentView(), mContainerView, ViewUtil.ViewLevel.MEDIUM);
        mContainerView.addView(mContentView);
        // Stays invisible until the posted initChartView has positioned the content, so the
        // content is not seen at its untranslated position.
        mContainerView.setVisibility(View.INVISIBLE);
        mCircularChartView.post(() -> initChartView());

        initListener();
    }

    /**
     * Centers the content view in the container. A 1000x800 container and a 400x300 content view
     * give a translation of 300, 250 and fractions of 0.3 and 0.3125. The chart is started only
     * for a teacher.
     */
    private void initChartView() {
        int w = mContainerView.getMeasuredWidth();
        int h = mContainerView.getMeasuredHeight();
        int curX = (w - mContentView.getMeasuredWidth()) / 2;
        int curY = (h - mContentView.getMeasuredHeight()) / 2;
        isShow = true;
        curX = limitValue(0, w - mContentView.getMeasuredWidth(), curX);
        curY = limitValue(0, h - mContentView.getMeasuredHeight(), curY);
        curPercentX = curX * 1f / w;
        curPercentY = curY * 1f / h;
        mContentView.setTranslationX(curX);
        mContentView.setTranslationY(curY);

        mContainerView.setVisibility(View.VISIBLE);
        if (mCircularChartView != null && isTeacher) {
            mCircularChartView.start();
        }
    }

    private void measureView(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
    }

    /**
     * Both data setters ignore null data and calls made before init(). Unlike setTeaData, this one
     * also copies the data's start time into the chart.
     */
    public void setData(CircularChartView.CircularData circularData) {
        if (mCircularChartView != null && circularData != null) {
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
     * Returns 0 while no chart has been inflated.
     */
    public long getStartTime() {
        if (mCircularChartView != null) {
            return mCircularChartView.getStartTime();
        }
        return 0;
    }

    /**
     * Needs init() to have run, since mLinearLayout is used without a null check.
     */
    public void pause() {
        // 暂停时不显示
        mLinearLayout.setVisibility(View.GONE);
    }

    public void resume() {
        mLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the container from its parent but keeps the references. hideOrShowCircularLayout,
     * by contrast, only toggles visibility and leaves the container attached.
     */
    public void hide() {
        ViewUtil.removeFromParent(mContainerView);
    }

    /**
     * INVISIBLE keeps the container's layout space; a null container, before init, is ignored.
     */
    public void hideOrShowCircularLayout(boolean isHide) {
        if (mContainerView != null) {
            mContainerView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        }
    }

}
