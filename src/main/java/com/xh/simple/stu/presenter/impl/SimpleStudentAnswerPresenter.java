/*
 * Drives the student answer screen for one task. The screen runs either as a first-level page or
 * as a separate single-answer page, which may show another student's answer. initIntentData reads
 * the intent and starts a query through the model. The model's success callbacks read the answer
 * sheet, the student's answer and the material rows off the main thread, derive mAnswerState and
 * the permission flags, and then pick the answer fragment and recompute every button's visibility.
 * Teacher socket events arrive through onMsgEvent as ContextMessage tags, and each one is filtered
 * by mTaskId. Submission hands a screenshot and answers to StudentSimpleReqManager, then refreshes
 * the state and notifies the teacher and the other page.
 */
package com.xh.simple.stu.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.iwgang.countdownview.CountdownView;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.bean.channel.InviteCorrectChannelBean;
import com.xh.comm.bean.channel.LookOtherPermissionChannelBean;
import com.xh.comm.bean.channel.SubmitWorkChannelBean;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.material.weiget.MaterialImageViewGroup;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.constants.PictureProcessActivityHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.simple.comm.manager.StudentSimpleReqManager;
import com.xh.simple.comm.ui.BaseSimpleFragment;
import com.xh.simple.stu.bean.MessageUpdateLikeNumBean;
import com.xh.simple.stu.bean.MessageUpdateSelfLikeNumBean;
import com.xh.simple.stu.model.ISimpleStudentAnswerModel;
import com.xh.simple.stu.model.impl.SimpleStudentAnswerModel;
import com.xh.simple.stu.presenter.ISimpleStudentAnswerPresenter;
import com.xh.simple.stu.request.SimplePermissionManager;
import com.xh.simple.stu.request.SimplePermissionReqBean;
import com.xh.simple.stu.ui.ISimpleStudentAnswerView;
import com.xh.simple.stu.ui.impl.SimpleAnswerListFragment;
import com.xh.simple.stu.ui.impl.SimpleHandwritingFragment;
import com.xh.simple.stu.ui.impl.SimpleImageFragment;
import com.xh.simple.stu.ui.impl.SimpleKeyboardFragment;
import com.xh.simple.stu.ui.impl.SimpleStudentAnswerActivity;
import com.xh.simple.stu.ui.impl.SimpleTeaAnswerStuActivity;
import com.xh.simple.stu.ui.impl.StudentCorrectActivity;
import com.xh.simple.stu.weiget.SelfCommentDialog;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.StudentGetTaskDetailReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.stu.manager.CheckTaskMaterialManager;
import com.xh.tea.bean.req.ConfirmOrCancelLikeReqBean;
import com.xh.tea.intentservice.AudioDownLoadBean;
import com.xh.tea.intentservice.DownLoadAudioIntentService;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also registers as the crop, countdown-end and self-comment dialog listener, so the view can hand
 * this instance straight to those widgets. mView can be null once the presenter is detached, which
 * is why each view call below is guarded.
 */
