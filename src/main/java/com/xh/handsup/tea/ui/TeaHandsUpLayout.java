/*
 * Manages the teacher's raised-hand panel, which is inflated into the current activity's content
 * view: a RecyclerView of students, a toggle icon that collapses it, and a HandsStatisticsView
 * badge shown while it is collapsed. Each addCallStuInfo queues a 10-second message keyed by
 * student id on an inner Handler. When that message fires, the student is removed unless the
 * adapter marks them as current, and removeCallStu cancels the message first. Every add or remove
 * goes through stuChanged, which updates the badge count, color and spin. show() rebuilds views,
 * adapter and timers from scratch after calling hide().
 */
package com.xh.handsup.tea.ui;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.handsup.bean.TutorStuHandsUpBean;
import com.xh.handsup.tea.adapter.HandsUpStuAdapter;
import com.xh.handsup_module.R;

import frame.utils.ViewUtil;

/**
 * 举手列表布局
 */

public class TeaHandsUpLayout implements View.OnClickListener {
    private final String TAG = "TeaHandsUpLayout";

    private RecyclerView mStuRv;
    private HandsUpStuAdapter mHandsUpStuAdapter;
    /**
     * Set true after a scroll settles with no more room to scroll down, and false during any
     * scroll or at any other position; addCallStuInfo scrolls to position 0 only while it is true.
     */
    private boolean isScrollTop;
    private View mContentView;
    private HandsStatisticsView handsStatistics;

    private OnCallStuListener mOnCallStuListener;  // 处理ta事件监听

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs this layout; each message carries a student id in what.
     */
    private RemoveHandsUpItemHandler handsUpItemHandler = new RemoveHandsUpItemHandler();

    private View ivToggleStuHandsUpList;

    private boolean isShowing = false;

    public boolean isShowing() {
        return isShowing;
    }

    private void setShowing(boolean showing) {
        isShowing = showing;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The close icon collapses the list, and tapping the badge expands it.
        if (viewId == R.id.iv_close_hands_up_list || viewId == R.id.hands_statistics) { // 展开或收起举手列表
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            HLog.d(TAG, "展开或者收起举手列表 ");
            showOrHideCallLayout(viewId == R.id.hands_statistics);
        }
    }

    /**
     * 显示老师举手列表
     */
    public void show() {
        HLog.d(TAG, "显示 TeaHandsUpLayout");
        // 先移除
        hide();
        // hide() has already detached any earlier panel and cancelled its pending removals. It
        // also clears the listener, so setOnCallStuListener must be called after show().
        ViewGroup parent = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        init(parent);
        ViewUtil.addView(parent, mContentView, ViewUtil.ViewLevel.LOW);
        setShowing(true);
    }

