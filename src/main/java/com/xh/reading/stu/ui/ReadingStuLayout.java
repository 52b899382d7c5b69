/*
 * Builds and manages a full-screen student reading panel with a handwriting area, its toolbar, a
 * running timer and a bottom bar of easy and hard choices. show() discards any previous panel,
 * inflates a fresh one, attaches it to the activity's content view and starts the timer once the
 * view is posted. Tapping a choice reports its level and the milliseconds elapsed since that
 * start. pause and resume toggle the drawing area, toolbar and choice bar together, and hide
 * detaches the panel.
 */
package com.xh.reading.stu.ui;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.reading.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.utils.ViewUtil;

public class ReadingStuLayout {
    private final String TAG = "ReadingStuLayout";

    private ImageView mEasyIv;
    private ImageView mHardIv;
    private Chronometer mTimeTv;
    private LinearLayout mBottomFl;

    private View mContentView;
    private OnLevelItemClickListener mOnLevelItemClickListener;

    private boolean isShow;
    /**
     * Wall-clock milliseconds captured when the timer starts; the field stays 0 until then.
     */
    private long startTime;

    // 面板+画笔
    private HandWritingToolView mHandWritingToolsView; // 工具栏

    private SyncHandWritingView mStuHandWriteView;// 涂鸦区 用于同步批注功能


    public ReadingStuLayout() {
    }


    public void addOnLevelItemClickListener(OnLevelItemClickListener l) {
        this.mOnLevelItemClickListener = l;
    }

    /**
     * Each call inflates a new view tree and repoints the view fields at it; findView must run
     * before initListener, which uses the image views it looks up.
     */
    public void init() {
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.stu_reading_read_layout, null);
        findView();
        initListener();
    }

    /**
     * 获取学生研读耗时
     *
     * @return 研读耗时
     */
    private long getCostTime() {
        // Example: starting at 1,000,000 ms and tapping at 1,045,000 ms gives 45,000 ms.
        return System.currentTimeMillis() - startTime;
    }

    private void initListener() {
        mEasyIv.setOnClickListener(v -> {
            // Rapid repeat taps are dropped before they reach the listener.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
            if (mOnLevelItemClickListener != null) {
                // Easy reports level 1 and hard reports level 3, matching the submit task's level
                // codes.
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

        // Links the toolbar to this panel's drawing view.
        mHandWritingToolsView.setHandWritingView(mStuHandWriteView);
    }


    public void show(BaseActivity activity, boolean isReading) {
        HLog.d(TAG, "ReadingStuLayout 开启");
        // Removing the old view first and then re-inflating means repeated show calls do not stack
        // panels; the click listener field survives because init does not reset it.
        hide();
        init();
        isShow = true;
        ViewGroup mediumLayer = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(contentLp);
        ViewUtil.addView(mediumLayer, mContentView, ViewUtil.ViewLevel.MEDIUM);

        // When no reading is in progress the level bar is hidden, leaving only the drawing area
        // and the timer.
        if (!isReading) {
            hideReadingLayout();
        }

        // Posted so that the timer and startTime are set together after the view is attached,
        // which keeps the displayed clock and the reported cost time aligned.
        mTimeTv.post(() -> {
            startTime = System.currentTimeMillis();
            mTimeTv.setBase(SystemClock.elapsedRealtime());
            mTimeTv.start();
        });
    }

    // 隐藏底部 研读等级选择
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
        mHandWritingToolsView.setVisibility(View.GONE);//隐藏工具栏
        mStuHandWriteView.setVisibility(View.GONE);//隐藏画板
        mBottomFl.setVisibility(View.GONE);//隐藏研读等级选择框
    }

    public void resume() {
        mHandWritingToolsView.setVisibility(View.VISIBLE);//显示工具栏
        mStuHandWriteView.setVisibility(View.VISIBLE);//显示画板
        // Also shows the level bar again, even if show hid it through hideReadingLayout.
        mBottomFl.setVisibility(View.VISIBLE);//显示研读等级选择框
    }

    /**
     * Unlike resume, this leaves the level bar's visibility unchanged.
     */
    public void resumeHandWriteView() {
        mHandWritingToolsView.setVisibility(View.VISIBLE);//显示工具栏
        mStuHandWriteView.setVisibility(View.VISIBLE);//显示画板
    }

    public interface OnLevelItemClickListener {
        void onClick(int level, long costTime);
    }

}
