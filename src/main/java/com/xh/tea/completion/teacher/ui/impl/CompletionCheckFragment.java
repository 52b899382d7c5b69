/*
 * Drives a teacher's screen that lays out every blank of a task in a grid, lets the teacher set
 * correct answers per blank, start revising, open per-blank and per-student detail screens, and
 * see who has or hasn't finished. The presenter loads task data and calls back through the view
 * methods here. Most of those callbacks forward to the host CompletionCheckActivity, which the
 * fragment assumes is its activity. State changes and attached material go out to all students as
 * socket messages. The fragment holds one flag for set-answer mode, and that flag decides whether
 * a tap on a grid cell edits an answer or opens details.
 */
package com.xh.tea.completion.teacher.ui.impl;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelCompletionBean;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseFragment;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.itemdecoration.SpaceItemDecoration;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.WorkListDialogFragment;
import com.xh.tea.completion.adapter.CompletionCheckAdapter;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.completion.teacher.fragment.SetAnswerDialogFragment;
import com.xh.synchronous.presenter.impl.CompletionCheckPresenter;
import com.xh.synchronous.ui.ICompletionCheckView;
import com.xh.tea.completion.widget.SetAnswerPopupWindow;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter requests start in initView, using the task id that onCreate read from the arguments.
 * Results come back through the ICompletionCheckView overrides, which fill the adapter or update
 * the host activity.
 */
