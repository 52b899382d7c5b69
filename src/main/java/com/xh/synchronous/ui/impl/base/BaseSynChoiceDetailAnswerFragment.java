/*
 * Abstract base for the choice-question detail screen, shared by a teacher and a student subclass
 * that newInstance picks by the isTeacher flag. getBundleData reads the task id, topic index and
 * topic count. initView finds the views, forces fixed dp sizes, asks the presenter for the "n of
 * total" label and sets up a 6-column name grid that pages its data. Refresh and load-more share
 * mPage, isLast and the chart's selected option. Only teacher clients send the paging requests,
 * and the presenter callbacks here are empty or minimal for subclasses to override.
 */
package com.xh.synchronous.ui.impl.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.widget.ExtRecycleView;
import com.xh.sync_module.R;
import com.xh.synchronous.adapter.SynTeaChoiceDetailAnswerAdapter;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.presenter.impl.SynChoiceDetailAnswerPresenter;
import com.xh.synchronous.ui.ISynChoiceDetailAnswerView;
import com.xh.synchronous.ui.impl.stu.SynStuChoiceDetailAnswerFragment;
import com.xh.synchronous.ui.impl.tea.SynTeaChoiceDetailAnswerFragment;
import com.xh.common.widget.AnswerChartView;
import com.xh.synchronous.weiget.SynDetailLoadMoreView;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.view.alpha.AlphaImageView;

/**
 * @description 选择题详情作答或总结Fragment
 */
public abstract class BaseSynChoiceDetailAnswerFragment extends BaseSynFragment<ISynChoiceDetailAnswerView, SynChoiceDetailAnswerPresenter> implements ISynChoiceDetailAnswerView {

    /**
     * The runtime subclass's simple name, so log lines show the teacher or student variant.
     */
    public final String tag=getClass().getSimpleName();

    /**
     * -1 is also the value used when the argument is missing.
     */
    protected int mTopicIndex = -1;//题目索引
    protected String mTaskId = "";
    /**
     * mPage counts pages of student names: refresh resets it to 0 and each load-more increments it
     * before the request, so the first load-more asks for page 1.
     */
    protected int mTopicSize = 0, mPage = 0;
    /**
     * When true, the next load-more just ends the footer; refresh resets it to false.
     */
    protected boolean isLast = false;
    /**
     * Set from the client role in getBundleData, not from the flag given to newInstance, and only
     * when arguments exist.
     */
    protected boolean isTeacher = false;//是否为教师端

    // 题目序号（几/20）
    protected AdaptationTextView mNumberTv;
    // 题目计数（共20小题）
    protected AdaptationTextView mCountTv;
    // 上一题
    protected AlphaImageView mLastQuestionIv;
    // 下一题
    protected AlphaImageView mNextQuestionIv;
    // 名字条
    protected ExtRecycleView mNameRecyclerView;

    protected SynTeaChoiceDetailAnswerAdapter mDetailAnswerAdapter;
    // 结束按钮
    protected AlphaImageView mFinishIv;
    protected AnswerChartView mAnswerChartView;
    protected SwipeRefreshLayout mSwipeRefresh;
    //空布局TextView
    protected TextView mMsgAdapterTv;
    //空布局视图
    protected View mAdapterEmptyView;


