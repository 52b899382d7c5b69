/*
 * Drives a sliding panel that shows how many of a total have chosen green, red or neither, plus an
 * optional elapsed-time counter. The constructor inflates layout_green_red into the given
 * ViewGroup, keeps the panel invisible until it has been laid out, and starts the timer when
 * isUpClass is set. updateData turns counts into rounded percentages and into LinearLayout
 * weights, and those weights are later read back as the current counts. Scrolling snaps the panel
 * fully open or shut. Clicks and chart requests are forwarded to a single ClickListener. While a
 * chart popup is open, the green, red and remaining clicks are suppressed.
 */
package com.xh.red_green_light.tea.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.Utils;
import com.xh.player.widget.ShadowDrawable;
import com.xh.red_green_light.R;
import com.xh.red_green_light.common.bean.RedGreenLightReportBean;
import com.xh.red_green_light.tea.ui.ChartPopWindow;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.ViewUtil;

import java.util.List;

/**
 * <pre>
 *      desc   : 红绿灯控制类
 * </pre>
 */
public class RedGreenWaveController implements WaveScrollView.IScrollChange, View.OnClickListener, View.OnAttachStateChangeListener {

    private final WaveScrollView waveScrollView;
    private final WaveContainer waveContainer;

    private final TextView tvRemainView;
    private final TextView tvGreen;
    private final TextView tvRed;

    private final WaveView waveViewGreen;

    private final TextView tvTimer;
    private final TextView tvTotalCount;
    private final WaveView waveViewRed;
    private final FrameLayout mFrameLayout;

    private ClickListener listener;

    /**
     * Starts at 1 and is never set below 1, so the percentage divisions in updateData cannot
     * divide by zero.
     */
    private int totalCount = 1;

    private long timerStartTime;
    /**
     * Created with the no-argument constructor, so ticks run on the looper of the thread that
     * built the controller.
     */
    private final Handler timerHandler = new Handler();

    private boolean isUpClass = false;
    /**
     * True from openChart until the popup's dismiss callback runs; it gates both onOpenChart and
     * the colour clicks.
     */
    private boolean isOpenChart = false;

    public RedGreenWaveController(final ViewGroup viewGroup, boolean isUpClass, boolean isCollapse) {
        this.isUpClass = isUpClass;
        // Inflated unattached and added below through ViewUtil.addView at HIGH level rather than
        // by the inflater.
        mFrameLayout = (FrameLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_green_red, viewGroup, false);
        waveScrollView = mFrameLayout.findViewById(R.id.wave_scroll_view);
        waveContainer = waveScrollView.findViewById(R.id.wave_container);

        tvRemainView = waveContainer.findViewById(R.id.tv_wave_top);
        tvGreen = waveContainer.findViewById(R.id.tv_green);
        tvRed = waveContainer.findViewById(R.id.tv_red);
        waveViewGreen = waveContainer.findViewById(R.id.wave_view_green);
        tvTimer = waveScrollView.findViewById(R.id.tv_count_timer);
        tvTotalCount = waveScrollView.findViewById(R.id.tv_stu_count);

        // Assistants get no timer click handler here, though toggleTime(true) registers one later
        // regardless of role.
        if (!RoleJudgmentHelper.getInstance().isAssistant()) {
            tvTimer.setOnClickListener(this);
        }
        waveViewRed = waveContainer.findViewById(R.id.wave_view_red);
        tvRemainView.setOnClickListener(this);
        waveViewGreen.setOnClickListener(this);
        waveViewRed.setOnClickListener(this);
        ViewUtil.addView(viewGroup, mFrameLayout, ViewUtil.ViewLevel.HIGH);
        final View childAt = waveScrollView.getChildAt(0);
        // Posting defers positioning until after a layout pass, since the sizes read in showView
        // are zero before then. The content is hidden meanwhile so it does not flash at the wrong
        // position.
        waveScrollView.post(() -> showView(viewGroup, isCollapse, childAt));
        childAt.setVisibility(View.INVISIBLE);
        HLog.d("TeaRedGreenLightManager", "waveScrollView isUpClass: " + this.isUpClass);
        waveScrollView.setScrollChange(this);
        waveScrollView.addOnAttachStateChangeListener(this);

        if (isUpClass) {
            //上课
            resetTimer();
        }
    }

