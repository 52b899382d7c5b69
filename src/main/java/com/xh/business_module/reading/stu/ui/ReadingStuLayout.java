/*
 * Builds and manages a full-screen overlay on which a student reads, writes by hand and rates the
 * reading as easy or hard. show() discards any earlier overlay, inflates a fresh one, attaches it
 * above the activity's content and starts an on-screen timer. Each rating click reports the chosen
 * level together with the milliseconds elapsed since that timer started. pause and resume hide or
 * restore the writing surface, its tool bar and the bottom rating bar, and they need show() to
 * have run first because the views are only looked up during inflation.
 */
package com.xh.business_module.reading.stu.ui;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.utils.ViewUtil;

public class ReadingStuLayout {

    private final String TAG = "ReadingStuLayout";

    private View mContentView;
    private ImageView mEasyIv;
    private ImageView mHardIv;
    private LinearLayout mBottomFl;
    private HandWritingToolsView mHandWritingToolsView;
    private SyncHandWritingView mStuHandWriteView;
    private Chronometer mTimeTv;
    /**
     * Set by show and cleared by hide; it does not track pause or resume.
     */
    private boolean isShow;
    /**
     * Wall-clock start in milliseconds, written when the timer starts.
     */
    private long startTime;
    private OnLevelItemClickListener mOnLevelItemClickListener;

    public interface OnLevelItemClickListener {
        /**
         * 点击等级事件
         *
         * @param level    1是Easy 3是Hard
         * @param costTime 耗时（毫秒）
         */
        void onClick(int level, long costTime);
    }

    public void addOnLevelItemClickListener(OnLevelItemClickListener listener) {
        this.mOnLevelItemClickListener = listener;
    }

    public void init() {
        mContentView = LayoutInflater.from(Utils.getContext())
                .inflate(R.layout.stu_reading_read_layout, null);
        findView();
        initListener();
    }

    /**
     * Example: a start at 1,000,000 and a click at 1,045,000 give 45,000 ms.
     */
    private long getCostTime() {
        return System.currentTimeMillis() - startTime;
    }

    private void initListener() {
        mEasyIv.setOnClickListener(v -> {
            // Clicks that the shared quick-click check rejects are ignored entirely, so no level
            // is reported for them.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
            if (mOnLevelItemClickListener != null) {
                mOnLevelItemClickListener.onClick(1, getCostTime());
            }
        });

        mHardIv.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;

            if (mOnLevelItemClickListener != null) {
                mOnLevelItemClickListener.onClick(3, getCostTime());
            }
        });
    }

    private void findView() {
        mStuHandWriteView = mContentView.findViewById(R.id.handWritingView_read_stu);
        mHandWritingToolsView = mContentView.findViewById(R.id.stu_reading_toolsView);
        mTimeTv = mContentView.findViewById(R.id.stu_reading_time_tv);
        mTimeTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        mEasyIv = mContentView.findViewById(R.id.stu_reading_easy_iv);
        mHardIv = mContentView.findViewById(R.id.stu_reading_hard_iv);
        mBottomFl = mContentView.findViewById(R.id.bottom_fl);
        // Links the tool bar to the writing surface, then resets it to tool type 0 on every
        // inflation.
        mHandWritingToolsView.setHandWritingView(mStuHandWriteView);
        mHandWritingToolsView.resetUI();
        mHandWritingToolsView.setToolType(0, false);
    }

    public void show(BaseActivity activity, boolean showRead) {
        HLog.d(TAG, "ReadingStuLayout 开启");
        // Removing the previous view first means repeated show calls never stack overlays; every
        // field is then rebound to the new views.
        hide();
        init();
        isShow = true;
        ViewGroup parentView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(llp);
        ViewUtil.addView(parentView, mContentView, ViewUtil.ViewLevel.HIGH);
        if (!showRead) hideReadingLayout();
        // Posted so the timer and startTime reset after the view has been attached; the
        // chronometer counts from elapsedRealtime, while the reported cost uses the wall clock
        // captured in the same step.
        mTimeTv.post(() -> {
            startTime = System.currentTimeMillis();
            mTimeTv.setBase(SystemClock.elapsedRealtime()); //复位
            mTimeTv.start();
        });
    }

    public void hideReadingLayout() {
        if (mBottomFl != null) {
            mBottomFl.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void hide() {
        isShow = false;
        ViewUtil.removeFromParent(mContentView);
    }

    public void pause() {
        mHandWritingToolsView.setVisibility(View.GONE);
        mStuHandWriteView.setVisibility(View.GONE);
        mBottomFl.setVisibility(View.GONE);
    }

    public void resume() {
        mHandWritingToolsView.setVisibility(View.VISIBLE);
        mStuHandWriteView.setVisibility(View.VISIBLE);
        mBottomFl.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the bottom bar as it is, for example still gone after hideReadingLayout.
     */
    public void resumeHandWriteView() {
        mHandWritingToolsView.setVisibility(View.VISIBLE);
        mStuHandWriteView.setVisibility(View.VISIBLE);
    }
}
