/*
 * Lists the teacher's collected answers in a three-column grid with pull-to-refresh. The presenter
 * loads the first page on start and on each refresh, and results return through the
 * queryOnePageCollectList success and fail callbacks. Tapping an item opens SingleCollectActivity
 * with that bean. Cancelling a collection sends a request through CollectReqManager and removes
 * the item locally once the request succeeds. An action_tea_cancel_collect message removes the
 * item whose favoId matches the message object.
 */
package com.xh.simple.tea.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.simple.tea.adapter.TotalCollectListAdapter;
import com.xh.simple.tea.manager.CollectReqManager;
import com.xh.simple.tea.presenter.impl.TotalCollectPresenter;
import com.xh.simple.tea.ui.ITotalCollectView;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.CancelCollectStuAnswerReqBean;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @classname: TotalCollectActivity
 * @description: MVP：总收藏内容界面
 */
public class TotalCollectActivity extends BaseActivity<ITotalCollectView, TotalCollectPresenter> implements ITotalCollectView, BaseQuickAdapter.OnItemClickListener
        , TotalCollectListAdapter.CancelCollectObserver {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private ImageView mBtnCollectionClose;

    /**
     * Backs the grid. Both cancel paths edit its data list directly and then redraw.
     */
    private TotalCollectListAdapter mCollectListAdapter;

    private ConstraintLayout mClCollect;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_total_collect;
    }

    @Override
    public void initView() {
        mClCollect = (ConstraintLayout) findViewById(R.id.cl_total_collect);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_total_collect);
        mBtnCollectionClose = (ImageView) findViewById(R.id.btn_total_collect_close);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_total_collect);

        mBtnCollectionClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(com.xh.business_module.R.mipmap.comm_blackback_icon));
        mBtnCollectionClose.setOnClickListener(v -> finish());

        // The first page is requested as soon as the views are found.
        presenter.queryFirstPageCollectList();
        mSwipeRefresh.setOnRefreshListener(() -> {
            // With no network the refresh stops the spinner and returns early.
            if (getHasNoNetWorkStatus()) {
                mSwipeRefresh.setRefreshing(false);
                // Returning early leaves the current list as it is.
                return;
            }
            mSwipeRefresh.setRefreshing(true);
            presenter.queryFirstPageCollectList();
        });

        // Three columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mCollectListAdapter = new TotalCollectListAdapter(R.layout.layout_total_collect_item_collect, new ArrayList<>(), this);
        mRecyclerView.setAdapter(mCollectListAdapter);
        //设置没有数据默认显示
        mCollectListAdapter.setEmptyView(R.layout.layout_collect_list_empty, mClCollect);
        mCollectListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void netWorkChange(boolean connect, int networkType) {

    }

    @Override
    public TotalCollectPresenter initPresenter() {
        return new TotalCollectPresenter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        Intent intent = new Intent();
        // The bean at the tapped position is passed so the next screen shows that single
        // collection.
        intent.putExtra("collectionPageBean", mCollectListAdapter.getData().get(position));
        XHActivityUtil.startActivity(this, SingleCollectActivity.class, intent);
    }

    @Override
    public void cancelCollect(CollectAnswerBean collectAnswerBean) {
        if (getHasNoNetWorkStatus()) {
            return;
        }
        // The item is removed by equality against the adapter list, and then the whole grid is
        // redrawn.
        mCollectListAdapter.getData().remove(collectAnswerBean);
        mCollectListAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryOnePageCollectListSuccess(boolean isFirstPage, List<CollectAnswerBean> collectAnswerBeanList) {
        try {
            // A first page replaces the list and stops the refresh spinner. A later page that is
            // null or empty ends load-more; otherwise it is appended and load-more is marked
            // complete. Any exception thrown while updating is printed instead of propagated.
            if (isFirstPage) {
                mCollectListAdapter.setNewData(collectAnswerBeanList);
                mSwipeRefresh.setRefreshing(false);
            } else {
                if (collectAnswerBeanList == null || collectAnswerBeanList.size() == 0) {
                    mCollectListAdapter.loadMoreEnd();
                } else {
                    mCollectListAdapter.addData(collectAnswerBeanList);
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
            // On failure, a first page only stops the spinner, and a later page marks load-more as
            // failed.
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
    public void onCancelClick(CollectAnswerBean item, int adapterPosition) {
        // The request is keyed by the item's favoId. The grid changes only in successCallBack; a
        // failure shows a toast with the code and message and leaves the list untouched.
        CancelCollectStuAnswerReqBean reqBean = new CancelCollectStuAnswerReqBean(item.getFavoId(), "");
        CollectReqManager.getInstance().cancelCollect(reqBean, new CollectReqManager.CancelCollectResultObserver() {
            @Override
            public void successCallBack() {
                TotalCollectActivity.this.cancelCollect(item);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ToastUtils.showShort("取消收藏失败！code=" + code + " msg=" + msg);
            }
        });
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        if ("action_tea_cancel_collect".equals(action)) {
            List<CollectAnswerBean> list = mCollectListAdapter.getData();
            for (CollectAnswerBean item : list) {
                // Only the first item whose favoId equals the event object is removed. The break
                // matters because continuing a for-each loop after removing from the list can
                // throw ConcurrentModificationException.
                if (item.getFavoId().equals(object)) {
                    list.remove(item);
                    break;
                }
            }
            mCollectListAdapter.notifyDataSetChanged();
        }
    }
}
