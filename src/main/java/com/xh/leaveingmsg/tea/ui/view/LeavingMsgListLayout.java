/*
 * Builds a side panel that is not a View itself: it inflates a content view and attaches it to the
 * current activity at a width of dp_340. Messages show in a RecyclerView with pull-to-refresh and
 * load-more. Both gestures call OnRefreshListener.onRequestLeavingMsg, true for a fresh first page
 * and false for the next page. The caller answers with setNewData or addData, setRefreshing,
 * loadMoreComplete or loadMoreFiled, and setLast. When isSyn is on, each change in the scroll
 * position broadcasts a socket message. Methods that touch views need show() or init() first,
 * because those create the views.
 */
package com.xh.leaveingmsg.tea.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.tea.ui.adapter.LeavingMsgAdapter;
import com.xh.leaveingmsg.tea.ui.view.manager.LeavingLineLayoutManager;
import com.xh.leavingmsg.R;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.utils.ViewUtil;

import java.util.List;

public class LeavingMsgListLayout {
    private final String TAG = "LeavingMsgStuListLayout";
    private RecyclerView mRecyclerView;
    private View mContentView;
    private boolean isShow = false;
    private boolean isSynList = false;
    /**
     * Set by the caller once the last page has arrived, so the next load-more ends the list
     * instead of requesting more.
     */
    private boolean isLast;
    private TextView mTvEmtpy;
    private OnItemClickListener mOnItemClickListener;//点击事件监听
    private SwipeRefreshLayout refreshLayout;
    private OnRefreshListener mOnRefreshListener;
    private LeavingMsgAdapter mLeavingMsgAdapter;
    /**
     * When true, scroll changes are broadcast to all through StartServiceHelper.
     */
    private boolean isSyn;
    private boolean canLoadMore;
    /**
     * The position and offset last broadcast, used to skip repeat sends for an unchanged scroll
     * state.
     */
    private int lastPosition;
    private int lastOffset;
    /**
     * The same instance is sent on every broadcast.
     */
    private SocketMessage scrollMsg = new SocketMessage();
    private boolean enableRefresh = true;

    public void setLast(boolean last) {
        isLast = last;
    }

    public void addOnItemClickListener(OnItemClickListener clickListener) {
        this.mOnItemClickListener = clickListener;
    }

    public void addOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    public void init() {
        // Inflated with a null parent, so the root's XML layout params are dropped, and show()
        // sets width and height explicitly.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.leaving_msg_list_layout, null);
        findView();
        initAdapter();
    }

    public void setSynList(boolean synList) {
        isSynList = synList;
    }

