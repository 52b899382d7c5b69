/*
 * The student's in-class desktop. On entry it copies the classroom arguments into shared config
 * singletons, builds the task list, and starts or registers the classroom managers: FTP, Q&A,
 * notes, survey, quick answer, sign tips, and the school-mode open and close listeners. destroy_2
 * undoes all of this once. Runtime work arrives as string-tagged events in onMsgEvent. Each event
 * either changes a view directly or goes to the presenter, which answers through the
 * IStudentDeskTopView getters and callbacks. A lifecycle callback registered in onCreate counts
 * started activities across the app and records foreground spans into timeList, which is handed to
 * the presenter at teardown. A successful school-mode switch schedules reload(), which relaunches
 * this activity with the same arguments and skips the exit-school-mode steps.
 */
package com.xh.smartclassstu.studesktop.ui.impl;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xh.business_module.classroomconfig.RefreshSingleClassRoomHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.PrepareDeskChangeHelper;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.schoolmode.listener.OnCloseSchoolModelHelper;
import com.xh.business_module.schoolmode.listener.OnOpenSchoolModelHelper;
import com.xh.business_module.sign.CurrentSignHelper;
import com.xh.business_module.sockethelper.StudentWebSocketHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.business_module.synchronous.manager.SynchronousManager;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.weiget.PreviewRelevanceAudioDialog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.MediaPlayerUnits;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.countdownview.CountdownView;
import com.xh.ftp.StuFtpManager;
import com.xh.hoverbtn.FixedBtnManager;
import com.xh.intentservicehelper.IntentServiceHelper;
import com.xh.note.NoteManager;
import com.xh.ppt.ui.impl.stu.StuPptDisplayActivity;
import com.xh.ppt.ui.impl.sync.SyncPptDisplayActivity;
import com.xh.question.StuQuestionManager;
import com.xh.quickanswer.QuickAnswerManager;
import com.xh.recycledecoration.LinearManagerSpaceItem;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.schoolmodel.SchoolModelStepManager;
import com.xh.schoolmodel.SchoolModelStuCloseManager;
import com.xh.schoolmodel.SchoolModelStuManager;
import com.xh.schoolmodel.SchoolModelStuOpenManager;
import com.xh.signtip.SignTipManager;
import com.xh.signtip.listener.OnSignTimeHelper;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.adapter.StudentTaskListAdapter;
import com.xh.smartclassstu.helper.StuClassRoomSchoolModeHelper;
import com.xh.smartclassstu.studesktop.presenter.impl.StudentDeskTopPresenter;
import com.xh.smartclassstu.studesktop.ui.IStudentDeskTopView;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.survey.SurveyManager;
import com.xh.tea.intentservice.AudioDownLoadBean;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生端桌面
 */
