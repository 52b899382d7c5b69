/*
 * Runs one short-answer question screen for a student. Launch extras set the task and the students
 * to browse. A background task loads the answer sheet and material type and picks a handwriting,
 * keyboard or image fragment. The model then queries one student's answer, from which an answer
 * state and every control's visibility are derived. Socket broadcasts reach onMsgEvent, change the
 * shared flags (inviting, editing, likes, state) and rerun the setters. Photos go camera (request
 * 15), then crop (request 101), then a floating picture, and the view is cast to Activity, so it
 * must be an activity.
 */
package com.xh.stu.simpletopic.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.stu.blank.ui.impl.StudentImageFragment;
import com.xh.stu.manager.StudentSimpleReqManager;
import com.xh.stu.simpletopic.model.ISimpleSingleAnswerModel;
import com.xh.stu.simpletopic.model.impl.SimpleSingleAnswerModel;
import com.xh.stu.simpletopic.presenter.ISimpleSingleAnswerPresenter;
import com.xh.stu.simpletopic.ui.ISimpleSingleAnswerView;
import com.xh.stu.simpletopic.ui.impl.SimpleHandwritingFragment;
import com.xh.stu.simpletopic.ui.impl.SimpleKeyboardFragment;
import com.xh.stu.simpletopic.ui.impl.SimpleTeaAnswerStuActivity;
import com.xh.stu.simpletopic.ui.impl.StudentCorrectActivity;
import com.xh.stu.simpletopic.ui.impl.TakeCameraActivity;
import com.xh.stu.weiget.MaterialImageViewGroup;
import com.xh.tea.bean.req.ConfirmOrCancelLikeReqBean;
import com.xh.tea.intentservice.AudioDownLoadBean;
import com.xh.tea.intentservice.DownloadIntentServiceManager;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单道题作答
 */