public class SimpleStudentAnswerPresenter extends XhBasePresenter<ISimpleStudentAnswerView> implements
        ISimpleStudentAnswerPresenter, MaterialImageViewGroup.OnCropImageListener, CountdownView.OnCountdownEndListener,
        SelfCommentDialog.ClickObserver {

    private static final String TAG = "SimpleStudentAnswerPresenter";

    /**
     * The model is built with this presenter, and its results come back through the
     * queryTaskDetailSuccess/Fail, querySingleStudentAnswerSuccess/Fail and setSimplePermission
     * callbacks.
     */
    private ISimpleStudentAnswerModel mModel = new SimpleStudentAnswerModel(this);
    /**
     * Refreshed by initAnswerSheetBean. When the database has no sheet row it is null, and the
     * permission and handwriting fields keep their previous values.
     */
    private ShortAnswerSheetBean mAnswerSheetBean;
    /**
     * Values set in this class: 0 for task types other than 7 and 12, 1 when no answers are saved,
     * 2 after a first submit or when viewing another student or as a super student, 4 while a
     * correction is open, and 5 after a corrected answer is submitted.
     */
    private int mAnswerState;
    // 页面传入的参数
    private int mTaskType;
    /**
     * Key for every database lookup and the filter for every incoming event tag; intent extras,
     * fragment bundles and the start-time key all carry it.
     */
    private String mTaskId;
    // 登陆用户id
    private int mUserId;
    // 查看的学生的id
    private int mStuId;

    //是否单开二页面
    private boolean mIsSecondActivity;
    //二级页面是否不在栈顶
    private boolean mSecondActivityIsNotAbove;
    // 点赞点击相关
    private boolean mIsLike;
    /**
     * Changed only by changeEditState and startModify. It gates the save, adjust, like, invite and
     * handwriting-tool buttons.
     */
    private boolean mIsEditing;
    /**
     * Taken from the student's own answer row (isCorrecting == 1) and from the teacher's invite
     * event.
     */
    private boolean mIsInviting;
    /**
     * True when the sheet row reports a teacher answer; setTeaAnswerVisibility also shows the
     * button when the set-answer event passes true.
     */
    private boolean mIsSetAnswer;
    /**
     * Answer-list filter flag from the view; setMarkBtnVisibility clears it when there is no list
     * permission or no remark data.
     */
    private boolean mIsMark;
    /**
     * Marks that a corrected answer was submitted. It is read by initAnswerState and
     * fragmentDataLoaded to decide whether the page is finished.
     */
    private boolean mIsModified;
    /**
     * Per-student correction flag from the answer row; together with the class-wide flag below it
     * moves a saved answer into state 2 or 4.
     */
    private boolean mIsSingleModifyStart;
    private boolean mIsTotalModifyStart;
    /**
     * Derived from the sheet's writeType (0 means handwriting). It selects the handwriting or
     * keyboard fragment for task type 7.
     */
    private boolean mIsHandWriting;
    // 连线老师控制修改的权限
    private int mModifyCount;
    /**
     * Computed in initStudentAnswersBean from the modify count and the sheet end time. When set,
     * fragmentDataLoaded submits or prompts as soon as the fragment's data is loaded.
     */
    private boolean mForcedSubmitIsOpen;
    // 连线老师控制查看其他学生答案的权限
    private boolean mLookAnswerListPermission;
    /**
     * Stays 0 until a material row is read, and showAnswerData skips the material view while it is
     * 0. Type 4 needs an audio download before opening, and types 2 and 3 enable paint-size tools.
     */
    private int mMaterialType;
    /**
     * Moved by one on each like or cancel. The teacher socket path clamps it at zero.
     */
    private int mLikeCount;
    private boolean mIsSortByLikeNum;
    // 老师设置排序方式
    private int mSortTag;
    // 老师设置筛选的方式
    private int mFilterType;
    // 作业计时
    private long mStartTime;
    /**
     * Limit in minutes. getRemindTime multiplies it by 60 * 1000 to get milliseconds.
     */
    private int mLimitTime;
    // 自评分数
    private int mSelfComment;
    // simpleFragment的索引
    private int mFragmentIndex;
    /**
     * Super students get state 2 and no editing, submit, save, like or invite controls.
     */
    private boolean mIsSuperStu;
    /**
     * Built lazily as mTaskId + mUserId string concatenation, so task "t9" and user 12 give
     * "t912". initStartTime and clearStartTime build it the same way, so both reach the same
     * stored entry.
     */
    private String mRecordTimeKey;

    /**
     * Seeded from the classroom switch info and later overwritten by the permission query result
     * and the teacher camera-permission event.
     */
    private boolean mTakePicturePermission;

    //region: 请求方法


    @Override
    public void initIntentData(Intent intent) {
        mUserId = StudentClassRoomConfig.getInstance().getStudentId();
        // A missing taskType defaults to 7, and a missing watched student defaults to the
        // logged-in user, so the page shows the student's own answer.
        mTaskId = intent.getStringExtra("taskId");
        mTaskType = intent.getIntExtra("taskType", 7);
        mStuId = intent.getIntExtra("to_be_watch_stu_id", mUserId);
        // IsSingle marks the separate single-answer page. Much of the logic below branches on it.
        mIsSecondActivity = intent.getBooleanExtra("IsSingle", false);
        mTakePicturePermission = ClassRoomPermissionManager.getInstance().getSwitchInfo().isCanTakePhoto();
        HLog.d(TAG, "initIntentData: 拍照权限 mTakePicturePermission=" + mTakePicturePermission);
        CheckTaskMaterialManager.checkMaterial(mTaskId);
        mIsSuperStu = SuperRoleConfig.isSuperStu();
        // The single page announces itself with its task id. The first-level presenter of the same
        // task receives this tag and records that the single page is now on top, while this
        // presenter ignores the call because secondActivityIsNotAbove acts only on first-level
        // pages.
        if (mIsSecondActivity) {
            ContextMessage.sendMsg("action_student_second_activity_is_start", mTaskId);
            mSortTag = intent.getIntExtra("simple_sort_tag", 0);
            mFilterType = intent.getIntExtra("simple_filter_type", 0);
            // Query type 0 loads the given student as-is. setNextStuAnswerData uses 1 and 2 to
            // step to the next or previous student relative to mStuId.
            querySingleStudentAnswer(true, mStuId, 0);
        } else {
            queryTaskDetail();
        }
        // 查询简单题权限
        if (mTaskType == 7) {
            querySimplePermission("1");
        }
    }

    private void querySimplePermission(String permissionTypes) {
        SimplePermissionReqBean reqBean = new SimplePermissionReqBean(permissionTypes, StudentClassRoomConfig.getInstance().getClassRoomId(), null);
        mModel.querySimplePermission(reqBean);
    }

    @Override
    public void queryTaskDetailSuccess() {
        // Database reads run in call(), off the main thread, and the UI is built in onResult.
        // initAnswerSheetBean must run first because initStudentAnswersBean reads mAnswerSheetBean
        // and mModifyCount.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                initAnswerSheetBean();
                initStudentAnswersBean(true);
                // 材料类型
                MaterialInfoEntity materialEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (materialEntity != null) {
                    mMaterialType = materialEntity.getType();
                }
                // Only types 12 and 7 are timed. initStartTime reuses a start time persisted
                // earlier, so reopening the task does not reset the clock.
                if (mTaskType == 12 || mTaskType == 7) {
                    initStartTime();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                showAnswerData();
            }
        }.execute();
    }

    @Override
    public void querySingleStudentAnswerSuccess(Integer stuId) {
        // mStuId is replaced inside the background step, so the state derivation and
        // showAnswerData both see the newly loaded student. Another student's answer is not
        // "mine", so initStudentAnswersBean forces state 2.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                mStuId = stuId;
                initAnswerSheetBean();
                initStudentAnswersBean(mStuId == mUserId);
                // 材料类型
                MaterialInfoEntity materialEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (materialEntity != null) {
                    mMaterialType = materialEntity.getType();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                showAnswerData();
            }
        }.execute();
    }

    /**
     * The last argument is true only on a first-level page, for a task type other than 12, while
     * the answer is still unsaved (state 1). The fragment is chosen before setVisibility because
     * most visibility rules read mFragmentIndex, and the progress started by the query is hidden
     * last.
     */
    private void showAnswerData() {
        if (((mTaskType == 7 || mTaskType == 12) && mMaterialType != 0) && mView != null) {
            mView.setMaterialInfo(
                    mTaskId,
                    mTaskType,
                    mIsHandWriting,
                    mMaterialType,
                    !mIsSecondActivity && mTaskType != 12 && mAnswerState == 1);
        }
        setSimpleFragment();
        setVisibility();
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void setNextStuAnswerData(boolean isNext) {
        if (mView != null) {
            // 保存临时记录
            mView.saveLocalTempAnswer();
        }
        querySingleStudentAnswer(true, mStuId, isNext ? 1 : 2);
    }

    @Override
    public void fragmentAttachedOnActivity() {
        if (mFragmentIndex == 1) {
            if (mView != null) {
                mView.setStudentAnswerList(mTaskType, mIsSortByLikeNum, mIsMark);
            }
        } else {
            if (mAnswerState == 0) {
                if (mView != null) {
                    mView.setNewTeacherMaterial(mTaskId);
                }
            } else {
                setNewStudentAnswer();
            }
        }
    }

    @Override
    public void secondActivityIsNotAbove(boolean isNotAbove) {
        if (!mIsSecondActivity) {
            HLog.d(TAG, "secondActivityIsNotAbove: (上面没有true，上面有false)isNotAbove=" + isNotAbove);
            mSecondActivityIsNotAbove = isNotAbove;
        }
    }

    @Override
    public void openOrCloseMaterialView(boolean isShow) {
        if (isShow) {
            if (mMaterialType == 4) {
                decideNeedDownload(MaterialInfoEntityDaoHelper.newInstance().query(mTaskId));
            } else {
                if (mView != null) {
                    mView.openOrCloseMaterialTask(true);
                }
            }
        } else {
            if (mView != null) {
                mView.openOrCloseMaterialTask(false);
            }
        }
    }

    /**
     * Prefers the TaskDetail stored under the material id. Otherwise it falls back to the first
     * audio entry of the material, with an empty memo.
     */
    private void decideNeedDownload(MaterialInfoEntity material) {
        String materialId = material.getMaterialId();
        TaskDetail detail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(materialId);
        String memo;
        long timeLength;
        String localAudioPath;
        String content;
        if (detail != null) {
            memo = detail.getMemo();
            content = detail.getContent();
            localAudioPath = detail.getLocalAudioPath();
            timeLength = detail.getTimeLength();
        } else {
            // 任务详情不存在时取材料里的第一个音频
            MaterialInfoDetailEntity entity = material.getAudios().get(0);
            content = entity.getAudioUrl();
            localAudioPath = entity.getLocalAudioPath();
            timeLength = entity.getTimeLength();
            memo = "";
        }
        DownLoadAudioIntentService.startDownloadService(mTaskId, materialId, memo, content, localAudioPath, timeLength);
    }

    @Override
    public void submitMyAnswerSuccess(boolean isModify, CommonResBean resBean) {
        HLog.d(TAG, "submitMyAnswerSuccess: 上交作业成功");
        ToastUtils.showShort("上交成功");
        sendSubmitSuccessMsgToTea();
        ContextMessage.sendMsg("simple_student_submit_answer_success", "close");
        if (isModify) {
            mIsModified = true;
            mAnswerState = 5;
            ContextMessage.sendMsg("action_student_modify_success", mTaskId);
        } else {
            mAnswerState = 2;
            ContextMessage.sendMsg("action_student_submit_success", mTaskId);
        }
        if (mView != null) {
            mView.submitAnswerSuccess();
            KeyboardUtils.hideSoftInput((Activity) mView);
        }
        // Removing the persisted start time means a later timed session for this task starts a
        // fresh clock.
        clearStartTime();
        // 清除本地的临时答案
        StudentAnswerSheetDaoHelper.getInstance().clearTempAnswer(mTaskId);
        // 隐藏保存按钮  submit按钮
        setVisibility();
        CommonDialogHelper.getInstance().hideProgress();
        // The prompt to view other students' answers appears only after a first submit with list
        // permission. The response data is a number read as double and cut to int, so 7.0 becomes
        // 7.
        if (!isModify) {
            if (mLookAnswerListPermission) {
                // 弹出查看别人答案的弹框
                if (resBean != null && resBean.getData() != null && mView != null) {
                    mView.showLookOtherStuAnswersDialog((int) ((double) resBean.getData()));
                }
            }
        }
        // 刷新自己的头布
        querySingleStudentAnswer(false, mUserId, 0);
    }

    private void clearStartTime() {
        // Rebuilds the key when initStartTime never ran in this instance, for example on a single
        // page, so the same stored entry is still removed.
        if (TextUtils.isEmpty(mRecordTimeKey)) {
            mRecordTimeKey = mTaskId + mUserId;
        }
        XHSPUtil.remove(mRecordTimeKey);
    }

    /**
     * The second constructor argument is true when the submit came from the first-level page.
     */
    private void sendSubmitSuccessMsgToTea() {
        SocketMessage socketMessage = SocketMessage.getInstance()
                .setDataBean(new SubmitWorkChannelBean(mTaskId, !mIsSecondActivity, mUserId))
                .setMessageType(ISocketCode.CODE_STU_SUBMIT_ANSWER)
                .setMessageCreateBYSimple(false);
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teacherId);
    }

    /**
     * showErrorMsg hides the progress and either shows the task-deleted dialog (code 431) or a
     * toast. Code 438 also shows the deleted dialog, and any other code resets the view's submit
     * state.
     */
    @Override
    public void submitMyAnswerFailed(int errorCode, String errorStr) {
        showErrorMsg(errorCode, errorStr);
        if (mView != null) {
            if (errorCode == 438) {
                mView.showTaskDeleteDialog();
            } else {
                mView.submitAnswerFailed();
            }
        }
    }

    @Override
    public void queryTaskDetailFail(int errorCode, String errorStr) {
        // Only logs and hides the progress; no toast is shown for this failure.
        HLog.d("SimpleStudentAnswerPresenter", "query失败了" + "  code:" + errorCode + "msg:" + errorStr);
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void querySingleStudentAnswerFail(int errorCode, String errorStr) {
        showErrorMsg(errorCode, errorStr);
    }

    /**
     * Shows a progress dialog that is hidden by showAnswerData on success or by showErrorMsg on
     * failure. The request carries the current filter and sort set by the teacher.
     */
    private void querySingleStudentAnswer(boolean isShow, int getStudentId, int querySingleType) {
        CommonDialogHelper.getInstance().showProgress(false);
        // 请求网络
        QuerySingleAnswerReqBean reqBean = new QuerySingleAnswerReqBean(
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                mTaskId,
                StudentClassRoomConfig.getInstance().getTeacherId(),
                getStudentId,
                mUserId,
                mFilterType,
                mSortTag,
                querySingleType);
        mModel.querySingleStudentAnswer(isShow, reqBean);
    }

    /**
     * The last argument becomes 1 when the list is sorted by like count; the view sets this
     * through setSortByLikeNum.
     */
    public void queryTaskDetail() {
        CommonDialogHelper.getInstance().showProgress(false);
        StudentGetTaskDetailReqBean reqBean = new StudentGetTaskDetailReqBean(mTaskId, 0, 12, mIsSortByLikeNum ? 1 : 0);
        mModel.queryTaskDetail(reqBean);
    }

    /**
     * Code 431 opens the task-deleted dialog, and every other code shows the server message and
     * code in a toast.
     */
    private void showErrorMsg(int errorCode, String errorStr) {
        CommonDialogHelper.getInstance().hideProgress();
        if (errorCode == 431) {
            if (mView != null) {
                mView.showTaskDeleteDialog();
            }
        } else {
            ToastUtils.showShort("操作失败 msg: " + errorStr + " code: " + errorCode);
        }
    }

    //endregion

    //region：Socket方法

    @Override
    public void onMsgEvent(String tag, Object model) {
        if ("action_socket_task_revoke".equals(tag)) {
            try {
                TaskDetail taskDetail = (TaskDetail) model;
                if (TextUtils.equals(mTaskId, taskDetail.getTaskId())) {
                    // The visible page (the single page, or a first-level page with nothing above
                    // it) shows the deleted dialog. A first-level page whose flag is false closes
                    // without a dialog.
                    if (mIsSecondActivity || mSecondActivityIsNotAbove) {
                        // 老师删除了任务
                        if (mView != null) {
                            mView.showTaskDeleteDialog();
                        }
                    } else {
                        if (mView != null) {
                            mView.closeActivity();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_action_down_audio_success".equals(tag)) {
            // Completes the audio path started in decideNeedDownload by opening the material with
            // the downloaded local file and its duration.
            AudioDownLoadBean downLoadBean = (AudioDownLoadBean) model;
            if (TextUtils.equals(mTaskId, downLoadBean.getAnswerSheetTaskId()) && mView != null) {
                mView.openOrCloseMaterialTask(downLoadBean.getLocalAudioUrl(), downLoadBean.getAudioTime());
            }

        } else if ("action_socket_tea_start_total_modify".equals(tag)) {    // **************老师开启全班作业订正************
            String taskId = (String) model;
            if (TextUtils.equals(mTaskId, taskId)) {
                // 老师开启了订正
                startModify(false);
            }

        } else if ("action_socket_tea_start_single_modify".equals(tag)) {    // ***************老师开启单独作业订正*********
            // Same handling as the class-wide correction; the true flag makes startModify record a
            // single-student correction in the database.
            String taskId = (String) model;
            if (TextUtils.equals(mTaskId, taskId)) {
                // 老师开启了订正
                startModify(true);
            }

        } else if ("action_socket_tea_confirm_or_cancel_like".equals(tag)) { // **************老师点赞取消 （主要是增加头布点赞数量）
            HLog.d(TAG, "onMsgEvent: " + this);
            ConfirmOrCancelLike confirmOrCancelLike = (ConfirmOrCancelLike) model;
            if (TextUtils.equals(mTaskId, confirmOrCancelLike.getTaskId())) {
                // For example, a count of 0 followed by a cancel gives -1, which the max call
                // clamps back to 0. The first view argument is true on the first-level page, or on
                // the single page while editing.
                if (confirmOrCancelLike.getIsLike() == 1) {
                    ++mLikeCount;
                } else {
                    --mLikeCount;
                }
                mLikeCount = Math.max(mLikeCount, 0);
                if (mView != null) {
                    mView.teacherConfirmOrCancelLike(!mIsSecondActivity || mIsEditing, confirmOrCancelLike.getIsLike() == 1, mLikeCount);
                }
                // Only the first-level page broadcasts the new count, so the answer list updates
                // once.
                if (!mIsSecondActivity) {
                    ContextMessage.sendMsg("action_student_update_list_like_num", new MessageUpdateLikeNumBean(mTaskId, mStuId, mLikeCount));
                }
            }

        } else if ("action_student_update_first_head_like_num".equals(tag)) {   // ***********点赞数量变化***********
            // Sent by the single page after the student likes their own answer (see
            // confirmOrCancelLike), so the first-level header shows the same like state and count.
            MessageUpdateSelfLikeNumBean selfLikeNumBean = (MessageUpdateSelfLikeNumBean) model;
            if (TextUtils.equals(mTaskId, selfLikeNumBean.getTaskId())) {
                mIsLike = selfLikeNumBean.isLike();
                mLikeCount = selfLikeNumBean.getLikeCount();
                if (mView != null) {
                    setLikeBtnVisibility();
                }
            }

        } else if ("action_socket_tea_set_or_update_tea_answer".equals(tag)) { // ***********老师设置了作业答案***********
            ChannelTeacherAnswerBean teacherAnswerBean = (ChannelTeacherAnswerBean) model;
            // Passing true shows the teacher-answer button even before mIsSetAnswer is reloaded.
            // Only the first-level page writes the answer to the database.
            if (TextUtils.equals(mTaskId, teacherAnswerBean.getTaskId())) {
                setTeaAnswerVisibility(true);
                if (!mIsSecondActivity) {
                    ToastUtils.showShort("老师更新了答案");
                    HLog.d(TAG, "onMsgEvent: 老师更新了答案");
                    StudentAnswerSheetDaoHelper.getInstance().updateTeacherAnswer(mTaskId, teacherAnswerBean);
                }
            }
        } else if ("action_socket_tea_invite_stu_correct".equals(tag)) {       // ***********老师邀请订正***********
            InviteCorrectChannelBean inviteCorrectChannelBean = (InviteCorrectChannelBean) model;
            if (TextUtils.equals(mTaskId, inviteCorrectChannelBean.getTaskId())) {
                mIsInviting = inviteCorrectChannelBean.isInvite();
                setInviteVisibility();
            }

        } else if ("action_attach_material_update".equals(tag)) {                       // ***********老师更新了题干***********
            // Only the first-level page stores the new material. The screen is refreshed later,
            // when "online_handwriting_download_complete" arrives for this task.
            SocketSendMaterialBean socketSendMaterialBean = (SocketSendMaterialBean) model;
            if (TextUtils.equals(mTaskId, socketSendMaterialBean.getTaskId()) && !mIsSecondActivity) {
                MaterialInfoEntity infoEntity = socketSendMaterialBean.getMaterialInfoEntity();
                if (infoEntity != null) {
                    MaterialInfoEntityDaoHelper.newInstance().insert(infoEntity, infoEntity.getType());
                }
            }

        } else if ("action_reset_weike_item_click_event".equals(tag)) {        // ***********重置点击状态***********
            if (mView != null) {
                mView.resetState();
            }

        } else if ("action_teacher_open_force_submit_answer".equals(tag)) {        // ***********老师要求交作业***********
            // The single page routes the request through isInterceptSubmitDialog. The first-level
            // page shoots the answer directly in any state but 1 (unsaved), and state 1 is not
            // acted on in this branch.
            if (mIsSecondActivity) {
                isInterceptSubmitDialog((ChannelForceHandInBean) model);
            } else {
                ChannelForceHandInBean channelForceHandInBean = (ChannelForceHandInBean) model;
                if (TextUtils.equals(mTaskId, channelForceHandInBean.getTaskId()) && mAnswerState != 1) {
                    HLog.d(TAG, "isInterceptSubmitDialog: 老师要求交作业 mAnswerState=" + mAnswerState);
                    if (mView != null) {
                        mView.getScreenAnswerShots(false, false);
                    }
                }
            }

        } else if ("online_handwriting_download_complete".equals(tag)) {       // **********材料笔迹下载完毕**********
            if (TextUtils.equals(mTaskId, (String) model) && !mIsSecondActivity) {
                HLog.d(TAG, "onMsgEvent: " + "材料笔迹下载完毕 刷新界面 mAnswerState=" + mAnswerState);
                // An untimed task (state 0) reloads the whole teacher material. Otherwise only the
                // prompt view is rebuilt, with the same arguments as showAnswerData.
                if (mAnswerState == 0) {
                    ToastUtils.showShort("老师更新了内容！");
                    if (mView != null) {
                        mView.setNewTeacherMaterial(mTaskId);
                    }
                } else {
                    ToastUtils.showShort("老师更新了题干！");
                    if (mView != null) {
                        mView.setMaterialInfo(
                                mTaskId,
                                mTaskType,
                                mIsHandWriting,
                                mMaterialType,
                                !mIsSecondActivity && mTaskType != 12 && mAnswerState == 1);
                    }
                }
            }

        } else if ("action_socket_tea_camera_change_permission".equals(tag)) {       // **********老师拍照权限***********
            // The payload is a map with boolean "status" and "fromWs" entries. The permission and
            // the toast are applied only when "fromWs" is true.
            if (model instanceof HashMap) {
                HashMap<String, Object> map = (HashMap) model;
                boolean isOpen = (boolean) map.get("status");
                boolean isFromWs = (boolean) map.get("fromWs");
                if (isFromWs) {
                    updateTakePicturePermission(isOpen);
                    ToastUtils.showShort("老师" + (mTakePicturePermission ? "开启" : "取消") + "了拍照权限");
                }
            }
        } else if ("action_socket_tea_look_other_permission".equals(tag)) {        // **********老师查看别人答案权限***********
            LookOtherPermissionChannelBean lookOtherPermissionChannelBean = (LookOtherPermissionChannelBean) model;
            if (mTaskId.equals(lookOtherPermissionChannelBean.getTaskId())) {
                mLookAnswerListPermission = lookOtherPermissionChannelBean.isOpen();
                // Decides whether to toast the change. The single page closes when viewing another
                // student and otherwise toggles the step buttons. The first-level list page reacts
                // only when no single page is above it, showing a dialog when the permission is
                // withdrawn. The page with the student's own answer toggles the step buttons when
                // the permission is granted.
                boolean isShow = false;
                if (mIsSecondActivity) {
                    if (mUserId != mStuId) {
                        if (mView != null) {
                            mView.showCloseLookOtherPermissionDialog();
                        }
                    } else {
                        isShow = true;
                        setLastAndNextAnswerBtnVisibility();
                    }
                } else {
                    if (mAnswerState == 0 || mAnswerState == 1) {
                        isShow = true;
                    } else {
                        if (mFragmentIndex == 1) {
                            if (mSecondActivityIsNotAbove) {
                                if (!mLookAnswerListPermission) {
                                    if (mView != null) {
                                        mView.showCloseLookOtherPermissionDialog();
                                    }
                                } else {
                                    isShow = true;
                                }
                            }
                        } else {
                            isShow = true;
                            if (mLookAnswerListPermission) {
                                setLastAndNextAnswerBtnVisibility();
                            }
                        }
                    }
                }
                if (isShow) {
                    ToastUtils.showShort("老师" + (mLookAnswerListPermission ? "开启" : "关闭") + "了查看学生的权限");
                }
            }
        } else if ("action_socket_tea_correct_answer".equals(tag)) {               // **********老师批改作业***********
            CorrectedAnswerChannelBean correctedAnswerChannelBean = (CorrectedAnswerChannelBean) model;
            if (TextUtils.equals(mTaskId, correctedAnswerChannelBean.getTaskId())) {
                // The single page always reloads the user's own answer and shows it only if it is
                // already displaying it. The first-level page reloads only when no single page is
                // above it, visibly unless the list is showing, and always toasts.
                if (mIsSecondActivity) {
                    querySingleStudentAnswer(mUserId == mStuId, mUserId, 0);
                } else {
                    if (mSecondActivityIsNotAbove) {
                        if (mFragmentIndex != 1) {
                            // 自己的答案页面
                            querySingleStudentAnswer(true, mUserId, 0);
                        } else {
                            querySingleStudentAnswer(false, mUserId, 0);
                        }
                    }
                    ToastUtils.showShort(R.string.teacher_correct_your_answer);
                    HLog.d(TAG, "onMsgEvent: 老师批改了你作业");
                }
            }

        } else if ("action_socket_tea_open_or_close_final_score".equals(tag)) {        // **********老师终评成绩***********
            FinalScoreChannelBean finalScoreChannelBean = (FinalScoreChannelBean) model;
            // Only the first-level page records whether the final score is open.
            if (TextUtils.equals(mTaskId, finalScoreChannelBean.getTaskId()) && !mIsSecondActivity) {
                // 终评成绩
                StudentAnswerSheetDaoHelper.getInstance().openOrCloseFinalScore(mTaskId, finalScoreChannelBean.isOpen());
            }

        } else if ("action_stu_update_head_data".equals(tag)) {                // **********刷新布局***********
            // Reloads the fields on the first-level list page; the buttons are not recomputed
            // here.
            if (!mIsSecondActivity && mFragmentIndex == 1) {
                initAnswerSheetBean();
                initStudentAnswersBean(true);
            }
        } else if ("action_student_change_simple_fragment".equals(tag)) { // **********跳转到自己答案界面***********
            // Clearing the list permission makes setSimpleFragment pick the input fragment: for
            // type 7 with handwriting in state 2, it chooses 2 instead of the list (1).
            mLookAnswerListPermission = false;
            querySingleStudentAnswer(true, mUserId, 0);

        } else if ("action_student_close_first_fragment".equals(tag)) { // **********关闭一级页面***********
            if (!mIsSecondActivity) {
                if (mView != null) {
                    mView.closeActivity();
                }
            }
        } else if ("action_student_reset_input_type".equals(tag)) { // **********重设键盘***********
            if (TextUtils.equals(mTaskId, (String) model)) {
                // The handwriting tools are recomputed only while the handwriting fragment is
                // shown.
                if (mFragmentIndex == 2) {
                    setHandWritingToolsViewVisibility();
                }
            }
        } else if ("action_student_second_activity_is_start".equals(tag)) { //二页面开启
            if (TextUtils.equals(mTaskId, (String) model)) {
                // The call takes effect only on a first-level page and records that a single page
                // for this task is now on top.
                secondActivityIsNotAbove(false);
            }

        } else if ("action_student_update_fragment_head".equals(tag)) { //更新头布
            if (TextUtils.equals(mTaskId, (String) model)) {
                // Reloads only the sheet row, so permission, handwriting and modify-count fields
                // update while the stored answer state stays as it was.
                initAnswerSheetBean();
                setVisibility();
            }
        } else if ("action_materials_praise".equals(tag)) { //随堂表扬
            // The praise switch comes from the classroom switch info, which setLikeBtnVisibility
            // reads on each call.
            setLikeBtnVisibility();
        }
    }

    //endregion

    //region: 筛选的逻辑判断

    private void setSimpleFragment() {
        // Example: type 7 with handwriting on the first-level page in state 2. With list
        // permission the index is 1 (list), and without it the index is 2. inputType is 0 for
        // handwriting and otherwise 1 on the single page or 2 on the first-level page.
        int fragmentIndex;
        int inputType;
        if (mIsSecondActivity) {
            fragmentIndex = initFragmentIndex();
            inputType = (mIsHandWriting ? 0 : 1);
        } else {
            if (mAnswerState == 0 || mAnswerState == 1) {
                fragmentIndex = initFragmentIndex();
            } else {
                fragmentIndex = mLookAnswerListPermission ? 1 : initFragmentIndex();
            }
            inputType = (mIsHandWriting ? 0 : 2);
        }
        // A matching index keeps the current fragment and only refreshes its data through
        // fragmentAttachedOnActivity.
        if (mFragmentIndex != fragmentIndex) {
            BaseSimpleFragment fragment = initFragment(fragmentIndex);
            if (fragment != null) {
                // Images can be added only in the image fragment for untimed types (state 0). The
                // last argument is true for the image fragment or for material types 2 and 3.
                boolean canShowImage = (fragmentIndex == 4 && mAnswerState == 0);
                if (mView != null) {
                    mView.setSimpleFragment(canShowImage, fragment, inputType, initBundle(), fragmentIndex == 4 || mMaterialType == 2 || mMaterialType == 3);
                }
            } else {
                ToastUtils.showShort("baseSimpleFragment为空");
                HLog.d(TAG, "setSimpleFragment: baseSimpleFragment为空");
            }
            // Recorded after the view call, so initBundle above still saw the previous index. The
            // setVisibility call that follows in showAnswerData sees the new one.
            mFragmentIndex = fragmentIndex;
        } else {
            fragmentAttachedOnActivity();
        }
    }

    private Bundle initBundle() {
        // Swiping between students needs list permission. On the first-level page it also needs
        // the stored index to not be the list and the state to be neither 0 nor 1.
        boolean isCanFling = mLookAnswerListPermission;
        if (isCanFling) {
            if (!mIsSecondActivity) {
                // 一级页面
                isCanFling = mFragmentIndex != 1
                        && mAnswerState != 0
                        && mAnswerState != 1;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putBoolean("simple_is_can_fling", isCanFling);
        bundle.putBoolean("simpleIsHandwriting", mIsHandWriting);
        return bundle;
    }

    /**
     * Indexes 1 to 4 map to the list, handwriting, keyboard and image fragments, and any other
     * value yields null, which setSimpleFragment reports with a toast.
     */
    private BaseSimpleFragment initFragment(int fragmentIndex) {
        BaseSimpleFragment baseSimpleFragment;
        switch (fragmentIndex) {
            case 2:
                baseSimpleFragment = new SimpleHandwritingFragment();
                break;
            case 3:
                baseSimpleFragment = new SimpleKeyboardFragment();
                break;
            case 1:
                baseSimpleFragment = new SimpleAnswerListFragment();
                break;
            case 4:
                baseSimpleFragment = new SimpleImageFragment();
                break;
            default:
                baseSimpleFragment = null;
                break;
        }
        return baseSimpleFragment;
    }

    private int initFragmentIndex() {
        int fragmentIndex;
        // Type 7 uses the handwriting (2) or keyboard (3) fragment by mIsHandWriting, and every
        // other type uses the image fragment (4).
        if (mTaskType == 7) {
            if (mIsHandWriting) {
                fragmentIndex = 2;
            } else {
                fragmentIndex = 3;
            }
        } else {
            fragmentIndex = 4;
        }
        return fragmentIndex;
    }

    //endregion

    //region: 设置相关UI的逻辑

    private void setVisibility() {
        // false is passed to the teacher-answer rule, so only the stored mIsSetAnswer counts here.
        // The event path passes true.
        setInviteVisibility();
        setTeaAnswerVisibility(false);
        setLikeBtnVisibility();
        setHandWritingToolsViewVisibility();
        setSubmitVisibility();
        setMarkBtnVisibility();
        setChangeSortBtnVisibility();
        setTakePicturePermission();
        setAdjustBtnVisibility();
        setSaveAnswerVisibility();
        setLastAndNextAnswerBtnVisibility();
    }

    private void setLastAndNextAnswerBtnVisibility() {
        // Only the single page with list permission shows the previous/next buttons and allows
        // swiping.
        boolean isShow = mLookAnswerListPermission && mIsSecondActivity;
        if (mView != null) {
            mView.setLastAndNextAnswerBtnVisibility(isShow);
            mView.setIsCanFling(isShow);
        }
    }

    private void setSaveAnswerVisibility() {
        // Shown only while editing the user's own answer, for a non-super student, and outside the
        // first-level list.
        boolean isShowSaveBtn = !mIsSuperStu && mStuId == mUserId && (mIsSecondActivity || mFragmentIndex != 1);
        if (isShowSaveBtn) {
            isShowSaveBtn = mIsEditing;
        }
        if (mView != null) {
            mView.setSaveAnswerVisibility(isShowSaveBtn);
        }
    }

    private void setAdjustBtnVisibility() {
        // Re-editing is offered only for the user's own handwritten answer in state 2 or 5 while
        // not already editing.
        boolean isShow = !mIsSuperStu && mStuId == mUserId && (mIsSecondActivity || mFragmentIndex != 1) && mIsHandWriting;
        if (isShow) {
            isShow = (mAnswerState == 2 || mAnswerState == 5) && !mIsEditing;
        }
        if (mView != null) {
            mView.setAdjustVisibility(isShow);
        }
    }

    private void setTakePicturePermission() {
        if (mView != null) {
            // Photos are offered only for task type 7 and only while the camera permission is on.
            mView.setTakePicturePermission(mTaskType == 7 && mTakePicturePermission);
        }
    }

    private void setChangeSortBtnVisibility() {
        if (mView != null) {
            // 答案列表界面
            mView.setChangeSortBtnVisibility(!mIsSecondActivity && mFragmentIndex == 1);
        }
    }

    private void setMarkBtnVisibility() {
        // Remark data is read from the database only on the first-level list. For example, mark on
        // with an empty remark list becomes off, and mark is always off without list permission.
        boolean isShowRemarkBtnVisibility = !mIsSecondActivity && mFragmentIndex == 1;

        boolean isHasRemarkData = false;
        if (isShowRemarkBtnVisibility) {
            List<SimpleStuAnswersBean> remarkData = StudentAnswerSheetDaoHelper.getInstance().queryRemarkListData(mTaskId, false);
            if (remarkData != null && remarkData.size() > 0) {
                isHasRemarkData = true;
            }
        }
        if (mLookAnswerListPermission) {
            mIsMark = mIsMark && isHasRemarkData;
        } else {
            mIsMark = false;
        }
        if (mView != null) {
            mView.setMarkBtnVisibility(isHasRemarkData, mIsMark);
        }
    }

    private void setSubmitVisibility() {
        // Submit is available for the user's own answer, outside the first-level list, in state 1
        // (unsaved) or 4 (correction open).
        boolean isShowSubmitVisibility = !mIsSuperStu && mStuId == mUserId && (mIsSecondActivity || mFragmentIndex != 1);
        if (isShowSubmitVisibility) {
            isShowSubmitVisibility = mAnswerState == 1 || mAnswerState == 4;
        }
        if (mView != null) {
            mView.setSubmitBtnVisibility(isShowSubmitVisibility);
        }
    }

    @Override
    public void setHandWritingToolsViewVisibility() {
        boolean isShowHandWritingTools;
        boolean isShowPaintSize = false;
        boolean showWriteTypeBtn = false;

        // For a regular student the tools need the own answer outside the list, handwriting, and
        // state 1, state 4 or editing. Paint size and the write-type button additionally need task
        // type 7, and paint size also needs material type 2 or 3.
        if (mIsSuperStu) {
            //超级学生不展示此功能
            isShowHandWritingTools = false;
        } else {
            isShowHandWritingTools = !mIsSuperStu && mStuId == mUserId && (mIsSecondActivity || mFragmentIndex != 1);
            if (isShowHandWritingTools) {
                isShowHandWritingTools = (mAnswerState == 1 || mAnswerState == 4 || mIsEditing) && mIsHandWriting;
            }
            if (isShowHandWritingTools && mTaskType == 7) {
                isShowPaintSize = mMaterialType == 2 || mMaterialType == 3;
            }
        }
        if (mView != null) {
            mView.setHandWritingToolVisibility(isShowHandWritingTools, isShowPaintSize, mMaterialType == 2 || mMaterialType == 3);
            showWriteTypeBtn = isShowHandWritingTools && mTaskType == 7;
            mView.setWriteTypeVisibility(showWriteTypeBtn);
        }
    }

    private void setLikeBtnVisibility() {
        boolean isEnable;
        // Needs the praise switch and a non-super student. On the single page the like control is
        // enabled unless in state 4 or editing. On the first-level list it is enabled, and on the
        // first-level answer it needs state 2 or 5 and no editing.
        boolean isAvailable = ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowMaterialsPraise() && !mIsSuperStu;
        if (isAvailable) {
            if (mIsSecondActivity) {
                isEnable = mAnswerState != 4 && !mIsEditing;
            } else {
                isAvailable = mFragmentIndex != 1;
                if (isAvailable) {
                    isEnable = mAnswerState != 0 && mAnswerState != 1 && mAnswerState != 4 && !mIsEditing;
                } else {
                    isEnable = true;
                }
            }
        } else {
            isEnable = false;
        }
        if (mView != null) {
            mView.setLikeBtnVisibility(isEnable, mIsLike, mLikeCount);
        }
    }

    @Override
    public void setInviteVisibility() {
        boolean isEnable = false;
        if (!mIsSuperStu) {
            // On the first-level list or when viewing another student the control follows
            // mIsInviting alone. On the user's own answer it also needs no editing and a state
            // other than 4.
            if ((!mIsSecondActivity && mFragmentIndex == 1) || mStuId != mUserId) {
                isEnable = mIsInviting;
            } else if (mIsInviting && !mIsEditing && mAnswerState != 4) {
                isEnable = true;
            }
        }
        if (mView != null) {
            mView.setInviteVisibility(isEnable);
        }
    }

    private void setTeaAnswerVisibility(boolean isShow) {
        boolean isShowTeaAnswer = false;
        // The single page and the first-level list show the teacher answer whenever one is set.
        // The first-level answer page waits until the state is past 0 and 1.
        if (mIsSecondActivity) {
            isShowTeaAnswer = isShow || mIsSetAnswer;
        } else {
            if (mFragmentIndex == 1) {
                isShowTeaAnswer = isShow || mIsSetAnswer;
            } else {
                if (mAnswerState != 0 && mAnswerState != 1) {
                    isShowTeaAnswer = isShow || mIsSetAnswer;
                }
            }
        }
        if (mView != null) {
            mView.setTeaAnswerVisibility(isShowTeaAnswer);
        }
    }

    //endregion

    //region: 计时相关
    private void initStartTime() {
        // A stored value of 0 is treated as no start time yet, so the current time is saved. A
        // stored earlier time is reused, and getRemindTime and the submitted duration both measure
        // from it.
        if (TextUtils.isEmpty(mRecordTimeKey)) {
            mRecordTimeKey = mTaskId + mUserId;
        }
        mStartTime = XHSPUtil.getLong(mRecordTimeKey);
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
            XHSPUtil.put(mRecordTimeKey, mStartTime);
        }
    }

    //endregion

    //region: 简单题权限
    @Override
    public void setSimplePermission(int type, boolean isOpen) {
        // Only type 1 (camera) is handled. Other permission types are logged and ignored.
        HLog.d(TAG, "setSimplePermission: 权限 permissionType=" + type + " permission=" + isOpen);
        // 1：简单题拍照
        if (type == 1) {
            updateTakePicturePermission(isOpen);
        }
    }

    @Override
    public void updateTakePicturePermission(boolean takePicturePermission) {
        // Stores the value first so setTakePicturePermission pushes the new value to the view.
        mTakePicturePermission = takePicturePermission;
        setTakePicturePermission();
    }
    //endregion

    //region： 数据库相关

    private void initAnswerSheetBean() {
        // stuSearch 0 grants the answer-list permission and writeType 0 means handwriting. These
        // are read again on each reload, so socket changes to them are replaced by the stored
        // values.
        mAnswerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
        if (mAnswerSheetBean != null) {
            mLookAnswerListPermission = mAnswerSheetBean.getStuSearch() == 0;
            HLog.d(TAG, "queryTaskDetailSuccess: 查询学生答案列表权限 mLookAnswerListPermission=" + mLookAnswerListPermission);

            mIsHandWriting = mAnswerSheetBean.getWriteType() == 0;
            mModifyCount = mAnswerSheetBean.getModifyCount();
            mIsTotalModifyStart = mAnswerSheetBean.getModifyStart();
            mIsSetAnswer = mAnswerSheetBean.getSetAnswer();
            mLimitTime = mAnswerSheetBean.getTime();
        }
    }

    private void initStudentAnswersBean(boolean isMyAnswer) {
        // 当前学生个体答案
        SimpleStuAnswersBean myAnswersBean = StudentAnswerSheetDaoHelper.getInstance().queryMyAnswer(mTaskId);
        // The invite flag always comes from the user's own row, even while another student's
        // answer is loaded.
        if (myAnswersBean != null) {
            mIsInviting = myAnswersBean.getIsCorrecting() == 1;
        }
        if (isMyAnswer) {
            if (mAnswerSheetBean != null) {
                if (myAnswersBean != null) {
                    mIsLike = myAnswersBean.getIsLike() == 1;
                    mLikeCount = myAnswersBean.getLikeCount();
                    mIsModified = myAnswersBean.getIsModified() == 1;
                    mIsSingleModifyStart = (myAnswersBean.getSingleModify() == 1);
                    // With an own answer row, forced submit needs both a positive modify count and
                    // a non-zero end time. Without a row, either one is enough.
                    mForcedSubmitIsOpen = mModifyCount > 0 && (mAnswerSheetBean.getEndTime() != 0);
                } else {
                    mForcedSubmitIsOpen = mModifyCount > 0 || (mAnswerSheetBean.getEndTime() != 0);
                }
            }
            initAnswerState(myAnswersBean);
        } else {
            // 单个学生答案
            SimpleStuAnswersBean simpleStuAnswersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
            if (simpleStuAnswersBean != null) {
                mIsLike = simpleStuAnswersBean.getIsLike() == 1;
                mLikeCount = simpleStuAnswersBean.getLikeCount();
                mIsModified = simpleStuAnswersBean.getIsModified() == 1;
            }
            mAnswerState = 2;
        }
    }

    private void initAnswerState(SimpleStuAnswersBean myAnswersBean) {
        // Example: saved answers, no correction started, forced submit off, modify count 2 gives
        // state 5, and a count of 0 gives 2. With forced submit on and not yet modified, the state
        // is 4. No saved answers gives 1.
        if (mTaskType == 12 || mTaskType == 7) {
            if(mIsSuperStu){
                mAnswerState = 2;
            } else {
                if (myAnswersBean != null && myAnswersBean.getAnswers() != null && myAnswersBean.getAnswers().size() > 0) {
                    if (mIsTotalModifyStart || mIsSingleModifyStart) {
                        mAnswerState = mIsModified ? 2 : 4;
                    } else {
                        if (mForcedSubmitIsOpen) {
                            mAnswerState = mIsModified ? 5 : 4;
                        } else {
                            mAnswerState = mModifyCount != 0 ? 5 : 2;
                        }
                    }
                } else {
                    mAnswerState = 1;
                }
            }
        } else {
            mAnswerState = 0;
        }
        HLog.d(TAG, "initAnswerState: mAnswerState=" + mAnswerState);
    }

    //endregion

    //region: 强制交作业相关

    @Override
    public boolean isInterceptSubmitDialog(ChannelForceHandInBean channelForceHandInBean) {
        // Returns true when this page takes over the teacher's forced submit, and false for
        // another task or for a first-level page that has a single page above it. The single page
        // claims it in any state but acts only in state 4: it submits directly when showing the
        // user's own answer and otherwise asks the student to jump to it.
        if (TextUtils.equals(mTaskId, channelForceHandInBean.getTaskId())) {
            HLog.d(TAG, "isInterceptSubmitDialog: mIsSecondActivity=" + mIsSecondActivity + " mSecondActivityIsNotAbove" + mSecondActivityIsNotAbove + " mAnswerState=" + mAnswerState);
            if (mIsSecondActivity) {
                if (mAnswerState == 4) {
                    if (mStuId == mUserId) {
                        if (mView != null) {
                            mView.getScreenAnswerShots(false, false);
                        }
                    } else {
                        if (mView != null) {
                            mView.showForceSubmitDialog();
                        }
                    }
                }
                HLog.d(TAG, "isInterceptSubmitDialog: 第二页面拦截了。。。");
                return true;
            } else if (mSecondActivityIsNotAbove) {
                // An unsaved answer goes through the self-comment dialog with a countdown. In
                // state 4 the list page asks first, and the user's own answer page submits
                // directly.
                if (mAnswerState == 1) {
                    // 弹出自评框
                    whetherShowShelfDialog(true, false);
                } else if (mAnswerState == 4) {
                    if (mLookAnswerListPermission && mFragmentIndex == 1) {
                        // 弹出交作业弹框
                        if (mView != null) {
                            mView.showForceSubmitDialog();
                        }
                    } else {
                        // 直接进行上交作业
                        if (mView != null) {
                            mView.getScreenAnswerShots(false, false);
                        }
                    }
                }
                HLog.d(TAG, "isInterceptSubmitDialog: 第一页面拦截了。。。");
                return true;
            }
        }
        return false;
    }

    @Override
    public void confirmSubmit() {
        // The single page submits straight away, and the first-level page first asks for a self
        // comment.
        if (mIsSecondActivity) {
            if (mView != null) {
                mView.getScreenAnswerShots(false, true);
            }
        } else {
            whetherShowShelfDialog(false, false);
        }
    }

    private void whetherShowShelfDialog(boolean isShowCountDown, boolean isJustNowIn) {
        if (mView != null) {
            mView.showSelfCommentDialog(isShowCountDown, isJustNowIn);
        }
    }

    private void startModify(boolean isStuAloneModify) {
        // An unsaved answer (state 1) is left alone, and any other state moves to 4. For the
        // user's own answer, edit mode is ended with only the edit-dependent buttons recomputed,
        // or all buttons are recomputed if not editing.
        if (mAnswerState != 1) {
            mAnswerState = 4;
            if (mStuId == mUserId) {
                if (mIsEditing) {
                    mIsEditing = false;
                    setSaveAnswerVisibility();
                    setSubmitVisibility();
                    setTakePicturePermission();
                } else {
                    setVisibility();
                }
                if (!mIsSecondActivity) {
                    // mIsEditing is false here in either branch above, so the other page always
                    // receives false.
                    ContextMessage.sendMsg("action_student_start_modify", mIsEditing);
                    ToastUtils.showShort("老师开启了修正！");
                }
            }
            // Only the first-level page writes the correction start to the database.
            if (!mIsSecondActivity) {
                // 更新数据库
                HLog.d(TAG, "onMsgEvent: 老师开启了修正 isSingleModify=" + isStuAloneModify + " mAnswerState=" + mAnswerState);
                StudentAnswerSheetDaoHelper.getInstance().startModifyAnswerState(mTaskId, mUserId, isStuAloneModify);
            }
        }
    }

    //endregion

    //region:

    @Override
    public void onStartCrop() {
        // The progress shown here is hidden by onCropSuccess or onCropFailed.
        CommonDialogHelper.getInstance().showProgress(false);
    }

    @Override
    public void onCropSuccess(String imagePath) {
        if (mView != null) {
            mView.addFloatingPicView(imagePath);
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void onCropFailed(String message) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort(message);
    }

    @Override
    public void onEnd(CountdownView cv) {
        HLog.d(TAG, "onEnd: 倒计时结束");
        if (mView != null) {
            mView.getScreenAnswerShots(true, false);
        }
    }

    @Override
    public void takePictures() {
        if (mView != null) {
            Intent intent = new Intent();
            intent.putExtra("take_camera_from_simple_answer", true);
            PictureProcessActivityHelper.jumpForResult((Activity) mView, "TakeCameraActivity", 15, intent);
        }
    }

    @Override
    public void changeEditState(boolean isEdit) {
        // Every visibility rule depends on mIsEditing, so all buttons are recomputed before the
        // view switches its own edit mode.
        mIsEditing = isEdit;
        setVisibility();
        if (mView != null) {
            mView.changeEditState(isEdit);
        }
    }

    @Override
    public void setSortByLikeNum(boolean isSortByLikeNum) {
        // The flag is read by queryTaskDetail and passed to the list fragment and to the single
        // page launcher.
        mIsSortByLikeNum = isSortByLikeNum;
    }

    @Override
    public void changeMarkState(boolean isMark) {
        mIsMark = isMark;
    }

    @Override
    public void startStudentCorrectActivity() {
        StudentCorrectActivity.startActivity(StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId, mTaskType);
    }

    @Override
    public void submitAnswerScreenShot(boolean isHandWriting, String thumbnailUrl, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswers) {
        CommonDialogHelper.getInstance().showProgress(false);
        // 修正中(4)提交的是修改后的作业，否则是第一次上交
        final boolean isModify = mAnswerState == 4;
        // A single page never sets the start time, so it is created here. In that case the
        // duration is close to zero.
        if (mStartTime == 0) {
            initStartTime();
        }
        SubmitAnswersReqBean.AnswerQuestionParam param = new SubmitAnswersReqBean.AnswerQuestionParam(
                thumbnailUrl, studentAnswers, (int) (System.currentTimeMillis() - mStartTime), mSelfComment);
        SubmitAnswersReqBean reqBean = new SubmitAnswersReqBean(mTaskId, param);
        // 手写、图片作答的答案是本地图片，先上传再提交；键盘作答直接提交文字
        StudentSimpleReqManager.getInstance().submitStudentAnswers(isModify, isHandWriting, reqBean, new StudentSimpleReqManager.SubmitAnswerResultObserver() {
            @Override
            public void successCallBack(CommonResBean commonResBean) {
                submitMyAnswerSuccess(isModify, commonResBean);
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg, String httpMsg) {
                HLog.d(TAG, "submitAnswerScreenShot: 上交作业失败 errorCode=" + errorCode + " errorMsg=" + errorMsg + " httpMsg=" + httpMsg);
                submitMyAnswerFailed(errorCode, TextUtils.isEmpty(errorMsg) ? httpMsg : errorMsg);
            }

            @Override
            public void submitAgainCallBack(CommonResBean commonResBean) {
                // A duplicate-submit response is handled as a failure, using the server's code and
                // message.
                submitMyAnswerFailed(commonResBean.getCode(), commonResBean.getMsg());
            }
        });
    }

    @Override
    public void submitMyTempAnswer(final SaveTempAnswerReqBean saveTempAnswerReqBean) {
        StudentSimpleReqManager.getInstance().submitMyTempAnswer(saveTempAnswerReqBean, new StudentSimpleReqManager.SubmitAnswerResultObserver() {

            @Override
            public void successCallBack(CommonResBean commonResBean) {
                HLog.d(TAG, "successCallBack: 保存临时答案成功");
                changeEditState(false);
                // 更新本地的临时数据库
                StudentAnswerSheetDaoHelper.getInstance().updateOnlineTempAnswer(saveTempAnswerReqBean);
                CommonDialogHelper.getInstance().hideProgress();
            }

            @Override
            public void failedCallBack(int errorCode, String reqFlag, String errorStr) {
                HLog.d(TAG, "failedCallBack: 保存临时答案失败：errorCode=" + errorCode + "reqFlag=" + reqFlag + "errorStr=" + errorStr+"，请重试！");
                // On failure edit mode stays on and showErrorMsg hides the progress.
                showErrorMsg(errorCode, errorStr);
            }

            @Override
            public void submitAgainCallBack(CommonResBean commonResBean) {
                HLog.d(TAG, "submitAgainCallBack: 临时答案成功,请勿重复提交");
                // A repeated save leaves the draft as saved, so edit mode ends the same way as on
                // success.
                changeEditState(false);
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("请勿重复提交！");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath = null;
        // A camera result (15) goes on to cropping only if the file exists. A crop result (101)
        // adds the first selected image to the answer.
        if (requestCode == 15) {       //******拍照完成******
            if (data != null) {
                imagePath = data.getStringExtra("picPath");
            }
        } else if (requestCode == 101) {
            if (data != null) {
                final ArrayList<String> selectUrls = data.getStringArrayListExtra("selected");
                if (selectUrls != null && selectUrls.size() != 0) {
                    if (mView != null) {
                        mView.addFloatingPicView(selectUrls.get(0));
                    }
                }
            }
        }
        if (imagePath != null && new File(imagePath).exists() && mView != null) {
            HLog.d(TAG, "onActivityResult: 拍照的地址是" + imagePath);
            ArrayList<String> cutOderImages = new ArrayList<>();
            cutOderImages.add(imagePath);
            startActivityCropForResult(cutOderImages);
        }
    }

    private void startActivityCropForResult(ArrayList<String> imagePaths) {
        // The crop screen receives the image list and its flags inside one nested bundle under
        // "bundle", and returns with request code 101.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", imagePaths);
        // 学生
        bundle.putBoolean("isStudent", true);
        // 横竖屏
        bundle.putBoolean("screen_orientation", false);
        bundle.putBoolean("take_camera_from_simple_answer", true);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        if (mView != null) {
            PictureProcessActivityHelper.jumpForResult((Activity) mView, "CropImageActivity", 101, intent);
        }
    }

    @Override
    public void onCancelClick(boolean isJustNowIn) {
    }

    @Override
    public void onConfirmClick(boolean isJustNowIn, boolean isOutTimeClick, int selfComment) {
        HLog.d(TAG, "onConfirmClick: 评分了 clickTag=" + selfComment);
        // Stored for the next submitAnswerScreenShot. The second flag to the view is true unless
        // the dialog timed out.
        mSelfComment = selfComment;
        HLog.d(TAG, "onConfirmClick: 评分了");
        if (mView != null) {
            mView.getScreenAnswerShots(isJustNowIn, !isOutTimeClick);
        }
    }

    @Override
    public void onUnFeedBackClick(boolean isJustNowIn, boolean isOutTimeClick) {
        // mSelfComment is left unchanged, so the previous score (0 unless set before) is
        // submitted.
        HLog.d(TAG, "onConfirmClick: 超时未评分");
        if (mView != null) {
            mView.getScreenAnswerShots(isJustNowIn, !isOutTimeClick);
        }
    }

    @Override
    public void confirmOrCancelLike(boolean isLike) {
        CommonDialogHelper.getInstance().showProgress(false);
        // The request carries the watched student, so a student can like another student's answer
        // from the single page.
        ConfirmOrCancelLikeReqBean reqBean = new ConfirmOrCancelLikeReqBean(false, isLike ? 1 : 0, mStuId, mTaskId, mUserId);
        SingleCorrectReqManager.getInstance().confirmOrCancelLike(reqBean, new SingleCorrectReqManager.ConfirmOrCancelLikeResultObserver() {
            @Override
            public void successCallBack(int isLike) {
                // The count moves by one from the local value. The stored answer row, the list
                // and, for the user's own answer on the single page, the first-level header are
                // updated to match.
                mIsLike = isLike == 1;
                if (isLike == 1) {
                    ++mLikeCount;
                } else {
                    --mLikeCount;
                }
                SimpleStuAnswersBean bean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                if (bean != null) {
                    bean.setIsLike(isLike);
                    bean.setLikeCount(mLikeCount);
                    StudentAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(bean);
                }
                ContextMessage.sendMsg("action_student_update_list_like_num", new MessageUpdateLikeNumBean(mTaskId, mStuId, mLikeCount));
                if (mStuId == mUserId) {
                    if (mIsSecondActivity) {
                        ContextMessage.sendMsg("action_student_update_first_head_like_num", new MessageUpdateSelfLikeNumBean(mTaskId, mIsLike, mLikeCount));
                    }
                }
                setLikeBtnVisibility();
                CommonDialogHelper.getInstance().hideProgress();
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                showErrorMsg(errorCode, errorStr);
            }
        });
    }

    @Override
    public void confirmCloseLookOtherPermission() {
        // Reloads the user's own answer and shows it.
        querySingleStudentAnswer(true, mUserId, 0);
    }
    //endregion

    //region: 界面跳转的逻辑

    @Override
    public void fragmentDataLoaded() {
        boolean isFinish;
        // On the single page a forced submit that is not yet modified submits the user's own
        // answer at once, or asks before leaving another student's answer. The single page is then
        // treated as finished.
        if (mIsSecondActivity) {
            // 二级页面
            if (mForcedSubmitIsOpen && !mIsModified) {
                // 强制交作业
                if (mStuId == mUserId) {
                    if (mView != null) {
                        mView.getScreenAnswerShots(true, false);
                    }
                } else {
                    // 弹出强制交作业框
                    if (mView != null) {
                        mView.showForceSubmitDialog();
                    }
                }
            }
            isFinish = true;
        } else {
            // 一级页面
            isFinish = mAnswerState == 2 || mIsModified;
        }

        // An unfinished first-level page either shows the forced-submit prompt (list) or the
        // self-comment dialog. With no forced submit and no modify count, the countdown shows only
        // when a limit is set and time remains.
        if (!isFinish) {
            if (mForcedSubmitIsOpen) {
                if (mFragmentIndex == 1) {
                    if (mView != null) {
                        mView.showForceSubmitDialog();
                    }
                } else {
                    whetherShowShelfDialog(true, true);
                }
            } else {
                if (mModifyCount == 0) {
                    int remindTime = getRemindTime(mLimitTime);
                    if (mLimitTime > 0 && mView != null) {
                        mView.setCountDownVisibility(remindTime > 0, remindTime);
                    }
                }
            }
        }
        HLog.d(TAG, "attachedOnActivity: mStuId ="+mStuId+" mUserId="+mUserId+" mModifyCount=" + mModifyCount + " mForcedSubmitIsOpen=" + mForcedSubmitIsOpen + " mIsModified=" + mIsModified);
    }

    @Override
    public void confirmJumpSelfAnswerAndSubmit() {
        // The single page switches to the user's own answer and takes the screenshot after a
        // delay. The first-level page opens a single page with the current sort and mark flags
        // instead.
        if (mIsSecondActivity) {
            mStuId = mUserId;
            setNewStudentAnswer();
            if (mView != null) {
                mView.startShotScreenAnswerDelay();
            }
        } else {
            SimpleStudentAnswerActivity.launcher((Context) mView, mTaskId, mTaskType, mIsSortByLikeNum, mIsMark, mStuId);
        }
    }

    @Override
    public void checkWhetherCloseActivity() {
        // Closing the single page without list permission also closes the first-level page.
        if (mIsSecondActivity) {
            // 关闭二级页面
            if (mView != null) {
                mView.closeActivity();
            }
            if (!mLookAnswerListPermission) {
                // 通知关闭一级页面
                ContextMessage.sendMsg("action_student_close_first_fragment", mTaskId);
            }
        } else {
            // 一级页面
            if (mLookAnswerListPermission) {
                if (mFragmentIndex == 1) {
                    // 在答案列表界面上
                    if (mView != null) {
                        mView.closeActivity();
                    }
                } else {
                    // 自己的界面
                    if (mAnswerState == 0 || mAnswerState == 1) {
                        if (mView != null) {
                            mView.closeActivity();
                        }
                    } else {
                        // 刷新头布 根据展示状态处理
                        if (mView instanceof BaseActivity) {
                            if (((BaseActivity) mView).getHasNoNetWorkStatus()) {
                                mView.closeActivity();
                            } else {
                                queryTaskDetail();
                            }
                        } else {
                            queryTaskDetail();
                        }
                    }
                }
            } else {
                if (mView != null) {
                    mView.closeActivity();
                }
            }
        }
    }

    private void setNewStudentAnswer() {
        HLog.d(TAG, "setNewStuAnswerData: 设置新的学生答案");
        // Reloads the state in the background, then tells the view which student to show and
        // whether to keep edit mode, which stays on only for the user's own answer.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                initAnswerSheetBean();
                initStudentAnswersBean(mStuId == mUserId);
                return "";
            }

            @Override
            protected void onResult(String result) {
                if (mView != null) {
                    mView.setNewStuAnswerData(mTaskId, mStuId, mStuId == mUserId && mIsEditing, mAnswerState);
                }
            }
        }.execute();
    }

    private int getRemindTime(int limitTime) {
        // For example, a limit of 10 minutes is 600,000 ms. If 200,000 ms have passed since
        // mStartTime, 400,000 remain. Past the limit the self-comment dialog opens with a
        // countdown and 0 is returned.
        int time;
        int limitTimeNum = limitTime * 60 * 1000;
        if (limitTimeNum > 0) {
            long remainTime = limitTimeNum - (System.currentTimeMillis() - mStartTime);
            if (remainTime < 0) {
                // 到时间 交作业
                if (mView != null) {
                    whetherShowShelfDialog(true, true);
                }
                time = 0;
            } else {
                time = (int) remainTime;
            }
        } else {
            time = 0;
        }
        return time;
    }

    //endregion

    //region：其他方法

    @Override
    public void startEditTeaAnswerActivity(boolean isTeacher) {
        // Opens the teacher-answer screen with only the task id; isTeacher is not used.
        if (mView != null) {
            Intent intent = new Intent();
            intent.putExtra("taskId", mTaskId);
            XHActivityUtil.startActivity((Context) mView, SimpleTeaAnswerStuActivity.class, intent);
        }
    }

    @Override
    public void detach() {
        // The permission observer is removed after the base detach.
        super.detach();
        SimplePermissionManager.getInstance().removeQueryPermissionObserver();
    }

    /**
     * Read-only access to the task id and type taken from the launching intent.
     */
    public String getTaskId() {
        return mTaskId;
    }

    public int getTaskType() {
        return mTaskType;
    }
    //endregion
}