public class CompletionCheckFragment extends BaseFragment<ICompletionCheckView, CompletionCheckPresenter> implements ICompletionCheckView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecycleView;
    private CompletionCheckAdapter mCompletionCheckAdapter;
    private String mTaskId;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Passed to the student list dialog as its type, and checked again before a tapped student
     * opens the single-check screen; no code here changes it from 1.
     */
    private int mType = 1;
    private SetAnswerDialogFragment mSetAnswerDialogFragment;
    private ImageView mStudentIv;
    /**
     * When true, the student list icon stays hidden in every mode.
     */
    private boolean mFromPrepareDeskTop;
    /**
     * Copied onto the TaskDetail sent out after a material relation changes, so the receiver knows
     * which desktop item to refresh.
     */
    private int mPositionInDeskTopAdapter;
    private boolean mIsSetAnswerState = false;// 是否设置正确答案
    private boolean isHaveCorrectAnswer = false;//是否有正确答案
    private boolean isStartRevising = false; // 是否开始订正
    /**
     * Grid column count from the last showCompletionData call; also written into each item as its
     * row size and used as the answer dialog's input limit.
     */
    private int mColumNum;
    /**
     * Kept as a field so onDetach can dismiss it if it is still showing.
     */
    private SetAnswerPopupWindow mAnswerPopupWindow;

    /**
     * Left empty because the arguments are read in onCreate.
     */
    @Override
    protected void getBundleData() {

    }

    @Override
    public int layoutId() {
        return R.layout.fragment_completion_check;
    }

    @Override
    public void initView() {
        // Views must be bound before the desktop check below touches mStudentIv.
        findView();
        if (mFromPrepareDeskTop) {
            mStudentIv.setVisibility(View.GONE);
        }
        // Both requests depend on mTaskId from onCreate; the task detail result later reaches
        // showCompletionData and the other callbacks.
        presenter.getCurrentRelation();
        presenter.getTaskDetail(mTaskId, true);
    }

    private void findView() {
        mRecycleView = (RecyclerView) generateFindViewById(R.id.completion_teacher_arrange_topic_check_rv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) generateFindViewById(R.id.completion_check_swipe_refresh_layout);
        mStudentIv = (ImageView) generateFindViewById(R.id.completion_check_student_list_tv);
        // Sets the student list icon's image and makes this fragment its click handler. The
        // fragment also listens for pull to refresh.
        Drawable studentListDrawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.search_student_name);
        mStudentIv.setImageDrawable(studentListDrawable);
        mStudentIv.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public CompletionCheckPresenter initPresenter() {
        return new CompletionCheckPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses the correct-answer popup if it is still on screen when the fragment detaches.
        if (mAnswerPopupWindow != null && mAnswerPopupWindow.isShowing()) {
            mAnswerPopupWindow.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, the task id stays null and both desktop fields keep their
        // defaults, false and 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mFromPrepareDeskTop = bundle.getBoolean("fromPrepareDeskTop");
            mPositionInDeskTopAdapter = bundle.getInt("adapter_position_in_desktop");
        }
    }

    @Override
    public void onMsgEvent(String keyId, Object msg) {
        super.onMsgEvent(keyId, msg);
        switch (keyId) {
            case "completion_student_get_student_un_finish_info":
                ContextMessage.sendMsg("completion_student_send_student_un_finish_info", presenter.getUnFinishStuList());
                break;
            case "completion_student_get_student_finish_info":
                ContextMessage.sendMsg("completion_student_send_student_finish_info", presenter.getFinishStuList());
                break;
            default:
                break;
        }
    }

    /**
     * Blank indexes in the adapter start at 0, but the presenter numbers blanks from 1, so adapter
     * position 2 asks for the answers of blank 3. An empty list shows a toast instead of the
     * popup.
     */
    private void showCorrectAnswerDialog(View view, int index, Point point) {
        List<String> answers = presenter.getCurrentTeaAnswer(index + 1);
        if (!Utils.isListEmpty(answers)) {
            mAnswerPopupWindow = new SetAnswerPopupWindow(getContext(), view, false);
            mAnswerPopupWindow.initData(answers, mCompletionCheckAdapter.getWidth());
            mAnswerPopupWindow.show(point);
        } else {
            ToastUtils.showShort("该空没有设置正确答案!");
        }
    }

    @Override
    public void showCompletionData(List<CompletionSingle> completionSingleList, int columNum) {
        mColumNum = columNum;
        initAdapter(completionSingleList);
    }

    @Override
    public void setRefreshUi(boolean isHasAnswerInfo, boolean isStartReview) {
        isHaveCorrectAnswer = isHasAnswerInfo;
        isStartRevising = isStartReview;
        ((CompletionCheckActivity) getActivity()).setRefreshUi(isHaveCorrectAnswer,isStartRevising);
    }

    @Override
    public void hideSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setAnswerSuccess() {
        sendStateToStu(mTaskId,1);
        setAnswerState();
        mCompletionCheckAdapter.setSetAnswerState(mIsSetAnswerState);
    }

    // 下发设置答案 开始批改 状态, 1-设置答案 2-批改,
    private void sendStateToStu(String id, int state) {
        // The task id and state code go out as one message to every student.
        ChannelCompletionBean bean = new ChannelCompletionBean(id, state);
        SocketMessage message = SocketMessage.getInstance()
                .setDataBean(bean)
                .setMessageType(ISocketCode.CODE_COMPLETION_SET_CORRECT_ANSWER)
                .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    @Override
    public void setRevisingSuccess() {
        ((CompletionCheckActivity) getActivity()).setRevisingSuccess();// 修改头部ui
        sendStateToStu(mTaskId,2);
        isStartRevising = true;
    }

    @Override
    public void refreshCompletionData(List<CompletionSingle> data, boolean isCanMark) {
        ((CompletionCheckActivity) getActivity()).hideNewUploadTv();// 隐藏提示的控件
        // 刷新数据
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CompletionSingle bean = data.get(i);
                bean.setEachRowNum(mColumNum);
                bean.setIndex(i + 1);
            }
            mCompletionCheckAdapter.setNewData(data);
        }
        if (isCanMark) {
            ((CompletionCheckActivity) getActivity()).jumpToChartActivity();
        }
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {
        if (materialInfoEntity != null) {
            ((CompletionCheckActivity) getActivity()).showMaterialInfo(materialInfoEntity);
        }
    }

    @Override
    public void getMaterialSuccess(MaterialInfoEntity materialInfoEntity) {
        SocketSendMaterialBean responseBean = new SocketSendMaterialBean(mTaskId);
        responseBean.setMaterialInfoEntity(materialInfoEntity);
        SocketMessage message = SocketMessage.getInstance()
                .setDataBean(responseBean)
                .setMessageType(ISocketCode.CODE_ATTACH_MATERIAL)
                .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    @Override
    public void showTimeAndPoints(int limitMin, int defaultPoints) {
        ((CompletionCheckActivity) getActivity()).showTimeAndPoints(limitMin, defaultPoints);
    }

    @Override
    public void setMaterialRelation(boolean isSuccess, MaterialInfoEntity materialEntity) {
        TaskDetailDaoHelper helper = TaskDetailDaoHelper.getInstance();
        TaskDetail taskDetail = helper.queryTaskDetailById(mTaskId);
        if (taskDetail != null) {
            taskDetail.setIsRelated(isSuccess ? materialEntity.getType() : 0);
            if (isSuccess) {
                // 查询这个资料有没有在备课中
                TaskDetail taskDetailTemp = helper.queryTaskDetailById(materialEntity.getMaterialId());
                if (taskDetailTemp != null && taskDetailTemp.getIsFromPPT() == 1) {
                    taskDetail.setIsRelated(8);
                }
            }
            // Saved before the desktop position is set and the message is sent, so receivers read
            // the updated relation.
            helper.updateTaskDetail(taskDetail);
            taskDetail.setAdapterPosition(mPositionInDeskTopAdapter);
            ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", taskDetail);
        }
    }

    @Override
    public void forceHandInSuccess() {

    }

    @Override
    public void forceHandInFailed() {

    }

    @Override
    public void showTaskDeleted() {
        // 任务已被删除 关闭页面
        CommonDialogHelper.getInstance()
                .setMsgContent(getResources().getString(R.string.task_has_delete))
                .setFirstButtonText(getResources().getString(R.string.exit_buttom_sure))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        getActivity().finish();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).showSingleDialog(false);
    }

    /**
     * Flips the mode, so each call switches it; callers rely on being in the opposite mode before
     * calling. Entering the mode disables pull to refresh, swaps the host's title texts, and hides
     * the student icon unless the screen came from the desktop.
     */
    public void setAnswerState() {
        // 先取反
        mIsSetAnswerState = !mIsSetAnswerState;
        // 如果设置正确答案了就不能下拉刷新了
        mSwipeRefreshLayout.setEnabled(!mIsSetAnswerState);
        ((CompletionCheckActivity) getActivity()).setTitleData(
                mIsSetAnswerState ? getString(R.string.complete) : getString(R.string.choice_set_answer),
                mIsSetAnswerState ? getString(R.string.choice_set_answer) : getString(R.string.choice_answer_cal),
                mIsSetAnswerState);
        // 如果是设置正确答案,隐藏学生图标
        if (!mFromPrepareDeskTop) {
            mStudentIv.setVisibility(mIsSetAnswerState ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The adapter, grid manager and spacing are created only on the first call, so later column
     * counts don't change the grid's span count. The click listener and answer flag are set again
     * on every call.
     */
    private void initAdapter(List<CompletionSingle> completionSingleList) {
        if (mCompletionCheckAdapter == null) {
            mCompletionCheckAdapter = new CompletionCheckAdapter(null, getContext());
            GridLayoutManager manager = new GridLayoutManager(getContext(), mColumNum);
            mRecycleView.setLayoutManager(manager);
            int leftOrRight = 15;
            int topAndBottom = 5;
            mRecycleView.addItemDecoration(new SpaceItemDecoration(leftOrRight, topAndBottom));
            mRecycleView.setAdapter(mCompletionCheckAdapter);
        }
        mCompletionCheckAdapter.setOnItemClickListener((baseQuickAdapter, view, index) -> {
            // Rapid repeat taps are dropped before either branch runs.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mIsSetAnswerState) {
                // 设置正确答案
                if (mSetAnswerDialogFragment == null) {
                    // Reused across taps; the listener is replaced each time so the callback
                    // writes to the blank just tapped.
                    mSetAnswerDialogFragment = new SetAnswerDialogFragment();
                }
                mSetAnswerDialogFragment.setOnAnswerSelectedListener(answerList -> {
                    boolean isEmptyAnswer = Utils.isListEmpty(answerList);
                    // The first chosen answer is shown as the cell text, or an empty string if
                    // none was chosen. The full list becomes the right answer and is stored in the
                    // presenter under blank index + 1.
                    mCompletionCheckAdapter.getData().get(index).setStuAnswer(isEmptyAnswer ? "" : answerList.get(0));
                    mCompletionCheckAdapter.getData().get(index).setRightAnswer(answerList);
                    // Passing a payload redraws only this cell instead of the whole grid.
                    mCompletionCheckAdapter.notifyItemChanged(index, "");
                    presenter.setCurrentTeaAnswer(index + 1, isEmptyAnswer ? new ArrayList<>() : answerList);
                    if (isEmptyAnswer) {
                        ToastUtils.showShort("没有设置答案！");
                    }
                });
                // Showing an already added dialog again would fail, so it opens only when not
                // added. It is preloaded with the blank's current answers, and the column count is
                // its input limit.
                if (mSetAnswerDialogFragment != null && !mSetAnswerDialogFragment.isAdded()) {
                    List<String> currentTeaAnswer = presenter.getCurrentTeaAnswer(index + 1);
                    mSetAnswerDialogFragment.setData(currentTeaAnswer)
                            .setTaskId(mTaskId)
                            .setIndex(index)
                            .setLimitInput(mColumNum);
                    mSetAnswerDialogFragment.show(getFragmentManager(), "SetAnswerDialogFragment");
                }
            } else {
                // 跳转到当前空 详情
                Bundle bundle = new Bundle();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("completion_topic_index", index);
                bundle.putInt("completion_topic_num", mCompletionCheckAdapter.getData().size());
                bundle.putSerializable("completion_topic_blanks", (Serializable) mCompletionCheckAdapter.getData());
                Intent intent = new Intent(Utils.getContext(), CompletionDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mCompletionCheckAdapter.setSetCorrectAnswer(isHaveCorrectAnswer);
        if (completionSingleList != null && completionSingleList.size() > 0) {
            for (int i = 0; i < completionSingleList.size(); i++) {
                CompletionSingle bean = completionSingleList.get(i);
                bean.setEachRowNum(mColumNum);
                bean.setIndex(i + 1);
            }
            mCompletionCheckAdapter.setNewData(completionSingleList);
        }
    }

    @Override
    public void onRefresh() {
        ((CompletionCheckActivity) getActivity()).hideNewUploadTv();//隐藏提示的控件
        ((CompletionCheckActivity) getActivity()).resetNewUploadCount();//重置提交的数量
        presenter.getTaskDetail(mTaskId, true);
    }

    /**
     * Turns pull to refresh back on and shows the spinner; hideSwipeRefresh is the view callback
     * that stops it.
     */
    public void getStudentAnswer() {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(true);
        ((CompletionCheckActivity) getActivity()).resetNewUploadCount();// 重置数量
        presenter.getStudentAnswer(mTaskId, true);
    }

    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (getHasNoNetWorkStatus()) {
            return;
        }
        if (v.getId() == R.id.completion_check_student_list_tv) {
            ArrayList<StudentAnswerInfo> unListDts = presenter.getUnFinishStuList();
            showStudentListDialog(mType, unListDts, presenter.getFinishStuList());
        }
    }

    private void showStudentListDialog(int type, ArrayList<StudentAnswerInfo> unList, ArrayList<StudentAnswerInfo> finishList) {
        // An earlier dialog with the same tag is removed first so two never stack. Any exception
        // while showing it is only printed.
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment prev = fragmentManager.findFragmentByTag("StudentListDialogFragment");
            if (prev != null) {
                fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
            }
            int showRevisedBtn = 2;
            WorkListDialogFragment dialog = WorkListDialogFragment.newInstance(type, showRevisedBtn, mTaskId);
            dialog.setOnItemClickListener((infoBean, position, revisionState) -> {
                // A tapped student opens the single-check screen with the dialog's current sort
                // order, then the dialog closes.
                if (mType == 1 && dialog != null) {
                    jumpToSingleCheckActivity(infoBean, dialog.getSort());
                    dialog.dismiss();
                }
            });
            // State-loss commits let this run even after the activity saved its state; the isAdded
            // check skips it once the fragment has left.
            if (!dialog.isAdded() && isAdded()) {
                fragmentManager.beginTransaction().add(dialog, "StudentListDialogFragment").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the student, sort, task id, revising flag and desktop flag; the result comes back to
     * the host activity with request code 100.
     */
    private void jumpToSingleCheckActivity(StudentAnswer infoBean, int sort) {
        Intent intent = new Intent();
        intent.putExtra("student_choice_basic_info", infoBean);
        intent.putExtra("sort", sort);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("is_start_revising", isStartRevising);
        intent.putExtra("fromPrepareDeskTop", mFromPrepareDeskTop);

        XHActivityUtil.startActivityForResult(getActivity(), CompletionSingleCheckActivity.class, intent, 100);
    }

    /**
     * Without an adapter there is nothing to edit, so it shows a toast. Outside the mode, one call
     * enters it. Inside it, the answers are saved only when the presenter's completeness check
     * passes; otherwise the presenter decides what follows.
     */
    public void setChangeAnswerState() {
        if (mCompletionCheckAdapter == null) {
            ToastUtils.showShort("列表数据为空!");
            return;
        }
        if (mIsSetAnswerState) {
            // 完成设置答案
            if (presenter.checkSetAnswerFinish(mCompletionCheckAdapter.getData())) {
                // 设置 正确答案
                presenter.setCorrectAnswer(mTaskId);
            }
        } else {
            setAnswerState();
            mCompletionCheckAdapter.setSetAnswerState(mIsSetAnswerState);
        }
    }

    @Override
    public void showUnFinishDialog(int unFinishCount) {
        CommonDialogHelper.getInstance()
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setTitle("")
                .setMsgContent("存在未设答案是否继续完成?")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void secButtonClick() {
                        showProgress();
                        presenter.setCorrectAnswer(mTaskId);
                    }

                    @Override
                    public void firstButtonClick() {

                    }
                }).show();
    }

    public boolean isSetAnswerState() {
        return mIsSetAnswerState;
    }

    public boolean isHaveCorrectAnswer() {
        return isHaveCorrectAnswer;
    }

    /**
     * Starts revising for this task; setRevisingSuccess handles the broadcast and flag update.
     */
    public void setRevising() {
        presenter.setRevising(mTaskId);
    }

    public void getTaskDetail() {
        presenter.getTaskDetail(mTaskId, true);
    }

    @Override
    public void showTimeConsuming(long time, long limiteTime, boolean isStop, long totalTime) {
        ((CompletionCheckActivity) getActivity()).showTimeConsuming(time, limiteTime, isStop, totalTime);

    }
}