    @Override
    protected int layoutId() {
        return R.layout.fragment_syn_choice_detail_answer;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mTopicIndex = bundle.getInt("topic_index", -1);
            mTopicSize = bundle.getInt("topic_size", 0);
            // newInstance's isTeacher is not stored in the bundle, so the role is read again from
            // the client configuration.
            isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();

            LogUtils.d(tag, "mTaskId:" + mTaskId + "mTopicIndex:" + mTopicIndex + "mTopicSize:" + mTopicSize);
        }
    }

    @Override
    public void initView() {
        // Inflated without a parent; its text view is sized in setSynAdaptation.
        mAdapterEmptyView = View.inflate(getActivity(), R.layout.adapter_empty_detail_answer, null);
        mMsgAdapterTv = mAdapterEmptyView.findViewById(R.id.adapter_msg_Tv);
        mNumberTv = mRootView.findViewById(R.id.number_tv);
        mCountTv = mRootView.findViewById(R.id.count_tv);
        mLastQuestionIv = mRootView.findViewById(R.id.last_question_iv);
        mNextQuestionIv = mRootView.findViewById(R.id.next_question_iv);
        mNameRecyclerView = mRootView.findViewById(R.id.name_recycler);
        mFinishIv = mRootView.findViewById(R.id.finish_iv);
        mAnswerChartView = mRootView.findViewById(R.id.answer_chartView);
        mSwipeRefresh = mRootView.findViewById(R.id.swipe_refresh);
        //不支持滑动刷新
        mSwipeRefresh.setEnabled(false);
        //设置尺寸大小
        setSynAdaptation();
        //设置题册信息，每道题：几/共几题
        presenter.numberConvert(mTopicIndex);
        // The pull gesture is disabled above, yet mRefreshListener is still attached so
        // switchChoice can run it directly.
        initAdapter();
        //设置下拉刷新事件
        mSwipeRefresh.setOnRefreshListener(mRefreshListener);
    }

    private void initAdapter() {
        // Six names per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        mNameRecyclerView.setLayoutManager(layoutManager);
        mDetailAnswerAdapter = new SynTeaChoiceDetailAnswerAdapter();
        mDetailAnswerAdapter.setLoadMoreView(new SynDetailLoadMoreView());
        mNameRecyclerView.setAdapter(mDetailAnswerAdapter);
        //设置监听器
        mDetailAnswerAdapter.setOnLoadMoreListener(() -> {
            // The same runnable instance is posted each time, so switchChoice and onDetach can
            // cancel a pending load with removeCallbacks.
            mNameRecyclerView.postDelayed(mLoadRunnable, 200);
        }, mNameRecyclerView);
    }

    //加载更多
    protected final Runnable mLoadRunnable = () -> {
        // On a student client with isLast false this does nothing: no request is made and the
        // footer is not ended.
        if (isLast) {
            mDetailAnswerAdapter.loadMoreEnd();
        } else {
            if (isTeacher) {
                // Example: after a refresh mPage is 0, so this requests page 1 of names for the
                // option currently selected in the chart.
                mPage++;
                presenter.getStudentNames(mTaskId, mTopicIndex,
                        mAnswerChartView.getCurrentOptions().getIndex(), mPage);
            }
        }
    };

    //切换选项或者选择题页码的时候，跳转到第一页
    protected final void switchChoice() {
        //滑动后，加载更多,容易造成重叠，在选项切换的时候，需要移除
        mNameRecyclerView.removeCallbacks(mLoadRunnable);
        // The scroll is skipped when the grid has no data.
        if (mDetailAnswerAdapter.getData().size() > 0) {
            mNameRecyclerView.scrollToPosition(0);//必须放到前面
        }
        //重新请求数据页面，教师端
        presenter.numberConvert(mTopicIndex);
        mAnswerChartView.setSwitchChoice(true);
        // Student clients only update the label and the chart flag; they reload nothing.
        if (isTeacher) {
            mRefreshListener.onRefresh();//必须放到后面
        }
    }


    //下拉刷新
    protected final SwipeRefreshLayout.OnRefreshListener mRefreshListener =
            () -> {
                // A refresh is refused while a load-more request is running: the spinner is
                // cleared and paging state is left as is.
                if (mDetailAnswerAdapter.isLoading()) {
                    LogUtils.d("cb", "正在加载中...,无法进行刷新");
                    mSwipeRefresh.setRefreshing(false);
                } else {
                    // Load-more stays off during the refresh; hideProgress turns it back on.
                    mDetailAnswerAdapter.setEnableLoadMore(false);
                    //只获取学生姓名数据
                    mPage = 0;//必须更改
                    // Resetting isLast, mPage and the chart selection restarts paging before the
                    // topic's detail is requested again.
                    isLast = false;
                    mAnswerChartView.resetSelectIndex();
                    presenter.getSelectDetail(mTaskId, mTopicIndex);
                }
            };


    @Override
    public void getSelectDetailSuccess(ChoiceDetailAnswerDataBean data) {
        //只有教师端才能处理

    }

    @Override
    public void numberConvertResult(String value) {
        // The text from presenter.numberConvert is placed into the choice_detail_answer_number
        // string.
        mNumberTv.setText(getString(R.string.choice_detail_answer_number, value));
    }

    @Override
    public void getStudentNamesSuccess(ChoiceStudentNameDataBean bean) {
        //只有教师端才能处理

    }

    @Override
    public void showProgress(String... msg) {
        // msg is ignored; the spinner shows even though the pull gesture is disabled.
        mSwipeRefresh.setRefreshing(true);
    }


    @Override
    public void hideProgress() {
        //刷新完毕，设置刷新状态为false
        mSwipeRefresh.setRefreshing(false);
        // Pairs with setEnableLoadMore(false) in the refresh listener, so load-more resumes after
        // each request finishes.
        mDetailAnswerAdapter.setEnableLoadMore(true);
    }


    @Override
    public void getStudentNamesFiled(int p, String msg) {
        //只有教师端才能处理

    }

    @Override
    public void onDetach() {
        LogUtils.e("cb", "ddddetach");
        //滑动后，加载更多,容易引起回调时销毁导致NPE
        mNameRecyclerView.removeCallbacks(mLoadRunnable);
        // Pending loads are removed before detaching, so the delayed runnable cannot run after the
        // fragment leaves its activity.
        super.onDetach();
    }

    /**
     * Builds the teacher or student subclass and passes the task id, topic index and topic count
     * as arguments; the role flag only picks the class.
     */
    public static Fragment newInstance(String taskId, int topicIndex, int topicSize, boolean isTeacher) {
        BaseSynChoiceDetailAnswerFragment fragment;
        if (isTeacher) {
            fragment = new SynTeaChoiceDetailAnswerFragment();
        } else {
            fragment = new SynStuChoiceDetailAnswerFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putInt("topic_index", topicIndex);
        bundle.putInt("topic_size", topicSize);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public SynChoiceDetailAnswerPresenter initPresenter() {
        return new SynChoiceDetailAnswerPresenter();
    }

    /**
     * Replaces the layout's sizes with fixed dp values turned into pixels by
     * dpSpToPxForcePrecision. Each cast assumes the view's parent is a LinearLayout or FrameLayout
     * as written; moving a view to another parent type in the layout would throw here.
     */
    private void setSynAdaptation() {
        //题目 “几/几”
        LinearLayout.LayoutParams numberParams = (LinearLayout.LayoutParams) mNumberTv.getLayoutParams();
        numberParams.setMargins(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(32), 0, 0);
        mNumberTv.setLayoutParams(numberParams);
        // Zero extra spacing with a multiplier of 1 drops any line spacing set in the layout.
        mNumberTv.setLineSpacing(0f, 1f);
        // Text size is given in dip units directly, without the pixel conversion used for margins.
        mNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

        //共？小题
        LinearLayout.LayoutParams countParams = (LinearLayout.LayoutParams) mCountTv.getLayoutParams();
        countParams.setMargins(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(6), 0, 0);
        mCountTv.setLayoutParams(countParams);
        mCountTv.setLineSpacing(0f, 1f);
        mCountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        //图表 SynAnswerChartView
        LinearLayout.LayoutParams chartViewParams = (LinearLayout.LayoutParams) mAnswerChartView.getLayoutParams();
        chartViewParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(210);
        // The chart is 210 dp high with 100 dp side margins and a 26 dp top margin.
        chartViewParams.setMargins((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100),
                (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(26), (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100), 0);
        mAnswerChartView.setLayoutParams(chartViewParams);

        //前一页按钮
        FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) mLastQuestionIv.getLayoutParams();
        ivParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(40);
        ivParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(40);
        // setMargins takes left, top, right, bottom: this button gets an 80 dp right margin
        // against 20 dp for the next button, and both get 16 dp at the bottom.
        ivParams.setMargins(0, 0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(80), (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(16));
        mLastQuestionIv.setLayoutParams(ivParams);

        //下一页按钮
        FrameLayout.LayoutParams nextParams = (FrameLayout.LayoutParams) mNextQuestionIv.getLayoutParams();
        nextParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(40);
        nextParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(40);
        nextParams.setMargins(0, 0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20), (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(16));
        mNextQuestionIv.setLayoutParams(nextParams);

        //底部名单 mNameRecyclerView
        FrameLayout.LayoutParams nameRecyclerParams = (FrameLayout.LayoutParams) mNameRecyclerView.getLayoutParams();
        nameRecyclerParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(250);
        nameRecyclerParams.setMargins((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100), 0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100), 0);
        mNameRecyclerView.setLayoutParams(nameRecyclerParams);
        //底部名单内边距 mNameRecyclerView
        mNameRecyclerView.setPadding((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(60),
                (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(0), (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(10));
        //结束按钮 AlphaImageView  mFinishIv
        FrameLayout.LayoutParams finishParams = (FrameLayout.LayoutParams) mFinishIv.getLayoutParams();
        finishParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(54);
        finishParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(54);
        finishParams.setMargins(0, 0, 0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(30));
        mFinishIv.setLayoutParams(finishParams);
        mMsgAdapterTv.setLineSpacing(0f, 1f);
        mMsgAdapterTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }
}
