/*
 * Mirrors a choice-question answer detail screen from incoming message events onto a view the user
 * cannot drive. initView hides the previous, next and finish buttons and stops the name list from
 * sliding. onMsgEvent routes each event code to a handler that writes into the base fragment's
 * shared fields (mTopicIndex, mTopicSize, isLast, mPage) and views. A recovery event replays the
 * topic switch, chart selection, answer data and scroll in one pass.
 */
package com.xh.synchronous.ui.impl.stu;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.synchronous.bean.SynChoiceChartClickBean;
import com.xh.business_module.synchronous.bean.SynChoiceDetailAnswerBean;
import com.xh.business_module.synchronous.bean.SynChoiceDetailFiledAnswerBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynRecoveryChoiceDetailBean;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.synchronous.ui.impl.base.BaseSynChoiceDetailAnswerFragment;
import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class SynStuChoiceDetailAnswerFragment extends BaseSynChoiceDetailAnswerFragment {
    @Override
    public void initView() {
        super.initView();
        mLastQuestionIv.setVisibility(View.GONE);
        mNextQuestionIv.setVisibility(View.GONE);
        mFinishIv.setVisibility(View.GONE);
        //设置recyclerView不可滑动
        mNameRecyclerView.setSlide(false);
    }

    @Override
    public void onMsgEvent(String eventCode, Object msgContentEvent) {
        // The base handler runs first. Each payload is cast to the bean type tied to its code, so
        // a mismatched payload throws ClassCastException. Codes not listed here are ignored.
        super.onMsgEvent(eventCode, msgContentEvent);
        switch (eventCode) {
            case "action_select_choice_detail":
                teaDataSuccess((SynChoiceDetailAnswerBean) msgContentEvent);
                break;
            case "action_filed_choice_detail":
                teaDataFiled((SynChoiceDetailFiledAnswerBean) msgContentEvent);
                break;
            case "action_remove_choice_detail":
                // A remove event hands the teardown to the hosting SynStuActivity; when the
                // fragment is detached, getActivity() returns null and nothing happens.
                SynStuActivity stuActivity = (SynStuActivity) getActivity();
                if (stuActivity != null) {
                    stuActivity.synChoiceRemove();
                }
                break;
            case "action_click_chart_choice_detail":
                teaClickChart((SynChoiceChartClickBean) msgContentEvent);
                break;
            case "action_switch_choice_detail":
                teaSwitch((SynCommonDetailBean.SynSwitchBean) msgContentEvent);
                break;
            case "action_choice_recycler_detail":
                teaSendScroll((SynCommonDetailBean.SynScrollBean) msgContentEvent);
                break;
            case "action_choice_recovery":
                teaRecovery((SynRecoveryChoiceDetailBean) msgContentEvent);
                break;
        }
    }

    /**
     * Rebuilds the whole screen from one bean in the order topic switch, chart selection, answer
     * data, scroll. Each part is skipped when its sub-bean is null, and presenter.numberConvert is
     * given the restored topic index.
     */
    private void teaRecovery(SynRecoveryChoiceDetailBean choiceDetailBean) {
        if (choiceDetailBean==null){
            return;
        }
        SynCommonDetailBean.SynSwitchBean synSwitch = choiceDetailBean.getSynSwitch();
        if (synSwitch!=null){
            mTopicIndex = synSwitch.getTopicIndex();
            mTopicSize = synSwitch.getTopicSize();
            presenter.numberConvert(mTopicIndex);
        }
        SynChoiceChartClickBean chartClickBean = choiceDetailBean.getChartClickBean();
        if (chartClickBean!=null){
            int selectIndex = chartClickBean.getSelectIndex();
            boolean switchChoice = chartClickBean.isSwitchChoice();
            mAnswerChartView.setSelectIndex(selectIndex);
            mAnswerChartView.setSwitchChoice(switchChoice);
        }
        String state = choiceDetailBean.getState();
        // Only SUCCESS_STATE and FILED_STATE load data. Any other state leaves the list as it is,
        // but the scroll below is still applied.
        switch (state){
            case "SUCCESS_STATE":
                teaDataSuccess(choiceDetailBean.getChoiceDetailAnswer());
                break;
            case "FILED_STATE":
                teaDataFiled(choiceDetailBean.getChoiceDetailFiledAnswer());
                break;
        }
        //还原scroll
        teaSendScroll(choiceDetailBean.getSynScroll());
    }

    /**
     * 老师发送切换选择题图表答案点击详情
     * 学生接收处理
     */
    private void teaClickChart(SynChoiceChartClickBean chartClickBean) {
        if (chartClickBean == null) {
            return;
        }
        // Before the chart selection changes, paging restarts at page 0 and any mLoadRunnable
        // still queued on the list's handler is removed, so a load queued for the previous
        // selection does not run.
        isLast = false;
        mPage = 0;
        mNameRecyclerView.getHandler().removeCallbacks(mLoadRunnable);
        int selectIndex = chartClickBean.getSelectIndex();
        boolean switchChoice = chartClickBean.isSwitchChoice();
        mAnswerChartView.setSelectIndex(selectIndex);
        mAnswerChartView.setSwitchChoice(switchChoice);
    }

    /**
     * 老师发送切换题
     * 学生接收，重置题目和按钮
     */
    private void teaSwitch(SynCommonDetailBean.SynSwitchBean synSwitchBean) {
        if (synSwitchBean==null){
            return;
        }
        // Index and size are stored and the chart selection cleared before switchChoice() runs, so
        // the base class resets against the new topic.
        mTopicIndex = synSwitchBean.getTopicIndex();
        mTopicSize = synSwitchBean.getTopicSize();
        boolean next = synSwitchBean.isNext();
        //重置数据
        mAnswerChartView.resetSelectIndex();
        switchChoice();
    }

    /**
     * 老师发送scroll
     * 学生接收处理
     */
    private void teaSendScroll(SynCommonDetailBean.SynScrollBean scrollBean) {
        if (scrollBean==null){
            return;
        }
        int position = scrollBean.getPosition();
        float offset = scrollBean.getOffset();
        //处理recyclerView 滚动
        GridLayoutManager layoutManager = (GridLayoutManager) mNameRecyclerView.getLayoutManager();
        // Offsets arrive unscaled and are multiplied by the local getScareSize factor, then
        // truncated toward zero: offset 40.5 at factor 1.5 gives (int) 60.75 = 60 pixels.
        int viewByPosition = (int) (offset* StudentClassRoomConfig.getInstance().getScareSize());
        LogUtils.e("cb","学生的："+position+"viewByPosition:"+offset+"scaleoff:"+viewByPosition);
        layoutManager.scrollToPositionWithOffset(position, viewByPosition);
    }

    /**
     * 老师发送答题详情成功数据
     * 学生接收
     */
    private void teaDataSuccess(SynChoiceDetailAnswerBean detailAnswerBean) {
        //顶部数据
        ChoiceDetailAnswerDataBean data = detailAnswerBean.getChoiceDetailAnswerData();
        if (data != null) {
            mCountTv.setText(getString(R.string.choice_detail_answer_count, data.getCompleteNumber(), data.getUncompleteNumber()));
            //图表数据
            mAnswerChartView.setData(data.getOptions());
        }
        //学生名字数据
        ChoiceStudentNameDataBean studentNameDataBean = detailAnswerBean.getChoiceStudentNameDataBean();
        if (studentNameDataBean != null) {
            // isLast is overwritten from every name page received.
            isLast = studentNameDataBean.isLast();
            // A first page replaces the adapter list, and the empty view is attached only when the
            // chart's getCurrentNumber() is 0. A later page is appended and ends the adapter's
            // loading state.
            if (studentNameDataBean.isFirst()) {//第一页
                mDetailAnswerAdapter.setNewData(studentNameDataBean.getContent());
                if (mAnswerChartView.getCurrentNumber() == 0) {//空数据
                    mDetailAnswerAdapter.setEmptyView(mAdapterEmptyView);
                }
            } else {//不是第一页
                mDetailAnswerAdapter.addData(studentNameDataBean.getContent());
                mDetailAnswerAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * 答题详情返回失败
     */
    private void teaDataFiled(SynChoiceDetailFiledAnswerBean detailFiledAnswerBean) {
        int page = detailFiledAnswerBean.getPage();
        String msg = detailFiledAnswerBean.getMsg();
        // Page 0 means the detail itself failed, so the message is shown, the list emptied and the
        // empty view set. For a later page only a load already in progress is marked failed, and
        // the names already shown stay.
        if (page == 0) {//答题详情数据
            mMsgAdapterTv.setText(msg);
            mDetailAnswerAdapter.setNewData(null);
            mDetailAnswerAdapter.setEmptyView(mAdapterEmptyView);
        } else {//答题学生名字
            if (mDetailAnswerAdapter.isLoading()) {
                mDetailAnswerAdapter.loadMoreFail();
            }
        }
    }
}