public class SimpleSingleAnswerPresenter extends XhBasePresenter<ISimpleSingleAnswerView>
        implements ISimpleSingleAnswerPresenter, MaterialImageViewGroup.OnCropImageListener, MaterialImageViewGroup.OnEnableCropListener {
    private static final String TAG = "SingleAnswerPresenter";

    private String mTaskId;
    private int mTaskType;
    private int mMaterialType;
    /**
     * Ordered ids of the students that can be browsed, read from the intent; mCurrPosition indexes
     * into it, and the navigation methods read its size, so it must be non-null before they run.
     */
    private ArrayList<Integer> mStuIds;
    /**
     * Student whose answer is currently shown; replaced by the id reported in
     * querySingleStudentAnswerSuccess or by the logged-in id in setMyAnswerData.
     */
    private int mStuId;
    /**
     * Index into mStuIds of the shown student; it is moved before the query for the new student
     * completes.
     */
    private int mCurrPosition;
    private boolean mIsLike;
    private int mLikeCount;
    /**
     * Set by startEditState and cleared after a temporary save is accepted and in openModify;
     * while true and viewing one's own answer, the save button shows and like, invite and
     * correction buttons hide.
     */
    private boolean mIsEditing;
    /**
     * True when mStuId equals the logged-in student id; recomputed each time mStuId changes.
     */
    private boolean mIsMyAnswer;
    /**
     * Codes used here: 4 counts as answering and shows the submit button; 2 and 5 allow the
     * correction button; other students' answers and a zero modify count always get 2.
     */
    private int mAnswerState;
    /**
     * Taken from the answer sheet's write type (0 means handwriting); selects the fragment and
     * gates the handwriting tools.
     */
    private boolean mIsHandWriting;
    private boolean mIsInviting;
    private boolean mIsModifyStart;//是否开启了订正
    private boolean mIsModified;//是否订正过
    private int mModifyCount;
    /**
     * True whenever the answer sheet's end time is non-zero.
     */
    private boolean mForcedSubmitIsOpen;
    /**
     * Created with this presenter as its callback target; results come back through the submit and
     * query callback methods below.
     */
    private ISimpleSingleAnswerModel mModel;
    private boolean mTakePicturePermission;//拍照权限

    public SimpleSingleAnswerPresenter() {
        mModel = new SimpleSingleAnswerModel(this);
    }

    @Override
    public void onStartCrop() {

    }

    /**
     * Crop listener callback: the cropped image is placed on the view as a floating picture.
     */
    @Override
    public void onCropSuccess(String imagePath) {
        if (mView != null) {
            mView.addFloatingPicView(imagePath);
        }
    }

    /**
     * Only closing crop mode updates the view; an open notification leaves the UI untouched.
     */
    @Override
    public void onSetState(boolean open) {
        if (!open && mView != null) {
            mView.changeCropStateUI(false);
        }
    }

    @Override
    public void onCropFailed(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Reads the launch extras; taskType defaults to 7, the type that later chooses between
     * handwriting and keyboard fragments, and the student id and position default to 0. mStuIds is
     * null if the list extra is absent.
     */
    @Override
    public void getIntentData(Intent intent) {
        mTaskId = intent.getStringExtra("taskId");
        mTaskType = intent.getIntExtra("taskType", 7);
        mStuId = intent.getIntExtra("to_be_watch_stu_id", 0);
        mCurrPosition = intent.getIntExtra("to_be_watch_stu_position", 0);
        mStuIds = intent.getIntegerArrayListExtra("student_list_id_list");
        mIsMyAnswer = mStuId == StudentClassRoomConfig.getInstance().getStudentId();
    }

    /**
     * Opens the camera screen with request code 15, which onActivityResult routes to the crop
     * step; the extra marks the call as coming from this screen.
     */
    @Override
    public void takePictures() {
        if (mView != null) {
            Intent intent = new Intent();
            intent.putExtra("take_camera_from_simple_answer", true);
            XHActivityUtil.startActivityForResult((Activity) mView, TakeCameraActivity.class, intent, 15);
        }
    }

    /**
     * resultCode is not examined, so a cancelled screen that returns no data just falls through
     * the null checks. Request 15 yields a raw photo path that is sent to cropping; request 101
     * delivers the cropped images.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        switch (requestCode) {
            case 15:
                if (data != null) {
                    path = data.getStringExtra("picPath");
                }
                break;
            // This branch never sets path, so after the switch the method returns at the null
            // check; only a camera result reaches the file check and the crop step.
            case 101:
                if (null != data) {
                    List<String> resp = data.getStringArrayListExtra("selected");
                    // Of the returned selection only the first image is used; an empty or missing
                    // list adds nothing.
                    if (resp == null || resp.size() == 0) {
                        break;
                    }
                    if (mView != null) {
                        mView.addFloatingPicView(resp.get(0));
                    }
                }
                break;
            default:
                break;
        }
        // path stays null for request 101, for unknown codes and for a camera result without data.
        if (path == null) {
            return;
        }
        final File file = new File(path);
        // A photo path whose file no longer exists is dropped instead of being sent to the
        // cropper.
        if (!file.exists()) {
            return;
        }

        if (mView != null) {
            HLog.d(TAG, "onActivityResult: 拍照的地址是" + path);
            // The single photo is wrapped in a list because the crop screen takes an ArrayList
            // under "image_path".
            ArrayList<String> resp = new ArrayList<>();
            resp.add(path);
            startActivityCropForResult(resp);
        }
    }

    /**
     * After an accepted submission the local draft for this task is cleared so it is not reloaded,
     * the teacher is told over the socket, the keyboard is hidden, a modify-success broadcast goes
     * out, and the answer is queried again so the state is rebuilt from fresh data.
     */
    @Override
    public void submitAnswerSuccessCallBack(CommonResBean commonResBean) {
        //清除当前学生本地的临时数据
        StudentAnswerSheetDaoHelper.getInstance().clearTempAnswer(mTaskId);

        //上交成功，发个消息给老师端，老师端显示的状态需要该改变
        sendSubmitSuccessMsgToTea();

        ToastUtils.showShort("上交成功");
        //隐藏软键盘
        if (mView != null) {
            KeyboardUtils.hideSoftInput((Activity) mView);
        }

        ContextMessage.sendMsg("action_student_modify_success", mTaskId);

        querySingleStudentAnswer(mStuId);
    }

    /**
     * A duplicate submission refreshes the UI like a success but keeps the local draft and sends
     * nothing to the teacher.
     */
    @Override
    public void submitAgainCallBack(CommonResBean bean) {
        ToastUtils.showShort("请勿重复提交！");

        //隐藏软键盘
        if (mView != null) {
            KeyboardUtils.hideSoftInput((Activity) mView);
        }

        ContextMessage.sendMsg("action_student_modify_success", mTaskId);
        querySingleStudentAnswer(mStuId);
    }

    /**
     * showErrorMsg already hides progress and toasts; for example code 438 is toasted there (only
     * 431 gets the dialog in that helper) and then also gets the task-deleted dialog here, while
     * other codes call submitAnswerFailed.
     */
    @Override
    public void submitAnswerFailedCallBack(int errorCode, String errorMsg) {
        showErrorMsg(errorCode, errorMsg);
        if (mView != null) {
            ((BaseActivity) mView).hideProgress();
            if (errorCode == 438) {
                mView.showTaskDeleteDialog();
            } else {
                mView.submitAnswerFailed();
            }
        }
    }

    /**
     * Recomputes every control from the current flags; the teacher answer is evaluated
     * non-temporarily, so only the sheet's own flag decides it.
     */
    private void setVisibility() {
        // 设置邀请布局的显示
        setInviteVisibility();
        setTeaAnswerVisibility(false);
        setLikeBtnVisibility();
        setHandWritingToolsViewVisibility(true);
        setSubmitVisibility();
        setAdjustBtnVisibility();
        setSaveAnswerVisibility(mIsMyAnswer && mIsEditing);
        resetLastAndNextAnswerBtnVisibility();
    }

    private void setSaveAnswerVisibility(boolean visible) {
        if (mView != null) {
            mView.setSaveAnswerVisibility(visible);
        }
    }

    /**
     * No effect until mAnswerSheetBean has been loaded; temporary true forces the answer visible,
     * as when the teacher sets an answer over the socket.
     */
    private void setTeaAnswerVisibility(boolean temporary) {
        if (mAnswerSheetBean != null) {
            boolean visible = temporary || mAnswerSheetBean.getSetAnswer();
            if (mView != null) {
                mView.setTeaAnswerVisibility(visible);
            }
        }
    }

    /**
     * Example: own handwriting answer, not editing, state 2 or 5 gives a visible correction
     * button; keyboard answers and state 4 never show it.
     */
    @Override
    public void setAdjustBtnVisibility() {
        //点击按键盘或者正在编辑，不显示订正按钮
        boolean visible = mIsMyAnswer && !mIsEditing && mIsHandWriting &&
                (mAnswerState == 2 || mAnswerState == 5);// 上交后或者是正在订正，显示订正按钮
        if (mView != null) {
            mView.setAdjustVisibility(visible);
        }
    }

    @Override
    public void setSubmitVisibility() {
        // Submit is offered only on one's own answer while in state 4.
        boolean visible = mIsMyAnswer && mAnswerState == 4;
        if (mView != null) {
            mView.setSubmitBtnVisibility(visible);
        }
    }

    private void setLikeBtnVisibility() {
        // Always visible when viewing another student; for one's own answer hidden while editing
        // or in state 4.
        boolean visible = !mIsMyAnswer || (!mIsEditing && mAnswerState != 4);
        if (mView != null) {
            mView.setLikeNum(visible, mIsLike, mLikeCount);
        }
    }

    @Override
    public void setInviteVisibility() {
        boolean visible;

        // For another student's answer only mIsInviting counts, which setNewStuAnswerData fills
        // from the logged-in student's own record.
        if (mIsMyAnswer) {
            visible = mIsInviting && !mIsEditing && mAnswerState != 4;
        } else {
            visible = mIsInviting;
        }
        if (mView != null) {
            mView.setInviteVisibility(visible);
        }
    }

    /**
     * Another student's answer never shows the tools. fromWriteBoard true also requires state 4 or
     * editing; false needs only a handwriting answer.
     */
    @Override
    public void setHandWritingToolsViewVisibility(boolean fromWriteBoard) {
        boolean isVisible = mIsMyAnswer;

        if (isVisible) {
            if (fromWriteBoard) {
                boolean writing = mAnswerState == 4 || mIsEditing;
                isVisible = mIsHandWriting && writing;
            } else {
                isVisible = mIsHandWriting;
            }
        }

        // Example: visible, taskType 7, material type 3 gives topicType 2 with math tools; visible
        // with another task type leaves -1; hidden always sends 7.
        int topicType = -1;
        boolean isMathShow = false;
        if (isVisible) {
            if (mTaskType == 7) {
                topicType = 2;
                isMathShow = mMaterialType == 2 || mMaterialType == 3;
            }
        } else {
            topicType = 7;
        }

        if (mView != null) {
            mView.setHandWritingToolVisibility(isVisible, topicType, isMathShow);

            // 作答类型按钮显示
            boolean showWriteType = isVisible && mTaskType == 7;
            mView.setWriteTypeVisibility(showWriteType);
        }
    }

    /**
     * Only sets the flag; callers must refresh visibility themselves.
     */
    @Override
    public void startEditState() {
        mIsEditing = true;
    }

    /**
     * Only hand-in requests for this task are handled: on one's own answer it returns true and, if
     * still answering (state 4), captures the answer screenshots; on another student's answer it
     * prompts to jump to one's own and returns false.
     */
    @Override
    public boolean isInterceptSubmitDialog(ChannelForceHandInBean bean) {
        if (mTaskId.equals(bean.getTaskId())) {
            HLog.d(TAG, "isInterceptSubmitDialog: mAnswerState=" + mAnswerState);
            if (mIsMyAnswer) {
                if (mAnswerState == 4 && mView != null) {
                    mView.getScreenAnswerShots(false, false);
                }
                return true;
            } else {
                if (mView != null) {
                    mView.showJumpMyAnswer();
                }
            }
        }
        return false;
    }

    /**
     * Both the duplicate and the success callbacks leave editing mode, but only while a view is
     * attached; a failure only toasts, so editing stays on for a retry.
     */
    @Override
    public void postOnlineTempAnswer(final SaveTempAnswerReqBean onlineTempAnswer) {
        StudentSimpleReqManager.getInstance().saveTempAnswer(onlineTempAnswer,
                new StudentSimpleReqManager.SubmitAnswerResultObserver() {
                    @Override
                    public void submitAgainCallBack(CommonResBean bean) {
                        if (mView != null) {
                            mIsEditing = false;
                            mView.saveTempAnswerSuccess();
                            ((BaseActivity) mView).hideProgress();
                        }
                        ToastUtils.showShort("请勿重复提交！");
                    }

                    @Override
                    public void successCallBack(CommonResBean commonResBean) {
                        if (mView != null) {
                            mIsEditing = false;
                            ToastUtils.showShort("保存临时答案成功！");
                            // The draft is written to the local database only after the server
                            // accepts it.
                            StudentAnswerSheetDaoHelper.getInstance().updateOnlineTempAnswer(onlineTempAnswer);
                            mView.saveTempAnswerSuccess();
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String errorMsg, String url) {
                        ToastUtils.showShort("保存临时答案失败：" + "errorCode=" + errorCode
                                + "reqFlag=" + errorMsg + "errorStr=" + url + "，请重试！");
                    }
                });
    }

    /**
     * Loads the answer sheet and material type off the main thread, then on the main thread copies
     * the sheet settings, installs the fragment and queries the shown student's answer. With no
     * stored sheet nothing further happens: no fragment and no query.
     */
    public void setSimpleFragmentData() {
        new AbstractRxAsyncTask<String>() {
            ShortAnswerSheetBean mShortAnswerSheetBean;

            @Override
            protected String call() {
                mShortAnswerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);

                MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (materialInfoEntity != null) {
                    // Written from the background task; stays at its default 0 when no material
                    // entity is stored.
                    mMaterialType = materialInfoEntity.getType();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                if (mShortAnswerSheetBean != null) {
                    //作答类型(0:手写,1:键盘)
                    mIsHandWriting = mShortAnswerSheetBean.getWriteType() == 0;
                    //被允许修改次数
                    mModifyCount = mShortAnswerSheetBean.getModifyCount();
                    //是否开始修改
                    mIsModifyStart = mShortAnswerSheetBean.getModifyStart();
                    //强制交卷是否开启  0未开启
                    mForcedSubmitIsOpen = mShortAnswerSheetBean.getEndTime() != 0;

                    // The fragment choice reads mIsHandWriting, so it must come after the sheet
                    // values above are copied.
                    setSimpleFragment();

                    querySingleStudentAnswer(mStuId);
                }
            }
        }.execute();
    }

    /**
     * Task type 7 gets a handwriting or keyboard fragment by write type; any other type gets the
     * image fragment. The second argument is true for keyboard answers.
     */
    private void setSimpleFragment() {
        BaseFragment simpleFragment;

        if (mTaskType == 7) {
            if (mIsHandWriting) {
                simpleFragment = new SimpleHandwritingFragment();
            } else {
                simpleFragment = new SimpleKeyboardFragment();
            }
        } else {
            simpleFragment = new StudentImageFragment();
        }

        if (mView != null) {
            mView.setSingleFragment(simpleFragment, !mIsHandWriting);
        }
    }

    /**
     * 先确认语音素材是否已经下载
     */
    @Override
    public void decideNeedDownload(String taskId, MaterialInfoEntity materialEntity) {

        // Overwrites mTaskId with the caller's id. materialEntity must be non-null because its id
        // is read at once.
        mTaskId = taskId;

        String materialId = materialEntity.getMaterialId();
        //url
        String url;
        //音频本地地址
        String localAudioPath;

        // A TaskDetail stored under the material id supplies the URL and local path; otherwise the
        // entity's first audio does, so it then needs at least one audio. Completion arrives later
        // as the audio-download-success broadcast.
        TaskDetail task = TaskDetailDaoHelper.getInstance().queryTaskDetailById(materialId);
        if (task != null) {
            url = task.getContent();
            localAudioPath = task.getLocalAudioPath();
        } else {
            url = ((MaterialInfoDetailEntity) materialEntity.getAudios().get(0)).getAudioUrl();
            localAudioPath = ((MaterialInfoDetailEntity) materialEntity.getAudios().get(0)).getLocalAudioPath();
        }

        // 需下载的文件
        DownloadIntentServiceManager.getInstance().
                startDownloadService(taskId, materialId, url, localAudioPath);
    }

    @Override
    public void submitAnswerScreenShot(boolean certain, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> data) {
        // Nothing is sent while no view is attached; the answers are wrapped with two zero
        // parameters, and the model reports back through the submit callbacks above.
        if (mView != null) {
            ((BaseActivity) mView).showProgress("false");

            SubmitAnswersReqBean.AnswerQuestionParam answerQuestionParam =
                    new SubmitAnswersReqBean.AnswerQuestionParam(data, 0, 0);

            SubmitAnswersReqBean reqBean = new SubmitAnswersReqBean(mTaskId, answerQuestionParam);
            mModel.submitMyAnswers(certain, reqBean);
        }
    }

    @Override
    public void startEditTeaAnswerActivity(boolean temporary) {
        // Opens the teacher-answer screen for this task in student mode (isTeacher false).
        if (mView != null) {
            Intent intent = new Intent();
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("isTeacher", false);

            XHActivityUtil.startActivity((Context) mView, SimpleTeaAnswerStuActivity.class, intent);
        }
    }

    @Override
    public void openOrCloseMaterialView(boolean open) {
        // For material type 4 the audio must be downloaded first, and the view is opened from
        // onMsgEvent when the download finishes; other types open immediately. Closing always goes
        // straight to the view.
        if (open) {
            //音频出现，先判断音频Url是否已经下载
            if (mMaterialType == 4) {
                MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                decideNeedDownload(mTaskId, materialInfoEntity);
            } else {
                if (mView != null) {
                    mView.openAudioMaterialTask(true);
                }
            }
        } else {
            if (mView != null) {
                mView.openAudioMaterialTask(false);
            }
        }
    }

    @Override
    public boolean isAnswering() {
        // State 4 or an open edit both count as answering.
        return mAnswerState == 4 || mIsEditing;
    }

    @Override
    public void attachedOnActivity() {
        //判断Activity加载完毕之后是否是修改模式，如果是的话，则截图
        if (mIsMyAnswer && mModifyCount != 0 && mForcedSubmitIsOpen && !mIsModified) {
            if (mView != null) {
                mView.getScreenAnswerShots(true, false);
            }
        }
    }

    /**
     * Request identifies the classroom, desktop, task, teacher and target student, with the
     * logged-in student as requester; the reply comes through querySingleStudentAnswerSuccess or
     * querySingleStudentAnswerFail.
     */
    private void querySingleStudentAnswer(int studentId) {
        QuerySingleAnswerReqBean bean = new QuerySingleAnswerReqBean(
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                mTaskId,
                StudentClassRoomConfig.getInstance().getTeacherId(),
                studentId,
                StudentClassRoomConfig.getInstance().getStudentId()
        );
        mModel.querySingleStudentAnswer(bean);
    }

    @Override
    public void changeInviteState(boolean isInviteing) {
        mIsInviting = isInviteing;
        if (mView != null) {
            // Uses the own-answer rule (not editing, state not 4) regardless of whose answer is
            // shown, unlike setInviteVisibility.
            mView.setInviteVisibility(mIsInviting && !mIsEditing && mAnswerState != 4);
        }
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        // Dispatcher for broadcasts; most branches act only when the payload's task id equals
        // mTaskId, while the reset and permission branches apply to any task.
        if ("action_action_down_audio_success".equals(action)) {
            AudioDownLoadBean bean = (AudioDownLoadBean) data;
            String taskId = bean.getAnswerSheetTaskId();
            if (taskId.equals(mTaskId) && mView != null) {
                mView.openAudioMaterialTask(bean.getLocalAudioUrl(), bean.getAudioTime());
            }

        } else if ("action_socket_tea_open_modify".equals(action)) {  //老师开启修正
            String taskId = (String) data;
            if (mTaskId.equals(taskId)) {
                HLog.d("yuanjj", "onMsgEvent: 老师开启了修正 mAnswerState=" + mAnswerState);
                openModify();
            }

        } else if ("action_socket_tea_confirm_or_cancel_like".equals(action)) {
            ConfirmOrCancelLike bean = (ConfirmOrCancelLike) data;
            String taskId = bean.getTaskId();
            if (mTaskId.equals(taskId) && mView != null) {
                // A teacher like adds one, anything else subtracts one; the shown count is clamped
                // at zero, while the field itself is not.
                if (bean.getIsLike() == 1) {
                    mLikeCount++;
                } else {
                    mLikeCount--;
                }
                mView.confirmOrCancelLike(mIsEditing, bean.getIsLike() == 1, mLikeCount > 0 ? mLikeCount : 0);
            }

        } else if ("action_socket_tea_set_or_update_tea_answer".equals(action)) { //老师端设置答案或者修改答案
            ChannelTeacherAnswerBean bean = (ChannelTeacherAnswerBean) data;
            String taskId = bean.getTaskId();
            if (mTaskId.equals(taskId)) {
                // Forces the teacher answer visible even if the sheet flag is unset; still a no-op
                // until the sheet has been loaded.
                setTeaAnswerVisibility(true);
            }

        } else if ("action_socket_tea_invite_stu_correct".equals(action)) {
            //老师单个邀请的状态
            InviteCorrectChannelBean bean = (InviteCorrectChannelBean) data;
            if (bean.getTaskId().equals(mTaskId)) {
                changeInviteState(bean.isInvite());
            }

        } else if ("action_attach_material_update".equals(action)) {
            //题干素材更新，保存到本地
            SocketSendMaterialBean bean = (SocketSendMaterialBean) data;
            if (mTaskId.equals(bean.getTaskId())) {
                MaterialInfoEntity materialInfoEntity = bean.getMaterialInfoEntity();
                if (materialInfoEntity != null) {
                    // The new material is only persisted; this branch does not refresh the view.
                    MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, materialInfoEntity.getType());
                }
            }

        } else if ("action_reset_weike_item_click_event".equals(action)) {//结束作答了，重置小图标的点击事件
            if (mView != null) {
                mView.resetState();
            }

        } else if ("online_handwriting_download_complete".equals(action)) {
            String taskId = (String) data;
            if (mTaskId.equals(taskId)) {
                ToastUtils.showShort("老师更新了题干!");
                if (mView != null) {
                    mView.setMaterialInfo(mTaskId, mTaskType, mMaterialType);
                }
            }

        } else if ("action_teacher_open_force_submit_answer".equals(action)) {
            ChannelForceHandInBean channelForceHandInBean = (ChannelForceHandInBean) data;
            // Handled exactly like a direct call; the intercept result is not needed here.
            isInterceptSubmitDialog(channelForceHandInBean);

        } else if ("action_student_query_take_picture_permission_success".equals(action)) {
            // The payload is unboxed as a Boolean, so it must be a non-null Boolean.
            mTakePicturePermission = (boolean) data;
            if (mView != null) {
                mView.updateTakePicturePermission(mTakePicturePermission);
            }

        } else if ("action_student_reset_input_type".equals(action)) {
            if (mTaskId.equals(data)) {
                setHandWritingToolsViewVisibility(true);
            }
        }
    }

    /**
     * Teacher opened correction: the state becomes 4. While editing one's own answer only save and
     * submit are refreshed so the draft stays in place; otherwise everything is refreshed.
     */
    private void openModify() {
        mAnswerState = 4;
        if (mIsMyAnswer) {
            if (mIsEditing) {
                setSaveAnswerVisibility(false);
                setSubmitVisibility();
            } else {
                setVisibility();
            }
            // The broadcast carries the editing flag from before it is cleared below, which is why
            // this comes first.
            ContextMessage.sendMsg("action_student_start_modify", mIsEditing);
        }

        mIsEditing = false;
        ToastUtils.showShort("老师开启了修正！");
    }

    /**
     * 邀请批改
     */
    @Override
    public void startStudentCorrectActivity() {
        // Launches the correction screen statically with the current classroom and desktop ids for
        // this task.
        StudentCorrectActivity.startActivity(StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId);
    }

    /**
     * 设置我的答案
     */
    @Override
    public void setMyAnswerData() {
        // Resets navigation to index 0 and shows the logged-in student; the screenshot request is
        // made immediately, before the asynchronous reload finishes.
        mCurrPosition = 0;
        mStuId = StudentClassRoomConfig.getInstance().getStudentId();
        mIsMyAnswer = true;
        setNewStuAnswerData();
        if (mView != null) {
            mView.getScreenAnswerShots(true, false);
        }
    }

    /**
     * Adopts the returned id, recomputes ownership, then rebuilds the screen from the local
     * database.
     */
    @Override
    public void querySingleStudentAnswerSuccess(int stuId) {
        mStuId = stuId;
        Log.d(TAG, "querySingleStudentAnswerSuccess: mStuId=" + mStuId);
        mIsMyAnswer = mStuId == StudentClassRoomConfig.getInstance().getStudentId();
        setNewStuAnswerData();
    }

    @Override
    public void querySingleStudentAnswerFail(int errorCode, String errorMsg) {
        showErrorMsg(errorCode, errorMsg);
    }

    /**
     * 切换学生作答
     *
     * @param isNext true下一位，false上一位
     */
    @Override
    public void setNextStuAnswerData(boolean isNext) {
        // The shown draft is saved locally before switching, even when the move is refused at a
        // boundary.
        if (mView != null) {
            mView.saveLocalTempAnswer();
        }

        HLog.d(TAG, "setNextStuAnswerData 设置前: isNext=" + isNext + " mCurrPosition=" + mCurrPosition
                + " stuId=" + mStuId);
        //索引的有效范围是0~size-1
        if (isNext) {//下一位
            // Example with 3 students at position 2: next returns without change; previous moves
            // to 1 and queries the id stored at index 1.
            if (mCurrPosition < mStuIds.size() - 1) {
                ++mCurrPosition;
            } else {
                return;
            }
        } else {//上一位
            if (mCurrPosition > 0) {
                --mCurrPosition;
            } else {
                return;
            }
        }

        int stuId = mStuIds.get(mCurrPosition);
        HLog.d(TAG, "setNextStuAnswerData 设置后: mCurrPosition=" + mCurrPosition
                + " stuId=" + stuId);
        querySingleStudentAnswer(stuId);
    }

    /**
     * Example with 3 students: position 0 shows only next, 1 shows both, 2 shows only previous; a
     * single student shows neither.
     */
    private void resetLastAndNextAnswerBtnVisibility() {
        if (mView == null) {
            return;
        }

        boolean showLast = false;
        boolean showNext = false;
        if (mStuIds.size() == 1) {
            showLast = false;
            showNext = false;
        } else if (mCurrPosition == 0) {//第一位
            showLast = false;
            showNext = true;
        } else if (mCurrPosition == mStuIds.size() - 1) {//第n位
            showLast = true;
            showNext = false;
        } else {
            showLast = true;
            showNext = true;
        }

        mView.setLastAndNextAnswerBtnVisibility(showLast, showNext);
    }

    /**
     * 学生点赞或者取消点赞
     */
    @Override
    public void confirmOrCancelLike(boolean isLike) {
        // The like targets the shown student on behalf of the logged-in one. On success the
        // server's isLike sets the flag and moves the count by one, the local record is updated,
        // and a broadcast goes out only when the liked answer is one's own.
        if (mView != null) {
            ((BaseActivity) mView).showProgress();
            ConfirmOrCancelLikeReqBean bean = new ConfirmOrCancelLikeReqBean(false,
                    isLike ? 1 : 0, mStuId, mTaskId, StudentClassRoomConfig.getInstance().getStudentId());

            SingleCorrectReqManager.getInstance().confirmOrCancelLike(bean,
                    new SingleCorrectReqManager.ConfirmOrCancelLikeResultObserver() {
                        @Override
                        public void successCallBack(int isLike) {
                            if (mView != null) {
                                ((BaseActivity) mView).hideProgress();
                                mIsLike = isLike == 1;
                                if (isLike == 1) {
                                    mLikeCount++;
                                } else {
                                    mLikeCount--;
                                }
                                mView.setLikeNum(true, mIsLike, mLikeCount);

                                SimpleStuAnswersBean simpleStuAnswersBean = StudentAnswerSheetDaoHelper.getInstance()
                                        .querySingleStuAnswer(mTaskId, mStuId);
                                if (simpleStuAnswersBean != null) {
                                    simpleStuAnswersBean.setIsLike(isLike);
                                    simpleStuAnswersBean.setLikeCount(mLikeCount);
                                    StudentAnswerSheetDaoHelper.getInstance()
                                            .updateSingleStudentAnswer(simpleStuAnswersBean);
                                }
                                if (mIsMyAnswer) {
                                    ContextMessage.sendMsg("action_stu_like_num_change", mIsLike);
                                }
                            }
                        }

                        @Override
                        public void failedCallBack(int errorCode, String errorMsg) {
                            if (mView != null) {
                                ((BaseActivity) mView).hideProgress();
                            }
                            // A failed like leaves the flag and count unchanged and only hides
                            // progress and toasts.
                            ToastUtils.showShort("操作失败 code=" + errorCode + " msg=" + errorMsg);
                        }
                    });
        }
    }

    /**
     * Filled by setNewStuAnswerData on a background thread; null until the first load, during
     * which setTeaAnswerVisibility does nothing.
     */
    private ShortAnswerSheetBean mAnswerSheetBean;

    /**
     * 设置新的学生答案
     */
    private void setNewStuAnswerData() {
        // Loads the sheet and the shown student's answer off the main thread. The inviting flag
        // always comes from the logged-in student's own record; the UI is updated only when the
        // shown answer exists.
        HLog.d("yuanjj", "setNewStuAnswerData: 设置新的学生答案");

        new AbstractRxAsyncTask<Boolean>() {
            SimpleStuAnswersBean mStuAnswersBean;

            @Override
            protected Boolean call() {
                mAnswerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                mStuAnswersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);

                if (mIsMyAnswer) {
                    //查询学生是否被邀请批改
                    if (mStuAnswersBean != null) {
                        mIsInviting = mStuAnswersBean.getIsCorrecting() == 1;
                    }
                } else {
                    //当查看其他同学的答案时. 还是要查询出自己的数据. 获取自己的批改状态
                    SimpleStuAnswersBean myAnswer = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId,
                            StudentClassRoomConfig.getInstance().getStudentId());
                    if (myAnswer != null) {
                        mIsInviting = myAnswer.getIsCorrecting() == 1;
                    }
                }
                // When no answer is stored, false skips the whole update and the view keeps the
                // previous student's data.
                return mStuAnswersBean != null;
            }

            @Override
            protected void onResult(Boolean result) {
                if (result) {
                    //被允许修改次数
                    mModifyCount = mAnswerSheetBean.getModifyCount();
                    //是否开始修改
                    mIsModifyStart = mAnswerSheetBean.getModifyStart();
                    //强制交卷是否开启
                    mForcedSubmitIsOpen = mAnswerSheetBean.getEndTime() != 0;
                    //是否点赞
                    mIsLike = mStuAnswersBean.getIsLike() == 1;
                    //点赞的人数
                    mLikeCount = mStuAnswersBean.getLikeCount();
                    //是否修改过
                    mIsModified = mStuAnswersBean.getIsModified() == 1;
                    // Example for one's own answer: modify count 0 gives 2. Count 2 with
                    // correction started or forced hand-in open gives 4, or 5 once modified; with
                    // neither open it gives 5.
                    if (mIsMyAnswer) {
                        if (mModifyCount == 0) {//客户端自己设置
                            mAnswerState = 2;
                        } else {
                            if (mIsModifyStart || mForcedSubmitIsOpen) {
                                mAnswerState = mIsModified ? 5 : 4;
                            } else {
                                mAnswerState = 5;
                            }
                        }
                    } else {
                        //如果是别人的话，一直展示作答后的状态
                        mAnswerState = 2;
                    }

                    if (mView != null) {
                        // The answer is editable only when it is one's own and an edit is open;
                        // material info is refreshed only for task types 7 and 12.
                        mView.setNewStuAnswerData(mTaskId, mStuId, mIsEditing && mIsMyAnswer, mAnswerState);
                        if (mTaskType == 7 || mTaskType == 12) {
                            mView.setMaterialInfo(mTaskId, mTaskType, mMaterialType);
                        }
                    }
                    // Visibility runs after the state is derived because every setter reads
                    // mAnswerState.
                    setVisibility();
                }
            }
        }.execute();
    }

    /**
     * With a view attached it hides progress, and code 431 opens the task-deleted dialog while
     * every other code is toasted; with no view nothing happens.
     */
    private void showErrorMsg(int errorCode, String errorMsg) {
        if (mView != null) {
            ((BaseActivity) (mView)).hideProgress();
            if (errorCode == 431) {
                mView.showTaskDeleteDialog();
            } else {
                ToastUtils.showShort("msg: " + errorMsg + " code: " + errorCode);
            }
        }
    }

    /**
     * Builds a submit message carrying the task and the logged-in student id and sends it over the
     * socket to the current classroom teacher.
     */
    private void sendSubmitSuccessMsgToTea() {
        //上交成功，发个消息给老师端，老师端显示的状态需要该改变
        SubmitWorkChannelBean submitWorkChannelBean = new SubmitWorkChannelBean(mTaskId, false,
                StudentClassRoomConfig.getInstance().getStudentId());
        SocketMessage socketMessage = SocketMessage.getInstance()
                .setDataBean(submitWorkChannelBean)
                .setMessageType(ISocketCode.CODE_STU_SUBMIT_ANSWER)
                .setMessageCreateBYjj();
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teacherId);
    }

    /**
     * The crop options travel in a Bundle under "bundle"; request code 101 is what
     * onActivityResult matches for the cropped result.
     */
    private void startActivityCropForResult(ArrayList<String> resp) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", resp);
        bundle.putBoolean("isStudent", true);
        bundle.putBoolean("screen_orientation", false);
        bundle.putBoolean("take_camera_from_simple_answer", true);

        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        XHActivityUtil.startActivityForResult((Context) mView, CropImageActivity.class, intent, 101);
    }
}
