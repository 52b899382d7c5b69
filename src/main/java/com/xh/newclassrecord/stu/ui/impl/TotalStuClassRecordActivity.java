/*
 * Shows a student's class records in a three-column grid, fetched through its presenter, and opens
 * the single-record screen when one is tapped. initView reads the intent, sets up the list and
 * refresh handlers, then asks for the first page. The presenter answers through
 * addOnePageClassRecordList or queryOnePageClassRecordListFail. mIsQuerying keeps a
 * pull-to-refresh from starting while an earlier refresh is still pending.
 */
package com.xh.newclassrecord.stu.ui.impl;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.classrecord_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.newclassrecord.stu.adapter.StuClassRecordListAdapter;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.presenter.impl.TotalStuClassRecordPresenter;
import com.xh.newclassrecord.stu.ui.ITotalStuClassRecordView;
import com.xh.xhcore.common.util.XHActivityUtil;

import frame.view.alpha.AlphaImageView;

import java.util.List;

/**
 * 学生端查看课堂列表
 */
public class TotalStuClassRecordActivity extends BaseActivity<ITotalStuClassRecordView, TotalStuClassRecordPresenter> implements ITotalStuClassRecordView, BaseQuickAdapter.OnItemClickListener {
    private AlphaImageView mBtnClose;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private StuClassRecordListAdapter mStuClassRecordListAdapter;
    /**
     * Set when a pull-to-refresh starts a query; cleared by either the success or the failure
     * callback.
     */
    private boolean mIsQuerying;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_total_stu_class_record_activity;
    }

    @Override
    public void initView() {
        // The intent is handed over before the first query is made.
        presenter.initIntent(getIntent());
        mBtnClose = findViewById(R.id.btn_stu_class_record_close);
        mSwipeRefreshLayout = findViewById(R.id.srl_stu_class_record_content);
        mRecyclerView = findViewById(R.id.rv_stu_class_record_content);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerViewDivider.Builder(this).setOrientation(1).setStyle(3).setColorRes(R.color.color_E0E0E0).setSize(1f).build());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mStuClassRecordListAdapter = new StuClassRecordListAdapter(null);
        // Every item takes one span, so each row holds three records.
        mStuClassRecordListAdapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
        mRecyclerView.setAdapter(mStuClassRecordListAdapter);
        mStuClassRecordListAdapter.setOnItemClickListener(this);
        // Load-more is ended as soon as it fires, so scrolling to the bottom never asks for
        // another page.
        mStuClassRecordListAdapter.setOnLoadMoreListener(
                () -> mStuClassRecordListAdapter.loadMoreEnd(), mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // When offline or while a refresh query is pending, the pull is ignored and the
            // spinner is stopped.
            if (getHasNoNetWorkStatus() || mIsQuerying) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            mIsQuerying = true;
            presenter.queryFirstPageClassRecordList();
        });
        // The first load leaves mIsQuerying false.
        presenter.queryFirstPageClassRecordList();
    }

    @Override
    public TotalStuClassRecordPresenter initPresenter() {
        return new TotalStuClassRecordPresenter();
    }

    @Override
    protected void netWorkChange(boolean isAvailable, int type) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
            return;
        try {
            // The presenter builds the detail intent from the adapter's whole list and the tapped
            // position. If that throws, the error is printed and nothing opens.
            XHActivityUtil.startActivity(this, SingleStuClassRecordActivity.class, presenter.getDetailIntent(mStuClassRecordListAdapter.getData(), position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addOnePageClassRecordList(boolean isFirstPage, int totalPageCount, List<StuTotalRecordListResBean.ClassRecordDataBean> classRecordDataBeanList) {
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            // The adapter's list is replaced with this page whatever isFirstPage and
            // totalPageCount are, and load-more is then marked ended.
            mStuClassRecordListAdapter.setNewData(classRecordDataBeanList);
            mStuClassRecordListAdapter.loadMoreEnd();
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryOnePageClassRecordListFail(boolean isFirstPage) {
        try {
            // A failed first page only stops the refresh spinner; a failed later page shows the
            // adapter's load-more failure.
            if (isFirstPage) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mStuClassRecordListAdapter.loadMoreFail();
            }
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
