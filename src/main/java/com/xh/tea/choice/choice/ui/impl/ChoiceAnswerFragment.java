/*
 * Shows the per-topic answers of a choice task, either for the whole class (mType 1, hosted by
 * ChoiceCheckAnswerActivity) or for one student (mType 2, hosted by ChoiceStudentAnswerActivity).
 * onCreate reads the task id, mode and student from the arguments, and initView starts the first
 * presenter request. Results come back through the IChoiceAnswerView callbacks, which pick the
 * judge adapter when topicType is 2 and the choice adapter otherwise. The isSetAnswerState flag is
 * shared by the title bar, the refresh control, the adapters and the score header.
 * setChangeAnswerState enters that mode, or checks the answers and submits them; on success the
 * change is broadcast over the socket service.
 */
package com.xh.tea.choice.choice.ui.impl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseFragment;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.WorkListDialogFragment;
import com.xh.synchronous.adapter.TeaSynStudentTopicAnswerAdapter;
import com.xh.tea.choice.adapter.TeaSynStudentTopicAnswerJudgeAdapter;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.choice.presenter.impl.ChoiceAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceAnswerView;
import com.xh.tea.choice.manager.WrapContentLinearLayoutManager;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChoiceAnswerFragment
    extends
    BaseFragment<IChoiceAnswerView, ChoiceAnswerPresenter>
    implements
    IChoiceAnswerView,
    View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = ChoiceAnswerFragment.class.getSimpleName();
    /**
     * Display mode from the arguments: 1 casts the host to ChoiceCheckAnswerActivity, and 2 casts
     * it to ChoiceStudentAnswerActivity and loads a single student.
     */
    private int mType;
    private String mTaskId;
    private RecyclerView mTopicRecyclerView;
    private TeaSynStudentTopicAnswerAdapter mAnswerAdapter;
    private TeaSynStudentTopicAnswerJudgeAdapter mJudgeAdapter;
    private ImageView mStudentListTv;
    /**
     * True while the teacher is editing correct answers; it is flipped only by setAnswerState().
     */
    private boolean isSetAnswerState = false;
    /**
     * Topic type from the last setChoiceData call: 2 selects the judge adapter, and any other
     * value selects the choice adapter. It stays -1 until the first data arrives.
     */
    private int topicType = -1;
    /**
     * The last score, ranking and class size are cached so that leaving set-answer mode in mode 2
     * can rebuild the score header.
     */
    private int totalPoint;
    private int ranking;
    private int totalCount;
    private boolean isSortByPercent = false;
    private int mStudentId;
    private String mName;
    /**
     * The topic count from the last load, passed to the detail screen as the number of pages.
     */
    private int mTopicSize = 0;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * When true, the student-list button stays hidden, even after set-answer mode ends.
     */
    private boolean mFromPrepareDeskTop;

    @Override
    public int layoutId() {
        return R.layout.fragment_choice_answer;
    }

    @Override
    protected void getBundleData() {

    }

    /**
     * Uses mType, mTaskId and mStudentId, which onCreate fills from the arguments.
     */
    @Override
    public void initView() {
        findView();
        if (mFromPrepareDeskTop) {
            mStudentListTv.setVisibility(View.GONE);
        }
        WrapContentLinearLayoutManager
            layoutManager =
            new WrapContentLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mTopicRecyclerView.setLayoutManager(layoutManager);
        // Single-student mode hides the student list, turns off pull-to-refresh and asks for that
        // student's answers instead of the whole task detail.
        if (mType == 2) {
            mStudentListTv.setVisibility(View.GONE);
            mRefreshLayout.setEnabled(false);
            presenter.getSingleStuAnswer(mTaskId, mStudentId, true);
        } else {
            showProgress();
            presenter.getTaskDetail(mTaskId);
        }
    }

    private void findView() {
        mTopicRecyclerView = generateFindViewById(
            R.id.choice_teacher_arrange_topic_check_rv);
        mStudentListTv =
            (ImageView) mRootView.findViewById(R.id.choice_check_student_list_tv);
        // The icon drawable is built through OneDrawableUnits and not set from the layout.
        Drawable yixuanche = OneDrawableUnits.getInstance()
            .createDrawable(R.drawable.search_student_name);
        mStudentListTv.setImageDrawable(yixuanche);
        mStudentListTv.setOnClickListener(this);
        mRefreshLayout =
            generateFindViewById(R.id.choice_swipe_refresh);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public ChoiceAnswerPresenter initPresenter() {
        return new ChoiceAnswerPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // Without arguments every field keeps its default, so mType is 0 and matches neither mode
        // check; initView then takes the task-detail path with a null task id.
        if (bundle != null) {
            mType = bundle.getInt("type_tea_all_or_single_answer");
            mTaskId = bundle.getString("taskId");
            mName = bundle.getString("student_name");
            mStudentId = bundle.getInt("student_id");
            mFromPrepareDeskTop =
                bundle.getBoolean("fromPrepareDeskTop");
        }
    }

    @Override
    public void onMsgEvent(String msgName, Object object) {
        super.onMsgEvent(msgName, object);
        switch (msgName) {
            // Replies to a request for the basic data with the current answer list, which is null
            // before any adapter exists.
            case "get_choice_basic_info":
                ContextMessage.sendMsg("send_choice_basic_info",
                    this.getStudentAnswer());
                break;
            case "choice_tea_detail_answer_activity":
                // Opening topic details is ignored while answers are being edited; the return
                // leaves the whole method.
                if (isSetAnswerState) {
                    return;
                }
                // The event payload must be an Integer topic position, otherwise the cast throws.
                int position = (int) object;
                ChoiceDetailAnswerActivity
                    .launchChoiceDetailAnswerActivity(getActivity(),
                        mTaskId,
                        position,
                        mTopicSize);
                break;
        }

    }

    /**
     * Public reload that shows the progress indicator first, unlike onRefresh, which relies on the
     * swipe spinner.
     */
    public void getTaskDetail() {
        showProgress();
        presenter.getTaskDetail(mTaskId);
    }

    /**
     * Example: type 2 with 10 items sets topicType to 2 and mTopicSize to 10, and fills the judge
     * adapter.
     */
    @Override
    public void setChoiceData(List<TeaStudentTopicAnswerInfo> topicAnswerInfoList,
        int type) {
        hideProgress();
        topicType = type;
        mTopicSize = topicAnswerInfoList.size();
        // Fresh class-wide data resets the sort flag and tells the host to redraw its sort icon to
        // match.
        if (mType == 1) {
            isSortByPercent = false;
            ((ChoiceCheckAnswerActivity) getActivity()).setSortImageView();
        }
        if (type == 2) {
            //判断
            initJudgeTopicAdapter(topicAnswerInfoList);
        } else {
            //选择
            initTopicAdapter(topicAnswerInfoList);
        }
    }

    private void initJudgeTopicAdapter(
        List<TeaStudentTopicAnswerInfo> topicAnswerInfoList) {
        // The adapter is created and attached only the first time; later calls reset its mode and
        // replace its data. Exceptions are printed and swallowed.
        try {
            if (mJudgeAdapter == null) {
                mJudgeAdapter = new TeaSynStudentTopicAnswerJudgeAdapter(null);
                mTopicRecyclerView.setAdapter(mJudgeAdapter);
            }
            mJudgeAdapter.setType(mType).setSetAnswer(false);
            mJudgeAdapter.setNewData(topicAnswerInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTopicAdapter(
        List<TeaStudentTopicAnswerInfo> topicAnswerInfoList) {
        try {
            if (mAnswerAdapter == null) {
                mAnswerAdapter = new TeaSynStudentTopicAnswerAdapter(null);
                mTopicRecyclerView.setAdapter(mAnswerAdapter);
            }
            mAnswerAdapter.setSetAnswerState(false).setType(mType)
                .setNewData(topicAnswerInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setShowSetAnswerSuccess() {
        // Tells every student client, through the socket service, that the correct answers of this
        // task were set.
        SocketMessage socketMessage = SocketMessage.getInstance()
            .setDataBean(mTaskId)
            .setMessageType(ISocketCode.CODE_CHOICE_SET_CORRECT_ANSWER)
            .setMessageCreateByWwz();
        StartServiceHelper.getInstance()
            .sendMsgTeacherToAll(socketMessage);

        List<TeaStudentTopicAnswerInfo> answerData;
        // In mode 2 the host leaves for the answer activity; otherwise the items are marked and
        // the mode toggles back.
        if (mType == 2) {
            ((ChoiceStudentAnswerActivity) getActivity()).backChoiceAnswerActivity();
        } else {
            if (topicType == 2 && mJudgeAdapter != null) {
                answerData = mJudgeAdapter.getData();
            } else if (mAnswerAdapter != null) {
                answerData = mAnswerAdapter.getData();
            } else {
                answerData = new ArrayList<>();
            }
            // Marks every item in the active adapter as having its correct answer set.
            for (TeaStudentTopicAnswerInfo item : answerData) {
                item.setIsCorrectAnswer(true);
            }
            // This is a toggle; reached through the set-answer flow, where the flag is true, it
            // leaves set-answer mode.
            setAnswerState();
        }

    }

    @Override
    public List<TeaStudentTopicAnswerInfo> getStudentAnswer() {
        // If topicType is 2 but only the choice adapter exists, that adapter's list is returned.
        if (topicType == 2 && mJudgeAdapter != null) {
            return mJudgeAdapter.getData();
        } else if (mAnswerAdapter != null) {
            return mAnswerAdapter.getData();
        }
        return null;
    }

    @Override
    public void hideSwipRefresh() {
        mRefreshLayout.setRefreshing(false);
        // Mode 2 never allows pull-to-refresh, so the refresh control is turned off again after
        // each load.
        if (mType == 2) {
            mRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void showStuScore(int totalPoint, int ranking, int totalCount) {
        this.totalPoint = totalPoint;
        this.ranking = ranking;
        this.totalCount = totalCount;
        // A negative total means no score to show, so the header is removed. Both branches need
        // the adapter for topicType to exist already.
        if (totalPoint < 0) {
            removeScoreLayout();
        } else {
            addScoreLayout(totalPoint, ranking, totalCount);
        }
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity entity) {
        // Only the class-wide host shows material, and a null entity is ignored.
        if (entity != null && mType == 1) {
            ((ChoiceCheckAnswerActivity) getActivity()).showMaterialInfo(
                entity);
        }
    }

    @Override
    public void getMaterialSuccess(MaterialInfoEntity entity) {
        // Wraps the material with the task id and broadcasts it to all students under the
        // attach-material code.
        SocketSendMaterialBean bean = new SocketSendMaterialBean(mTaskId);
        bean.setMaterialInfoEntity(entity);
        SocketMessage socketMessage = SocketMessage.getInstance()
            .setDataBean(bean)
            .setMessageType(ISocketCode.CODE_ATTACH_MATERIAL)
            .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

    }

    @Override
    public void showTimeAndPoints(int totalTime, int totalPoints) {
        // The host is cast according to mType, so this fragment must sit in the activity that
        // matches its mode.
        if (mType == 2) {
            ((ChoiceStudentAnswerActivity) getActivity()).showTimeAndPoints(
                totalTime,
                totalPoints);
        } else {
            ((ChoiceCheckAnswerActivity) getActivity()).showTimeAndPoints(
                totalTime,
                totalPoints);
        }
    }

    @Override
    public void showTimeConsuming(long courseTime, long timeUse, boolean status,
        long startTime) {
        // Only the class-wide host shows time consumed; other modes drop the values.
        if (mType == 1) {
            ((ChoiceCheckAnswerActivity) getActivity()).showTimeConsuming(
                courseTime,
                timeUse,
                status,
                startTime);
        }
    }

    @Override
    public void showTaskDeleted() {
        // Single-button dialog whose button finishes the host activity.
        CommonDialogHelper.getInstance().setMsgContent(
            getResources().getString(
                R.string.task_has_delete))
            .setFirstButtonText(getResources().getString(
                R.string.exit_buttom_sure))
            .setCallBackListener(
                new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        getActivity().finish();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).showSingleDialog(false);
    }

    public void setAnswerState() {
        // Example: from false, the flag becomes true; mode 1 disables refresh, the adapter enters
        // edit mode and the title button shows "complete". A second call reverses each step.
        isSetAnswerState = !isSetAnswerState;
        // In mode 1, refresh is enabled exactly when answers are not being edited.
        if (mType == 1) {
            mRefreshLayout.setEnabled(!isSetAnswerState);
        }

        setAnswerState(isSetAnswerState);
        if (mType == 2) {
            // Entering edit mode drops the score header; leaving rebuilds it from the cached
            // values, and a negative cached total removes it again.
            if (isSetAnswerState) {
                removeScoreLayout();
            } else {
                //重刷新数据
                showStuScore(totalPoint, ranking, totalCount);
            }
            ChoiceStudentAnswerActivity studentAnswerActivity =
                (ChoiceStudentAnswerActivity) getActivity();
            studentAnswerActivity.setTitleData(getString(isSetAnswerState ?
                    R.string.complete :
                    R.string.choice_set_answer),
                isSetAnswerState ?
                    getString(R.string.choice_set_student_answer, mName) :
                    getString(R.string.choice_student_answer, mName),
                isSetAnswerState);
        } else {
            ChoiceCheckAnswerActivity teaCheckAnswerActivity =
                (ChoiceCheckAnswerActivity) getActivity();
            teaCheckAnswerActivity.setTitleData(getString(isSetAnswerState ?
                    R.string.complete :
                    R.string.choice_set_answer),
                isSetAnswerState ?
                    getString(R.string.choice_set_answer) :
                    getString(R.string.choice_answer_cal),
                isSetAnswerState);
            // Outside the prepare-desktop case, the student-list button is hidden for as long as
            // edit mode lasts.
            if (!mFromPrepareDeskTop) {
                mStudentListTv.setVisibility(
                    isSetAnswerState ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same adapter-selection rule as getStudentAnswer, and does nothing if neither
     * adapter exists.
     */
    private void setAnswerState(boolean isSetAnswerState) {
        if (topicType == 2 && mJudgeAdapter != null) {
            mJudgeAdapter.setSetAnswerState(isSetAnswerState);
        } else if (mAnswerAdapter != null) {
            mAnswerAdapter.setSetAnswerState(isSetAnswerState);
        }
    }

    private void removeScoreLayout() {
        // Clears the headers of the adapter that matches topicType; that adapter must already
        // exist.
        if (topicType == 2) {
            if (mJudgeAdapter.getHeaderLayoutCount() >= 0) {
                mJudgeAdapter.removeAllHeaderView();
            }
        } else {
            if (mAnswerAdapter.getHeaderLayoutCount() >= 0) {
                mAnswerAdapter.removeAllHeaderView();
            }
        }
    }

    private void addScoreLayout(int totalPoint, int ranking, int totalCount) {
        // The header is inflated anew on each call with no parent view.
        View view = LayoutInflater.from(getContext()).inflate(
            R.layout.student_score_head_layout, null);
        final TextView mScoreTv =
            (TextView) view.findViewById(R.id.choice_student_topic_score_tv);
        final ImageView mUnderIv =
            (ImageView) view.findViewById(R.id.choice_student_score_under_iv);
        final TextView mTvTotal =
            (TextView) view.findViewById(R.id.student_ranking_tv);
        // Existing headers are removed before adding, so the list keeps at most one score header.
        if (topicType == 2) {
            if (mJudgeAdapter.getHeaderLayoutCount() >= 0) {
                mJudgeAdapter.removeAllHeaderView();
            }
            mJudgeAdapter.addHeaderView(view);
        } else {
            if (mAnswerAdapter.getHeaderLayoutCount() >= 0) {
                mAnswerAdapter.removeAllHeaderView();
            }
            mAnswerAdapter.addHeaderView(view);
        }
        mScoreTv.setVisibility(View.VISIBLE);
        mUnderIv.setVisibility(View.VISIBLE);
        mScoreTv.setText(String.format(Locale.getDefault(),"%d",totalPoint));
        // Example: ranking 3 and totalCount 40 show the text "当前第3名(共40名)" in red.
        mTvTotal.setText(Html.fromHtml(String.format(Locale.getDefault(),
                "<font color='#DB1212' font-size='18px'>当前第%d名(共%d名)</font>",
                ranking, totalCount)));
    }

    @Override
    public void onRefresh() {
        // Only class-wide mode reloads; it also resets the sort flag, the host's count of new
        // uploads and its sort icon.
        if (mType == 1) {
            isSortByPercent = false;
            ((ChoiceCheckAnswerActivity) getActivity()).resetNewUploadCount();
            ((ChoiceCheckAnswerActivity) getActivity()).setSortImageView();
            presenter.getTaskDetail(mTaskId);
        }
    }

    /**
     * Returns -1 until the first setChoiceData call.
     */
    public int getChoiceStyle() {
        return topicType;
    }

    /**
     * Switches the screen to another student: pull-to-refresh is turned off and the new id is
     * stored so getStudentId reports it.
     */
    public void getSingleStuAnswer(int detailStudentId) {
        mRefreshLayout.setEnabled(false);
        mStudentId = detailStudentId;
        presenter.getSingleStuAnswer(mTaskId, detailStudentId, true);
    }

    public int getStudentId() {
        return mStudentId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View view) {
        // Clicks that come too soon after the previous one are dropped.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (view.getId() == R.id.choice_check_student_list_tv) {
            //点击核对
            showStudentListDialog(mType);
        }
    }

    private void showStudentListDialog(int type) {
        try {
            // The dialog is attached to whichever activity AppManager reports as current, not
            // necessarily this fragment's host.
            FragmentManager
                fragmentManager =
                AppManager.getAppManager()
                    .currentActivity()
                    .getSupportFragmentManager();
            Fragment
                fragment1 =
                fragmentManager.findFragmentByTag(
                    "StudentListDialogFragment");
            // Any earlier dialog with the same tag is removed first, so only one student list is
            // shown.
            if (fragment1 != null) {
                fragmentManager
                    .beginTransaction()
                    .remove(fragment1)
                    .commitAllowingStateLoss();
            }

            final WorkListDialogFragment
                homeWorkStudentListDialogFragment =
                WorkListDialogFragment.newInstance(type, 1, mTaskId);
            homeWorkStudentListDialogFragment.setOnItemClickListener(
                (item, position, value) -> {
                    homeWorkStudentListDialogFragment.dismissAllowingStateLoss();
                    if (mType == 1) {
                        jumpToSingleCheckActivity(item,
                            homeWorkStudentListDialogFragment.getSort());
                    }
                });
            // The dialog is added only while this fragment is attached. commitAllowingStateLoss
            // lets the commit run after state is saved, at the cost of losing it on restore.
            if (!homeWorkStudentListDialogFragment.isAdded() && isAdded()) {
                homeWorkStudentListDialogFragment.setType(type);
                fragmentManager
                    .beginTransaction()
                    .add(homeWorkStudentListDialogFragment,
                        "StudentListDialogFragment")
                    .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the single-student screen with request code 100, passing the chosen student, the sort,
     * the task id and the prepare-desktop flag.
     */
    private void jumpToSingleCheckActivity(StudentAnswer item, int sort) {
        Intent intent = new Intent();
        intent.putExtra("student_choice_basic_info",
            item);
        intent.putExtra("sort", sort);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("fromPrepareDeskTop",mFromPrepareDeskTop);
        XHActivityUtil
            .startActivityForResult(getActivity(),
                ChoiceStudentAnswerActivity.class,
                intent,
                100);
    }

    /**
     * 设置答案和取消设置答案
     */
    public void setChangeAnswerState() {
        // No adapter means no data has loaded yet, so edit mode is refused.
        if (mJudgeAdapter == null && mAnswerAdapter == null) {
            ToastUtils.showShort("列表数据为空!");
            return;
        }
        // In edit mode the answers are submitted only when the completeness check passes; the
        // confirm button of showUnFinishDialog is the other path to setCorrectAnswer.
        if (isSetAnswerState) {
            if (getCorrectAnswer()) {
                presenter.setCorrectAnswer(mTaskId);
            }
        } else {
            setAnswerState();
        }
    }

    /**
     * Returns the presenter's completeness check on the active list, using an empty list when no
     * adapter exists.
     */
    private boolean getCorrectAnswer() {
        List<TeaStudentTopicAnswerInfo> answerData;
        if (topicType == 2 && mJudgeAdapter != null) {
            answerData = mJudgeAdapter.getData();
        } else if (mAnswerAdapter != null) {
            answerData = mAnswerAdapter.getData();
        } else {
            answerData = new ArrayList<>();
        }
        return presenter.checkTopicIsFinish(answerData);
    }

    @Override
    public void showUnFinishDialog(int size) {
        // "取消" closes the dialog with no action; "确定" submits the answers even though some are
        // still unset.
        CommonDialogHelper.getInstance()
            .setFirstButtonText("取消")
            .setSecButtonText("确定")
            .setTitle("")
            .setMsgContent(
                "<font color='#333333' font-size='24px'>存在未设答案是否继续完成?</font> ")
            .setCallBackListener(
                new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        presenter.setCorrectAnswer(mTaskId);
                    }
                })
            .show();
    }

    public boolean isSetAnswerState() {
        return isSetAnswerState;
    }

    public int getTotalStuCount() {
        // Reads the class size from RelationManager, not from the loaded answers.
        return RelationManager.getInstance().getStuTotalCount();
    }

    public void changeSelectionOrder() {
        // The flag flips before sorting, so true means the list is now sorted by percentage. With
        // no adapter it still flips, but nothing is sorted.
        isSortByPercent = !isSortByPercent;
        List<TeaStudentTopicAnswerInfo> answerData;
        if (topicType == 2 && mJudgeAdapter != null) {
            answerData = mJudgeAdapter.getData();
            showProgress();
            // Progress stays visible until refreshData redraws the adapter after the presenter
            // sorts its list.
            presenter.sortSelection(answerData, isSortByPercent);
        } else if (mAnswerAdapter != null) {
            answerData = mAnswerAdapter.getData();
            showProgress();
            presenter.sortSelection(answerData, isSortByPercent);
        }
    }

    @Override
    public void refreshData() {
        // The progress indicator is hidden only when an adapter exists to redraw.
        if (topicType == 2 && mJudgeAdapter != null) {
            mJudgeAdapter.notifyDataSetChanged();
            hideProgress();
        } else if (mAnswerAdapter != null) {
            mAnswerAdapter.notifyDataSetChanged();
            hideProgress();
        }
    }

    public boolean isSortByPercent() {
        return isSortByPercent;
    }


}
