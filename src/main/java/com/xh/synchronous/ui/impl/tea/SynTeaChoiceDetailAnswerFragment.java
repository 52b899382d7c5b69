/*
 * Drives the teacher's view of a choice question's answer details and mirrors each step to
 * students through SynchronousDataHelper. A refresh or a chart click asks the presenter for the
 * option chart. getSelectDetailSuccess then requests a names page for the selected option, and
 * getStudentNamesSuccess or getStudentNamesFiled fills the grid and forwards the outcome. Paging
 * state (mPage, isLast, mLoadRunnable) is shared with the base class, so a chart click resets it
 * before new requests go out. The last result, success or failure, is kept so sendPageAnswerInfo
 * can rebuild a student's page when a recovery event arrives.
 */
package com.xh.synchronous.ui.impl.tea;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.synchronous.bean.SynChoiceChartClickBean;
import com.xh.business_module.synchronous.bean.SynChoiceDetailAnswerBean;
import com.xh.business_module.synchronous.bean.SynChoiceDetailFiledAnswerBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynRecoveryChoiceDetailBean;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.widget.AnswerChartClickActionView;
import com.xh.sync_module.R;
import com.xh.synchronous.manager.SynchronousDataHelper;
import com.xh.synchronous.ui.impl.SynTeaActivity;
import com.xh.synchronous.ui.impl.base.BaseSynChoiceDetailAnswerFragment;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class SynTeaChoiceDetailAnswerFragment extends BaseSynChoiceDetailAnswerFragment implements View.OnClickListener {
    /**
     * Reused for every result: it holds the latest chart data and the latest names page, and these
     * are what a student receives on recovery.
     */
    private SynChoiceDetailAnswerBean mSynChoiceDetailAnswerBean = new SynChoiceDetailAnswerBean();
    //DEFAULT_STATE 默认，用于学生学生恢复数据的判断
    //SUCCESS_STATE 成功
    //FILED_STATE 失败
    private String recoveryStatus = "DEFAULT_STATE";
    /**
     * Updated on each scroll of the names grid and sent both live and inside the recovery bean, so
     * a recovering student gets the same scroll position.
     */
    private SynCommonDetailBean.SynScrollBean synScrollBean = new SynCommonDetailBean.SynScrollBean();
    /**
     * Set only after a names request fails; it is attached on recovery while recoveryStatus is
     * FILED_STATE.
     */
    private SynChoiceDetailFiledAnswerBean mFiledAnswerBean;
    /** Chart position whose names the grid shows; a click refused during load-more goes back to it. */
    private int mNamesSelectIndex = 0;

    @Override
    public void initView() {
        super.initView();
        mFinishIv.setOnClickListener(this);
        mLastQuestionIv.setOnClickListener(this);
        mNextQuestionIv.setOnClickListener(this);
        mAnswerChartView.setOnChartClickListener(mChartClickListener);
        mRefreshListener.onRefresh();
        //老师添加滑动监听
        mNameRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Casts to GridLayoutManager, so the grid's layout manager must be one. pos is the
                // first visible item, and the offset is its top minus a 16-unit adapted padding;
                // for example, a top of 40 gives 24. Every scroll event sends this with code 3005.
                GridLayoutManager layoutManager = (GridLayoutManager) mNameRecyclerView.getLayoutManager();
                int pos = layoutManager.findFirstVisibleItemPosition() ;
                View viewByPosition = layoutManager.findViewByPosition(pos);
                if (synScrollBean != null) {
                    synScrollBean.setPosition(pos);
                    synScrollBean.setOffset(viewByPosition.getTop() - TextViewAdaptationUtil.getPadding(16));
                    LogUtils.e("cb", "老师的：" + pos + "viewByPosition:" + TextViewAdaptationUtil.getPadding(26));
                    SynchronousDataHelper.getInstance().teaSendDetailRecycleViewOrScrollView(synScrollBean, 3005);
                }
            }
        });


    }

    @Override
    public void sendPageAnswerInfo(String id) {
        //老师给学生发数据啦
        LogUtils.e("cb", "学生恢复恢复恢复啊！！！" + System.currentTimeMillis());
        // Chart selection and topic position are always included, so a student is put on the same
        // option and question in every state; the switch flag is false here.
        SynRecoveryChoiceDetailBean bean = new SynRecoveryChoiceDetailBean();
        bean.setChartClickBean(new SynChoiceChartClickBean(mAnswerChartView.getSelectIndex(), mAnswerChartView.isSwitchChoice()));
        bean.setSynSwitch(new SynCommonDetailBean.SynSwitchBean(mTopicIndex, mTopicSize, false));
        bean.setSynScroll(synScrollBean);
        bean.setState(recoveryStatus);
        // Only the payload for the current state is attached: the failure bean, if one exists, for
        // FILED_STATE, the success bean for SUCCESS_STATE, and nothing before any names response.
        // The bean is sent in every case.
        switch (recoveryStatus) {
            case "FILED_STATE":
                if (mFiledAnswerBean != null) {
                    LogUtils.e("cb", "恢复错误啦");
                    bean.setChoiceDetailFiledAnswer(mFiledAnswerBean);
                }
                break;
            case "SUCCESS_STATE":
                LogUtils.e("cb", "恢复成功啦");
                bean.setChoiceDetailAnswer(mSynChoiceDetailAnswerBean);
                break;
            case "DEFAULT_STATE":
                //不发啦
                LogUtils.e("cb", "恢复不用啦");
                break;
            default:
        }
        SynchronousDataHelper.getInstance().teaSendChoiceRecovery(bean);
    }


    /**
     * Switching chart options restarts paging at page 0 and cancels any pending load-more
     * runnable, so pages from the previous option are not appended to the new one. While a
     * load-more is running the click is refused and the chart goes back to the option shown.
     */
    private final AnswerChartClickActionView.OnChartClickListener mChartClickListener = (selectindex, optionsBean) -> {
        //老师端点击切换图表
        if (mDetailAnswerAdapter.isLoading()) {
            mAnswerChartView.setSelectIndex(mNamesSelectIndex);
            return;
        }
        // Clearing isLast and mPage starts the newly clicked option at page 0, and
        // getSelectDetailSuccess then requests names with this page.
        isLast = false;
        mPage = 0;
        mNameRecyclerView.getHandler().removeCallbacks(mLoadRunnable);
        LogUtils.e("cb", "selectindex:" + selectindex);
        // Reloads the whole chart for the topic, not only the names; the option to list is read
        // back from the chart once the data is set.
        presenter.getSelectDetail(mTaskId, mTopicIndex);
        //因为点击的时候，点的是图表，把图表的点击信息传过去
        SynchronousDataHelper.getInstance().teaSendChartClick(new SynChoiceChartClickBean(mAnswerChartView.getSelectIndex(), mAnswerChartView.isSwitchChoice()));
    };


    @Override
    public void getSelectDetailSuccess(ChoiceDetailAnswerDataBean data) {
        LogUtils.e("cb", "图表请求请求了");
        mCountTv.setText(getString(R.string.choice_detail_answer_count, data.getCompleteNumber(), data.getUncompleteNumber()));
        mAnswerChartView.setData(data.getOptions());

        // The option used for the names request and the index saved in mNamesSelectIndex are both
        // read from the chart after setData, so they follow whatever selection the chart holds at
        // that point.
        ChoiceDetailAnswerDataBean.OptionsBean currentOptions = mAnswerChartView.getCurrentOptions();
        mNamesSelectIndex = mAnswerChartView.getSelectIndex();
        // No names request is made when the chart has no current option, so the grid keeps its
        // previous contents.
        if (currentOptions != null) {
            presenter.getStudentNames(mTaskId, mTopicIndex, currentOptions.getIndex(), mPage);
        }

        //保存图表数据，供同步给学生端
        if (mSynChoiceDetailAnswerBean != null) {
            mSynChoiceDetailAnswerBean.setChoiceDetailAnswerData(data);
        }
    }

    @Override
    public void getStudentNamesSuccess(ChoiceStudentNameDataBean data) {
        LogUtils.e("cb", "任务获取成功了成功了");
        data.getContent();
        isLast = data.isLast();
        // isFirst decides between replacing and appending. The first page replaces the grid and
        // shows the empty view when the selected option's count is 0. Later pages are appended and
        // end the load-more state.
        if (data.isFirst()) {
            mDetailAnswerAdapter.setNewData(data.getContent());
            if (mAnswerChartView.getCurrentNumber() == 0) {
                mDetailAnswerAdapter.setEmptyView(mAdapterEmptyView);
            }
        } else {
            mDetailAnswerAdapter.addData(data.getContent());
            mDetailAnswerAdapter.loadMoreComplete();
        }

        //老师的成功信息传到学生端
        if (mSynChoiceDetailAnswerBean != null) {
            // Forwards every names page to students, then marks the page as restorable with
            // SUCCESS_STATE, which overrides an earlier failure.
            mSynChoiceDetailAnswerBean.setChoiceStudentNameDataBean(data);
            SynchronousDataHelper.getInstance().teaSendChoiceDetail(mSynChoiceDetailAnswerBean);
        }
        recoveryStatus = "SUCCESS_STATE";

    }

    @Override
    public void getStudentNamesFiled(int code, String msg) {
        // A failure on page 0 clears the grid and shows the server message in the empty view. On a
        // later page, a running load-more is marked as failed.
        if (mPage == 0) {
            mMsgAdapterTv.setText(msg);
            mDetailAnswerAdapter.setNewData(null);
            mDetailAnswerAdapter.setEmptyView(mAdapterEmptyView);
        } else {
            if (mDetailAnswerAdapter.isLoading()) {
                mDetailAnswerAdapter.loadMoreFail();
            }
        }

        //老师，你错误的信息告诉学生
        mFiledAnswerBean = new SynChoiceDetailFiledAnswerBean(mPage, code, msg);
        SynchronousDataHelper.getInstance().teaSendChoiceDetailFiled(mFiledAnswerBean);
        recoveryStatus = "FILED_STATE";
        if (mPage > 0) {
            // mLoadRunnable advanced the page before the request; the retry asks for it again.
            mPage--;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rapid repeat clicks are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        // Close is handled before the network check, so it works offline; its id matches no later
        // branch.
        if (id == R.id.finish_iv) {
            SynTeaActivity activity = (SynTeaActivity) getActivity();
            if (activity != null) {
                activity.synChoiceRemove();
            }

        }

        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return;
        }
        // Topic switches are ignored while a names page is loading. mTopicIndex stays within
        // 1..mTopicSize; at 1, for example, "previous" only shows a toast. The switch bean uses
        // code 3007 and carries false for previous and true for next.
        if (id == R.id.last_question_iv) {
            if (!mDetailAnswerAdapter.isLoading()) {
                if (mTopicIndex > 1) {
                    mTopicIndex--;
                    switchChoice();
                    //让学生跟着一起切换
                    SynchronousDataHelper.getInstance().teaSendDetailSwitch(new SynCommonDetailBean.SynSwitchBean(mTopicIndex, mTopicSize, false), 3007);
                } else {
                    ToastUtil.showShort(getActivity(), "已经是第一题了");
                }
            }
        }
        if (id == R.id.next_question_iv) {
            if (!mDetailAnswerAdapter.isLoading()) {
                if (mTopicIndex < mTopicSize) {
                    mTopicIndex++;
                    switchChoice();
                    SynchronousDataHelper.getInstance().teaSendDetailSwitch(new SynCommonDetailBean.SynSwitchBean(mTopicIndex, mTopicSize, true), 3007);
                } else {
                    ToastUtil.showShort(getActivity(), "已经是最后一题了");
                }
            }
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        switch (action) {
            case "action_Recover_choice_detail":
                LogUtils.e("cb", "老师发学生恢复的数据了！！");
                // The event object must be an Integer; it is unboxed and passed on as a string.
                sendPageAnswerInfo((int) (Integer) object + "");
                break;
            default:
        }
    }
}
