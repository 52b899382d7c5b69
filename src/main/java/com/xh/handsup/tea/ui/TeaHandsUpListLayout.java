/*
 * Shows a tutor-side hand-up list as a fixed 200 by 400 dp panel added to the current activity's
 * content view, with a clear button above a RecyclerView. Students are appended through
 * addCallStuInfo and removed by id or all at once, and a tap on a row is forwarded to
 * OnCallStuListener. show() always calls hide() and then inflates a new view and adapter. hide()
 * nulls both the listener and the adapter, so adding and removing need a prior show(), and the
 * listener must be set after show().
 */
package com.xh.handsup.tea.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.handsup.bean.TutorStuHandsUpBean;
import com.xh.handsup.tea.adapter.TutorHandsUpStuAdapter;
import com.xh.handsup_module.R;

import frame.utils.MathUtil;
import frame.utils.ViewUtil;
import frame.view.alpha.AlphaTextView;

public class TeaHandsUpListLayout {
    private final String TAG = "TeaHandsUpListLayout";
    private RecyclerView mStuRv;
    private TutorHandsUpStuAdapter mTutorHandsUpStuAdapter;
    /**
     * Set true after a scroll settles at the bottom, and false during scrolls or at any other
     * position; new students are scrolled into view only while it is true.
     */
    private boolean isScrollBottom;
    private View mContentView;

    private OnCallStuListener mOnCallStuListener;  // 处理ta事件监听
    private AlphaTextView mClearTv;

    public void show() {
        HLog.d(TAG, "显示 TeaHandsUpListLayout");
        // 先移除
        hide();
        init();
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        ViewGroup parent = (ViewGroup) activity.getContentView();
        // The size comes from the dp_200 and dp_400 dimensions, truncated to whole pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.dp_200), (int) activity.getResources().getDimension(R.dimen.dp_400));
        mContentView.setLayoutParams(layoutParams);
        ViewUtil.addView(parent, mContentView, ViewUtil.ViewLevel.LOW);
    }


    public void hide() {
        ViewUtil.removeFromParent(mContentView);
        if (mTutorHandsUpStuAdapter != null) {
            mTutorHandsUpStuAdapter.clear();
        }
        mOnCallStuListener = null;
        // addCallStuInfo and removeCallStu use the adapter without a null check, so after this
        // they need show() again.
        mTutorHandsUpStuAdapter = null;
    }

    /**
     * 添加举手学生信息
     *
     * @param tutorStuHandsUpBean
     */
    public void addCallStuInfo(TutorStuHandsUpBean tutorStuHandsUpBean) {
        HLog.d(TAG, "学生举手添加stuHandsUpBean: " + tutorStuHandsUpBean.toString());
        // The first student after the list has emptied makes both the clear button and the whole
        // panel visible, which undoes a clearStu.
        if (mTutorHandsUpStuAdapter.getData().size() == 0) {
            mClearTv.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.VISIBLE);
        }
        mTutorHandsUpStuAdapter.addCallStuInfo(tutorStuHandsUpBean);

        if (isScrollBottom) {    // 滚动到最后一个
            int count = mTutorHandsUpStuAdapter.getItemCount();
            // Aims at the last index, count - 1, passed through MathUtil.limitValue with bounds 0
            // and count.
            mStuRv.scrollToPosition(MathUtil.limitValue(0, count, count - 1));
        }
    }

    /**
     * 移除举手学生信息 通话完成或者其他情况
     *
     * @param stuId 学生id
     */
    public void removeCallStu(int stuId) {
        HLog.d(TAG, "通话完成移除学生stuId: " + stuId);
        mTutorHandsUpStuAdapter.removeCallStu(stuId);
        // Only the clear button is hidden when the list empties; the panel itself stays visible.
        if (mTutorHandsUpStuAdapter.getData().size() == 0) {
            mClearTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike hide(), this keeps the view attached and the adapter alive. It only empties the
     * adapter and hides the panel, so a later add shows the panel again.
     */
    public void clearStu() {
        if (mTutorHandsUpStuAdapter != null) {
            mTutorHandsUpStuAdapter.clear();
        }
        showOrHideCallLayout(false);
    }

    public void showOrHideCallLayout(boolean isShow) {
        // Showing makes the panel visible even when it is empty, but the clear button appears only
        // when there are students.
        if (isShow) {
            mContentView.setVisibility(View.VISIBLE);
            if (mTutorHandsUpStuAdapter != null && mTutorHandsUpStuAdapter.getData().size() > 0) {
                mClearTv.setVisibility((View.VISIBLE));
            }
            HLog.d(TAG, "TeaHandsUpListLayout 显示");
        } else {
            HLog.d(TAG, "TeaHandsUpListLayout 隐藏");
            mClearTv.setVisibility(View.INVISIBLE);
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnCallStuListener(OnCallStuListener onCallStuListener) {
        mOnCallStuListener = onCallStuListener;
    }

    private void init() {
        // Inflated with no parent, so show() sets its layout params before attaching it.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.tea_hands_up_list_layout, null);
        findView();
        initAdapter();
        initListener();
    }

    private void initListener() {
        mClearTv.setOnClickListener(v -> {
            HLog.d(TAG, "清除举手学生");
            // Quick repeat taps are dropped after the log line.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
            clearStu();
        });

    }

    private void initAdapter() {
        mStuRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mTutorHandsUpStuAdapter = new TutorHandsUpStuAdapter();
        mTutorHandsUpStuAdapter.setOnCallStuItemClickListener(stuHandsUpBean -> {
            HLog.d(TAG, "点击举手学生：stuHandsUpBean： " + (stuHandsUpBean == null ? "null" : stuHandsUpBean.toString()));
            // Null beans are ignored. Taps reach mOnCallStuListener only if it was set after the
            // latest show().
            if (stuHandsUpBean == null) {
                return;
            }
            if (mOnCallStuListener != null) {
                mOnCallStuListener.onCallStu(stuHandsUpBean);
            }
        });

        mStuRv.setAdapter(mTutorHandsUpStuAdapter);
        isScrollBottom = true;
        mStuRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mStuRv.canScrollVertically(1)) { // 停止滚动且在最底部
                    isScrollBottom = true;
                } else {// 滚动中或者不在最底部
                    isScrollBottom = false;
                }
            }
        });
    }

    private void findView() {
        mClearTv = mContentView.findViewById(R.id.clear_hand_up_tv);
        mStuRv = mContentView.findViewById(R.id.hands_up_stu_rv);
        // The clear button stays hidden until the first student arrives.
        mClearTv.setVisibility(View.INVISIBLE);
    }

    public interface OnCallStuListener {
        void onCallStu(TutorStuHandsUpBean stuHandsUpBean);
    }


}
