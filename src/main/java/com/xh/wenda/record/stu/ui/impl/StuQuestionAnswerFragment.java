/*
 * Shows one tab of the student question-and-answer list as a three-column grid with
 * pull-to-refresh and load-more. The tab index and task id come from the fragment arguments, which
 * are also handed to the presenter. The presenter loads pages and calls back into
 * addOnePageAnswerList or queryQuestionAnswerFail. The mIsQuerying flag is set when a refresh or
 * load-more starts a request and cleared in both callbacks, so the two gestures do not issue
 * overlapping requests. Item clicks open the detail screen through the presenter, and broadcast
 * messages are forwarded to it.
 */
package com.xh.wenda.record.stu.ui.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.common.base.BaseFragment;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.stu.StuTotalQuestionAnswerAdapter;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;
import com.xh.wenda.record.stu.presenter.impl.StuTotalQuestionAnswerPresenter;
import com.xh.wenda.record.stu.ui.IStuTotalQuestionAnswerView;

import java.util.List;

/**
 * 学生端问答总结列表Fragment
 */
public class StuQuestionAnswerFragment extends BaseFragment<IStuTotalQuestionAnswerView, StuTotalQuestionAnswerPresenter>
        implements IStuTotalQuestionAnswerView, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "StuQuestionAnswerFragment";
    //分页tab类型参数
    private int mTabIndex;
    //布局UI相关
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    //列表适配器
    private StuTotalQuestionAnswerAdapter mQuestionAnswerAdapter;
    //是否正在读取接口
    private boolean mIsQuerying;
    /**
     * Read by initView, so only a fragment already marked visible loads its first page when its
     * views are created.
     */
    private boolean mIsVisibleToUser;

    @Override
    protected int layoutId() {
        return R.layout.layout_fragment_question_answer;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabIndex = bundle.getInt("tab_index");
        }
        // The resource string is only logged: tab 0 picks my_question_answer and any other index
        // picks all_question_answer.
        String msg = Utils.getString(mTabIndex == 0 ? R.string.my_question_answer :
                R.string.all_question_answer);
        HLog.d(TAG, "getBundleData: msg=" + msg);
        //把参数交给presenter解析
        presenter.getBundleData(bundle);
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = mRootView.findViewById(R.id.srl_total_question_answer_student);
        mRecyclerView = mRootView.findViewById(R.id.rv_total_question_answer_student);
        // The adapter and listeners are set before the first query, so the reply has an adapter to
        // fill.
        setListAdapter();
        //可见就查询第一页数据
        if (mIsVisibleToUser) {
            presenter.queryFirstPageQuestionAnswerList();
        }
    }

    @Override
    public StuTotalQuestionAnswerPresenter initPresenter() {
        return new StuTotalQuestionAnswerPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //记录Fragment是否可见
        mIsVisibleToUser = isVisibleToUser;
        HLog.d(TAG, "setUserVisibleHint: tabIndex=" + mTabIndex + " isVisibleToUser="+isVisibleToUser);
    }

    private void setListAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // 初始化 StuTotalQuestionAnswerAdapter
        mQuestionAnswerAdapter = new StuTotalQuestionAnswerAdapter(R.layout.layout_item_total_question_answer, null);
        // 设置宫格占用
        mQuestionAnswerAdapter.setSpanSizeLookup((gridLayoutManager1, position) -> 1);
        mRecyclerView.setAdapter(mQuestionAnswerAdapter);

        // 设置宫格点击
        mQuestionAnswerAdapter.setOnItemClickListener(this);

        // 设置加载更多
        mQuestionAnswerAdapter.setOnLoadMoreListener(() -> {
            // Load-more is ignored while a request is in flight or pull-to-refresh is active. In
            // that case loadMoreComplete resets the footer so a later scroll can trigger it again.
            if (!mIsQuerying && !mSwipeRefreshLayout.isRefreshing()) {
                //当前没有在请求接口，则发起下一页的请求
                presenter.queryNextPageQuestionAnswerList();
                mIsQuerying = true;
            } else {
                //refresh的时候
                mQuestionAnswerAdapter.loadMoreComplete();
            }
        }, mRecyclerView);


        // 设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh is cancelled when offline or while a request runs. Otherwise the flag is
            // raised and loading restarts at page 1.
            if(getHasNoNetWorkStatus() || mIsQuerying) {
                //当前没有网或正在请求
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
                mSwipeRefreshLayout.setRefreshing(true);
                mIsQuerying = true;
                presenter.queryFirstPageQuestionAnswerList();
        });

        //设置无数据缺省布局
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_total_question_answer_emptyt, null);
        mQuestionAnswerAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //防重复快速点击事件拦截
        if (!QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
            StuGetTotalQuestionDetailBean.PageBean mQuestionAnswerBean = mQuestionAnswerAdapter.getItem(position);
            //进入答案详情
            if (mQuestionAnswerBean != null) {
                presenter.startSingleQuestionDetailActivity(mQuestionAnswerBean);
            }
        }
    }

    /**
     * 获取总列表数据
     *
     * @param isFirstQuery
     * @param totalCount
     * @param totalQuestionDetailBean
     */
    @Override
    public void addOnePageAnswerList(boolean isFirstQuery, int totalCount, StuGetTotalQuestionDetailBean totalQuestionDetailBean) {
        try {
            List<StuGetTotalQuestionDetailBean.PageBean> totalAnswerList = totalQuestionDetailBean.getPage();
            // First page replaces the data. For example, a totalCount of 5 calls
            // loadMoreEnd(true), which in this adapter library ends load-more without showing an
            // end footer.
            if (isFirstQuery) {
                mSwipeRefreshLayout.setRefreshing(false);
                //第一页就直接设置最新数据
                mQuestionAnswerAdapter.setNewData(totalAnswerList);
                if (totalCount <= 8) {
                    //数据不足，最后一页隐藏下拉loading
                    mQuestionAnswerAdapter.loadMoreEnd(true);
                }
            } else {
                //如果总数没到，显示小菊花
                if (totalAnswerList != null && mQuestionAnswerAdapter.getData().size() < totalCount) {
                    //还有数据继续显示小菊花
                    mQuestionAnswerAdapter.addData(totalAnswerList);
                    mQuestionAnswerAdapter.loadMoreComplete();
                } else {
                    //所有数据均查询完毕了，隐藏下拉loading
                    mQuestionAnswerAdapter.loadMoreEnd(true);
                }
            }
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryQuestionAnswerFail(boolean isFirstQuery) {
        try {
            if (isFirstQuery) {
                //关闭下拉刷新视图
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                // A failure on a later page keeps the list and switches the footer to the
                // adapter's load-failed state.
                mQuestionAnswerAdapter.loadMoreFail();
            }
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsgEvent(String key, Object t) {
        super.onMsgEvent(key, t);
        // Forwarding lets the presenter react to the page-selected broadcast sent by the hosting
        // activity.
        presenter.onMsgEvent(key, t);
    }
}
