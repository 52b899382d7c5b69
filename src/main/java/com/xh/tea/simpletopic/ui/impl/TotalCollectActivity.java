/*
 * Lists the teacher's collected answers in a three-column grid with pull-to-refresh, and opens a
 * single-collection screen on tap. The presenter fetches pages and reports back through
 * queryOnePageCollectListSuccess or queryOnePageCollectListFail with an isFirstPage flag. A first
 * page replaces the rows and later pages are appended. Rows are removed in two ways: the cancel
 * button sends a cancel request through CollectReqManager and removes the row once it succeeds,
 * and an "action_tea_cancel_collect" message removes the row whose favorite id matches. Both paths
 * edit the adapter's own data list in place and then call notifyDataSetChanged.
 */
package com.xh.tea.simpletopic.ui.impl;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.R;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.stu.bean.request.CancelCollectStuAnswerReqBean;
import com.xh.tea.adapter.TotalCollectListAdapter;
import com.xh.tea.manager.CollectReqManager;
import com.xh.tea.simpletopic.presenter.impl.TotalCollectPresenter;
import com.xh.tea.simpletopic.ui.ITotalCollectView;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class TotalCollectActivity extends BaseActivity<ITotalCollectView, TotalCollectPresenter> implements
    ITotalCollectView, BaseQuickAdapter.OnItemClickListener, TotalCollectListAdapter.CancelCollectObserver {
    private SwipeRefreshLayout mSwipeRefresh;
    private ImageView mBtnCollectionClose;
    private ConstraintLayout mClCollect;
    private RecyclerView mRecyclerView;
    /**
     * Its data list is the only copy of the shown rows; clicks, removals and paging all read or
     * change it directly.
     */
    private TotalCollectListAdapter mCollectListAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_total_collect;
    }

    @Override
    public void initView() {
        mClCollect = findViewById(R.id.cl_total_collect);
        mSwipeRefresh = findViewById(R.id.swipe_refresh_total_collect);
        mBtnCollectionClose = findViewById(R.id.btn_total_collect_close);
        mRecyclerView = findViewById(R.id.recycler_view_total_collect);
        mBtnCollectionClose.setImageDrawable(
            OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mBtnCollectionClose.setOnClickListener(v -> finish());
        //1、获取第一页数据
        presenter.queryFirstPageCollectList();
        //2、下拉刷新事件
        mSwipeRefresh.setOnRefreshListener(() -> {
            // Without a network the refresh is dropped and the spinner stopped.
            if (getHasNoNetWorkStatus()) {
                mSwipeRefresh.setRefreshing(false);
                return;
            }
            mSwipeRefresh.setRefreshing(true);
            presenter.queryFirstPageCollectList();
        });
        // The grid has three columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mCollectListAdapter = new TotalCollectListAdapter(R.layout.layout_total_collect_item_collect, new ArrayList<>(),
            this);
        mRecyclerView.setAdapter(mCollectListAdapter);
        // The empty layout is inflated into the root ConstraintLayout and appears whenever the
        // adapter holds no rows, for example after the last row is cancelled.
        mCollectListAdapter.setEmptyView(R.layout.layout_collect_list_empty, mClCollect);
        //3、RecyclerView条目点击事件
        mCollectListAdapter.setOnItemClickListener(this);
    }

    @Override
    public TotalCollectPresenter initPresenter() {
        return new TotalCollectPresenter();
    }

    @Override
    protected void netWorkChange(boolean isNetWorkAvailable, int netType) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Repeated quick taps are dropped, so only one single-collection screen opens per burst.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        //点击条目，跳转到单个收藏页面
        Intent intent = new Intent();
        // Position indexes the adapter's current data, so the bean passed under
        // "collectionPageBean" is the row as it is shown now.
        intent.putExtra("collectionPageBean", (CollectAnswerBean) mCollectListAdapter.getData().get(position));
        XHActivityUtil.startActivity(this, SingleCollectActivity.class, intent);
    }

    @Override
    public void queryOnePageCollectListSuccess(boolean isFirstPage, List<CollectAnswerBean> list) {
        try {
            // A first page replaces every row and ends the pull-to-refresh spinner. A later page
            // that is null or empty ends load-more, so a page of 0 items means no more data;
            // otherwise its items are appended.
            if (isFirstPage) {
                mCollectListAdapter.setNewData(list);
                mSwipeRefresh.setRefreshing(false);
            } else {
                if (null == list || list.size() == 0) {
                    mCollectListAdapter.loadMoreEnd();
                } else {
                    mCollectListAdapter.addData(list);
                    mCollectListAdapter.loadMoreComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryOnePageCollectListFail(boolean isFirstPage) {
        try {
            // A failed first page only stops the spinner and keeps the old rows; a failed later
            // page marks load-more as failed.
            if (isFirstPage) {
                mSwipeRefresh.setRefreshing(false);
            } else {
                mCollectListAdapter.loadMoreFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsgEvent(String event, Object data) {
        super.onMsgEvent(event, data);
        // Only the first row whose favorite id equals data is removed. The break is needed because
        // removing from a list inside a for-each loop would throw ConcurrentModificationException
        // on the next step. The list is refreshed even when no row matched.
        if ("action_tea_cancel_collect".equals(event)) {
            List<CollectAnswerBean> collectList = mCollectListAdapter.getData();
            for (CollectAnswerBean collectAnswerBean : collectList) {
                if (collectAnswerBean.getFavoId().equals(data)) {
                    collectList.remove(collectAnswerBean);
                    break;
                }
            }
            mCollectListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelClick(CollectAnswerBean item, int position) {
        //取消收藏请求
        CancelCollectStuAnswerReqBean cancelReqBean = new CancelCollectStuAnswerReqBean(item.getFavoId(), "");
        CollectReqManager.getInstance().cancelCollect(cancelReqBean,
            new CollectReqManager.CancelCollectResultObserver() {
                @Override
                public void successCallBack() {
                    // The row is removed locally only after the server confirms the cancel.
                    cancelCollect(item);
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    // A failure leaves the row in place and shows the error code and message.
                    ToastUtils.showShort("取消收藏失败！code=" + code + " msg=" + msg);
                }
            });
    }

    @Override
    public void cancelCollect(CollectAnswerBean item) {
        // With no network the local removal is skipped, so the row stays shown even after a
        // successful callback.
        if (getHasNoNetWorkStatus()) {
            return;
        }
        // List.remove(Object) removes the first element that equals the item.
        mCollectListAdapter.getData().remove(item);
        mCollectListAdapter.notifyDataSetChanged();
    }
}
