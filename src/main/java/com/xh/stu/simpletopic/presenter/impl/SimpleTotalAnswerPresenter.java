/*
 * Presenter for the student's simple-answer task screen. queryTaskDetail asks the model for the
 * task; on success a background step reads the answer sheet, the student's own answer and the
 * material from the local database and derives the answer state, timer start, limit, like and
 * invite flags. The main thread then sets the button visibilities and picks the answer fragment.
 * The view's screenshots come back through submitAnswerScreenShot to the model, whose callbacks
 * clear the timer record, notify the teacher and switch to the submitted state. onMsgEvent applies
 * broadcast and socket actions, mostly only when their task id equals mTaskId, so getIntentData
 * must run before queryTaskDetail.
 */
package com.xh.stu.simpletopic.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.iwgang.countdownview.CountdownView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.comm.bean.channel.SubmitWorkChannelBean;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.stu.blank.ui.impl.StudentImageFragment;
import com.xh.stu.simpletopic.model.ISimpleTotalAnswerModel;
import com.xh.stu.simpletopic.model.impl.SimpleTotalAnswerModel;
import com.xh.stu.simpletopic.presenter.ISimpleTotalAnswerPresenter;
import com.xh.stu.simpletopic.ui.ISimpleTotalAnswerView;
import com.xh.stu.simpletopic.ui.impl.SimpleHandwritingFragment;
import com.xh.stu.simpletopic.ui.impl.SimpleKeyboardFragment;
import com.xh.stu.simpletopic.ui.impl.SimpleStudentAnswerListFragment;
import com.xh.stu.simpletopic.ui.impl.SimpleTeaAnswerStuActivity;
import com.xh.stu.simpletopic.ui.impl.StudentCorrectActivity;
import com.xh.stu.simpletopic.ui.impl.TakeCameraActivity;
import com.xh.stu.weiget.MaterialImageViewGroup;
import com.xh.stu.weiget.SelfAppraiseDialog;
import com.xh.tea.bean.req.ConfirmOrCancelLikeReqBean;
import com.xh.tea.intentservice.AudioDownLoadBean;
import com.xh.tea.intentservice.DownloadIntentServiceManager;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as crop, countdown-end and self-appraise dialog listener. mView is cast to
 * BaseActivity, Activity and Context in several methods, so the attached view must be an activity
 * that extends BaseActivity.
 */