    public void show() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        HLog.d(TAG, "show: activity = " + activity);
        // hide() first removes any earlier panel, so repeated show() calls do not stack panels.
        // init() then rebuilds the views and the adapter, so earlier list data is lost.
        hide();
        init();
        isShow = true;
        canLoadMore = false;
        ViewGroup decorView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int)
                activity.getResources().getDimension(R.dimen.dp_340),
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(layoutParams);
        ViewUtil.addView(decorView, mContentView, ViewUtil.ViewLevel.MEDIUM);
    }

    public void setSyn(boolean syn) {
        isSyn = syn;
    }

    private void findView() {
        mTvEmtpy = mContentView.findViewById(R.id.tvEmpty);
        mRecyclerView = mContentView.findViewById(R.id.rv_main);
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        // The panel opens in the refreshing state until the caller calls setRefreshing(false).
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(enableRefresh);
        refreshLayout.setOnRefreshListener(() -> {
            // A refresh during a load-more is refused. Otherwise load-more is switched off, the
            // last-page flag is cleared, and a pending delayed load is cancelled so it cannot
            // append to the list being replaced. Load-more comes back in setRefreshing.
            if (mLeavingMsgAdapter.isLoading()) {
                LogUtils.d("cb", "正在加载中...,无法进行刷新");
                refreshLayout.setRefreshing(false);
                return;
            }
            mLeavingMsgAdapter.setEnableLoadMore(false);
            isLast = false;
            mRecyclerView.getHandler().removeCallbacks(mLoadRunnable);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRequestLeavingMsg(true);
            }
        });
    }

    public void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
        // Load-more is re-enabled whatever the argument, which undoes the disabling done when a
        // refresh starts.
        mLeavingMsgAdapter.setEnableLoadMore(true);
    }


    private void initAdapter() {
        mLeavingMsgAdapter = new LeavingMsgAdapter();
        mLeavingMsgAdapter.setLoadMoreView(new LeavingLoadMoreView());
        mRecyclerView.setLayoutManager(new LeavingLineLayoutManager(Utils.getContext()));
        mRecyclerView.setAdapter(mLeavingMsgAdapter);
        mLeavingMsgAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mLeavingMsgAdapter.getItem(position));
            }
        });
        // Load-more runs mLoadRunnable after a 200 ms delay, and a pull-to-refresh cancels that
        // pending run.
        mLeavingMsgAdapter.setOnLoadMoreListener(() -> mRecyclerView.postDelayed(mLoadRunnable, 200), mRecyclerView);
        // The adapter library turns load-more off while the items do not fill a page.
        mLeavingMsgAdapter.disableLoadMoreIfNotFullPage();
        // RecyclerView OnScrollListener
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isSyn) {
                    return;
                }
                int position;
                int offset;
                int[] listPositionAndOffset = getListPositionAndOffset();
                position = listPositionAndOffset[0];
                offset = listPositionAndOffset[1];
                // Scrolling that leaves the top child at the same position and offset, for example
                // position 3 at -20 twice, sends nothing.
                if (lastPosition == position && lastOffset == offset) {
                    return;
                }
                lastPosition = position;
                lastOffset = offset;
                StartServiceHelper.getInstance().sendMsgTeacherToAll(scrollMsg);
            }
        });
    }

    public void setEnableLoadMore(boolean isEnableLoadMore) {
        canLoadMore = isEnableLoadMore;
    }

    /**
     * Returns the adapter position of the first attached child and its top edge measured from the
     * top padding. A top of 30 with padding 10 gives offset 20, and a list with no children gives
     * {0, 0}.
     */
    public int[] getListPositionAndOffset() {
        if (mRecyclerView.getLayoutManager().getChildCount() <= 0) {
            return new int[]{0, 0};
        }
        View topView = mRecyclerView.getLayoutManager().getChildAt(0);
        int offset = topView.getTop();
        offset -= mRecyclerView.getPaddingTop();
        return new int[]{mRecyclerView.getLayoutManager().getPosition(topView), offset};
    }


    public void hide() {
        isShow = false;
        // Clearing isLast lets the next show() page again from the start.
        isLast = false;
        ViewUtil.removeFromParent(mContentView);
    }

    public void loadMoreComplete() {
        mLeavingMsgAdapter.loadMoreComplete();
    }

    public void loadMoreFiled() {
        // The footer is flagged as failed only while a load-more is running, so a failure during a
        // refresh leaves it alone.
        if (mLeavingMsgAdapter.isLoading()) {
            mLeavingMsgAdapter.loadMoreFail();
        }
    }

    private Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // On the last page the adapter shows its end footer, and no request is made.
            if (isLast) {
                mLeavingMsgAdapter.loadMoreEnd();
            } else {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRequestLeavingMsg(false);
                }
            }
        }
    };

    public void setNewData(List<LeavingMsgBean> leavingMsgBeans) {
        // The empty hint is hidden once data arrives and is not shown again by this class, even if
        // a later list is empty.
        if (leavingMsgBeans != null && leavingMsgBeans.size() > 0) {
            mTvEmtpy.setVisibility(View.GONE);
        }
        mLeavingMsgAdapter.setNewData(leavingMsgBeans);
    }

    public void addData(List<LeavingMsgBean> leavingMsgBeans) {
        // Null or empty pages are ignored, so the adapter's load-more state is untouched here.
        if (leavingMsgBeans != null && leavingMsgBeans.size() > 0) {
            mLeavingMsgAdapter.addData(leavingMsgBeans);
        }
    }

    public void updateList(){
        mLeavingMsgAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the item in place and redraws only that row. A null item is skipped, and any exception
     * is printed instead of thrown.
     */
    public void setItemStatus(int status, int postion) {
        try {
            LeavingMsgBean leavingMsgBean = mLeavingMsgAdapter.getItem(postion);
            HLog.d(TAG, "status: " + status + " position : " + postion);
            if (leavingMsgBean != null) {
                leavingMsgBean.setMarkedStatus(status);
                mLeavingMsgAdapter.notifyItemChanged(postion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public interface OnRefreshListener {

        /**
         * true for a pull-to-refresh that replaces the list, false for the next page to append.
         */
        void onRequestLeavingMsg(boolean isFirst);
    }


    public interface OnItemClickListener {
        /**
         * 左侧留言list  item 点击事件－－点击添加到右侧list
         */
        void onItemClick(int position, LeavingMsgBean item);

    }
}