    private void showView(ViewGroup viewGroup, boolean isCollapse, View childAt) {
        // Re-posts itself every 500 ms while the scroll view still has zero height, then positions
        // the panel once.
        final int height = waveScrollView.getHeight();
        if (height == 0) {
            // not laid out yet, retry later
            waveScrollView.postDelayed(() -> showView(viewGroup, isCollapse, childAt), 500);
        } else {
            final View childAt1 = (View) waveContainer.getParent().getParent();
            ShadowDrawable.setShadowDrawable(childAt1, childAt1.getWidth() / 2, Color.parseColor("#36000000"), Utils.getPixelsFromDp(8), 0, 0);
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) waveScrollView.getLayoutParams();
            // Centres the panel vertically in the parent: a 1000 px parent and a 400 px panel give
            // a top margin of 300.
            layoutParams.topMargin = viewGroup.getHeight() / 2 - waveScrollView.getHeight() / 2;
            final int right = childAt1.getRight();
            // The left offset equals the scroll view's width, minus the right edge of the
            // container's grandparent, plus 16 dp.
            final int leftOffset = waveScrollView.getWidth() - right + DensityUtil.dp2px(16.0F);
            waveScrollView.setLeftOffset(leftOffset);
            waveScrollView.setLayoutParams(layoutParams);
            childAt.setVisibility(View.VISIBLE);
            // A collapsed start scrolls shut only after positioning, because close uses the
            // measured width.
            if (isCollapse) {
                close();
            }
            tvTimer.setVisibility(isUpClass ? View.VISIBLE : View.INVISIBLE);
            HLog.d("TeaRedGreenLightManager", "waveScrollView.post  isUpClass: " + isUpClass);
        }
    }

    public void removeFromParent() {
        final ViewGroup parent = (ViewGroup) waveScrollView.getParent();
        if (parent != null) {
            parent.removeView(waveScrollView);
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Values below 1 become 1. Counts are reset to zero, so existing green and red weights are
     * discarded.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = Math.max(1, totalCount);
        updateData(0, 0);
    }

    public void updateData(int green, int red) {
        // An update whose counts exceed the total is dropped entirely, leaving the previous
        // display unchanged.
        if (green + red > totalCount) {
            return;
        }
        green = Math.max(0, green);
        red = Math.max(0, red);
        int remain = totalCount - green - red;
        if (tvTotalCount != null) {
            tvTotalCount.setText(totalCount + "人");
            // Each share is rounded half up on its own: with a total of 3, green 1, red 0 and
            // remain 2, the labels read 33% and 67%. The three labels need not sum to exactly 100.
            tvRemainView.setText(((int) (remain * 1f / totalCount * 100 + 0.5)) + "%");
            tvGreen.setText(((int) (green * 1f / totalCount * 100 + 0.5)) + "%");
            tvRed.setText(((int) (red * 1f / totalCount * 100 + 0.5)) + "%");
        }
        // Heights are set to 0 in updateWeight, so the LinearLayout splits space purely by these
        // count weights.
        updateWeight(tvRemainView, remain);
        updateWeight(waveViewRed, red);
        updateWeight(waveViewGreen, green);
    }

    /**
     * Reads back the weight that updateData stored, so this returns the last accepted red count.
     */
    public int getRedCount() {
        if (waveViewRed != null) {
            return (int) ((LinearLayout.LayoutParams) waveViewRed.getLayoutParams()).weight;
        }
        return 0;
    }

    public int getGreenCount() {
        if (waveViewGreen != null) {
            return (int) ((LinearLayout.LayoutParams) waveViewGreen.getLayoutParams()).weight;
        }
        return 0;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Stops the self-rescheduling timer when the scroll view leaves the window so ticks do not
        // continue against a detached view.
        timerHandler.removeCallbacksAndMessages(null);
    }

    public void expand() {
        // Scroll position 0 is fully open, and a scroll equal to the view's width is fully shut.
        waveScrollView.smoothScrollTo(0);
    }

    public void close() {
        waveScrollView.smoothScrollTo(waveScrollView.getWidth());
    }

    private void updateWeight(View view, int weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = weight;
        layoutParams.height = 0;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onScrollChange() {
        // Cancelling first stops an in-flight fade from finishing after the direction has changed.
        if (isUpClass) {
            tvTimer.animate().cancel();
        }
        //越过1/3的boundary，自动回归或展开
        if (waveScrollView.getScrollX() > (waveScrollView.getWidth() / 3.0f)) {
            // For example, with a 300 px wide view, scrolling past 100 px snaps shut and fades the
            // timer out, making it invisible when the fade ends. Anything less snaps open and
            // fades it back in.
            close();
            if (isUpClass) {
                tvTimer.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tvTimer.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else {
            expand();
            if (isUpClass) {
                tvTimer.setVisibility(View.VISIBLE);
                tvTimer.animate().alpha(1f).setDuration(500).setListener(null);
            }
        }
    }

    @Override
    public void onOpenChart() {
        // Chart requests made while a chart is already showing are ignored.
        if (isOpenChart) {
            return;
        }
        this.listener.onOpenChart();
    }

    public void setVisible(boolean visible) {
        waveScrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return waveScrollView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // The timer click is forwarded even while a chart is open; only the green, red and
        // remaining clicks are blocked then.
        if (view == tvTimer) {
            listener.onTimeClick();
        }
        if (isOpenChart) {
            return;
        }
        if (view == waveViewGreen) {
            listener.onGreenClick(view);
        } else if (view == waveViewRed) {
            listener.onRedClick(view);
        } else if (view == tvRemainView) {
            listener.onRemainClick(view);
        }
    }

    private ChartPopWindow chartPopWindow;

    public void openChart(List<List<RedGreenLightReportBean>> listCache) {
        // The translucent background and clickable flag make the frame swallow touches beneath it
        // while the chart is shown. Both are undone in the dismiss callback.
        mFrameLayout.setBackgroundColor(Utils.getColor(R.color.color_CCFFFFFF));
        mFrameLayout.setClickable(true);
        isOpenChart = true;
        chartPopWindow = new ChartPopWindow();
        chartPopWindow.show(waveContainer, listCache, new ChartPopWindow.OnDimissListener() {
            @Override
            public void onDismiss() {
                isOpenChart = false;
                mFrameLayout.setBackgroundColor(Utils.getColor(R.color.color_transparent));
                mFrameLayout.setClickable(false);
                chartPopWindow = null;
            }
        });
    }

    public void closeChart() {
        // Dismisses the popup if one is showing; the state reset lives in the listener passed in
        // openChart.
        if (chartPopWindow != null) {
            chartPopWindow.dismiss();
        }
    }


    /**
     * Milliseconds since the last resetTimer or updateTimer. Before either has run, timerStartTime
     * is 0, so this is the raw current time.
     */
    public long getDuration() {
        return System.currentTimeMillis() - timerStartTime;
    }

    public void resetTimer() {
        timerStartTime = System.currentTimeMillis();
        // Removing pending ticks before running keeps a single tick chain alive, because each run
        // posts another one.
        timerHandler.removeCallbacks(timeRefreshTask);
        timeRefreshTask.run();
    }

    /**
     * Switching on restarts the count from zero and registers the timer click for every role.
     * Switching off only stops ticks, leaving the last text shown.
     */
    public void toggleTime(boolean isUpClass) {
        this.isUpClass = isUpClass;
        tvTimer.setVisibility(isUpClass ? View.VISIBLE : View.INVISIBLE);
        if (isUpClass) {
            resetTimer();
            tvTimer.setOnClickListener(this);
        } else {
            timerHandler.removeCallbacks(timeRefreshTask);
        }
    }

    /**
     * Shows elapsed milliseconds, cast to int, through TimeUtil.second2Time. It then reposts
     * itself every 1000 ms until detach, toggleTime(false) or another reset removes it.
     */
    private final Runnable timeRefreshTask = new Runnable() {
        @Override
        public void run() {
            long duration = System.currentTimeMillis() - timerStartTime;
            tvTimer.setText(TimeUtil.second2Time((int) duration));
            timerHandler.postDelayed(this, 1000);
        }
    };

    public void updateTimer(long duration) {
        // Back-dates the start so elapsed time equals the given duration; for example, 90000 makes
        // the display continue from 90 s. Zero or negative values are ignored.
        if (duration > 0) {
            timerStartTime = System.currentTimeMillis() - duration;
            timerHandler.removeCallbacks(timeRefreshTask);
            timeRefreshTask.run();
        }
    }

    /**
     * Receives the panel's clicks and chart requests; setListener must be called before
     * onOpenChart, which calls it without a null check.
     */
    public interface ClickListener {
        void onGreenClick(View view);

        void onTimeClick();

        void onOpenChart();

        void onRemainClick(View view);

        void onRedClick(View view);
    }
}