public class StudentDeskTopActivity extends BaseActivity<IStudentDeskTopView, StudentDeskTopPresenter> implements IStudentDeskTopView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView ivChatMsg;
    private TextView tvNoTask;
    private TextView tvChooseDeskTop;
    private ImageView ivConnectStatus;
    private ImageView ivPhrase;
    private ImageView ivQuesList;
    private View viewQuesMessageNote;
    private SwipeRefreshLayout swipeTaskList;
    private TextView tvTitleClassRoomName;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, written by dispatchTouchEvent and read by
     * the presenter through getPoint.
     */
    public Point point = new Point();
    private RecyclerView recycleTaskList;
    private StudentTaskListAdapter studentTaskListAdapter = null;
    private LinearLayout llAttendClass;
    private TextView tvAttendClassResult;
    private String classroomName = "";
    private CountdownView cvDownView;
    /**
     * True between the student_play_phrase and student_stop_phrase events. While it is set,
     * onClick ignores taps on the chat and phrase buttons.
     */
    private boolean isPlayTeacher = false;
    /**
     * Holds the animation started by student_play_phrase. student_stop_phrase stops this same
     * object and then puts the static sound icon back.
     */
    private AnimationDrawable animationDrawable;
    private RelativeLayout rlChatLayout;
    private View viewNewChatMsg;
    /**
     * Created in registerReceiver. It is unregistered only when non-null, so a teardown before
     * registration does not call unregisterReceiver.
     */
    private BroadcastReceiver mForceHandInReceiver;
    /**
     * Payload of the last PPT sync event. It is kept in a field so that the delayed restart in
     * delayToPptSynActivity can still pass it to the presenter 1.5 s later.
     */
    private Object mObject;
    /**
     * Makes destroy_2 run its teardown once, whether it is reached from reload, onDestroy or the
     * sign listener's doDestroy.
     */
    private boolean isDestroy;
    /**
     * 是否进行重启课堂；若重启，不需要执行课堂结束和返回桌面
     */
    private boolean isToReload;
    /**
     * Read from the entry bundle in initIntent and passed to SignTipManager when the classroom is
     * entered.
     */
    private String classroomId;
    /**
     * Bundle key that enterPptDisplayActivity reads to choose between the sync and the plain
     * student PPT screen.
     */
    private static final String SYNC_TAG = "sync";
    /**
     * Last sync-classroom payload. The action_socket_topic_simple_change_student_answer event can
     * replace it without opening any screen, so the next jump uses whichever bean arrived last.
     */
    private SynchronousBean mSynchronousBean;
    /**
     * Last sync-sign payload, stored so delayToStuSignActivity can open the sign screen from it
     * after the delay.
     */
    private SynchronousSignBean mSynchronousSignBean;
    /**
     * 问答的消息提醒
     */
    private StuQuestionManager.OnMessageListener mOnMessageListener = count -> viewQuesMessageNote.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);

    @Override
    public int getLayoutResId() {
        return R.layout.student_desk_top_activity;
    }

    @Override
    protected void netWorkChange(boolean connected, int netWorkType) {
        // When the network comes back, the websocket state is checked again. When it drops, the
        // sync reminder dialog is removed, the socket is closed, and a toast is shown.
        if (connected) {
            StudentWebSocketHelper.getInstance().checkOnline();
        } else {
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");

            StudentWebSocketHelper.getInstance().noNetWorkCloseConnect();
            ToastUtils.showShort(R.string.no_network);
        }
    }

    /**
     * 进入课堂
     */
    public static void enterClassRoom(ClassRoomDetail classRoomDetail, int serverClassId, boolean isSchoolModel) {
        // These keys must match the ones initIntent reads and reload writes back. If a key is
        // renamed in only one place, the restarted classroom reads default values.
        Bundle bundle = new Bundle();
        bundle.putString("classroomName", classRoomDetail.getClassroomName());
        bundle.putInt("teacherId", classRoomDetail.getCreatorId());
        bundle.putString("teacherName", classRoomDetail.getCreator());
        bundle.putString("classRoomId", classRoomDetail.getClassroomId());
        bundle.putInt("serverClassId", serverClassId);
        bundle.putBoolean("isSchoolModel", isSchoolModel);
        // Starts from the topmost activity, not from a caller context, so any screen can open a
        // classroom.
        launcher(ContextMessage.getTopActivity(), StudentDeskTopActivity.class, bundle);
    }

    @Override
    public void initView() {
        ContextMessage.sendMsg("close_choose_sync_classroom", "");
        // Each session starts as a normal one, so destroy_2 runs the exit-school-mode and refresh
        // steps unless a school-mode restart sets this flag first.
        isToReload = false;
        DataCollectionHelper.setBury("进入课堂");//数据采集
        StudentClassRoomConfig.getInstance().setEnterClassRoomTime(System.currentTimeMillis());
        // Must run before the views are bound. classroomName is used for the title, classroomId
        // for sign tips, and the config's classroom id for the detail request, and all of them are
        // filled here.
        initIntent();
        cvDownView = (CountdownView) generateFindViewById(R.id.cvDownView);
        llAttendClass = (LinearLayout) generateFindViewById(R.id.llAttendClass);
        tvAttendClassResult = (TextView) generateFindViewById(R.id.tvAttendClassResult);
        rlChatLayout = (RelativeLayout) generateFindViewById(R.id.rlChatLayout);
        // The chat entry is hidden when RoleJudgmentHelper reports the smart-class app, and shown
        // otherwise.
        rlChatLayout.setVisibility(RoleJudgmentHelper.getInstance().isSmartClassApp() ? View.GONE : View.VISIBLE);
        viewNewChatMsg = (View) generateFindViewById(R.id.viewNewChatMsg);
        ivChatMsg = (ImageView) generateFindViewById(R.id.ivChatMsg);
        ivChatMsg.setOnClickListener(this);
        ivChatMsg.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.desktop_menu_phrase));
        tvNoTask = (TextView) generateFindViewById(R.id.tvNoTask);
        ivConnectStatus = (ImageView) generateFindViewById(R.id.ivConnectStatus);
        ivConnectStatus.setOnClickListener(this);
        swipeTaskList = (SwipeRefreshLayout) generateFindViewById(R.id.swipeTaskList);
        swipeTaskList.setOnRefreshListener(this);
        tvTitleClassRoomName = (TextView) generateFindViewById(R.id.tvTitleClassRoomName);
        tvTitleClassRoomName.setText(classroomName);
        // The adapter starts with no data. updateTaskList fills it after the presenter loads the
        // desk's tasks.
        studentTaskListAdapter = new StudentTaskListAdapter(null);
        tvChooseDeskTop = (TextView) generateFindViewById(R.id.tvChooseDeskTop);
        tvChooseDeskTop.setOnClickListener(this);
        ivPhrase = (ImageView) generateFindViewById(R.id.ivPhrase);
        ivPhrase.setVisibility(View.VISIBLE);
        ivPhrase.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.class_page_right_default_sound));
        ivPhrase.setOnClickListener(this);
        ivQuesList = (ImageView) generateFindViewById(R.id.iv_ques_list);
        viewQuesMessageNote = (View) generateFindViewById(R.id.view_ques_message_note);
        ivQuesList.setOnClickListener(this);
        recycleTaskList = (RecyclerView) generateFindViewById(R.id.recycleTaskList);
        recycleTaskList.setLayoutManager(new LinearLayoutManager(this));
        recycleTaskList.addItemDecoration(new LinearManagerSpaceItem(10));
        recycleTaskList.setAdapter(studentTaskListAdapter);
        // Asynchronous. The presenter reports back through callBackDefaultDeskTop or
        // callBackHasError, and both stop the refresh spinner in the end.
        presenter.getClassRoomDetail(StudentClassRoomConfig.getInstance().getClassRoomId());
        //初始化ftp
        StuFtpManager.getInstance().init();
        //初始化课堂问答
        StuQuestionManager.getInstance().init();
        //初始化随堂笔记
        NoteManager.getInstance().init(this);
        //添加问答消息监听
        initQuesNoteMessageListener();
        //初始化测评
        SurveyManager.getInstance().init(this);
        // Registered here, alongside the manager set-up and the listener registrations that
        // destroy_2 undoes.
        registerReceiver();
        //增加一个打开校内模式过程中的处理
        SchoolModelStuOpenManager.getInstance().addOpenSchoolModelListener(mOpenSchoolModelListener);
        //增加一个关闭校内模式的处理
        SchoolModelStuCloseManager.getInstance().addOnSchoolModelChangeListener(mCloseSchoolModelListener);
        //单独快捷答疑
        QuickAnswerManager.getInstance().init(this);
        //签到
        SignTipManager.getInstance().addSignTimeListener(mSignTimeListener);
        // Called after addSignTimeListener, so a sign prompt raised during entry can already reach
        // mSignTimeListener.
        SignTipManager.getInstance().enterClassRoom(classroomId, -1l);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // If the intent or its bundle is missing, nothing in the shared config is changed. In that
        // case the previous classroom's values stay in place.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                classroomName = bundle.getString("classroomName");
                StudentClassRoomConfig.getInstance().setTeacherId(bundle.getInt("teacherId"));
                String teacherName = bundle.getString("teacherName");
                // A missing teacher name or classroom id is stored in the config as an empty
                // string rather than null.
                StudentClassRoomConfig.getInstance().setTeacherName(teacherName == null ? "" : teacherName);
                classroomId = bundle.getString("classRoomId");
                StudentClassRoomConfig.getInstance().setClassRoomId(classroomId == null ? "" : classroomId);

                int serverClassId = bundle.getInt("serverClassId");
                StuClassRoomSchoolModeHelper.getInstance().setServerClassId(serverClassId);
                boolean isSchoolModel = bundle.getBoolean("isSchoolModel");
                HLog.d("StudentDeskTopActivity", "initIntent: ws地址 isSchoolModel = " + isSchoolModel);
                // In school mode, the socket address is resolved from XHMicroServer using
                // serverClassId. Otherwise it is cleared, so an address from an earlier
                // school-mode session does not stay in the singleton config.
                if (isSchoolModel) {
                    //获取ws路径
                    String actualIp = XHMicroServer.getInstance().getActualIp("", serverClassId);
                    HLog.d("StudentDeskTopActivity", "initIntent: ws地址 actualIp = " + actualIp + " serverClassId = " + serverClassId);
                    StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(actualIp);
                } else {
                    StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress("");
                }
                StudentClassRoomConfig.getInstance().setSchoolMode(isSchoolModel);
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        mForceHandInReceiver = new ForceHandInReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // With RECEIVER_NOT_EXPORTED, this action is delivered only from inside the app.
        intentFilter.addAction("com_xh_smart_class_stu_local_broadcast_force_hand_in");
        // 设置广播的优先级
        intentFilter.setPriority(0);
        registerReceiver(mForceHandInReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 解注册接收
     */
    private void unRegisterReceiver() {
        if (mForceHandInReceiver != null) {
            unregisterReceiver(mForceHandInReceiver);
        }
    }

    @Override
    public StudentDeskTopPresenter initPresenter() {
        return new StudentDeskTopPresenter(this);
    }

    /**
     * 添加问答消息监听
     */
    private void initQuesNoteMessageListener() {
        // The current count is read first, so the badge is correct before the listener reports any
        // change.
        int messageCount = StuQuestionManager.getInstance().getMessageCount();
        viewQuesMessageNote.setVisibility(messageCount == 0 ? View.INVISIBLE : View.VISIBLE);
        StuQuestionManager.getInstance().addOnMessageListener(mOnMessageListener);
    }

    @Override
    public void onMsgEvent(String eventTag, Object data) {
        // Dispatches on the event tag. Only the first matching branch runs, and tags that match no
        // branch are ignored after the base class handles them.
        super.onMsgEvent(eventTag, data);
        if (eventTag.equals("classroom_item_click")) {//跳转课堂不同活动
            // Task clicks are dropped when there is no network, and when QuickClickCheckHelper
            // flags the tap as a repeat, so one tap opens at most one task screen.
            if (getHasNoNetWorkStatus()) {
                return;
            }

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            TaskDetail taskDetail = (TaskDetail) data;
            int itemType = taskDetail.getItemType();
            presenter.jumpToTaskDetailActivity(taskDetail, itemType);
        } else if (eventTag.equals("action_action_down_audio_success")) {//播放语音
            AudioDownLoadBean bean = (AudioDownLoadBean) data;
            // Downloaded audio plays only if it belongs to the desk currently shown. Audio for
            // another desk is ignored.
            if (bean.getDesktopId().equals(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId())) {
                showPlayAudioDialog(bean.getLocalAudioUrl(), bean.getAudioTime());
            }
        } else if (eventTag.equals("action_socket_create_new_task")) {//学生端创建新的任务
            TaskDetail taskDetail = (TaskDetail) data;
            presenter.recivieNewTask(taskDetail);
        } else if (eventTag.equals("teacher_online_action")) {
            //老师上线，关闭同步弹窗
            HLog.d("StudentDeskTopActivity", "StudentDeskTopActivity 收到老师的上线通知 关闭同步弹窗");
            // Posted to the main thread because it removes a dialog fragment.
            ViewHandler.runOnMain(() -> {
                DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
            });
        } else if (eventTag.equals("action_socket_task_revoke") || eventTag.equals("action_socket_update_remarker")) {
            presenter.taskOperInfo(eventTag, data);
        } else if (eventTag.equals("action_socket_download_ppt_resource")) {
            //自动下载资源
            presenter.autoDownLoadRes(data);
        } else if (eventTag.equals("action_socket_send_phrase")) {
            //播放语音
            presenter.playPhrase(data);
        } else if (eventTag.equals("action_socket_ppt_sync")) {
            //PPT同步
            BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
            // If a sync PPT, sync classroom or unfinished-sign screen is on top, the sync request
            // is dropped without storing the payload.
            if (currentActivity.getClass().getSimpleName().equals("SyncPptDisplayActivity") ||
                    currentActivity.getClass().getSimpleName().equals("SynStuActivity") ||
                    currentActivity.getClass().getSimpleName().equals("StuUnFinishSignActivity")) {
                XHLog.d("wwww", "当前Activity为 " + currentActivity.getClass().getSimpleName() + " 关闭后再开启");
                return;
            }
            mObject = data;
            presenter.pptSync(mObject);
        } else if (eventTag.equals("action_syn_restart_stu_ppt_activity")) {
            //进入同步课堂，重启老师PPT同步界面
            mObject = data;
            delayToPptSynActivity();
        } else if (eventTag.equals("student_play_phrase")) {
            isPlayTeacher = true;
            // The animated drawable is set as a resource and then read back, because start must be
            // called on the drawable instance the ImageView actually holds.
            ivPhrase.setImageResource(R.drawable.phrase_voice_play_anim);
            animationDrawable = (AnimationDrawable) ivPhrase.getDrawable();
            animationDrawable.start();
        } else if (eventTag.equals("student_stop_phrase")) {
            isPlayTeacher = false;
            animationDrawable.stop();
            ivPhrase.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.class_page_right_default_sound));
        } else if (eventTag.equals("update_student_connect_status") || eventTag.equals("resume_update_student_connect_status")) {
            presenter.connectSuccess(data, eventTag);
        } else if (eventTag.equals("update_student_noconnection_status")) {
            presenter.connectFaild();
        } else if (eventTag.equals("teacher_outline_action")) {
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
        } else if (eventTag.equals("activity_resumed")) {
            //学生恢复获取焦点
            ZhLog.log("获取到焦点并检验操作.......");
            StudentWebSocketHelper.getInstance().checkOnline();
        } else if (eventTag.equals("action_send_single_msgto_personal")) {
            presenter.newChatMsg(data);
        } else if (eventTag.equals("student_remove_success_action")) {
            presenter.setNoTaskIcon();
        } else if (eventTag.equals("action_ppt_lock_toall_student")) {//加锁或解锁
            presenter.taskOper(data);
        } else if ("stu_school_mode_start_status".equals(eventTag)) {
            // Any payload that is not a Boolean counts as true. For example, a null payload makes
            // status true.
            boolean status = data instanceof Boolean ? ((Boolean) data).booleanValue() : true;
            SchoolModelStuManager.getInstance().showOpenFail(status, () -> ContextMessage.removeCurrentActivity(StudentDeskTopActivity.this));
        } else if (TextUtils.equals("exit_current_class_mode", eventTag)) {
            ContextMessage.removeCurrentActivity(StudentDeskTopActivity.this);
        } else if (TextUtils.equals("school_out_2_in_step1", eventTag)) {
            HLog.d("StudentDeskTopActivity", "onMsgEvent: SCHOOL_OUT_2_IN_STEP1");
            // Opening school mode shows step 1 here, step 2 on the next event, and step 3 in
            // mOpenSchoolModelListener.onSuccess.
            SchoolModelStepManager.getInstance().showStepDialog(true, 1);
        } else if (TextUtils.equals("school_out_2_in_step2", eventTag)) {
            SchoolModelStepManager.getInstance().showStepDialog(true, 2);
            // Passes the event payload to the helper, which starts the switch. Its outcome arrives
            // through mOpenSchoolModelListener.
            StuClassRoomSchoolModeHelper.getInstance().openSchoolModel(data, true);
        } else if (TextUtils.equals("school_out_2_in_fail", eventTag)) {
            HLog.d("StudentDeskTopActivity", "onMsgEvent: SCHOOL_OUT_2_IN_FAIL");
            SchoolModelStepManager.getInstance().hideStepDialog(true);
            Utils.sHandler.post(() -> ToastUtils.showShort("切换校内模式失败!"));
        } else if (TextUtils.equals("school_in_2_out_step1", eventTag)) {
            HLog.d("StudentDeskTopActivity", "onMsgEvent: SCHOOL_IN_2_OUT_STEP1");
            // Closing school mode shows steps 1 and 2 together, then starts the close. Step 3
            // follows in mCloseSchoolModelListener.onSuccess.
            SchoolModelStepManager.getInstance().showStepDialog(false, 1);
            SchoolModelStepManager.getInstance().showStepDialog(false, 2);
            StuClassRoomSchoolModeHelper.getInstance().closeSchoolModel();
        } else if (TextUtils.equals("school_out_2_in_fail", eventTag)) {
            HLog.d("StudentDeskTopActivity", "onMsgEvent: SCHOOL_IN_2_OUT_FAIL");
            SchoolModelStepManager.getInstance().hideStepDialog(false);
            Utils.sHandler.post(() -> ToastUtils.showShort("切换失败!"));
        } else if (TextUtils.equals("code_syn_start_sign", eventTag)) {
            BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
            // Same screen check as the PPT sync branch. A sign start that arrives while one of
            // these screens is on top is dropped.
            if (currentActivity.getClass().getSimpleName().equals("SyncPptDisplayActivity") ||
                    currentActivity.getClass().getSimpleName().equals("SynStuActivity") ||
                    currentActivity.getClass().getSimpleName().equals("StuUnFinishSignActivity")) {
                return;
            }
            //启动同步签到
            mSynchronousSignBean = (SynchronousSignBean) data;
            jumpToStuSignActivity(mSynchronousSignBean);
        } else if (TextUtils.equals("action_restart_sign_stu_activity", eventTag)) {
            //进入同步课堂，重启学生签到界面
            mSynchronousSignBean = (SynchronousSignBean) data;
            delayToStuSignActivity();
        } else if ("action_code_teacher_start_syn_activity".equals(eventTag)) {
            BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
            // This list is wider than the sign and PPT checks: it also covers the sync player and
            // preview-record screens.
            if (currentActivity.getClass().getSimpleName().equals("SyncPptDisplayActivity") ||
                    currentActivity.getClass().getSimpleName().equals("SynStuActivity") ||
                    currentActivity.getClass().getSimpleName().equals("SynStuPlayerActivity") ||
                    currentActivity.getClass().getSimpleName().equals("StuPreviewRecordActivity") ||
                    currentActivity.getClass().getSimpleName().equals("StuUnFinishSignActivity")) {
                return;
            }
            mSynchronousBean = (SynchronousBean) data;
            jumpToSynStuActivity();//直接跳转学生同步课堂界面
        } else if ("action_code_stu_restart_syn_activity".equals(eventTag)) {
            //进入同步课堂，重启学生同步课堂界面
            mSynchronousBean = (SynchronousBean) data;
            delayToSynStuActivity();
        } else if ("action_socket_topic_simple_change_student_answer".equals(eventTag)) {
            // 记录学生修改答案的数据
            mSynchronousBean = (SynchronousBean) data;
        } else if (eventTag.equals("action_teacher_keepsync")) {
            // Sync verification runs only while the app is in the foreground. A backgrounded
            // student just logs and ignores it.
            if (ContextMessage.isAppOnForeground()) {
                presenter.stuKeepSyncVerify();
            } else {
                ZhLog.logNoToSave("老师同步中 学生处于后台忽略");
            }

        } else if (eventTag.equals("action_teacher_unlockppt")) {
            //教师端推送资源-解锁
            swipeTaskList.setRefreshing(true);
            presenter.getAllTaskListByDeskTopId();
        } else if (eventTag.equals("student_update_attendclass_time")) {
            presenter.updateAttentClassTime(data);
        } else if (eventTag.equals("class_room_has_begun")) {
            presenter.classroomHasBegun();
        } else if (eventTag.equals("action_stu_class_record")) {
            // 课堂记录
            swipeTaskList.setRefreshing(true);
            presenter.getAllTaskListByDeskTopId();
        }
    }

    /**
     * 进入同步课堂，重启老师PPT同步界面
     */
    private void delayToPptSynActivity() {
        // ivChatMsg is used only as a handler for the delayed post. Before initView has bound it,
        // the restart is skipped.
        if (ivChatMsg == null) {
            return;
        }
        // Waits 1500 ms before re-sending the stored payload. The same delay is used for the sign
        // and sync-classroom restarts.
        ivChatMsg.postDelayed(() -> presenter.pptSync(mObject), 1500);
    }

    /**
     * 进入同步课堂，重启学生签到界面
     */
    private void delayToStuSignActivity() {
        if (ivChatMsg == null) {
            return;
        }
        ivChatMsg.postDelayed(() -> jumpToStuSignActivity(mSynchronousSignBean), 1500);
    }

    /**
     * 进入同步课堂，重启学生
     */
    private void delayToSynStuActivity() {
        if (ivChatMsg == null) {
            return;
        }
        ivChatMsg.postDelayed(() -> jumpToSynStuActivity(), 1500);
    }

    /**
     * 跳转学生同步课堂界面
     */
    private void jumpToSynStuActivity() {
        // Outside recovery mode, the student must confirm in a reminder dialog first, and the
        // network is checked again at the moment of the tap. In recovery mode the jump happens
        // immediately.
        if (!mSynchronousBean.isRecoveryMode()) {//是否弹出手动进入同步课堂弹框
            DialogUnifiedManager.getInstance().showRemindSynchronousDialog(() -> {
                if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                    return;
                }

                // synType 11 goes through presenter.checkRecordResExit. Every other type opens the
                // sync screen on top of whatever activity is current at that moment.
                if (mSynchronousBean.getSynType() == 11) {
                    presenter.checkRecordResExit(mSynchronousBean);
                } else {
                    SynchronousManager.getInstance().student2SynActivity(AppManager.getAppManager().currentActivity(), mSynchronousBean);
                }
            });
            return;
        }

        if (mSynchronousBean.getSynType() == 11) {
            presenter.checkRecordResExit(mSynchronousBean);
        } else {
            SynchronousManager.getInstance().student2SynActivity(AppManager.getAppManager().currentActivity(), mSynchronousBean);
        }
    }


    /**
     * 跳转学生同步课堂签到界面
     */
    private void jumpToStuSignActivity(SynchronousSignBean mSynchronousSignBean) {
        // isJumpToSign is asked before the task id is recorded, and the id is then recorded
        // whether or not the jump happens.
        boolean jumpToSign = CurrentSignHelper.getInstance().isJumpToSign(mSynchronousSignBean.getTaskId());
        CurrentSignHelper.getInstance().setTaskId(mSynchronousSignBean.getTaskId());
        if (!jumpToSign) {
            return;
        }

        // The sync flag is set before navigating, so it is already true when the sign screen
        // starts.
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        HLog.d("StudentDeskTopActivity", "自动进入签到！taskId:" + mSynchronousSignBean.getTaskId() + " roomId: " + mSynchronousSignBean.getRoomId());
        ARouter.getInstance()
                .build("/online/StuUnFinishSignActivity")
                .withString("taskId", mSynchronousSignBean.getTaskId())
                .withString("roomId", mSynchronousSignBean.getRoomId())
                .withBoolean("isPlay", mSynchronousSignBean.isPlay())
                .withString("classroomName", classroomName)
                .navigation();
        // Suppresses the transition animation for the sign screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getClassroomName() {
        return classroomName;
    }

    @Override
    public LinearLayout getllAttendClass() {
        return llAttendClass;
    }

    @Override
    public TextView getTvAttendClassResult() {
        return tvAttendClassResult;
    }

    @Override
    public CountdownView getCountdownView() {
        return cvDownView;
    }

    @Override
    public void goToRecoverSignTask(TaskDetail taskDetail) {
        // Opens the sign screen for a system-created roll call: no room id, isTeaStartSignTask
        // false, isPlay true.
        HLog.d("1111111", "系统创建的点到，进入签到");
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        ARouter.getInstance()
                .build("/online/StuUnFinishSignActivity")
                .withString("taskId", taskDetail.getTaskId())
                .withBoolean("isTeaStartSignTask", false)
                .withString("roomId", "")
                .withBoolean("isPlay", true)
                .withString("classroomName", classroomName)
                .navigation();
        overridePendingTransition(0, 0);
    }

    private void showPlayAudioDialog(String audioPath, int audioTime) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any audio dialog that is already open is removed first, so at most one exists under this
        // tag. The new dialog is added in a separate transaction.
        Fragment previewDialog = fragmentManager.findFragmentByTag("PreviewRelevanceAudioDialog");
        if (previewDialog != null) {
            fragmentManager.beginTransaction().remove(previewDialog).commitAllowingStateLoss();
        }
        PreviewRelevanceAudioDialog previewRelevanceAudioDialog = new PreviewRelevanceAudioDialog();
        Bundle bundle = new Bundle();
        bundle.putString("AudioPath", audioPath);
        bundle.putInt("AudioTime", audioTime);
        bundle.putBoolean("isFromDesktop", true);
        previewRelevanceAudioDialog.setArguments(bundle);
        // commitAllowingStateLoss lets this commit run even after the activity's state has been
        // saved, at the cost of that transaction not being restored.
        fragmentManager.beginTransaction().add(previewRelevanceAudioDialog, "PreviewRelevanceAudioDialog").commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the desktop returns to the front, the socket connection status is checked and
        // the CWP timing service is stopped.
        StudentWebSocketHelper.getInstance().checkConnectStatus();
        IntentServiceHelper.getInstance().stopCwpCalcTimeService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // reload sets isReload and has already run destroy_2 itself. Skipping it here keeps the
        // reload path from repeating teardown steps that the isDestroy guard would otherwise have
        // to catch.
        if (!isReload) {
            destroy_2();
        }
    }

    private void destroy_2() {
        if (isDestroy) return;
        isDestroy = true;
        // isDestroy is set before any step runs, so a second call returns at once even if a later
        // step fails.
        ContextMessage.removeActivity(this);
        CurrentSignHelper.getInstance().clear();
        unRegisterReceiver();
        MediaPlayerUnits.getInstance().destroyVoice();
        StartServiceHelper.getInstance().stopDownLoadPhraseService();
        if (!isToReload) {//非重启课堂
            //学生端进入课堂后退出校内模式处理
            SchoolModelStuOpenManager.getInstance().exitSchoolMode();
            RefreshSingleClassRoomHelper.getInstance().refreshSingleClassRoom(StudentClassRoomConfig.getInstance().getClassRoomId());
        }
        // Before onDestroy (reload, sign doDestroy) the final foreground span is still open, so
        // it is closed here; from onDestroy, onActivityDestroyed has already added it.
        if (!isDestroyed()) {
            activityLifecycleCallbacks.onActivityDestroyed(this);
        }
        // Hands the recorded foreground spans to the presenter. By this point the final span has
        // been closed, either by the code above or by onActivityDestroyed.
        presenter.destoryClassRoomForStudent(timeList);
        // Cancels a school-mode restart that is still pending, so it cannot fire after this
        // classroom has been torn down.
        Utils.sHandler.removeCallbacks(mReStartRunnable);
        StuQuestionManager.getInstance().clearAll();
        NoteManager.getInstance().clearAll();
        StuFtpManager.getInstance().clearAll();
        StuQuestionManager.getInstance().removeOnMessageListener(mOnMessageListener);
        SurveyManager.getInstance().clearAll();
        // Each listener added in initView is removed here, so the singleton managers keep no
        // reference to this activity.
        SchoolModelStuOpenManager.getInstance().removeOpenSchoolModelListener(mOpenSchoolModelListener);
        SchoolModelStuCloseManager.getInstance().removeOnSchoolModelChangeListener(mCloseSchoolModelListener);
        SchoolModelStepManager.getInstance().clearAll();
        QuickAnswerManager.getInstance().clearAll();
        FixedBtnManager.getInstance().clearAll();
        //签到
        SignTipManager.getInstance().removeSignTimeListener(mSignTimeListener);
        SignTipManager.getInstance().exitClassRoom();
    }

    /**
     * isToReload is set before reload calls destroy_2, which makes destroy_2 skip exitSchoolMode
     * and the classroom refresh.
     */
    private Runnable mReStartRunnable = () -> {
        isToReload = true;
        reload();
    };

    /**
     * 重启课堂：只针对校内模式使用
     */
    @Override
    public void reload() {
        // The bundle is rebuilt from the shared config instead of reusing the original extras, so
        // the relaunch carries whatever school-mode state and box id the config and helper now
        // hold.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("classroomName", classroomName);
            bundle.putInt("teacherId", StudentClassRoomConfig.getInstance().getTeacherId());
            bundle.putString("teacherName", StudentClassRoomConfig.getInstance().getTeacherName());
            bundle.putString("classRoomId", StudentClassRoomConfig.getInstance().getClassRoomId());
            bundle.putInt("serverClassId", StuClassRoomSchoolModeHelper.getInstance().getServerClassId());
            bundle.putBoolean("isSchoolModel", StudentClassRoomConfig.getInstance().isSchoolMode());
            //将参数存数到intent并放回intent
            intent.putExtra("bundle", bundle);
            // Set before this activity is removed, so onDestroy does not run destroy_2 a second
            // time.
            isReload = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            overridePendingTransition(0, 0);
            // This activity is removed first and the same intent is started after it. destroy_2
            // then runs right away, before onDestroy, which is why the final foreground span is
            // closed by hand there.
            ContextMessage.removeCurrentActivity(this);
            overridePendingTransition(0, 0);
            startActivity(intent);
            destroy_2();
        }
    }

    /**
     * Counts started activities across the whole app, not just this one. Because the callback is
     * registered in onCreate, the count starts at 1 for the screen that was in front.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Worked example: this activity's start makes 2, and the previous screen's stop makes 1.
        // Pressing Home stops this activity and gives 0, which closes the span.
        private int refCount = 1;//表示Activity的count数
        // Key 0 holds a span's start time and key 1 its end time. A new map is made for each
        // foreground span.
        private Map<Integer, Long> timeMap = new HashMap<>();
        private boolean isStart = true;

        @Override
        public void onActivityStarted(Activity activity) {
            refCount++;
            LLog.d("xhhyj", "课堂onActivityStarted :refCount:" + refCount + ",activity:" + activity);
            // isStart is true only after a span has been closed (and at first), so each return to
            // the foreground opens exactly one new map.
            if (isStart && refCount >= 1) {
                isStart = false;
                timeMap = new HashMap<>();
                timeMap.put(0, System.currentTimeMillis());
                LLog.d("xhhyj", "课堂" + classroomName + " :处于前台");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            refCount--;
            LLog.d("xhhyj", "课堂onActivityStopped :refCount:" + refCount + ",activity:" + activity);
            // The span is closed only when every started activity of the app has stopped, so
            // moving to another of the app's screens does not end it.
            if (refCount == 0) {
                timeMap.put(1, System.currentTimeMillis());
                timeList.add(timeMap);
                LLog.d("xhhyj", "课堂" + classroomName + " :处于后台");
                isStart = true;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only this activity's own destruction closes the current span. Other activities being
            // destroyed are ignored.
            if (activity instanceof StudentDeskTopActivity) {
                LLog.d("xhhyj", "课堂 :课堂销毁");
                timeMap.put(1, System.currentTimeMillis());
                timeList.add(timeMap);
            }
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
    /**
     * Declared after the callbacks object, which only reads it later, when a callback fires.
     * destroy_2 hands it to the presenter.
     */
    private List<Map<Integer, Long>> timeList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate, so this activity's own onActivityStarted is already
        // counted.
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // No button on the desktop does anything while there is no network.
        if (getHasNoNetWorkStatus()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ivChatMsg:
                if (!isPlayTeacher) {
                    presenter.openChatDialog();
                }
                break;
            case R.id.tvChooseDeskTop:
                presenter.chooseDeskTopId();
                break;
            case R.id.ivConnectStatus:
                StudentWebSocketHelper.getInstance().checkOnline();
                break;
            case R.id.ivPhrase:
                if (!isPlayTeacher) {
                    presenter.openPhraseDialog();
                }
                break;
            case R.id.iv_ques_list://点击问答列表
                StuQuestionManager.getInstance().enterQuestionList(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press position is recorded. The event then continues through normal dispatch
        // unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) ev.getRawX();
            point.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void callBackDefaultDeskTop(ClassDetailSimpleDeskTopResponseBean classDetailSimpleDeskTopResponseBean) {
        // The desk name is shown and the spinner started before the task list for that desk is
        // requested.
        swipeTaskList.setRefreshing(true);
        tvChooseDeskTop.setText(classDetailSimpleDeskTopResponseBean.getClassName());
        presenter.getAllTaskListByDeskTopId();
    }

    @Override
    public void updateTaskList(ArrayList<TaskDetail> taskList) {
        ZhLog.log("pagesize：" + taskList.size());
        swipeTaskList.setRefreshing(false);
        // The new list is set before setNoTaskIcon runs, so the empty-state view reflects the list
        // just loaded.
        studentTaskListAdapter.setNewData(taskList);
        presenter.setNoTaskIcon();
    }

    @Override
    public void enterPptDisplayActivity(Bundle bundle) {
        // A bundle without the key reads as false and opens the plain student display.
        if (bundle.getBoolean(SYNC_TAG)) {
            SyncPptDisplayActivity.launcher(this, SyncPptDisplayActivity.class, bundle);
        } else {
            StuPptDisplayActivity.launcher(this, StuPptDisplayActivity.class, bundle);
        }
    }

    @Override
    public void callBackHasError(int code, String message) {
        // The spinner is stopped for every error code. Only 431 also shows the single-button
        // dialog, whose button finishes this activity.
        swipeTaskList.setRefreshing(false);

        if (code == 431) {
            CommonDialogHelper.getInstance().setMsgContent(getResources().getString(R.string.classroom_has_delete)).
                    setFirstButtonText(getResources().getString(R.string.exit_buttom_sure)).
                    setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                            finish();
                        }

                        @Override
                        public void secButtonClick() {
                        }
                    }).showSingleDialog(false);
        }
    }

    @Override
    public ImageView getIvConnectStatus() {
        return ivConnectStatus;
    }

    @Override
    public View getViewNewChatMsg() {
        return viewNewChatMsg;
    }

    @Override
    public SwipeRefreshLayout getSwipeTaskList() {
        return swipeTaskList;
    }

    @Override
    public TextView getTvChooseDeskTop() {
        return tvChooseDeskTop;
    }

    @Override
    public FragmentManager getCurrentFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Point getPoint() {
        return point;
    }

    @Override
    public void deskTopChange() {
        // Delegates the desk switch to PrepareDeskChangeHelper.
        PrepareDeskChangeHelper.getInstance().doChange();
    }

    public class ForceHandInReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChannelForceHandInBean channelForceHandInBean = intent.getParcelableExtra("force_hand_in_bean");
            // For an ordered broadcast, this stops delivery to receivers of lower priority. It is
            // called before the payload is checked.
            abortBroadcast();//此处不应该被其它地方接收到
            if (channelForceHandInBean != null) {
                // The broadcast is acted on only when its classroom id equals the one in the
                // shared config. A force hand-in for another classroom, or a task that is not in
                // the local database, does nothing.
                if (StudentClassRoomConfig.getInstance().getClassRoomId().equals(channelForceHandInBean.getClassroomId())) {//班级一致的
                    String taskId = channelForceHandInBean.getTaskId();
                    TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
                    if (taskDetail != null) {//本地是否存在任务
                        String completedUserIdList = taskDetail.getCompletedUserIdList();
                        String studentId = String.valueOf(StudentClassRoomConfig.getInstance().getStudentId());
                        // The dialog shows when the completed list is empty or does not contain
                        // this student's id. Only a whole id between commas matches, so id "12"
                        // does not match inside "123".
                        if (TextUtils.isEmpty(completedUserIdList) || !("," + completedUserIdList + ",").contains("," + studentId + ",")) {//自己没有提交过作业
                            presenter.showForceHandInDialog(channelForceHandInBean);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the current desk's task list. The spinner is already shown by
        // the layout.
        presenter.getAllTaskListByDeskTopId();
    }

    @Override
    public StudentTaskListAdapter getStudentTaskListAdapter() {
        return studentTaskListAdapter;
    }

    @Override
    public TextView getTvNoTask() {
        return tvNoTask;
    }

    @Override
    public void enterCwpActivity(ResourceInfo resourceInfoBean) {
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    /***********************************与签到相关*****************************************************/
    private boolean startSignBySys(String taskId) {
        // Returns true when no jump is needed, so the caller reports the prompt as not handled.
        // Returns false after it has opened the sign screen.
        boolean jumpToSign = CurrentSignHelper.getInstance().isJumpToSign(taskId);
        CurrentSignHelper.getInstance().setTaskId(taskId);
        if (!jumpToSign) {
            return true;
        }
        // Returns to the student desktop first, so the sign screen opens on top of it.
        ContextMessage.goBackToStuDeskTop();
        Log.d("StudentDeskTopActivity", "startSignBySys: " + taskId);
        ARouter.getInstance()
                .build("/online/StuUnFinishSignActivity")
                .withString("taskId", taskId)
                .withBoolean("isTeaStartSignTask", false)
                .withString("roomId", "")
                .withBoolean("isPlay", true)
                .withString("classroomName", classroomName)
                .navigation();
        overridePendingTransition(0, 0);
        return false;
    }

    private OnOpenSchoolModelHelper.OnOpenSchoolModelListener mOpenSchoolModelListener = new OnOpenSchoolModelHelper.OnOpenSchoolModelListener() {
        @Override
        public void onSuccess() {
            HLog.d("StudentDeskTopActivity", "mOpenSchoolModelListener onSuccess: ");
            // Shows the last open step, then schedules mReStartRunnable for 1500 ms on
            // Utils.sHandler. destroy_2 cancels it if the classroom closes first.
            SchoolModelStepManager.getInstance().showStepDialog(true, 3);
            Utils.sHandler.post(() -> ToastUtils.showShort("切换成功，正在重启课堂!"));

            Utils.sHandler.postDelayed(mReStartRunnable, 1500);
            StuClassRoomSchoolModeHelper.getInstance().setSchoolModel(true);
        }

        @Override
        public void onFail() {
            HLog.d("StudentDeskTopActivity", "mOpenSchoolModelListener onFail: ");
            // On failure, the step dialog is hidden, the helper's flag goes back to outside mode,
            // and no restart is scheduled.
            SchoolModelStepManager.getInstance().hideStepDialog(true);
            StuClassRoomSchoolModeHelper.getInstance().setSchoolModel(false);
            Utils.sHandler.post(() -> ToastUtils.showShort("切换失败!"));
        }
    };

    private OnCloseSchoolModelHelper.OnCloseSchoolModelListener mCloseSchoolModelListener = new OnCloseSchoolModelHelper.OnCloseSchoolModelListener() {
        @Override
        public void onSuccess(String json) {
            HLog.d("StudentDeskTopActivity", "mCloseSchoolModelListener onSuccess: ");
            // Same restart path as a successful open: step 3, a toast, then the restart after 1500
            // ms. The helper's flag becomes outside mode.
            SchoolModelStepManager.getInstance().showStepDialog(false, 3);
            Utils.sHandler.post(() -> ToastUtils.showShort("切换成功，正在重启课堂!"));
            HLog.d("MainDeskTopActivity", "onSuccess: 切换成功，正在重启课堂");
            Utils.sHandler.postDelayed(mReStartRunnable, 1500);
            StuClassRoomSchoolModeHelper.getInstance().setSchoolModel(false);
        }

        @Override
        public void onFail() {
            HLog.d("StudentDeskTopActivity", "mCloseSchoolModelListener onFail: ");
            // A failed close keeps the helper flagged as inside school mode.
            SchoolModelStepManager.getInstance().hideStepDialog(false);
            Utils.sHandler.post(() -> ToastUtils.showShort("切换失败!"));
            StuClassRoomSchoolModeHelper.getInstance().setSchoolModel(true);
        }
    };

    private OnSignTimeHelper.OnSignTimeListener mSignTimeListener = new OnSignTimeHelper.OnSignTimeListener() {
        @Override
        public boolean onSign(int state, String taskId) {
            HLog.d("弹窗开启点到 StudentDeskTopActivity", "onSign: type = " + state + " taskId = " + taskId);
            // An empty task id is reported as not handled without any navigation.
            if (TextUtils.isEmpty(taskId)) {
                return false;
            }
            // State 1 and state 2 take the same path. Any other state returns true without opening
            // anything.
            if (state == 1) {//上课签到
                ContextMessage.goBackToStuDeskTop();
                if (startSignBySys(taskId)) {
                    return false;
                }
            } else if (state == 2) {
                //下课签到
                ContextMessage.goBackToStuDeskTop();
                if (startSignBySys(taskId)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void doDestroy() {
            ContextMessage.goBackToStuDeskTop();
            // destroy_2 runs before finish. When onDestroy later calls destroy_2 again, the
            // isDestroy guard makes that call return at once.
            destroy_2();
            finish();
        }
    };

}