public class SimpleTotalAnswerPresenter extends XhBasePresenter<ISimpleTotalAnswerView> implements ISimpleTotalAnswerPresenter,
        MaterialImageViewGroup.OnCropImageListener, CountdownView.OnCountdownEndListener, SelfAppraiseDialog.ClickObserver, MaterialImageViewGroup.OnEnableCropListener {

    private final static String TAG = "SimpleTotalAnswerPresenter";
    /**
     * Built with this presenter as its callback target; results come back through
     * queryTaskDetailSuccess/Fail, the postQuestionAnswer callbacks and submitAgainCallBack.
     */
    private ISimpleTotalAnswerModel mModel;
    /**
     * Compared against the task id carried by each incoming message; decideNeedDownload also
     * overwrites it.
     */
    private String mTaskId;
    /**
     * Only types 7 and 12 enter the answering flow; any other type leaves mAnswerState at 0.
     */
    private int mTaskType;
    private ShortAnswerSheetBean mAnswerSheetBean;
    //0 非作答类型 1 作答中 2 已提交
    private int mAnswerState;
    /**
     * Mirrors the own answer's isCorrecting flag at load and follows invite messages afterwards.
     */
    private boolean mIsInviting;
    /**
     * True when the answer sheet's writeType is 0; it chooses the handwriting or keyboard fragment
     * for type 7 and drives the handwriting tool bar.
     */
    private boolean mIsHandWriting;
    /**
     * Adjusted locally by plus or minus one on like events; only a load or the head-data refresh
     * re-reads it from the database.
     */
    private int mLikeCount;
    private boolean mIsLike;
    /**
     * Cleared whenever the mark button is hidden, so the fragment bundle carries true only while
     * that button is visible.
     */
    private boolean mIsMark;
    /**
     * Id of the student whose answer is being watched, 0 when the intent has none; used for like
     * requests and the single-answer reload.
     */
    private int mStuId;
    /**
     * Epoch milliseconds when answering began, kept in shared preferences under mRecordTimeKey so
     * a recreated screen keeps the same start; it feeds both the submitted duration and the
     * countdown.
     */
    private long mStartTime;
    private String mRecordTimeKey;
    /**
     * When true, attachedOnActivity shows the self-comment dialog instead of starting the
     * countdown.
     */
    private boolean mForcedSubmitIsOpen;
    private boolean mIsSortByLikeNum;
    /**
     * Answer time limit in minutes, read from the sheet only when there is no own answer yet.
     */
    private int mLimitTime;
    /**
     * Self-comment value from the dialog, sent with the next submission; 0 until onConfirmClick
     * sets it.
     */
    private int mSelfComment;
    /**
     * Material type of the task; 4 takes the audio download path in openOrCloseMaterialView, 2 or
     * 3 marks the handwriting tools as picture mode.
     */
    private int mMaterialType;

    public SimpleTotalAnswerPresenter() {
        mModel = new SimpleTotalAnswerModel(this);
    }

    @Override
    public void getIntentData(Intent data) {
        // The three extras fall back to taskType 7 and student id 0 when absent.
        mTaskId = data.getStringExtra("taskId");
        mTaskType = data.getIntExtra("taskType", 7);
        mStuId = data.getIntExtra("to_be_watch_stu_id", 0);
    }

    @Override
    public void queryTaskDetail() {
        // The sort flag is sent as 1 or 0; the other arguments are fixed.
        StudentGetTaskDetailReqBean bean = new StudentGetTaskDetailReqBean(mTaskId, 0, 9, mIsSortByLikeNum ? 1 : 0);
        mModel.queryTaskDetail(bean);
    }

    @Override
    public void queryTaskDetailSuccess() {
        // Database reads run in call() off the main thread; the fields it writes are then read by
        // onResult on the main thread, so the UI is never configured before the state exists.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                mAnswerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                MaterialInfoEntity query = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (null != query) {
                    mMaterialType = query.getType();
                }
                // Both type 12 and type 7 read or create the timer start, even when the answer is
                // already submitted.
                if (mTaskType == 12 || mTaskType == 7) {
                    initStartTime();
                    SimpleStuAnswersBean bean = StudentAnswerSheetDaoHelper.getInstance().queryMyAnswer(mTaskId);
                    //如果当前答案有值
                    if (null != bean && null != bean.getAnswers() && bean.getAnswers().size() > 0) {
                        // A stored own answer with at least one entry means the task is already
                        // submitted (state 2), and its invite and like data are restored.
                        mIsInviting = bean.getIsCorrecting() == 1;
                        mIsLike = bean.getIsLike() == 1;
                        mLikeCount = bean.getLikeCount();
                        mAnswerState = 2;
                    } else {
                        // Only the unanswered path takes the time limit, so a submitted task keeps
                        // mLimitTime at its prior value.
                        mLimitTime = mAnswerSheetBean.getTime();
                        mAnswerState = 1;
                    }
                    //我的批次
                    int myBatch = mAnswerSheetBean.getModifyCount();
                    // && binds tighter than ||, so this is true when the end time is non-zero, or
                    // when there is no own answer record and modifyCount > 0. Example: endTime 0,
                    // record null, modifyCount 1 gives true; the same with a record holding an
                    // empty list gives false.
                    mForcedSubmitIsOpen = mAnswerSheetBean.getEndTime() != 0 || bean == null && myBatch > 0;
                    mIsHandWriting = mAnswerSheetBean.getWriteType() == 0;
                } else {
                    mAnswerState = 0;
                }
                HLog.d(TAG, "call: mAnswerState=" + mAnswerState);
                return "";
            }

            @Override
            protected void onResult(String result) {
                // The view can detach while the background step runs, so nothing touches it after
                // that.
                if (mView != null) {
                    if (mTaskType == 7 ||
                            mTaskType == 12) {
                        mView.setMaterialInfo(mTaskId, mTaskType, mMaterialType);
                    }
                    setVisibility();
                    // Fragment choice depends on mAnswerState, which call() has just set; running
                    // this earlier would pick from the default state 0.
                    setSimpleFragment();
                    ((BaseActivity) mView).hideProgress();
                }
            }
        }.execute();

    }

    @Override
    public void queryTaskDetailFail(int errorCode, String msg) {
        showErrorMsg(errorCode, msg);
    }

    @Override
    public void whetherShowShelfDialog(boolean isShow, boolean isCanStartCountDownTime) {
        if (mView != null) {
            mView.showSelfCommentDialog(isShow, isCanStartCountDownTime);
        }
    }

    @Override
    public void submitAnswerScreenShot(boolean isForced, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswers) {
        if (mView != null) {
            ((BaseActivity) mView).showProgress("false");
            // Duration is elapsed milliseconds since mStartTime, e.g. a start 90 seconds ago sends
            // 90000, together with the self-comment value picked in the dialog.
            SubmitAnswersReqBean.AnswerQuestionParam param = new SubmitAnswersReqBean.AnswerQuestionParam(studentAnswers, (int) (System.currentTimeMillis() - mStartTime), mSelfComment);
            SubmitAnswersReqBean reqBean = new SubmitAnswersReqBean(mTaskId, param);
            mModel.submitMyAnswers(isForced, reqBean);
        }
    }

    @Override
    public void postQuestionAnswerSuccessCallBack(CommonResBean bean) {
        // Local temp answers and the timer record are removed only on success, so a failed
        // submission keeps both for a retry.
        StudentAnswerSheetDaoHelper.getInstance().clearTempAnswer(mTaskId);
        clearStartTime();
        sendSubmitSuccessMsgToTea();
        ToastUtils.showShort("上交成功");
        submitAnswerSuccess(bean);
    }

    private void submitAnswerSuccess(CommonResBean bean) {
        if (mView == null) {
            return;
        }
        // Switching to state 2 first makes isSingleStuAnswer return false and the submit button
        // hide on later refreshes.
        mAnswerState = 2;
        ((BaseActivity) mView).hideProgress();
        KeyboardUtils.hideSoftInput((Activity) mView);
        mView.submitAnswerSuccess(bean);
        ContextMessage.sendMsg("action_student_submit_success", mTaskId);
        if (null != bean && null != bean.getData()) {
            // The returned data is unboxed as a double and truncated to int for the dialog, e.g.
            // 3.0 becomes 3; no dialog when the response has no data.
            mView.showLookOtherStuAnswersDialog((int) (double) bean.getData());
        }
        // A second broadcast follows the submit-success one, carrying the argument "close".
        ContextMessage.sendMsg("simple_student_submit_answer_success", "close");
    }

    @Override
    public void postQuestionAnswerFailedCallBack(int errorCode, String msg) {
        // showErrorMsg already hides progress and shows either the delete dialog for 431 or a
        // toast; this method then adds its own handling for 438 or the generic failure.
        showErrorMsg(errorCode, msg);
        if (mView != null) {
            ((BaseActivity) mView).hideProgress();
            if (errorCode == 438) {
                mView.showTaskDeleteDialog();
            } else {
                mView.submitAnswerFailed();
            }
        }
    }

    private void setVisibility() {
        setInviteVisibility();
        // Passing false means the teacher answer shows only when the sheet already has an answer
        // set.
        setTeaAnswerVisibility(false);
        setLikeBtnVisibility();
        setHandWritingToolsViewVisibility();
        setSubmitVisibility();
        setMarkBtnVisibility();
        setChangeSortBtnVisibility();
    }

    private void setChangeSortBtnVisibility() {
        if (mView != null) {
            mView.setChangeSortBtnVisibility(mAnswerState == 2);
        }
    }

    private void setTeaAnswerVisibility(boolean isClickConfirm) {
        if (null != mAnswerSheetBean) {
            // Visible only after submission and then only when a teacher update was received or
            // the sheet says an answer is set.
            boolean visibility = (mAnswerState == 2 && (isClickConfirm || mAnswerSheetBean.getSetAnswer()));
            if (mView != null) {
                mView.setTeaAnswerVisibility(visibility);
            }
        }
    }

    private void setMarkBtnVisibility() {
        // This database query runs on the calling thread.
        List<SimpleStuAnswersBean> list = StudentAnswerSheetDaoHelper.getInstance().queryRemarkListData(mTaskId, false);
        boolean visibility = (mAnswerState == 2 && null != list && list.size() > 0);
        mIsMark = mIsMark && visibility;
        if (null != mView) {
            mView.setMarkBtnVisibility(visibility);
        }
    }

    @Override
    public void setSubmitVisibility() {
        if (mView != null) {
            // The submit button is shown only while answering.
            mView.setSubmitBtnVisibility(mAnswerState == 1);
        }
    }

    @Override
    public void changeMarkState(boolean isMark) {
        mIsMark = isMark;
    }

    private void setLikeBtnVisibility() {
        boolean likeVisibility = (mAnswerState == 2);
        if (mView != null) {
            mView.setLikeNum(likeVisibility, mIsLike, mLikeCount);
        }
    }

    @Override
    public void setInviteVisibility() {
        if (mView != null) {
            mView.setInviteVisibility(mIsInviting);
        }
    }

    private void setHandWritingToolsViewVisibility() {
        // While handwriting an unsubmitted answer, type 7 gets tools type 2 with picture mode for
        // material 2 or 3, other task types get -1; every other case gets 7 with handwriting off.
        // Example: answering, handwriting, type 7, material 3 gives (true, 2, true).
        int toolsType = -1;
        boolean handwrite = false;
        boolean isPic = false;
        if (mAnswerState == 1 && mIsHandWriting) {
            handwrite = true;
            if (mTaskType != 7) {
                toolsType = -1;
            } else {
                if (mMaterialType == 2 || mMaterialType == 3) {
                    isPic = true;
                } else {
                    isPic = false;
                }
                toolsType = 2;
            }
        } else {
            toolsType = 7;
            handwrite = false;
        }
        if (null != mView) {
            mView.setHandWritingToolVisibility(handwrite, toolsType, isPic);
            // The write-type switch is offered only while handwriting a type-7 task.
            mView.setWriteTypeVisibility(handwrite && (mTaskType == 7));
        }
    }

    @Override
    public boolean isInterceptSubmitDialog(ChannelForceHandInBean bean) {
        // Returns true for any forced hand-in of this task, whatever the state, and false for
        // other tasks; the self-comment dialog is shown only while answering, without starting the
        // countdown.
        if (mTaskId.equals(bean.getTaskId())) {
            HLog.d(TAG, "isInterceptSubmitDialog: mAnswerState=" + mAnswerState);
            //如果还在答题页面，就弹出自评框
            if (mAnswerState == 1) {
                whetherShowShelfDialog(true, false);
            }
            return true;
        }
        return false;
    }

    private void setSimpleFragment() {
        if(mView == null){
            return;
        }
        BaseFragment fragment = null;
        // Anything not yet submitted (states 0 and 1) shows a single answer: image fragment for
        // non-7 types, handwriting or keyboard for type 7; a submitted task shows the list of
        // students' answers.
        if (isSingleStuAnswer()) {
            if (mTaskType != 7) {
                fragment = new StudentImageFragment();
            } else {
                fragment = mIsHandWriting ? new SimpleHandwritingFragment() : new SimpleKeyboardFragment();
            }
        } else {
            fragment = new SimpleStudentAnswerListFragment();
        }
        // The second argument is true for keyboard input, the inverse of the handwriting flag.
        mView.setSimpleFragment(fragment, !mIsHandWriting, getFragmentBundle());
    }

    @Override
    public void decideNeedDownload(String taskId, MaterialInfoEntity materialInfo) {
        this.mTaskId = taskId;
        String materialId = materialInfo.getMaterialId();
        String url;
        String path;
        // A stored TaskDetail for the material supplies the URL and local path; otherwise the
        // first audio of the material is used, so the material needs at least one audio in that
        // case.
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(materialId);
        if (null != taskDetail) {
            url = taskDetail.getContent();
            path = taskDetail.getLocalAudioPath();
        } else {
            url = ((MaterialInfoDetailEntity) materialInfo.getAudios().get(0)).getAudioUrl();
            path = ((MaterialInfoDetailEntity) materialInfo.getAudios().get(0)).getLocalAudioPath();
        }
        DownloadIntentServiceManager.getInstance().startDownloadService(taskId, materialId, url, path);
    }

    @Override
    public void onMsgEvent(String action, Object arg) {
        if (action == null) {
            return;
        }
        switch (action) {
            // Audio downloads are matched by the answer-sheet task id they were started for.
            case "action_action_down_audio_success":
                AudioDownLoadBean bean = (AudioDownLoadBean) arg;
                if (bean.getAnswerSheetTaskId().equals(mTaskId) && mView != null) {
                    mView.openAudioMaterialTask(bean.getLocalAudioUrl(), bean.getAudioTime());
                }
                break;
            case "action_socket_tea_open_modify":
                String openModifiedTaskId = (String) arg;
                if (mTaskId.equals(openModifiedTaskId)) {
                    // Only the database state changes here; the screen is not refreshed.
                    StudentAnswerSheetDaoHelper.getInstance().startModifyAnswerState(mTaskId);
                    ToastUtils.showShort("老师开启了修正！");
                }
                break;
            case "action_socket_tea_confirm_or_cancel_like":
                ConfirmOrCancelLike confirmOrCancelLike = (ConfirmOrCancelLike) arg;
                if (mTaskId.equals(confirmOrCancelLike.getTaskId()) && mView != null) {
                    // The field may go below zero, but the view is given 0 in that case, e.g.
                    // count 0 plus a cancel stores -1 and shows 0.
                    if (confirmOrCancelLike.getIsLike() == 1) {
                        mLikeCount = mLikeCount + 1;
                    } else {
                        mLikeCount = mLikeCount - 1;
                    }
                    boolean isLike = confirmOrCancelLike.getIsLike() == 1;
                    mView.confirmOrCancelLike(isLike, mLikeCount > 0 ? mLikeCount : 0);
                }
                break;
            case "action_socket_tea_set_or_update_tea_answer":
                ChannelTeacherAnswerBean teacherAnswerBean = (ChannelTeacherAnswerBean) arg;
                if (mTaskId.equals(teacherAnswerBean.getTaskId())) {
                    // Passing true reveals the teacher answer only if the student has already
                    // submitted.
                    setTeaAnswerVisibility(true);
                    ToastUtils.showShort("老师更新了答案");
                    HLog.d("yuanjj", "onMsgEvent: 老师更新了答案");
                    StudentAnswerSheetDaoHelper.getInstance().updateTeacherAnswer(mTaskId, teacherAnswerBean);
                }
                break;
            case "action_socket_tea_invite_stu_correct":
                InviteCorrectChannelBean bean2 = (InviteCorrectChannelBean) arg;
                if (bean2.getTaskId().equals(mTaskId)) {
                    changeInviteState(bean2.isInvite());
                }
                break;
            case "action_socket_tea_open_or_close_final_score":
                FinalScoreChannelBean finalScoreBean = (FinalScoreChannelBean) arg;
                if (mTaskId.equals(finalScoreBean.getTaskId())) {
                    // Only the stored final-score switch is updated; nothing on screen changes
                    // here.
                    StudentAnswerSheetDaoHelper.getInstance().openOrCloseFinalScore(mTaskId, finalScoreBean.isOpen());
                }
                break;
            case "action_attach_material_update":
                SocketSendMaterialBean sendMaterialBean = (SocketSendMaterialBean) arg;
                if (mTaskId.equals(sendMaterialBean.getTaskId())) {
                    MaterialInfoEntity materialInfoEntity = sendMaterialBean.getMaterialInfoEntity();
                    if (materialInfoEntity != null) {
                        // A message without material info is ignored even when the task matches.
                        MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, materialInfoEntity.getType());
                    }
                }
                break;
            case "action_stu_like_num_change":
                // The like flag is taken from the message even with no view, but the count changes
                // only while a view is attached.
                mIsLike = (boolean) arg;
                if (mView != null) {
                    if (mIsLike) {
                        mLikeCount = mLikeCount + 1;
                    } else {
                        mLikeCount = mLikeCount - 1;
                    }
                    mView.setLikeNum(true, mIsLike, mLikeCount);
                }
                break;
            case "action_reset_weike_item_click_event":
                if (mView != null) {
                    mView.resetState();
                }
                break;
            case "online_handwriting_download_complete":
                String onLineTaskId = (String) arg;
                if (mTaskId.equals(onLineTaskId)) {
                    // A non-answering task reloads its image data; an answering or submitted one
                    // shows a toast and reloads the material.
                    if (mAnswerState == 0) {
                        if (mView != null) {
                            mView.setNewImageData(mTaskId);
                        }
                    } else {
                        ToastUtils.showShort("老师更新了题干!");
                        if (mView != null) {
                            mView.setMaterialInfo(mTaskId, mTaskType, mMaterialType);
                        }
                    }
                }
                break;
            case "action_teacher_open_force_submit_answer":
                ChannelForceHandInBean channelForceHandInBean = (ChannelForceHandInBean) arg;
                if (mTaskId.equals(channelForceHandInBean.getTaskId())) {
                    // Acts only when not answering; the answering case goes through
                    // isInterceptSubmitDialog, which shows the self-comment dialog.
                    if (mAnswerState != 1) {
                        HLog.d("yuanjj", "isInterceptSubmitDialog: 老师要求交作业 mAnswerState=" + mAnswerState);
                        if (mView != null) {
                            mView.getScreenAnswerShots(false, false);
                        }
                    }
                }
                break;
            case "action_stu_update_head_data":
                //更新头部数据  包括点赞首数量，是否点赞，纠错按钮显示， 老师答案是否显示
                mAnswerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                SimpleStuAnswersBean bean3 = StudentAnswerSheetDaoHelper.getInstance().queryMyAnswer(mTaskId);
                mIsInviting = bean3.getIsCorrecting() == 1;
                setInviteVisibility();
                mIsLike = bean3.getIsLike() == 1;
                mLikeCount = bean3.getLikeCount();
                setLikeBtnVisibility();
                setTeaAnswerVisibility(false);
                setMarkBtnVisibility();
                break;
            case "action_socket_tea_correct_answer":
                CorrectedAnswerChannelBean correctedAnswerChannelBean = (CorrectedAnswerChannelBean) arg;
                if (mTaskId.equals(correctedAnswerChannelBean.getTaskId())) {
                    HLog.d(TAG, "onMsgEvent: 老师批改了你作业");
                    ToastUtils.showShort("老师批改了你作业！");
                    // Reloads the watched student's answer after the teacher's correction.
                    querySingleStudentAnswer(mStuId);
                }
                break;
            case "action_student_query_take_picture_permission_success":
                // Stored and forwarded to the view; the flag stays false until this message
                // arrives.
                mTakePicturePermission = (boolean) arg;
                if (mView != null) {
                    mView.updateTakePicturePermission(mTakePicturePermission);
                }
                break;
        }
    }

    private boolean mTakePicturePermission;

    private void querySingleStudentAnswer(int mStuId) {
        // The request is built from the current classroom config plus the task and watched student
        // id.
        QuerySingleAnswerReqBean bean = new QuerySingleAnswerReqBean(StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId, StudentClassRoomConfig.getInstance().getTeacherId(), mStuId, StudentClassRoomConfig.getInstance().getStudentId());
        mModel.querySingleStudentAnswer(bean);
    }

    @Override
    public void startStudentCorrectActivity() {
        StudentCorrectActivity.startActivity(StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId);
    }

    @Override
    public void openOrCloseMaterialView(boolean isShow) {
        if (isShow) {
            // Type 4 material first goes through the audio download, and the view opens it once
            // the download-success message arrives; other types open right away.
            if (mMaterialType == 4) {
                MaterialInfoEntity query = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                decideNeedDownload(mTaskId, query);
            } else {
                if (null != mView) {
                    mView.openAudioMaterialTask(true);
                }
            }
        } else {
            if (null != mView) {
                mView.openAudioMaterialTask(false);
            }
        }
    }

    @Override
    public void confirmOrCancelLike(boolean isClickLikeBtn) {
        if (null != mView) {
            ((BaseActivity) mView).showProgress();
            // The like action is sent as 1 for like and 0 for cancel, for the watched student.
            ConfirmOrCancelLikeReqBean bean = new ConfirmOrCancelLikeReqBean(false, isClickLikeBtn ? 1 : 0, mStuId, mTaskId, StudentClassRoomConfig.getInstance().getStudentId());
            SingleCorrectReqManager.getInstance().confirmOrCancelLike(bean, new SingleCorrectReqManager.ConfirmOrCancelLikeResultObserver() {
                @Override
                public void successCallBack(int isLike) {
                    if (null != mView) {
                        ((BaseActivity) mView).hideProgress();
                        // The new count is derived locally from the returned flag, then written to
                        // the watched student's stored answer so a reload shows the same value.
                        mIsLike = isLike == 1;
                        if (isLike == 1) {
                            mLikeCount++;
                        } else {
                            mLikeCount--;
                        }
                        mView.setLikeNum(true, mIsLike, mLikeCount);
                        //顺便也要把 简单试题的点赞信息保存了
                        SimpleStuAnswersBean bean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                        if (null != bean) {
                            bean.setIsLike(isLike);
                            bean.setLikeCount(mLikeCount);
                            StudentAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(bean);
                        }
                    }
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    if (null != mView) {
                        ((BaseActivity) mView).hideProgress();
                    }
                    ToastUtils.showShort("操作失败 code=" + code + " msg=" + msg);
                }
            });
        }
    }

    @Override
    public void attachedOnActivity() {
        // Only while answering: a forced-submit state opens the self-comment dialog with the
        // countdown allowed; otherwise a positive limit shows the countdown.
        if (isAnswering()) {
            if (mForcedSubmitIsOpen) {
                whetherShowShelfDialog(true, true);
            } else {
                //如果是有时间限制的,就需要开启计时
                int remindTime = getRemindTime(mLimitTime);
                if (mLimitTime > 0 && mView != null) {
                    mView.setCountDownVisibility(remindTime > 0, remindTime);
                }
            }
        }
    }

    @Override
    public void changeInviteState(boolean isInvite) {
        mIsInviting = isInvite;
        if (mView != null) {
            mView.setInviteVisibility(isInvite);
        }
    }

    @Override
    public void startEditTeaAnswerActivity(boolean isShowTeaAnswer) {
        if (mView != null) {
            Intent intent = new Intent();
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("isTeacher", false);
            XHActivityUtil.startActivity((Context) mView, SimpleTeaAnswerStuActivity.class, intent);
        }
    }

    @Override
    public void onSetState(boolean show) {
        // Only a disabled crop state updates the UI; enabling it does nothing here.
        if (show || mView == null) {
            return;
        }
        mView.changeCropStateUI(false);
    }

    @Override
    public void takePictures() {
        if (mView != null) {
            Intent i = new Intent();
            i.putExtra("take_camera_from_simple_answer", true);
            // Request code 15 is the one onActivityResult treats as a camera result.
            XHActivityUtil.startActivityForResult((Activity) mView, TakeCameraActivity.class, i, 15);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 标记是否有图片
        boolean hasPic = false;
        String path = null;
        // Code 15 carries the camera photo path and leads to cropping; code 101 is the crop
        // result, whose first path is added as a floating picture. The 101 case leaves path null,
        // so cropping is not started again.
        switch (requestCode) {
            case 15:
                if (null != data) {
                    path = data.getStringExtra("picPath");
                    hasPic = true;
                }
                break;
            case 101:
                if (null != data) {
                    ArrayList<String> photosUrl = data.getStringArrayListExtra("selected");
                    if (null != photosUrl && photosUrl.size() != 0) {
                        hasPic = true;
                        if(null != mView){
                            mView.addFloatingPicView(photosUrl.get(0));
                        }
                    }
                }
                break;
        }
        // Cropping starts only for a non-empty path that exists on disk.
        if (hasPic && !TextUtils.isEmpty(path) && new File(path).exists() && null != mView) {
            HLog.d(TAG, "onActivityResult: 拍照的地址是" + path);
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            startActivityCropForResult(list);
        }
    }

    /**
     * Uses request code 101, so the cropped result comes back through the 101 case of
     * onActivityResult.
     */
    private void startActivityCropForResult(ArrayList<String> list) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", list);
        bundle.putBoolean("isStudent", true);
        bundle.putBoolean("screen_orientation", false);
        bundle.putBoolean("take_camera_from_simple_answer", true);
        Intent i = new Intent();
        i.putExtra("bundle", bundle);
        XHActivityUtil.startActivityForResult((Context) mView, CropImageActivity.class, i, 101);
    }

    @Override
    public boolean isSingleStuAnswer() {
        // Every state other than submitted counts as single-answer, including the non-answering
        // state 0.
        return mAnswerState != 2;
    }

    @Override
    public void setSortByLikeNum(boolean isSortByLikeNum) {
        mIsSortByLikeNum = isSortByLikeNum;
    }

    @Override
    public Bundle getFragmentBundle() {
        // A snapshot of the current state; a fragment built from it does not see later changes to
        // these fields.
        Bundle bundle = new Bundle();
        bundle.putInt("answer_state", mAnswerState);
        bundle.putString("taskId", mTaskId);
        bundle.putInt("taskType", mTaskType);
        bundle.putInt("to_be_watch_stu_id", mStuId);
        bundle.putBoolean("simpleIsHandwriting", mIsHandWriting);
        bundle.putBoolean("isSortByLikeNum", mIsSortByLikeNum);
        bundle.putBoolean("isMark", mIsMark);
        return bundle;
    }

    @Override
    public boolean isAnswering() {
        return mAnswerState == 1;
    }

    /**
     * 单拍或者多页拍图或者手写的 开启计时功能
     */
    private void initStartTime() {
        // The key joins task id and student id, so each student keeps a separate start time per
        // task.
        if (TextUtils.isEmpty(mRecordTimeKey)) {
            mRecordTimeKey = mTaskId + StudentClassRoomConfig.getInstance().getStudentId();
        }
        // A stored 0 is treated as no record, and the current time is saved as the start.
        mStartTime = XHSPUtil.getLong(mRecordTimeKey);
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
            XHSPUtil.put(mRecordTimeKey, mStartTime);
        }
    }

    /**
     * 根据分钟计算
     */
    private int getRemindTime(int mLimitTime) {
        // Limit minutes become milliseconds. Example: limit 5 gives 300000; after 200000 ms used,
        // 100000 remains; after 400000 ms the self-comment dialog opens and 0 is returned.
        int remindTime = mLimitTime * 60 * 1000;
        if (remindTime > 0) {
            long useTime = System.currentTimeMillis() - mStartTime;
            if (useTime > remindTime) {
                //弹窗
                if (mView != null) {
                    whetherShowShelfDialog(true, true);
                }
                return 0;
            } else {
                return (int) (remindTime - useTime);
            }
        }
        return 0;
    }

    /**
     * 提交成功后，删除时间记录
     */
    @Override
    public void clearStartTime() {
        // Builds the same key as initStartTime so the matching record is removed even if the timer
        // was never read in this instance.
        if (TextUtils.isEmpty(mRecordTimeKey)) {
            mRecordTimeKey = mTaskId + StudentClassRoomConfig.getInstance().getStudentId();
        }
        XHSPUtil.remove(mRecordTimeKey);
    }

    @Override
    public void submitAgainCallBack(CommonResBean bean) {
        // A repeated submission is still handled as a success after the toast, so the screen moves
        // to the submitted state.
        ToastUtils.showShort("请勿重复提交！");
        if (null != mView) {
            ((BaseActivity) mView).hideProgress();
        }
        submitAnswerSuccess(bean);
    }

    @Override
    public void onEnd(CountdownView cv) {
        if (null != mView) {
            // Countdown end requests screenshots with the first flag true.
            mView.getScreenAnswerShots(true, false);
        }
    }

    private void showErrorMsg(int code, String msg) {
        if (mView != null) {
            ((BaseActivity) mView).hideProgress();
            // Code 431 shows the task-deleted dialog; every other code is shown as a toast.
            if (code == 431) {
                mView.showTaskDeleteDialog();
            } else {
                ToastUtils.showShort("msg: " + msg + " code: " + code);
            }
        }
    }

    @Override
    public void onCropSuccess(String path) {
        if(null != mView){
            // The cropped image is added to the answer as a floating picture.
            mView.addFloatingPicView(path);
        }
    }

    @Override
    public void onCropFailed(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onStartCrop() {

    }

    @Override
    public void onConfirmClick(boolean confirm, boolean showDialog, int selfComment) {
        // The self-comment is stored before screenshots are requested, so the submission that
        // follows carries it.
        mSelfComment = selfComment;
        if (null != mView) {
            mView.getScreenAnswerShots(confirm, !showDialog);
        }
    }

    @Override
    public void onUnFeedBackClick(boolean confirm, boolean showDialog) {
        // Same screenshot request as onConfirmClick, but the self-comment value is left unchanged.
        if (null != mView) {
            mView.getScreenAnswerShots(confirm, !showDialog);
        }
    }

    @Override
    public void onCancelClick(boolean isClickCheckBox) {

    }

    /**
     * 发给老师 自己提交完成的消息
     */
    private void sendSubmitSuccessMsgToTea() {
        // Tells the teacher that this student submitted the task, addressed to the classroom's
        // current teacher id.
        SubmitWorkChannelBean submitWorkChannelBean = new SubmitWorkChannelBean(mTaskId, true, StudentClassRoomConfig.getInstance().getStudentId());
        SocketMessage message = SocketMessage.getInstance().setDataBean(submitWorkChannelBean)
                .setMessageType(ISocketCode.CODE_STU_SUBMIT_ANSWER).setMessageCreateBYjj();
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teacherId);
    }
}
