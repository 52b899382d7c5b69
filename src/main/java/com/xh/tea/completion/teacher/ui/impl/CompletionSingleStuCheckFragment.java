/*
 * Shows one student's fill-in-the-blank answers as a grid and lets the teacher switch into a mode
 * for setting the correct answers. Arguments read in onCreate feed the presenter fetch in
 * initView. The presenter replies through showCompletionData, showStuScore and showTimeAndPoints,
 * which build the adapter and the score header. setChangeAnswerState drives the mode: outside
 * set-answer mode it enters the mode, and inside it checks completeness and uploads.
 * setAnswerSuccess broadcasts the change and flips the mode. An item click opens the
 * answer-setting dialog in set-answer mode and a popup of the stored correct answers otherwise,
 * both keyed by the 1-based blank index.
 */
package com.xh.tea.completion.teacher.ui.impl;

import android.graphics.Point;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelCompletionBean;
import com.xh.common.base.BaseFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.synchronous.adapter.CompletionSynSingleStuCheckAdapter;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.completion.teacher.fragment.SetAnswerDialogFragment;
import com.xh.tea.completion.teacher.presenter.impl.CompletionSingleStuCheckPresenter;
import com.xh.tea.completion.teacher.ui.ICompletionSingleStuCheckView;
import com.xh.tea.completion.widget.SetAnswerPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompletionSingleStuCheckFragment extends BaseFragment<ICompletionSingleStuCheckView,CompletionSingleStuCheckPresenter> implements
        ICompletionSingleStuCheckView {
    /**
     * The task and student ids come from the fragment arguments in onCreate.
     * getLocalSingleStuAnswer can later replace the student id.
     */
    private String mTaskId;
    private int mStudentId;
    private SetAnswerPopupWindow mAnswerPopupWindow;
    private String mStuName;
    /**
     * True while the teacher is setting correct answers. It decides what an item click does and
     * whether the score header shows, and only setAnswerState flips it.
     */
    private boolean mIsSetAnswerState = false;
    /**
     * Last score, rank and class size from showStuScore. They are kept so the header can be
     * rebuilt when set-answer mode ends.
     */
    private int totalPoint;
    private int ranking;
    private int totalCount;
    /**
     * Column count from the last showCompletionData. It is also stored on each item and passed to
     * the dialog as its input limit.
     */
    private int mColumNum;
    private SetAnswerDialogFragment mSetAnswerDialogFragment;
    private RecyclerView mRecycleView;
    private CompletionSynSingleStuCheckAdapter mCompletionCheckAdapter;

    @Override
    public int layoutId() {
        return R.layout.fragment_completion_single_stu_check;
    }


    @Override
    public void initView() {
        mRecycleView = (RecyclerView) generateFindViewById(R.id.completion_check_topic_rv);
        // Fetches this student's answers for the task; the results arrive through
        // showCompletionData.
        presenter.getSingleStuAnswer(mTaskId, mStudentId);
    }

    @Override
    protected void getBundleData() {

    }


    @Override
    public CompletionSingleStuCheckPresenter initPresenter() {
        return new CompletionSingleStuCheckPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the correct-answer popup if it is still on screen, so it is not left showing
        // after the fragment detaches.
        if (mAnswerPopupWindow != null && mAnswerPopupWindow.isShowing()) {
            mAnswerPopupWindow.dismiss();//关闭弹窗
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            mStuName = bundle.getString("student_name");
            mStudentId= bundle.getInt("student_id");
            mTaskId= bundle.getString("taskId");
        }
    }

    /**
     * 展示老师正确答案
     */
    private void showCorrectAnswerDialog(View parent, int position, Point point) {
        // The presenter keys answers by the 1-based blank index, matching setIndex(i + 1) in
        // initAdapter, so adapter position 0 reads index 1. An empty or missing list shows a toast
        // instead of the popup.
        List<String> answers = presenter.getCurrentTeaAnswer(position + 1);
        if (!Utils.isListEmpty(answers)) {
            mAnswerPopupWindow = new SetAnswerPopupWindow(getContext(), parent, false);
            mAnswerPopupWindow.initData(answers, mCompletionCheckAdapter.getWidth());
            mAnswerPopupWindow.show(point);
        } else {
            ToastUtils.showShort("该空没有设置正确答案!");
        }
    }

    /**
     * Switches to another student and fetches again. The result comes back through
     * showCompletionData, which reuses the existing adapter.
     */
    public void getLocalSingleStuAnswer(int studentId) {
        this.mStudentId = studentId;
        presenter.getSingleStuAnswer(mTaskId, mStudentId);
    }

    @Override
    public void showCompletionData(List<CompletionSingle> completionBeans, int columnNum, boolean iseditAnswer) {
        this.mColumNum = columnNum;
        initAdapter(completionBeans, iseditAnswer);
    }

    private void initAdapter(List<CompletionSingle> completionBeans, boolean iseditAnswer) {
        try {
            // The adapter, grid and click listener are set up only on the first call. Later calls
            // refresh the data, the edit flag and each item's column count, while the grid keeps
            // the span count it was created with.
            if (mCompletionCheckAdapter == null) {
                mCompletionCheckAdapter = new CompletionSynSingleStuCheckAdapter(null, getContext());
                // 设置列数
                GridLayoutManager manager = new GridLayoutManager(getContext(), mColumNum);
                mRecycleView.setLayoutManager(manager);

                mRecycleView.setAdapter(mCompletionCheckAdapter);

                mCompletionCheckAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Quick repeated taps are dropped before either branch runs.
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
                    if (mIsSetAnswerState) {
                        if (mSetAnswerDialogFragment == null) {
                            mSetAnswerDialogFragment = new SetAnswerDialogFragment();
                        }
                        // The listener is replaced on every click so that it captures the clicked
                        // position. The first selected answer is shown in the cell and the full
                        // list is stored with the presenter. An empty selection clears the cell,
                        // stores an empty list and shows a warning.
                        mSetAnswerDialogFragment.setOnAnswerSelectedListener(selectedResults -> {
                            boolean isEmpty = Utils.isListEmpty(selectedResults);
                            mCompletionCheckAdapter.getData().get(position).setStuAnswer(isEmpty ? "" : selectedResults.get(0));
                            mCompletionCheckAdapter.notifyItemChanged(position, "");
                            presenter.setCurrentTeaAnswer(position + 1, isEmpty ? new ArrayList<>() : selectedResults);
                            if (isEmpty) {
                                ToastUtils.showShort("没有设置答案！");
                            }
                        });
                        // The dialog instance is reused and shown only when it is not already
                        // added. It is preloaded with the answers already stored for this blank.
                        if (null != mSetAnswerDialogFragment && !mSetAnswerDialogFragment.isAdded()) {
                            List<String> currentTeaAnswer = presenter.getCurrentTeaAnswer(position + 1);
                            mSetAnswerDialogFragment.setData(currentTeaAnswer).setTaskId(mTaskId).setIndex(position).setLimitInput(mColumNum);
                            mSetAnswerDialogFragment.show(getFragmentManager(), "SetAnswerDialogFragment");
                        }
                    } else {
                        showCorrectAnswerDialog(view, position, CompletionSingleCheckActivity.point);
                    }
                });

            }
            mCompletionCheckAdapter.setSetCorrectAnswer(iseditAnswer);
            // Items are numbered from 1 in list order, so the third item gets index 3. This is the
            // same numbering the presenter lookups use.
            if (completionBeans != null && completionBeans.size() > 0) {
                for (int i = 0; i < completionBeans.size(); i++) {
                    CompletionSingle data = completionBeans.get(i);
                    data.setEachRowNum(mColumNum);
                    data.setIndex(i + 1);
                }
            }
            mCompletionCheckAdapter.setNewData(completionBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showStuScore(int totalScore, int ranking, int totalCount) {
        this.totalPoint = totalScore;
        this.ranking = ranking;
        this.totalCount = totalCount;
        // A negative total removes the score header, and zero or more builds it. The values are
        // stored first so setAnswerState can show them again later.
        if (totalScore < 0) {
            removeScoreLayout();
        } else {
            addScoreHeadLayout(totalScore);
        }
    }

    @Override
    public void setAnswerSuccess() {
        // 发送广播
        ChannelCompletionBean channelCompletionBean = new ChannelCompletionBean(mTaskId, 1);
        // Tells connected clients that correct answers were set for this task. It then flips the
        // mode and hands control back to the activity.
        SocketMessage message = SocketMessage.getInstance()
                .setDataBean(channelCompletionBean)
                .setMessageType(ISocketCode.CODE_COMPLETION_SET_CORRECT_ANSWER)
                .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
        setAnswerState();
        ((CompletionSingleCheckActivity) getActivity()).backCompletionAnswerActivity();
    }

    @Override
    public void showTimeAndPoints(int time, int questionPoint) {
        ((CompletionSingleCheckActivity) getActivity()).showTimeAndPoints(time, questionPoint);
    }

    public void setAnswerState() {
        // Entering set-answer mode hides the score header, and leaving it rebuilds the header from
        // the stored score. The activity title shows the label for the next action, "complete"
        // while setting.
        mIsSetAnswerState = !mIsSetAnswerState;
        if (mIsSetAnswerState) {
            removeScoreLayout();
        } else {
            showStuScore(totalPoint, ranking, totalCount);
        }
        ((CompletionSingleCheckActivity) getActivity()).
                setTitleData(getString(mIsSetAnswerState ? R.string.complete : R.string.choice_set_answer), mIsSetAnswerState);
    }

    private void removeScoreLayout() {
        // Called on every path that leaves set mode or receives a negative score.
        if (mCompletionCheckAdapter.getHeaderLayoutCount() >= 0)
            mCompletionCheckAdapter.removeAllHeaderView();
    }

    private void addScoreHeadLayout(int totalScore) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.student_score_head_layout, null);
        TextView choiceStudentTopicScoreTv = (TextView) inflate.findViewById(R.id.choice_student_topic_score_tv);
        ImageView choiceStudentScoreUnderIv = (ImageView) inflate.findViewById(R.id.choice_student_score_under_iv);
        TextView studentRankingTv = (TextView) inflate.findViewById(R.id.student_ranking_tv);
        // Any existing header is removed first, so repeated calls leave exactly one score header.
        if (mCompletionCheckAdapter.getHeaderLayoutCount() >= 0) {
            mCompletionCheckAdapter.removeAllHeaderView();
        }
        mCompletionCheckAdapter.addHeaderView(inflate);
        choiceStudentTopicScoreTv.setVisibility(View.VISIBLE);
        choiceStudentScoreUnderIv.setVisibility(View.VISIBLE);
        choiceStudentTopicScoreTv.setText(String.format(Locale.getDefault(), "%d", totalScore));

        // For example, rank 3 of 40 renders as 当前第3名(共40名) in red.
        String content = String.format(Locale.getDefault(), "<font color='#DB1212' font-size='18px'>当前第%d名(共%d名)</font>", ranking, totalCount);
        studentRankingTv.setText(Html.fromHtml(content));
    }

    public void setChangeAnswerState() {
        // With no adapter yet there is no data to work on, so it only shows a toast.
        if (mCompletionCheckAdapter == null) {
            ToastUtils.showShort("数据为空!");
            return;
        }
        if (mIsSetAnswerState) { // 如果是设置答案状态
            // Inside set-answer mode, the upload runs only if the presenter's completeness check
            // on the current items passes.
            if (!presenter.checkSetAnswerFinish(mCompletionCheckAdapter.getData())) {
                return;
            }
            presenter.setNetCorrectAnswer(mTaskId);
        } else {
            // Outside the mode, it enters set-answer mode, saves the current answers locally
            // through the presenter and tells the adapter about the new state.
            setAnswerState();
            List<CompletionSingle> data = mCompletionCheckAdapter.getData();
            // 本地保存老师纠正的答案
            presenter.setStuCorrectAnswer(data);
            mCompletionCheckAdapter.setSetAnswerState(mIsSetAnswerState);
        }
    }

    @Override
    public void showUnFinishDialog(int unFinish) {
        // Confirm uploads the answers anyway after showing progress. Cancel sends nothing and
        // stays in set-answer mode.
        CommonDialogHelper.getInstance()
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setTitle("")
                .setMsgContent("<font color='#333333' font-size='24px'>存在未设答案是否继续完成?</font> ")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        showProgress();
                        presenter.setNetCorrectAnswer(mTaskId);
                    }
                }).show();
    }

}