    /**
     * 举手列表是否可见
     */
    public boolean getVisible() {
        // This reports the visibility of the window the view is attached to, not the view's own
        // visibility flag.
        return mContentView.getWindowVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏老师举手列表
     */
    public void hide() {
        ViewUtil.removeFromParent(mContentView);
        if (mHandsUpStuAdapter != null) {
            mHandsUpStuAdapter.clear();
        }
        mOnCallStuListener = null;
        // Passing null drops every pending timed removal at once.
        handsUpItemHandler.removeCallbacksAndMessages(null); // 移除删除message
        setShowing(false);
    }

    /**
     * 添加举手学生信息
     *
     * @param stuHandsUpBean
     */
    public void addCallStuInfo(TutorStuHandsUpBean stuHandsUpBean) {
        // The adapter and views are created in show(), so this needs show() first; the timer is
        // queued before the student is added.
        obtainDelayRemoveRunnable(stuHandsUpBean);
        HLog.d(TAG, "学生举手添加stuHandsUpBean: " + stuHandsUpBean.toString());
        // When the first student arrives on an empty list, the list reopens in expanded form.
        if (mHandsUpStuAdapter.getData().size() == 0) {
            ivToggleStuHandsUpList.setVisibility(View.VISIBLE);
            mStuRv.setVisibility(View.VISIBLE);
        }
        mHandsUpStuAdapter.addCallStuInfo(stuHandsUpBean);
        if (isScrollTop) {    // 设置默认显示在第一个
            mStuRv.scrollToPosition(0);
        }
        stuChanged(true);
    }

    /**
     * Keeps the badge in step with the adapter: it sets the count, hides the badge at zero, and
     * applies the max color when isMaxOf10 holds. Otherwise it uses the default color and spins
     * only on additions. It returns early before show(), when the views have not been found yet.
     */
    private void stuChanged(boolean isAdd) {
        if (handsStatistics == null || mHandsUpStuAdapter == null) {
            return;
        }
        handsStatistics.setCount(mHandsUpStuAdapter.getItemCount());
        if (mHandsUpStuAdapter.getItemCount() <= 0) {
            handsStatistics.setVisibility(View.GONE);
        }
        if (isMaxOf10()) {
            handsStatistics.setMax(true);
        } else {
            handsStatistics.setMax(false);
            if (isAdd) {
                handsStatistics.startSpinning();
            }
        }
    }

    /**
     * True only when more than 5 hands are up and they exceed a tenth of RelationManager's student
     * list. For example, 6 hands among 50 students gives 60 > 50, which is true; 6 among 60 gives
     * 60 > 60, which is false.
     */
    private boolean isMaxOf10() {
        if (mHandsUpStuAdapter != null) {
            int handsNum = mHandsUpStuAdapter.getItemCount();
            if (handsNum > 5) {
                if (handsNum * 10 > RelationManager.getInstance().getAllStudentClassItems().size()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 处理延迟删除
     *
     * @param stuHandsUpBean
     */
    private void obtainDelayRemoveRunnable(TutorStuHandsUpBean stuHandsUpBean) {
        // Using stuId as what lets removeCallStu cancel this timer with removeMessages. Adding the
        // same id twice queues two messages, and one removeMessages call drops both.
        Message message = Message.obtain(handsUpItemHandler);
        message.what = stuHandsUpBean.getStuId();
        handsUpItemHandler.sendMessageDelayed(message, 10000);
    }

    /**
     * 移除举手学生信息 通话完成或者其他情况
     *
     * @param stuId 学生id
     */
    public void removeCallStu(int stuId) {
        HLog.d(TAG, "通话完成移除学生stuId: " + stuId + " this:" + this);
        // Cancelling first stops a pending timer from firing after a manual removal; when the
        // handler itself calls in here, its message has already been delivered.
        handsUpItemHandler.removeMessages(stuId);
        if (mHandsUpStuAdapter != null) {
            mHandsUpStuAdapter.removeCallStu(stuId);
            if (mHandsUpStuAdapter.getData().size() == 0) {
                // Only the toggle is hidden when the list empties; the RecyclerView keeps its
                // visibility, and stuChanged hides the badge.
                ivToggleStuHandsUpList.setVisibility(View.INVISIBLE);
            }
        }

        stuChanged(false);
    }

    /**
     * Runs 10 seconds after each add. A message for the adapter's current student is consumed
     * without effect, so that student stays until removeCallStu is called another way.
     */
    private class RemoveHandsUpItemHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage what:" + msg.what);
            int stuId = msg.what;
            if (mHandsUpStuAdapter != null) {
                TutorStuHandsUpBean stuHandsUpBean = mHandsUpStuAdapter.getCurrentStuHandsUpBean();
                if (stuHandsUpBean != null && stuHandsUpBean.getStuId() == stuId) {
                    return;
                }
                removeCallStu(stuId);
            }
        }
    }


    /**
     * Expanding needs at least one student and an existing badge; otherwise only the log line
     * runs. Collapsing always makes the list and toggle INVISIBLE, keeping their space, and shows
     * the badge.
     */
    public void showOrHideCallLayout(boolean isShow) {
        if (isShow) {
            if (mHandsUpStuAdapter != null && mHandsUpStuAdapter.getData().size() > 0 && handsStatistics != null) {
                ivToggleStuHandsUpList.setVisibility(View.VISIBLE);
                mStuRv.setVisibility((View.VISIBLE));
                handsStatistics.setVisibility(View.GONE);
            }
            HLog.d(TAG, "TeaHandsUpLayout 显示");
        } else {
            HLog.d(TAG, "TeaHandsUpLayout 隐藏");
            ivToggleStuHandsUpList.setVisibility(View.INVISIBLE);
            mStuRv.setVisibility((View.INVISIBLE));
            handsStatistics.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCallStuListener(OnCallStuListener onCallStuListener) {
        mOnCallStuListener = onCallStuListener;
    }

    private void init(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; show() attaches it
        // through ViewUtil.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_stu_hands_up_list, parent, false);
        findView();
        initAdapter();

    }

    public void setCurrentStuHandsUpBean(TutorStuHandsUpBean currentStuHandsUpBean) {
        if (mHandsUpStuAdapter != null) {
            mHandsUpStuAdapter.setCurrentStuHandsUpBean(currentStuHandsUpBean);
        }
    }

    private void initAdapter() {
        mStuRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mHandsUpStuAdapter = new HandsUpStuAdapter();
        mHandsUpStuAdapter.setStuItemListener(new HandsUpStuAdapter.IStuItemListener() {
            @Override
            public void onClick(TutorStuHandsUpBean stuHandsUpBean) {
                // Null beans are ignored. Taps go to mOnCallStuListener, which stays null after
                // hide() until it is set again.
                HLog.d(TAG, "点击举手学生：stuHandsUpBean： " + (stuHandsUpBean == null ? "null" : stuHandsUpBean.toString()) + " mOnCallStuListener:" + mOnCallStuListener);
                if (stuHandsUpBean == null) {
                    return;
                }
                if (mOnCallStuListener != null) {
                    mOnCallStuListener.onCallStu(stuHandsUpBean);
                }
            }

            @Override
            public void onItemSizeChange(int size) {
                // The toggle shows only when there is more than one item and the list is on
                // screen.
                ivToggleStuHandsUpList.setVisibility(size > 1 && mStuRv.isShown() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        mStuRv.setAdapter(mHandsUpStuAdapter);
        mHandsUpStuAdapter.bindToRecyclerView(mStuRv);
        isScrollTop = true;
        mStuRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mStuRv.canScrollVertically(1)) { // 停止滚动且在最底部
                    isScrollTop = true;
                } else {// 滚动中或者不在最底部
                    isScrollTop = false;
                }
            }
        });
    }

    private void findView() {
        ivToggleStuHandsUpList = mContentView.findViewById(R.id.iv_close_hands_up_list);
        handsStatistics = mContentView.findViewById(R.id.hands_statistics);
        mStuRv = mContentView.findViewById(R.id.rv_stu_hands_up_list);
        // This only edits the RecyclerView's layout params, so it works before the first layout
        // pass.
        calculateHandsUpListHeight();
        ivToggleStuHandsUpList.setVisibility(View.INVISIBLE);
        // The toggle and the badge share onClick, which tells them apart by view id.
        ivToggleStuHandsUpList.setOnClickListener(this::onClick);
        handsStatistics.setOnClickListener(this::onClick);
    }

    /**
     * 计算举手列表高度，5个item长度
     */
    private void calculateHandsUpListHeight() {
        // Inflates one item only to read its declared layout height, so the item layout must give
        // a fixed height. The dp_6 gap is added and the sum multiplied by 5; a 60-pixel item with
        // a 6-pixel gap gives 330 pixels.
        View measureView = LayoutInflater.from(mContentView.getContext()).inflate(R.layout.item_stu_hands_up_list, (ViewGroup) mContentView, false);
        int height = measureView.getLayoutParams().height;
        float itemDecorationMargin = mContentView.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        mStuRv.getLayoutParams().height = (int) ((height + itemDecorationMargin) * 5);
    }

    /**
     * Receives the bean of a tapped student row.
     */
    public interface OnCallStuListener {
        void onCallStu(TutorStuHandsUpBean stuHandsUpBean);
    }


}
