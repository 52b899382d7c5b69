/*
 * Runs the student's classroom screen. It reads the entry bundle into the shared
 * StudentClassRoomConfig, builds the task list and the auto-class panels, and registers listeners
 * with many singleton managers during initView. After that, string messages arriving in onMsgEvent
 * drive its behaviour, together with StudentDeskTopPresenter calling the IStudentDeskTopView
 * methods and listener objects held in fields (sign timing, school-mode switching, calendar,
 * upload progress, socket messages). Teardown goes through destroyDeskTop, which the isDestroy
 * flag limits to one pass. destroyDeskTop removes the listeners added in initView, clears the
 * managers and hands the collected foreground time spans to the presenter. reload relaunches the
 * same intent with a bundle rebuilt from the config.
 */
package com.xh.studesktop.ui.impl;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.authority.AppPermissionManager;
import com.xh.authority.OnGetPermissionHelper;
import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.arouter.OnSendListenerHelper;
import com.xh.business_module.autodownload.AutoDownloadManager;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.RefreshSingleClassRoomHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.SuperStuLayout;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.DeskTopTaskHelper;
import com.xh.business_module.desktophelper.OpOcClassHelper;
import com.xh.business_module.desktophelper.PrepareDeskChangeHelper;
import com.xh.business_module.desktophelper.UpClassManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.business_module.leave.LeaveHandManager;
import com.xh.business_module.recoversync.SynEnterManager;
import com.xh.business_module.schoolmode.listener.OnCloseSchoolModelHelper;
import com.xh.business_module.schoolmode.listener.OnOpenSchoolModelHelper;
import com.xh.business_module.schoolmode.stu.schoolmodel.SchoolModelStepManager;
import com.xh.business_module.schoolmode.stu.schoolmodel.SchoolModelStuCloseManager;
import com.xh.business_module.schoolmode.stu.schoolmodel.SchoolModelStuManager;
import com.xh.business_module.schoolmode.stu.schoolmodel.SchoolModelStuOpenManager;
import com.xh.business_module.sign.manager.StuSignBeforehandManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.socketmsg.bean.ServiceForceEndClassBean;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.bean.SynchronousSignBean;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.manager.cwp.CwpLockManager;
import com.xh.comm.utils.ClassRoomVersionUtil;
import com.xh.comm.utils.VerticalImageSpanUtils;
import com.xh.comm.weiget.PreviewAudioActivity;
import com.xh.commbean.CloudBeanStuRateBean;
import com.xh.commbean.PdfSyncBean;
import com.xh.commbean.PptSyncBean;
import com.xh.commbean.RecordSoundSyncBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.AppModeManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.MsgDialog;
import com.xh.common.dialog.SafeConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.MediaPlayerUnits;
import com.xh.communits.OnNoteStatusHelper;
import com.xh.communits.UpClassTimeHelper;
import cn.iwgang.countdownview.CountdownView;
import com.xh.ftp.StuFtpManager;
import com.xh.hoverbtnstu.BtnPopupManager;
import com.xh.microclass.RecordPlayManager;
import com.xh.moduleconfig.answersheet.AnswerSheetModuleManager;
import com.xh.moduleconfig.audioanswer.AudioAnswerModuleManager;
import com.xh.moduleconfig.classevaluation.ClassEvaluationManager;
import com.xh.moduleconfig.explain.ExplainModuleManager;
import com.xh.moduleconfig.handup.HandUpModuleManager;
import com.xh.moduleconfig.leavingmsg.LeavingmsgModuleManager;
import com.xh.moduleconfig.preparetask.PreparetaskModuleManager;
import com.xh.moduleconfig.quickchoice.QuickChoiceStuModuleManager;
import com.xh.moduleconfig.quickwrite.QuickWriteModuleManager;
import com.xh.moduleconfig.reading.TutorReadingManager;
import com.xh.moduleconfig.recordsound.RecordSoundManager;
import com.xh.moduleconfig.studentlist.StudentListModuleManager;
import com.xh.moduleconfig.synchronous.SynchronousModuleManager;
import com.xh.moduleconfig.wenda.WendaModuleManager;
import com.xh.narrator.StuClassroomAsideManager;
import com.xh.notestu.NoteManager;
import com.xh.pdf.PdfManager;
import com.xh.pdf.http.bean.res.CloudBeanStuScoreListResBean;
import com.xh.pdf.ui.impl.stu.StuCloudBeanActivity;
import com.xh.pdf.ui.impl.stu.StuPdfActivity;
import com.xh.pdf.ui.impl.stu.SynStuPdfActivity;
import com.xh.pictureprocess.ui.impl.CropImageActivity;
import com.xh.pictureprocess.ui.impl.TakeCameraActivity;
import com.xh.ppt.ui.impl.stu.StuPptDisplayActivity;
import com.xh.ppt.ui.impl.sync.SyncPptDisplayActivity;
import com.xh.quickanswerstu.QuickAnswerManager;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.ui.activity.RecordListActivity;
import com.xh.recycledecoration.LinearManagerSpaceItem;
import com.xh.responsebean.ClassDetailResponseDataBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.OpocStuDetail;
import com.xh.responsebean.StuClassDetailDataResponseBean;
import com.xh.signtip.SignStuTimeNotifyManager;
import com.xh.signtip.SignStuVoiceManager;
import com.xh.signtip.SignTipStuManager;
import com.xh.signtip.bean.TipSignBean;
import com.xh.signtip.listener.OnSignTimeHelper;
import com.xh.signtip.task.RemainTimerTask;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.bean.PreviewRecordSaveBean;
import com.xh.smartclassstu.helper.StuClassRoomSchoolModeHelper;
import com.xh.smartclassstu.homepage.ui.impl.ClassPackageActivity;
import com.xh.smartclassstu.homepage.ui.impl.HideListActivity;
import com.xh.smartclassstu.homepage.ui.impl.HidePackageDetailActivity;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.smartclassstu.searchclassroom.ui.impl.SearchClassRoomActivity;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.studesktop.adapter.TutorStudentTaskListAdapter;
import com.xh.studesktop.helper.SyncPageControlHelper;
import com.xh.studesktop.presenter.impl.StudentDeskTopPresenter;
import com.xh.studesktop.ui.IStudentDeskTopView;
import com.xh.studesktop.widget.AutoClassView;
import com.xh.studesktop.widget.AutoMainClassView;
import com.xh.studesktop.widget.IAutoClass;
import com.xh.studesktop.widget.SelfAutoClassView;
import com.xh.studesktop.widget.UpClassView;
import com.xh.studesktop.widget.helper.ClassViewHelper;
import com.xh.stuhoverbtn.FixedBtnManager;
import com.xh.stumoduleconfig.StuSyncSceneStatusHelper;
import com.xh.stumoduleconfig.blackboard.IBlackboardStuManager;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IGetCalendarHelper;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;
import com.xh.stumoduleconfig.calendarservice.ITaskRefreshHelper;
import com.xh.stumoduleconfig.calendarservice.IUploadHelper;
import com.xh.stumoduleconfig.eye.EyeManager;
import com.xh.stumoduleconfig.leavingmsg.StuLeavingmsgModuleManager;
import com.xh.stumoduleconfig.pdf.StuPdfModuleManager;
import com.xh.stumoduleconfig.player.StuPlayerModuleManager;
import com.xh.stumoduleconfig.question.IStuQuestionManager;
import com.xh.stumoduleconfig.recordclass.RecordClassModuleManager;
import com.xh.stumoduleconfig.redgreenlight.StuReaGreenLightModuleManager;
import com.xh.stumoduleconfig.sign.SignManager;
import com.xh.stumoduleconfig.survey.ISurveyStuManager;
import com.xh.stumoduleconfig.wenda.StuWendaModuleManager;
import com.xh.stusynplayer.stu.ui.StuPreviewRecordActivity;
import com.xh.stusynplayer.stu.ui.SynStuPlayerActivity;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.tea.weiget.VideoPreviewLayout;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.basket.BasketManager;

import frame.utils.TextUtil;
import frame.utils.WakeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 课堂
 */
public class StudentDeskTopActivity extends BaseActivity<IStudentDeskTopView, StudentDeskTopPresenter> implements IStudentDeskTopView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle key that marks a task launch as synchronized with the teacher. The enter*Activity
     * methods read it to choose between SynEnterManager.enterSyn and a direct activity start, and
     * they set isAutoSyn to match.
     */
    private static final String SYNC_TAG = "sync";
    private static final String TAG = "StudentDeskTopActivity";
    /**
     * Last synchronized-page payload from the teacher. Several message types in onMsgEvent store
     * it, and jumpToSynStuActivity reads it, so it must be set before that method runs.
     */
    private SynchronousBean mSynchronousBean;
    /**
     * Last ppt, pdf or record-sound sync payload. It is kept so the presenter receives the same
     * object that was checked against AutoDownloadManager.
     */
    private Object mObject;
    /**
     * Last sign payload from code_syn_start_sign. It is assigned in the same expression that
     * passes it to jumpToStuSignActivity.
     */
    private SynchronousSignBean mSynchronousSignBean;
    private CountdownView cvDownView;

    private String classroomName = "";// 课堂名称
    private View ivBack;
    private TextView tvNoTask;
    private TextView tvChooseDeskTop;
    private RecyclerView recycleTaskList;
    private TutorStudentTaskListAdapter studentTaskListAdapter = null;
    private TextView tvTitleClassRoomName;
    private LinearLayout llAttendClass;// 显示考勤的布局
    private TextView tvAttendClassResult;// 考勤的提示
    private SwipeRefreshLayout swipeTaskList;//刷新
    private ImageView ivConnectStatus;
    /**
     * Classroom id from the entry bundle. It keys the detail refreshes, the class-time upload and
     * the preview-time report. While it is empty, the retry in showErrorDialog and the refresh in
     * netWorkChange are skipped.
     */
    private String classroomId;
    private FrameLayout rootLayout;
    private AutoClassView autoClassView;
    private AutoMainClassView autoMainClassView;
    private View ivQuesList;
    private View ivOpenRecord;
    private LinearLayout llState;
    private View tvStartLock;
    private TextView tvListenHelp;
    private View llListenHelp;
    private TextView tvLockContent;
    private LinearLayout llLockState;
    private UpClassView upClassView;
    private TutorReadingManager tutorReadingManager;
    private SelfAutoClassView selfAutoClassView;
    //课堂处于前台的时间段
    private List<Map<Integer, Long>> timeList = new ArrayList<>();
    /**
     * Last key or screen action received, such as recentapps, homekey or a screen intent action.
     * When it holds recentapps, homekey or ACTION_SCREEN_ON, onActivityResumed reports the student
     * back in class and then resets it to empty.
     */
    private String action = "";

    /**
     * Set true whenever any activity in the app resumes. The recentapps key toggles it, so only
     * the press that turns it false reports the student as out of class.
     */
    private boolean intoClass;

    /**
     * Start and end times read from the entry bundle. reload passes them back unchanged, and a
     * missing key reads as 0.
     */
    private long startTime;
    private long endTime;

    private SafeConfirmDialog deletePackDialog;
    private CommonDialogHelper deleteDialogHelper;
    private RemainTimerTask exitTimerTask;//倒计时
    public Point point = new Point();
    /**
     * Set only by mReStartRunnable before a school-mode restart. When it is true, destroyDeskTop
     * skips leaving school mode and refreshing the classroom entry, so the relaunched desk keeps
     * the new mode.
     */
    private boolean isToReload;
    /**
     * Auto-class panel that the message handlers talk to. It is the top AutoClassView at first and
     * is replaced by the SelfAutoClassView once newAutoUp creates it.
     */
    private IAutoClass iAutoClassImpl;
    /**
     * Listen-help text from the latest classroom detail. It becomes the read content of any
     * auto-class panel created after the detail arrives.
     */
    private String listenerContent;
    private AnimationDrawable animationDrawable;
    private BroadcastReceiver mForceHandInReceiver;
    private UpClassStateHelper.UpClassState lastUpState;
    /**
     * Holds class_temp_over after a temporary class end. The next start then uses the real
     * remaining time and resumes the sign timer with -1, and notFirstAutoOrNewAutoUpClass resets
     * it to empty.
     */
    private String classOverAction;
    private boolean hasFeedBackPermission;//是否有反馈权限
    /**
     * 进入课堂
     */
    public static void enterClassRoom(ClassRoomDetail data, int serverClassId, boolean isSchoolModel) {
        Bundle bundle = new Bundle();
        bundle.putString("classroomName", data.getClassroomName());
        bundle.putInt("teacherId", data.getCreatorId());
        bundle.putString("teacherName", data.getCreator());
        bundle.putString("classRoomId", data.getClassroomId());
        bundle.putInt("serverClassId", serverClassId);
        bundle.putBoolean("isSchoolModel", isSchoolModel);
        launcher(ContextMessage.getTopActivity(), StudentDeskTopActivity.class, bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.student_desk_top_activity;
    }

    @Override
    public void initView() {
        // Wipes the shared classroom config before initIntent fills it again, so values from an
        // earlier classroom do not carry into this one.
        StudentClassRoomConfig.getInstance().clearAllConfig();
        // Registers the simple names of the synchronized pages with SynRecoverHelper. Some names
        // come straight from activity classes, and others from the managers that own the sign,
        // blackboard and record-sound pages.
        SynRecoverHelper.setSyncActivityNames(
                SynStuActivity.class.getSimpleName(),
                SynStuPdfActivity.class.getSimpleName(),
                SyncPptDisplayActivity.class.getSimpleName(),
                SynStuPlayerActivity.class.getSimpleName(),
                StuCloudBeanActivity.class.getSimpleName(),
                SignManager.getInstance().getStuUnFinishSignActivity().getSimpleName(),
                SignManager.getInstance().getStuTakeCameraActivity().getSimpleName(),
                IBlackboardStuManager.getInstance().getSyncActivitySimpleName(),
                RecordSoundManager.getInstance().getStuRecordSoundActivityName());
        ContextMessage.sendMsg("close_choose_sync_classroom", "");
        isToReload = false;
        DataCollectionHelper.setBury("进入课堂");
        StudentClassRoomConfig.getInstance().setEnterClassRoomTime(System.currentTimeMillis());
        // Must run before the view setup below, because it fills classroomName and classroomId,
        // which the title and the later init calls read.
        initIntent();
        upClassView = generateFindViewById(R.id.up_view);
        // Any up-class state change reported by the header view makes the presenter re-evaluate
        // the no-task icon.
        upClassView.setUpStateListener((upState, stateStr) -> {
            presenter.setNoTaskIcon();
        });
        tvNoTask = generateFindViewById(R.id.tvNoTask);
        ivConnectStatus = generateFindViewById(R.id.ivConnectStatus);
        ivConnectStatus.setOnClickListener(this);
        swipeTaskList = generateFindViewById(R.id.swipeTaskList);
        swipeTaskList.setOnRefreshListener(this);

        tvTitleClassRoomName = generateFindViewById(R.id.tvTitleClassRoomName);
        tvTitleClassRoomName.setText(classroomName);
        // The adapter starts with no data. updateTaskList later swaps in the presenter's list
        // through setNewData.
        studentTaskListAdapter = new TutorStudentTaskListAdapter(null);
        tvChooseDeskTop = generateFindViewById(R.id.tvChooseDeskTop);
        ivBack = generateFindViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        llState = generateFindViewById(R.id.llState);

        recycleTaskList = generateFindViewById(R.id.recycleTaskList);
        recycleTaskList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration decoration = new LinearManagerSpaceItem(10);
        recycleTaskList.addItemDecoration(decoration);
        recycleTaskList.setAdapter(studentTaskListAdapter);

        ivOpenRecord = generateFindViewById(R.id.iv_open_record);
        ivOpenRecord.setOnClickListener(this);
        ivQuesList = generateFindViewById(R.id.iv_ques_list);
        // The question-list button stays hidden unless the app is YunKeTang or LianYunKe.
        // callBackDefaultDeskTop can change its visibility again for every app except BaiFenYun.
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp() || RoleJudgmentHelper.getInstance().isLianYunKeApp()) {
            ivQuesList.setVisibility(View.VISIBLE);
            ivQuesList.setOnClickListener(this);
        }
        llLockState = generateFindViewById(R.id.ll_lock_state);
        tvLockContent = generateFindViewById(R.id.tv_lock_content);
        tvStartLock = generateFindViewById(R.id.tv_start_lock);
        tvListenHelp = generateFindViewById(R.id.tv_ready_text);
        llListenHelp = generateFindViewById(R.id.ll_listen_help);

        rootLayout = generateFindViewById(R.id.fl_auto);
        autoClassView = generateFindViewById(R.id.auto_top_class_view);
        this.iAutoClassImpl = autoClassView;
        // Start button of the returning-student auto panel. interceptEvent blocks it without
        // network or on a quick repeated click; otherwise a confirm dialog shows how long the
        // session will take.
        autoClassView.upClick(v -> {
            if (interceptEvent()) {
                return;
            }
            // The detail's remaining time is in milliseconds. After class_temp_over, the sign
            // manager's real remaining time is used instead; it is multiplied by 1000, so
            // showUpDialog still receives milliseconds.
            long remainTime = autoClassView.getOpocStuDetail().getRemainTime();
            if (TextUtil.equals(classOverAction, "class_temp_over")) {
                //临时下课后继续学习，使用实际剩余时间
                remainTime = SignTipStuManager.getInstance().getRealRemainTime() * 1000L;
            }
            // The first button only closes the dialog. The second starts the class:
            // OpOcClassHelper.oneUp with 1 returns the new student detail, then the panel is
            // hidden and the shared start path runs.
            showUpDialog(remainTime, new CommonDialogHelper.IDialogButtonOnClickListener() {
                @Override
                public void firstButtonClick() {
                }

                @Override
                public void secButtonClick() {
                    OpOcClassHelper.oneUp(1, (stuDetail) -> {
                        autoClassView.setVisibility(View.GONE);
                        notFirstAutoOrNewAutoUpClass(stuDetail, autoClassView);
                    });
                }
            });
        });

        tvStartLock.setOnClickListener(StudentDeskTopActivity.this);
        // Loads the classroom detail with the id that initIntent stored in the config, so it must
        // come after initIntent.
        presenter.getClassRoomDetail(StudentClassRoomConfig.getInstance().getClassRoomId(), false);
        StuFtpManager.getInstance().init();
        IStuQuestionManager.getInstance().init();
        // The note manager is given a set of non-classroom pages (home, package, search, hidden
        // lists, camera and crop). mSendNoteListener forwards each sent note into the question
        // manager.
        NoteManager.getInstance().init(this, new Class[]{
                HomePageActivity.class, ClassPackageActivity.class, SearchClassRoomActivity.class, HideListActivity.class,
                HidePackageDetailActivity.class, TakeCameraActivity.class, CropImageActivity.class});
        NoteManager.getInstance().addSendListener(mSendNoteListener);
        ISurveyStuManager.getInstance().init(this, new Class[]{
                HomePageActivity.class, ClassPackageActivity.class, TakeCameraActivity.class, CropImageActivity.class});
        // Registers the force hand-in receiver. destroyDeskTop unregisters it through
        // unRegisterReceiver.
        registerReceiver();
        SchoolModelStuOpenManager.getInstance().addOpenSchoolModelListener(mOpenSchoolModelListener);
        SchoolModelStuCloseManager.getInstance().addOnSchoolModelChangeListener(mCloseSchoolModelListener);
        // QuickAnswerManager gets two class arrays: the same non-classroom pages given to the note
        // manager, and the synchronized player, page, pdf, ppt and record-sound activities.
        QuickAnswerManager.getInstance().init(this, new Class[]{
                        HomePageActivity.class, ClassPackageActivity.class, SearchClassRoomActivity.class, HideListActivity.class,
                        HidePackageDetailActivity.class, TakeCameraActivity.class, CropImageActivity.class},
                new Class[]{SynStuPlayerActivity.class, SynStuActivity.class, SynStuPdfActivity.class,
                        SyncPptDisplayActivity.class, RecordSoundManager.getInstance().getStuRecordSoundActivity()});
        SignTipStuManager.getInstance().addSignTimeListener(mSignTimeListener);
        LeavingmsgModuleManager.getInstance().initStu();
        QuickChoiceStuModuleManager.getInstance().init();
        tutorReadingManager = TutorReadingManager.getInstance();
        LeaveHandManager.getInstance().initStuListener();
        // The four calendar listeners are added before CalendarServiceModuleManager.init, so they
        // are in place for anything init reports. destroyDeskTop removes all four before clearing
        // the manager.
        CalendarServiceModuleManager.getInstance().addGetCalendarListener(iCalendarGetListener);
        CalendarServiceModuleManager.getInstance().addTaskRefreshListener(iTaskRefreshListener);
        CalendarServiceModuleManager.getInstance().addUpLoadListener(iUploadListener);
        CalendarServiceModuleManager.getInstance().addOpenSchemeListener(iOpenSchemeListener);
        CalendarServiceModuleManager.getInstance().init();
        BtnPopupManager.getInstance().init(this);
        StuSignBeforehandManager.getInstance().init();
        SignStuVoiceManager.getInstance().init();
        SignStuTimeNotifyManager.getInstance().init();
        // Sets the record button from the current state once. mClassStatusListener, added on the
        // next line, keeps it in step with later changes.
        setOpenRecordVisibility(UpClassStateHelper.getUpClassState());
        UpClassStateHelper.addUpStateChangeListener(mClassStatusListener);
        StuSyncSceneStatusHelper.getInstance().init();
        StuReaGreenLightModuleManager.getInstance().initRedGreenLight();
        // Permission 3 is the feedback permission. The value is read once here, and
        // onGetPermissionListener updates it when the permission manager reports a change.
        hasFeedBackPermission = AppPermissionManager.getInstance().hasPermission(3);
        AppPermissionManager.getInstance().addGetPermissionListener(onGetPermissionListener);
        EyeManager.getInstance().init();
        RecordPlayManager.getInstance().init(classroomId);
        AudioAnswerModuleManager.getInstance().studentInit();
        IBlackboardStuManager.getInstance().init();
        StudentListModuleManager.getInstance().stuInit();
        RecordClassModuleManager.getInstance().init();
        SynchronousModuleManager.getInstance().stuInit();
        // While in class, this listener prefixes the title with the in-class icon, except in
        // self-type classrooms. On END_UP_CLASS it restores the auto title and uploads the counted
        // class time for this classroom and student. A count of 0 is not uploaded.
        UpClassStateHelper.addUpStateChangeListener(upState->{
            if (UpClassStateHelper.isUpClass() && !StudentClassRoomConfig.getInstance().isTypeSelf()) {
                tvTitleClassRoomName.setText(VerticalImageSpanUtils.setUpClassSpannableImage("  " + classroomName, R.drawable.in_class));
            }
            if (upState == UpClassStateHelper.UpClassState.END_UP_CLASS) {
                tvTitleClassRoomName.setText(presenter.autoUpClassSpannableImage(classroomName));
                int studentId = StudentClassRoomConfig.getInstance().getStudentId();
                long classTime = UpClassTimeHelper.getClassTime(UpClassTimeHelper.getCountClassTimeKey(classroomId, studentId));
                LogUtils.e("cb", "UpClassTimeHelper__countTime:" + classTime+"upState:"+upState);
                if (classTime != 0)
                    UpClassTimeHelper.upServiceTime(classroomId, studentId, classTime);
            }
        });
        // The floating student layout added here is removed in onMyDestroy.
        SuperStuLayout.checkAdd(this);
        managerModules();
        AnswerSheetModuleManager.getInstance().init();
        SyncPageControlHelper.getInstance().addListener();
        SignManager.getInstance().init();
        ScreenRecordManager.getInstance().enterDesk(this);
        AutoDownloadManager.getInstance().checkPreDownload();
        // Requests a CPU wake lock for the whole classroom session. destroyDeskTop releases it as
        // its first cleanup step.
        WakeUtil.requestCpuWakeUp(getApplication());
    }

    @Override
    public void callBackListError(int code, String msg) {
        showErrorExitDialog(msg);
    }

    /**
     * Single-button dialog with a fixed message whose button finishes the activity. It serves both
     * the list error callback and a failed calendar fetch.
     */
    private void showErrorExitDialog(String msg) {
        CommonDialogHelper.getInstance().setMsgContent("讲次数据获取失败")
                .setFirstButtonText(getResources().getString(R.string.exit_buttom_sure))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        finish();
                    }

                    @Override
                    public void secButtonClick() {
                    }
                }).showSingleDialog(false);
    }

    private void setOpenRecordVisibility(UpClassStateHelper.UpClassState classStatus) {
        // The record list button is visible only when screen recording is supported and the state
        // is END_UP_CLASS; every other state hides it.
        ivOpenRecord.setVisibility(ScreenRecordManager.getInstance().appIsSupport()
                && classStatus == UpClassStateHelper.UpClassState.END_UP_CLASS ? View.VISIBLE : View.GONE);
    }

    private OnGetPermissionHelper.OnGetPermissionListener onGetPermissionListener
            = (permissionId, hasPermission) -> {
        //反馈权限
        if (permissionId == 3) {
            hasFeedBackPermission = hasPermission;
        }
    };

    @Override
    public void showErrorDialog(String errorMsg) {
        // A null message falls back to a fixed text, so the dialog never shows an empty body.
        if (errorMsg == null) {
            errorMsg = "获取讲次详情失败";
        }
        // Two-button dialog. The first button leaves the classroom. The second retries the detail
        // request, which is skipped while classroomId is empty.
        CommonNewInstanceDialogHelper.getInstance().setFirstButtonText("退出讲次")
                .setSecButtonText("重试")
                .setTitle("进入讲次失败")
                .setMsgContent("<font color='#333333' font-size='24px'>" + errorMsg + "</font> ")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        finish();
                    }

                    @Override
                    public void secButtonClick() {
                        if (!TextUtils.isEmpty(classroomId)) {
                            presenter.getClassRoomDetail(classroomId, false);
                        }
                    }
                }).show(false);
    }

    /**
     * Returns to the desk and opens the sign task named in the tip as a system-started sign. It
     * returns false, so onSign goes on to return true.
     */
    private boolean startSignBySys(TipSignBean bean) {
        String taskId = bean.getTaskId();
        ContextMessage.goBackToStuDeskTop();
        String subTaskId = bean.getSubTaskId();
        SynEnterManager.getInstance().enterSign(taskId, subTaskId, false, true, classroomName, "", SynEnterManager.EnterSignType.SYSTEM_START_SIGN);
        return false;
    }

    @Override
    public void reload() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("classroomName", classroomName);
            bundle.putInt("teacherId", StudentClassRoomConfig.getInstance().getTeacherId());
            bundle.putString("teacherName", StudentClassRoomConfig.getInstance().getTeacherName());
            bundle.putString("classRoomId", StudentClassRoomConfig.getInstance().getClassRoomId());
            bundle.putInt("serverClassId", StuClassRoomSchoolModeHelper.getInstance().getServerClassId());
            bundle.putBoolean("isSchoolModel", StudentClassRoomConfig.getInstance().isSchoolMode());
            bundle.putLong("startTime", startTime);
            bundle.putLong("endTime", endTime);
            intent.putExtra("bundle", bundle);
            // isReload tells onDestroy not to run destroyDeskTop, because the direct call below
            // has already torn this instance down.
            isReload = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            overridePendingTransition(0, 0);
            // This instance is dropped from ContextMessage before the replacement starts. Both
            // overridePendingTransition calls and the no-animation flag keep the swap without a
            // transition.
            ContextMessage.removeCurrentActivity(this);
            overridePendingTransition(0, 0);
            startActivity(intent);
            // Teardown runs now rather than in onDestroy. When isToReload is false, as for a
            // reload requested through the view interface, it also leaves school mode and
            // refreshes the classroom entry.
            destroyDeskTop();
        }
    }

    /**
     * 重启讲次
     */
    private Runnable mReStartRunnable = () -> {
        // Marks the teardown as a restart before reloading, so destroyDeskTop keeps the
        // school-mode state.
        isToReload = true;
        reload();
    };

    /**
     * 切换到校内模式的结果
     */
    private OnOpenSchoolModelHelper.OnOpenSchoolModelListener mOpenSchoolModelListener = new OnOpenSchoolModelHelper.OnOpenSchoolModelListener() {
        @Override
        public void onFail() {
            // Switching into school mode failed: the step dialog is hidden and the helper's
            // school-mode flag is set back to false.
            HLog.d(TAG, "mOpenSchoolModelListener onFail: ");
            SchoolModelStepManager.getInstance().hideStepDialog(true);
            StuClassRoomSchoolModeHelper.getInstance().setSchoolModel(false);
            Utils.sHandler.post(() -> {
                ToastUtils.showShort("切换失败!");
            });
        }

        @Override
        public void onSuccess() {
            HLog.d(TAG, "mOpenSchoolModelListener onSuccess: ");
            // On success, step 3 is shown and the classroom restarts after 1.5 seconds through
            // mReStartRunnable. If the desk is torn down first, destroyDeskTop removes that
            // pending callback.
            SchoolModelStepManager.getInstance().showStepDialog(true, 3);
            Utils.sHandler.post(() -> {
                ToastUtils.showShort("切换成功，正在重启讲次!");
            });

            Utils.sHandler.postDelayed(mReStartRunnable, 1500);
            StuClassRoomSchoolModeHelper.getInstance().setSchoolModel(true);
        }
    };

    /**
     * 切换到校外模式的结果
     */
    private OnCloseSchoolModelHelper.OnCloseSchoolModelListener mCloseSchoolModelListener = new OnCloseSchoolModelHelper.OnCloseSchoolModelListener() {
        @Override
        public void onFail() {
            // Switching out of school mode failed, so the helper's flag is set back to true, the
            // mode the desk is still in.
            HLog.d(TAG, "mCloseSchoolModelListener onFail: ");
            SchoolModelStepManager.getInstance().hideStepDialog(false);
            Utils.sHandler.post(() -> {
                ToastUtils.showShort("切换失败!");
            });
            StuClassRoomSchoolModeHelper.getInstance().setSchoolModel(true);
        }

        @Override
        public void onSuccess(String tag) {
            HLog.d(TAG, "mCloseSchoolModelListener onSuccess: ");
            // Mirrors the open case: step 3 is shown, a restart is scheduled after 1.5 seconds,
            // and the flag is set to false.
            SchoolModelStepManager.getInstance().showStepDialog(false, 3);
            Utils.sHandler.post(() -> {
                ToastUtils.showShort("切换成功，正在重启讲次!");
            });
            HLog.d("MainDeskTopActivity", "onSuccess: 切换成功，正在重启课堂");
            Utils.sHandler.postDelayed(mReStartRunnable, 1500);
            StuClassRoomSchoolModeHelper.getInstance().setSchoolModel(false);
        }
    };
    private OnSignTimeHelper.OnSignTimeListener mSignTimeListener = new OnSignTimeHelper.OnSignTimeListener() {
        @Override
        public void doDestroy() {
            // The sign timer asked for the classroom to close: the desk is brought to the front,
            // torn down and finished.
            ContextMessage.goBackToStuDeskTop();
            destroyDeskTop();
            finish();
        }

        @Override
        public boolean onSign(int type, TipSignBean tipSignBean, String signTag, boolean isMustSign) {
            // Returns false when the tip has no task id. For type 1 or 2 it returns to the desk
            // and starts the sign through startSignBySys. Every call with a task id returns true.
            String taskId = tipSignBean == null ? null : tipSignBean.getTaskId();
            HLog.d("弹窗开启点到 " + StudentDeskTopActivity.class.getSimpleName(), "onSign: type = " + type + " taskId = " + taskId);
            if (TextUtils.isEmpty(taskId)) {
                return false;
            }
            if (type == 1) {
                ContextMessage.goBackToStuDeskTop();
                if (startSignBySys(tipSignBean)) return false;
            } else if (type == 2) {
                ContextMessage.goBackToStuDeskTop();
                if (startSignBySys(tipSignBean)) return false;
            }
            return true;
        }

        @Override
        public void onTimeEnd() {
            // When the time runs out, an auto class checks its end through
            // OpOcClassHelper.checkOneUp(true), and a formal one-to-one class starts the calendar
            // sign instead. Other class types only log.
            LogUtils.e("cb", "timeEnd: 时间到了结束下课，课堂状态：" + UpClassStateHelper.getUpClassState() + "课堂类型：" + StudentClassRoomConfig.getInstance().isFormalToOne());
            if (StudentClassRoomConfig.getInstance().isAutoClass()) {
                //自主课时间到处理下课
                OpOcClassHelper.checkOneUp(true);
            } else if (StudentClassRoomConfig.getInstance().isFormalToOne()) {//正式课时间到结束
                CalendarServiceModuleManager.getInstance().startSign();
            }
        }
    };

    @Override
    protected void onMyDestroy() {
        // Removes the floating layout, then posts destroyDeskTop so it runs after this callback
        // returns. If teardown already ran, the isDestroy flag turns that call into a no-op.
        SuperStuLayout.remove();
        super.onMyDestroy();
        Utils.sHandler.post(() -> destroyDeskTop());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-applies the quick-write module each time the desk comes back from the stopped state.
        QuickWriteModuleManager.getInstance().managerStuQuickWrite();
    }

    private void managerModules() {
        // Applies the module settings for quick write, hand-up, reading, task preparation, wenda,
        // player, leaving messages, pdf, explain and barrage in one pass during initView.
        QuickWriteModuleManager.getInstance().managerStuQuickWrite();
        HandUpModuleManager.getInstance().managerStuHandUp();
        TutorReadingManager.getInstance().managerReading();
        PreparetaskModuleManager.getInstance().managerPreparetask();
        WendaModuleManager.getInstance().managerWenda();
        StuWendaModuleManager.getInstance().managerStuWenda();
        StuPlayerModuleManager.getInstance().init();
        LeavingmsgModuleManager.getInstance().managerLeavingmsg();
        StuLeavingmsgModuleManager.getInstance().managerStuLeavingmsg();
        StuPdfModuleManager.getInstance().init();
        ExplainModuleManager.getInstance().managerExplain();
        BarrageManager.getInstance().initAll();
    }

    private void initIntent() {
        // Reads the entry bundle into fields and the shared config. If the intent or its bundle is
        // absent, nothing is set and the config keeps the values left by clearAllConfig.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                classroomName = bundle.getString("classroomName");
                StudentClassRoomConfig.getInstance().setTeacherId(bundle.getInt("teacherId"));
                String teacherName = bundle.getString("teacherName");
                // Null names are stored as empty strings, so later readers of the config do not
                // see null.
                StudentClassRoomConfig.getInstance().setTeacherName(teacherName == null ? "" : teacherName);
                classroomId = bundle.getString("classRoomId");
                StudentClassRoomConfig.getInstance().setClassRoomName(classroomName == null ? "" : classroomName);
                StudentClassRoomConfig.getInstance().setClassRoomId(classroomId == null ? "" : classroomId);
                int serverClassId = bundle.getInt("serverClassId");
                StuClassRoomSchoolModeHelper.getInstance().setServerClassId(serverClassId);
                boolean isSchoolModel = bundle.getBoolean("isSchoolModel");
                startTime = bundle.getLong("startTime");
                endTime = bundle.getLong("endTime");
                int classroomForm = bundle.getInt("classroomForm");
                int classroomType = bundle.getInt("classroomType");
                // classroomType 2 marks a formal class. A missing key reads as 0, which is not
                // formal, and classroomForm is stored as the formal class type.
                StudentClassRoomConfig.getInstance().setIsFormalClass(2 == classroomType);
                StudentClassRoomConfig.getInstance().setFormalClassType(classroomForm);
                HLog.d(TAG, "initIntent: ws地址 isSchoolModel = " + isSchoolModel);
                // In school mode, the box address is resolved from the server class id. Otherwise
                // it is set to empty so an earlier school-mode address is not reused.
                if (isSchoolModel) {
                    String serverClassActualIP = XHMicroServer.getInstance().getActualIp(BasketManager.getInstance().getIMServerType(serverClassId), serverClassId);
                    HLog.d(TAG, "initIntent: ws地址 actualIp = " + serverClassActualIP + " serverClassId = " + serverClassId);
                    StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(serverClassActualIP);
                } else {
                    StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress("");
                }

                StudentClassRoomConfig.getInstance().setSchoolMode(isSchoolModel);
            }
        }
    }

    private void registerReceiver() {
        // Listens for the force hand-in action with RECEIVER_NOT_EXPORTED, so only broadcasts from
        // within the app reach it.
        mForceHandInReceiver = new ForceHandInReceiver();
        IntentFilter forceHandInFilter = new IntentFilter();
        forceHandInFilter.addAction("com_xh_smart_class_stu_local_broadcast_force_hand_in");
        forceHandInFilter.setPriority(0);
        registerReceiver(mForceHandInReceiver, forceHandInFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unRegisterReceiver() {
        // Guarded so a teardown before registration does not try to unregister a missing receiver.
        if (mForceHandInReceiver != null) {
            unregisterReceiver(mForceHandInReceiver);
        }
    }

    @Override
    public StudentDeskTopPresenter initPresenter() {
        return new StudentDeskTopPresenter(this);
    }

    @Override
    public void onMsgEvent(String msgType, Object data) {
        super.onMsgEvent(msgType, data);
        if (msgType.equals("classroom_item_click")) {//都接到消息
            TaskDetail taskDetail = (TaskDetail) data;
            int taskType = taskDetail.getItemType();
            // Without network the click is ignored. The exception is offline app mode with a
            // material task, which can still open.
            if (getHasNoNetWorkStatus() && !(AppModeManager.getInstance().isOffLine() && DeskTopTaskHelper.isMaterial(taskType))) {
                return;
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Auto-class rules: no task may be opened while in class. Outside task type 18, a
            // class not started or not complete shows the panel's tip, and a class to continue
            // shows a toast instead.
            if (StudentClassRoomConfig.getInstance().isAutoClass()) {
                //如果是正在上课就不让点击其他任务
                if (ClassViewHelper.upClass()) {
                    LogUtils.e("cb", "上课期间，不允许自己点击任何一个任务进去");
                    return;
                }
                if (taskType != 18) {
                    if (ClassViewHelper.unClass() || ClassViewHelper.unComplete()) {
                        iAutoClassImpl.showTip();
                        return;
                    } else if (ClassViewHelper.continueClass()) {
                        ToastUtils.showShort("无法查看材料，请继续学习");
                        return;
                    }
                }

            }

            // Formal one-to-one classes block every task except type 18 while the class is
            // unComplete, and show the header view's tip.
            if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
                if (taskType != 18 && ClassViewHelper.unComplete()) {
                    upClassView.showTipMsg();
                    return;
                }
            }
            // While the task's source is still downloading, AutoDownloadManager receives the
            // message type and data, and the click goes no further.
            if (AutoDownloadManager.getInstance().isDownloading(AutoDownloadManager.getSourceId(taskDetail), msgType, data)) {
                return;
            }
            presenter.jumpToTaskDetailActivity(false, taskDetail, taskType);//跳转
        } else if (msgType.equals("action_socket_create_new_task")) {
            //socket接收的老师及时推送消息
            presenter.recivieNewTask((TaskDetail) data);
        } else if (msgType.equals("action_socket_task_revoke") || msgType.equals("action_socket_update_remarker")) {//老师撤消推送
            presenter.taskOperInfo(msgType, data);
        } else if (msgType.equals("action_socket_download_ppt_resource")) {
            presenter.autoDownLoadRes(data);
        } else if (msgType.equals("action_socket_send_phrase")) {
            presenter.playPhrase(data);
        } else if (msgType.equals("action_socket_ppt_sync")) {
            // The payload is stored in mObject before the download check. pptSync runs only when
            // the source is not downloading.
            mObject = data;
            PptSyncBean bean = (PptSyncBean) data;
            if (!AutoDownloadManager.getInstance().isDownloading(bean.getSourceId(), msgType, data)) {
                presenter.pptSync(mObject);
            }

        }
        // A second, separate if chain starts here. Its message types differ from those in the
        // chain above, so each message still reaches at most one branch.
        if (msgType.equals("action_socket_record_sound_sync")) {
            mObject = data;
            RecordSoundSyncBean bean = (RecordSoundSyncBean) data;
            // Record-sound sync carries only a task id, so the task is looked up locally. Without
            // a local task the sync is dropped, and its content is the id checked for downloading.
            TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(bean.getTaskId());
            if (taskDetail != null && !AutoDownloadManager.getInstance().isDownloading(taskDetail.getContent(), msgType, data)) {
                presenter.recordSoundSync(mObject);
            }

        } else if (msgType.equals("action_socket_pdf_sync")) {
            mObject = data;
            PdfSyncBean bean = (PdfSyncBean) data;
            if (!AutoDownloadManager.getInstance().isDownloading(bean.getSourceId(), msgType, data)) {

                presenter.pdfSync(mObject);
            }

        } else if (msgType.equals("update_student_connect_status") ||
                msgType.equals("resume_update_student_connect_status")) {//连接成功
            // resume_update_student_connect_status is matched but changes nothing; only
            // update_student_connect_status passes the connection to the presenter.
            if (msgType.equals("update_student_connect_status")) {
                presenter.connectSuccess(data, msgType);
            }
        } else if (msgType.equals("update_student_noconnection_status")) {//连接失败
            presenter.connectFaild();
        } else if (msgType.equals("teacher_outline_action")) {
            // When the teacher goes offline, the countdown voice is asked to stop after a delay
            // and the synchronize reminder dialog is removed. Coming online cancels that delayed
            // stop.
            SignStuVoiceManager.getInstance().requestDelayStopVoice();
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
        } else if (msgType.equals("teacher_online_action")) {
            SignStuVoiceManager.getInstance().requestCancelStopVoice();
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
        } else if (msgType.equals("activity_resumed")) {
            StudentWebSocketHelper.getInstance().checkOnline();
        } else if (msgType.equals("student_remove_success_action")) {//学生移除成功
            presenter.setNoTaskIcon();
        } else if (msgType.equals("action_ppt_lock_toall_student")) {//全班同步锁定
            presenter.taskOper(data);
        }
        //连接学校模式盒子成功，更新状态
        else if ("stu_school_mode_start_status".equals(msgType)) {
            // A missing or non-Boolean payload counts as success. The callback given to
            // showOpenFail removes this activity.
            boolean isSuccess = true;
            if (data instanceof Boolean) {
                isSuccess = (boolean) data;
            }
            SchoolModelStuManager.getInstance().showOpenFail(isSuccess, () -> {
                ContextMessage.removeCurrentActivity(this);
            });
        }
        //退出学校模式
        else if ("exit_current_class_mode".equals(msgType)) {
            ContextMessage.removeCurrentActivity(this);
        }
        //切换到学校模式的第一步
        else if ("school_out_2_in_step1".equals(msgType)) {
            HLog.d(TAG, "onMsgEvent: SCHOOL_OUT_2_IN_STEP1");
            // The in-school switch shows step 1 on its own message. Step 2 both shows its dialog
            // and opens school mode with the payload, and the result arrives in
            // mOpenSchoolModelListener.
            SchoolModelStepManager.getInstance().showStepDialog(true, 1);
        }
        //切换到学校模式的第二步
        else if ("school_out_2_in_step2".equals(msgType)) {
            SchoolModelStepManager.getInstance().showStepDialog(true, 2);
            StuClassRoomSchoolModeHelper.getInstance().openSchoolModel(data, true);
        }
        //切换到学校模式的失败
        else if ("school_out_2_in_fail".equals(msgType)) {
            HLog.d(TAG, "onMsgEvent: SCHOOL_OUT_2_IN_FAIL");
            SchoolModelStepManager.getInstance().hideStepDialog(true);
            Utils.sHandler.post(() -> {
                ToastUtils.showShort("切换校内模式失败!");
            });
        }

        //切换到校外模式的第一步
        else if ("school_in_2_out_step1".equals(msgType)) {
            HLog.d(TAG, "onMsgEvent: SCHOOL_IN_2_OUT_STEP1");
            // The out-of-school switch shows steps 1 and 2 together, then closes school mode. The
            // result arrives in mCloseSchoolModelListener.
            SchoolModelStepManager.getInstance().showStepDialog(false, 1);
            SchoolModelStepManager.getInstance().showStepDialog(false, 2);
            StuClassRoomSchoolModeHelper.getInstance().closeSchoolModel();
        }
        //切换到校外模式的失败
        else if ("school_in_2_out_fail".equals(msgType)) {
            HLog.d(TAG, "onMsgEvent: SCHOOL_IN_2_OUT_FAIL");
            SchoolModelStepManager.getInstance().hideStepDialog(false);
            Utils.sHandler.post(() -> {
                ToastUtils.showShort("切换失败!");
            });
        } else if ("code_syn_start_sign".equals(msgType)) {
            //同步开始签到
            jumpToStuSignActivity(mSynchronousSignBean = (SynchronousSignBean) data);


        } else if ("action_code_teacher_start_syn_activity".equals(msgType)) {
            //同步开启对应的同步页面
            HLog.d("cb", "init the ");
            // The payload is kept for jumpToSynStuActivity, which runs at once unless its source
            // is still downloading.
            mSynchronousBean = (SynchronousBean) data;


            if (!AutoDownloadManager.getInstance().isDownloading(mSynchronousBean.getSourceId(), msgType, mSynchronousBean)) {
                jumpToSynStuActivity();


            }
        } else if ("action_code_changed_course_teacher_start_syn_activity".equals(msgType)) {
            // The changed-course and topic-change messages only replace the stored payload; they
            // do not open a page.
            mSynchronousBean = (SynchronousBean) data;
        } else if ("action_socket_topic_simple_change_student_answer".equals(msgType)) {
            mSynchronousBean = (SynchronousBean) data;
        } else if (msgType.equals("action_teacher_unlockppt")) {
            // After an unlock, the list shows its refresh spinner and all tasks are reloaded.
            swipeTaskList.setRefreshing(true);
            presenter.getAllTaskListByDeskTopId();
        } else if (msgType.equals("student_update_attendclass_time")) {//考勤
            // Attendance update. The presenter applies the times, then the sign timer is
            // re-entered from the same detail. Remaining and interval times are divided by 1000
            // (90000 becomes 90), and the class length is end time minus start time.
            presenter.updateAttentClassTime(data);
            StuClassDetailDataResponseBean classDetailResponseDataBean = (StuClassDetailDataResponseBean) data;
            OpocStuDetail opocStuDetail = classDetailResponseDataBean.getOpocStuDetail();
            SignTipStuManager.getInstance().enterClassRoom(classroomId, classDetailResponseDataBean.isSetClassTime(), classDetailResponseDataBean.getAttendClass(),
                    classDetailResponseDataBean.getRemainTime() / 1000L, 0, -1, classDetailResponseDataBean.getEndTime() - classDetailResponseDataBean.getStartTime(),
                    classDetailResponseDataBean.getTotalLength(), classDetailResponseDataBean.getRecentClassroomLength(), classDetailResponseDataBean.getTimeLimit(),
                    classDetailResponseDataBean.getIntervalTime() / 1000L, opocStuDetail == null ? 0 : opocStuDetail.getEndTime(), opocStuDetail == null ? 0 : opocStuDetail.getServerTime());
            BtnPopupManager.getInstance().refreshBtn();
        } else if (msgType.equals("class_room_has_begun")) {
            try {
                // Exceptions from the header view are caught and printed, so a failure there does
                // not break message dispatch.
                upClassView.classroomHasBegun();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msgType.equals("action_stu_class_record")) {
            swipeTaskList.setRefreshing(true);
            presenter.getAllTaskListByDeskTopId();
        } else if (msgType.equals("action_wenda_record")) {
            swipeTaskList.setRefreshing(true);
            presenter.getAllTaskListByDeskTopId();
        } else if (msgType.equals("action_socket_tea_switch_note_permission")) {
            //是否显示笔记
            OnNoteStatusHelper.getInstance().doNoteStatus((Boolean) data);
        } else if (msgType.equals("action_syn_leave_hand_permission")) {
            //同步获取老师端权限信息
            HLog.d("stuDesktopActivity", "学生同步获取到权限");
            // The teacher's leave and hand-up permissions are stored under two separate config
            // keys.
            LeaveChannelManager.LeaveHandPermission permission = (LeaveChannelManager.LeaveHandPermission) data;
            StudentClassRoomConfig.getInstance().setLeaveHandPermission("stu_leave_permission", permission.leavePermission);
            StudentClassRoomConfig.getInstance().setLeaveHandPermission("stu_hand_permission", permission.handPermission);
        } else if (msgType.equals("action_switch_mode_refresh")) {
            //刷新学生端课堂
            if (data instanceof String) {
                // A mode-switch refresh reloads the detail only when the payload names this
                // classroom.
                String refresh = (String) data;
                if (TextUtils.equals(refresh, classroomId)) {
                    presenter.getClassRoomDetail(classroomId, false);
                }
            }
        } else if (msgType.equals("stu_refresh_sign_status") || ("action_class_state_change_ykt".equals(msgType))) {
            // Skipped without network. The payload says whether a sign is unfinished. YunKeTang
            // reloads the task list only when none is. Other apps pass the flag to the list
            // request for auto and formal one-to-one classes, and pass false otherwise.
            if (!NetWorkUtil.isNetworkAvailable()) return;
            boolean hasUnfinishSign = (boolean) data;
            presenter.getClassRoomDetail(classroomId, true);
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                if (!hasUnfinishSign) {
                    presenter.getAllTaskListByDeskTopId();
                }
            } else {
                presenter.getAllTaskListByDeskTopId(StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne() ? hasUnfinishSign : false);
            }
        } else if (msgType.equals("student_check_feed_back")) {
            // A null intent ends handling. BaiFenYun goes to class evaluation with a new empty
            // intent. Other apps open the feedback page only with the feedback permission, copying
            // taskId and taskName from the payload.
            Intent intent = (Intent) data;
            if (intent == null) return;
            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                Intent evaluationIntent = new Intent();
                //课程评价
                ClassEvaluationManager.getInstance().enterStuClassEvaluationAfterClass(evaluationIntent);
                return;
            }
            if (hasFeedBackPermission) {
                HLog.i(this.getClass().getSimpleName(), "当前学生有反馈权限");
                Intent feedBackIntent = new Intent();
                feedBackIntent.putExtra("taskId", intent.getStringExtra("taskId"));
                feedBackIntent.putExtra("taskName", intent.getStringExtra("taskName"));
                SignManager.getInstance().startFeedBackPage(this, feedBackIntent);
            } else {
                HLog.i(this.getClass().getSimpleName(), "当前学生暂未反馈权限");
            }
        } else if ("check_video_action".equals(msgType)) {
            // The clicked row is refreshed with the returned task, and currentClickPos is reset to
            // -1 so the next result does not touch it. The lock flag then picks between a download
            // check and a toast with the lock text.
            CwpLockManager.CwpInfo cwpInfo = (CwpLockManager.CwpInfo) data;
            TaskDetail taskDetail = cwpInfo.getTaskDetail();
            if (studentTaskListAdapter.currentClickPos > -1) {
                studentTaskListAdapter.notifyItemChanged(studentTaskListAdapter.currentClickPos, taskDetail);
                studentTaskListAdapter.currentClickPos = -1;
            }
            HLog.d("cb", "微课点击检测:" + cwpInfo.isFlag());
            if (cwpInfo.isFlag()) {
                presenter.checkPptHasDownLoad(taskDetail);
            } else {
                ToastUtils.showShort(cwpInfo.getTaskDetail().getEndForCwpLockContent());
            }

        } else if ("action_sign_out_task".equals(msgType)) {//提前签收同步执行
            // An early sign-out and a calendar sign both go through goToRecoverSignTask; only the
            // entry type differs.
            goToRecoverSignTask((TaskDetail) data, false, SynEnterManager.EnterSignType.BEFORE_HAND_SIGN);
        } else if ("action_sign_calendar".equals(msgType)) {
            //日历签到同步
            goToRecoverSignTask((TaskDetail) data, false, SynEnterManager.EnterSignType.SOCKET_SIGN);
        } else if ("action_refresh_class_and_task".equals(msgType)) {//签退成功
            // The payload is a Boolean. On success, the classroom detail and task list are
            // reloaded and the countdown ring stops. The evaluation task id is requested in either
            // case.
            Boolean success = (Boolean) data;
            HLog.d(TAG, "onMsgEvent: 签退成功，object=" + success);
            if (success) {
                //刷新课堂数据接口
                presenter.getClassRoomDetail(classroomId, true);
                //刷新任务列表
                presenter.getAllTaskListByDeskTopId();
                //停止倒计时响铃
                SignStuVoiceManager.getInstance().stopVoice(true);
            }
            ClassEvaluationManager.getInstance().getEvaluationTaskId();
        }
        //上报微课预览时长
        else if ("action_stu_report_preview_time".equals(msgType)) {
            // Preview duration is end minus start from the payload map; for example, 10,000 and
            // 70,000 give 60,000. The keys previewStartTime, preViewEndTime and taskId are read
            // exactly as spelled, and the task id is sent as the source id.
            if (data instanceof HashMap) {
                HashMap<String, Object> previewRecordInfos = (HashMap) data;
                long previewStartTime = (Long) previewRecordInfos.get("previewStartTime");
                long previewEndTime = (Long) previewRecordInfos.get("preViewEndTime");
                String sourceId = (String) previewRecordInfos.get("taskId");
                String buildId = StuRelationManager.getStuRelation().getDesktopId();
                int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
                PreviewRecordSaveBean previewRecordSaveBean = new PreviewRecordSaveBean(sourceId, buildId, classroomId, teacherId);
                long duration = previewEndTime - previewStartTime;
                HLog.d(TAG, "上传微课预览时间：" + duration);
                previewRecordSaveBean.setTime(duration);
                presenter.upRecordPlayTime(previewRecordSaveBean);
            }
        } else if (msgType.equals("action_donw_key")) {
            //home键，或最近任务列表
            action = (String) data;
            // The recentapps key flips intoClass, so the press that leaves the class sends false
            // and a second press sends nothing. Any other key sends false at once.
            if (action.equals("recentapps")) {
                intoClass = !intoClass;
                if (!intoClass) {
                    presenter.sendStuClassState(false);
                }
            } else {
                presenter.sendStuClassState(false);
            }
        } else if (msgType.equals("action_screen")) {//屏幕点亮状态
            action = (String) data;
            // Screen off reports the student out of class. Screen on is only stored, so the next
            // resume reports the return.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                presenter.sendStuClassState(false);
            }
        }else if(msgType.equals("action_server_class")){//强制结束上课了
            HLog.e("cb", "老师强制结束上课了，服务端推送成功！");
            // A server push about a forced end reloads the detail for the configured classroom.
            presenter.getClassRoomDetail(StudentClassRoomConfig.getInstance().getClassRoomId(), false);
        } else if (msgType.equals("action_service_force_end_class")) {//强制下课结束上课
            HLog.e("cb", "老师兜底结束上课了,校验状态");
            // Auto classes skip this path and return before the payload is cast.
            if (StudentClassRoomConfig.getInstance().isAutoClass()) {
                HLog.e("cb", "自主课不需要兜底处理");
                return;
            }
            ServiceForceEndClassBean serviceForceEndClassBean = (ServiceForceEndClassBean) data;
            ClassDetailResponseDataBean classroomDetail = serviceForceEndClassBean.getClassroomDetail();
            // Applied only when the pushed classroom matches this one. The header view gets a
            // state built from the pushed detail, and the sign timer is re-entered with values in
            // seconds and 0 for the last two times.
            if (TextUtils.equals(StudentClassRoomConfig.getInstance().getClassRoomId(), serviceForceEndClassBean.getClassroomId())) {
                upClassView.upClassState(UpClassManager.getStuClassDetailResponseDataBean(
                        serviceForceEndClassBean.getClassroomDetail(),
                        serviceForceEndClassBean.getOpocStuDetail()));
                SignTipStuManager.getInstance().enterClassRoom(serviceForceEndClassBean.getClassroomId(), classroomDetail.isSetClassTime(), classroomDetail.getAttendClass(),
                        classroomDetail.getRemainTime() / 1000L, 0, -1, classroomDetail.getEndTime() - classroomDetail.getStartTime(),
                        classroomDetail.getTotalLength(), classroomDetail.getRecentClassroomLength(), classroomDetail.getTimeLimit(),
                        classroomDetail.getIntervalTime() / 1000L, 0, 0);
                BtnPopupManager.getInstance().refreshBtn();
            }
        } else if ("downloadres_exit_error".equals(msgType)) {
            HLog.e("cb", "学生资源下载失败了：" + msgType);
            // A resource download failure closes the desk only for classes that are neither formal
            // one-to-one nor auto.
            if (!StudentClassRoomConfig.getInstance().isFormalToOne() && !StudentClassRoomConfig.getInstance().isAutoClass()) {
                AppManager.getAppManager().finishOnlyDeskTopActivity();
            }
        } else if ("RESET_SYN_TIMEOUT".equals(msgType)) {
            SyncPageControlHelper.getInstance().checkTimeout();
        } else if (TextUtils.equals(msgType, "code_tea_finish_sign_task")) {
            // A teacher finishing the sign task reloads the detail only while in class.
            if (UpClassStateHelper.isUpClass()) {
                //刷新课堂数据接口
                presenter.getClassRoomDetail(classroomId, true);
            }

        } else if ("action_next_scheme".equals(msgType)) {
            //学习下一个
            CalendarServiceModuleManager.getInstance().nextScheme();
        } else if ("action_opoc_checkUp".equals(msgType)){
            // While the first-study panel is on screen, it is only re-initialised with the new
            // detail, and the rest of this branch is skipped.
            OpocStuDetail opocStuDetail = (OpocStuDetail) data;
            if(autoMainClassView != null && autoMainClassView.isAdded()){
                HLog.e("cb", "第一次上课，允许你下拉刷新更新状态");
                autoMainClassView.init(opocStuDetail);
                return;
            }
            // A clicked or forced end hides the exit button, ends the calendar class, closes the
            // desk and puts the panel in case 2. opocUp still runs afterwards with the same
            // detail.
            if(opocStuDetail.isClickClassEnd()||opocStuDetail.isForcedEnd()) {
                SignTipStuManager.getInstance().setShowExitBtn(false);
                CalendarServiceModuleManager.getInstance().activeEndClass();
                //下课后踢到列表
                AppManager.getAppManager().finishOnlyDeskTopActivity();
                iAutoClassImpl.setDefaultCase(2);
            }
            opocUp(opocStuDetail);
            // The task list is reloaded only when the class is complete or unComplete.
            if(ClassViewHelper.complete() || ClassViewHelper.unComplete()){
                presenter.getAllTaskListByDeskTopId();
            }
            BtnPopupManager.getInstance().refreshBtn();
        }else if("exit_class_room".equals(msgType)){
            // Leaving on request uses the same three steps as the sign timer's destroy: back to
            // the desk, teardown, finish.
            ContextMessage.goBackToStuDeskTop();
            destroyDeskTop();
            finish();
        } else if ("class_temp_over".equals(msgType)) {
            //临时下课
            classOverAction = msgType;
            StudentClassRoomConfig.getInstance().getUpCount();
            // After a temporary end, the panel is kept ready to continue, the desk is closed and
            // the floating buttons are refreshed.
            iAutoClassImpl.keepOnUp();
            AppManager.getAppManager().finishOnlyDeskTopActivity();
            BtnPopupManager.getInstance().refreshBtn();
        } else if ("action_stu_submit_first_homework_success".equals(msgType)) {
            // After the first homework is submitted, an auto class checks its state if it is
            // unComplete and otherwise starts with 3. A formal one-to-one class reloads its detail
            // only when it is unComplete.
            if (StudentClassRoomConfig.getInstance().isAutoClass()) {
                if (ClassViewHelper.unComplete()) {
                    OpOcClassHelper.checkOneUp();
                } else {
                    OpOcClassHelper.oneUp(3);
                }
                return;
            }
            if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
                if (ClassViewHelper.unComplete()) {
                    presenter.getClassRoomDetail(classroomId, false);
                    return;
                }
            }
        }else if ("action_opoc_checkUp_error".equals(msgType)) {
            // Shown when the available time is used up. The only button leaves the classroom the
            // same way exit_class_room does.
            CommonDialogHelper.getInstance()
                    .setSingleLine(false)
                    .setMsgContent("当前讲次可用时长已用完")
                    .setFirstButtonText("退出")
                    .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                            ContextMessage.goBackToStuDeskTop();
                            destroyDeskTop();
                            finish();
                        }

                        @Override
                        public void secButtonClick() {

                        }
                    }).showSingleDialog(false);
        } else if ("action_get_aside_list".equals(msgType)) {
            //更新获取旁白列表
            StuClassroomAsideManager.getInstance().getClassroomAsideDetail();
        }
    }


    private void jumpToSynStuActivity() {
        // Sync type 11 is first checked by the presenter for its recorded resource; every other
        // type goes straight to the synchronized page.
        if (mSynchronousBean.getSynType() == 11) {
            presenter.checkRecordResExit(mSynchronousBean);
        } else {
            //跳转
            SynchronousModuleManager.getInstance().student2SynActivity(mSynchronousBean);
        }
    }


    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }

    private void jumpToStuSignActivity(SynchronousSignBean object) {
        // While the countdown dialog is handling the sign, socket sign starts are ignored.
        if (StudentClassRoomConfig.getInstance().isDealStartSign()) {
            HLog.d(TAG, "jumpToStuSignActivity：当前签到由倒计时弹框处理");
            return;
        }
        // Class data is updated before the finished check, so a finished sign still refreshes
        // attendance and detail before the early return.
        resetClassData(object);
        if (object.isSignFinish()) {
            HLog.d(TAG, "签到已经结束,无需跳转");
            return;
        }
        HLog.d(TAG, "开启服务，准备跳转");
        String taskId = object.getTaskId();
        // The sync status is set before entering, so the sign page opens as a synchronized scene.
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        String subTaskId = object.getSubTaskId();
        SynEnterManager.getInstance().enterSign(taskId, subTaskId, object.isTeaStartSignTask(), object.isPlay(), classroomName, object.getRoomId(), SynEnterManager.EnterSignType.SOCKET_SIGN);

    }

    private void resetClassData(SynchronousSignBean object) {
        //更新班级数据
        int signType = object.getSignType();
        // signType 1 is sign-in: it resets the sign-out flags, stores the early sign-out option (1
        // means on) and recomputes the up-class state from the class-time flag and attendance. Any
        // other value is treated as sign-out.
        if (signType == 1) {//签到
            //置空签退状态
            StudentClassRoomConfig.getInstance().setSignOutTempStatus(false);
            StudentClassRoomConfig.getInstance().setBeforehandSignState(object.getOpenAdvanceSignOut() == 1);
            //签离状态置空
            StudentClassRoomConfig.getInstance().setSignOutSuccess(false);
            //刷新考勤结果
            int attendClass = object.getAttendClass();
            UpClassStateHelper.UP_CLASS_STATE(object.isSetClassTime(), attendClass);
            if (object.isSignFinish()) {
                HLog.d(TAG, "上课强刷课堂详情");
                //刷新课堂数据接口
                presenter.getClassRoomDetail(classroomId, true);
            }
        } else {//签离
            if (object.isSignFinish()) {
                HLog.d(TAG, "下课强刷课堂详情");
                //刷新课堂数据接口
                presenter.getClassRoomDetail(classroomId, true);
                //刷新任务列表
                presenter.getAllTaskListByDeskTopId();
            }
        }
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

    /**
     * 进入签到任务
     */
    @Override
    public void goToRecoverSignTask(TaskDetail taskDetail, boolean teaStartTask, SynEnterManager.EnterSignType type) {
        // Allows one sign entry at a time. The isDealStartSign flag set here makes later calls,
        // and jumpToStuSignActivity, return early until it is reset.
        if (StudentClassRoomConfig.getInstance().isDealStartSign()) {
            HLog.d(TAG, "goToRecoverSignTask：当前签到由倒计时弹框处理");
            return;
        }
        StudentClassRoomConfig.getInstance().setDealStartSign(true);
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        // The student's current task id is passed as the sub-task id, and play is always true on
        // this path.
        String subTaskId = taskDetail.getStuCurrentTaskId();
        SynEnterManager.getInstance().enterSign(taskDetail.getTaskId(), subTaskId, teaStartTask, true, classroomName, "", type);
    }

    @Override
    public void enterPdfActivity(final Bundle bundle) {
        // The sync flag picks the route. Synchronized launches go through SynEnterManager by
        // activity name with isAutoSyn true. Others start StuPdfActivity directly with the bundle
        // under the bundle extra. The caller's bundle is modified in both cases.
        if (bundle.getBoolean(SYNC_TAG)) {//同步
            bundle.putBoolean("isAutoSyn", true);
            SynEnterManager.getInstance().enterSyn("SynStuPdfActivity", bundle);
        } else {
            bundle.putBoolean("isAutoSyn", false);
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            XHActivityUtil.startActivity(StudentDeskTopActivity.this, StuPdfActivity.class, intent);
        }
    }

    @Override
    public LinearLayout getllState() {
        return llState;
    }

    @Override
    public void refreshClassroomName(String classroomName) {
        this.classroomName = classroomName;
        tvTitleClassRoomName.setText(classroomName);
    }

    @Override
    public void enterRecordSoundActivity(final Bundle bundle) {
        // Same routing as enterPdfActivity; the direct route uses the record-sound activity class
        // supplied by RecordSoundManager.
        if (bundle.getBoolean(SYNC_TAG)) {//同步
            bundle.putBoolean("isAutoSyn", true);
            SynEnterManager.getInstance().enterSyn("StuRecordSoundActivity", bundle);
        } else {
            bundle.putBoolean("isAutoSyn", false);
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            XHActivityUtil.startActivity(StudentDeskTopActivity.this, RecordSoundManager.getInstance().getStuRecordSoundActivity(), intent);
        }
    }

    @Override
    public void enterCwpActivity(ResourceInfo resourceInfo) {

    }


    @Override
    public void enterStuPreviewRecordActivity(ResourceInfo resourceInfo) {
        // The intent is built on the application context and started from the top activity,
        // passing the task id, type, local file path and source id.
        Intent intent = new Intent(Utils.getContext(), StuPreviewRecordActivity.class);
        intent.putExtra("taskId", resourceInfo.getTaskId());
        intent.putExtra("taskType", resourceInfo.getType());
        intent.putExtra("path", resourceInfo.getDownloadFilePath());
        intent.putExtra("sourceId", resourceInfo.getSourceId());
        ContextMessage.getTopActivity().startActivity(intent);
    }

    @Override
    public void enterStuPreviewAudioActivity(String question, String filePath, int duration, String taskId) {
        // Opens the audio preview from the top activity with the question text, file path,
        // duration and task id.
        Intent intent = new Intent(Utils.getContext(), PreviewAudioActivity.class);
        intent.putExtra("taskMemo", question);
        intent.putExtra("AudioPath", filePath);
        intent.putExtra("AudioTime", duration);
        intent.putExtra("taskId", taskId);
        ContextMessage.getTopActivity().startActivity(intent);

    }

    @Override
    public UpClassView getUpClassView() {
        return upClassView;
    }

    /**
     * 预览小视频
     */
    @Override
    public void showCommonVideoPreviewDialog(String data) {
        try {
            // Creating the layout is enough to show the preview; any exception is printed and
            // ignored.
            new VideoPreviewLayout(this, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void netWorkChange(boolean isAvailable, int type) {
        // When the network returns, the socket checks its connection, and the detail is reloaded
        // unless the classroom id is empty or the class is auto. When it is lost, the reminder
        // dialog closes, the socket disconnects and a toast is shown.
        if (isAvailable) {
            StudentWebSocketHelper.getInstance().checkOnline();
            if (!TextUtils.isEmpty(classroomId) && !StudentClassRoomConfig.getInstance().isAutoClass()) {
                presenter.getClassRoomDetail(classroomId, true);
            }
        } else {
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
            StudentWebSocketHelper.getInstance().noNetWorkCloseConnect();
            ToastUtils.showShort(R.string.no_network);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks the socket connection and forwards the resume to the presenter when
        // it exists.
        StudentWebSocketHelper.getInstance().checkConnectStatus();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending downloads and unregisters the lifecycle callbacks. destroyDeskTop is
        // skipped after a reload, which has already run it, and the socket listener added in
        // onCreate is removed.
        super.onDestroy();
        AutoDownloadManager.getInstance().clearDownloadTask();
        getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        if (!isReload) {
            destroyDeskTop();
        }
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(handlerListener);
    }

    /**
     * Set inside destroyDeskTop so that teardown, which many paths request, runs once per
     * instance.
     */
    private boolean isDestroy;

    /**
     * 销毁课堂
     */
    private void destroyDeskTop() {
        if (isDestroy) return;
        WakeUtil.releaseCpuWake();
        UpClassStateHelper.getInstance().clearListenerList();
        PdfManager.getInstance().clearAll();
        ClassRoomVersionUtil.reset();
        BtnPopupManager.getInstance().clearAll();
        ScreenRecordManager.getInstance().exitDesk();
        HandUpModuleManager.getInstance().stuHandUpClear();
        // Set after the first cleanup steps. Any later call returns at the guard above.
        isDestroy = true;
        ContextMessage.removeActivity(this);
        unRegisterReceiver();
        MediaPlayerUnits.getInstance().destroyVoice();
        StartServiceHelper.getInstance().stopDownLoadPhraseService();
        // Outside a school-mode restart, leaving the desk also leaves school mode and refreshes
        // this classroom's entry.
        if (!isToReload) {
            SchoolModelStuOpenManager.getInstance().exitSchoolMode();
            RefreshSingleClassRoomHelper.getInstance().refreshSingleClassRoom(StudentClassRoomConfig.getInstance().getClassRoomId());
        }
        SignStuVoiceManager.getInstance().clearAll();
        upClassView.destroy();
        // Before onDestroy (exit message, time end, upload-failure cancel, reload) the final
        // foreground span is still open, so it is closed here; from onDestroy,
        // onActivityDestroyed has already added it.
        if (!isDestroyed()) {
            activityLifecycleCallbacks.onActivityDestroyed(this);
        }
        // Posted so that destroyClassRoomForStudent runs after the current destroy pass.
        upClassView.post(new Runnable() {
            @Override
            public void run() {
                // Hands the collected foreground spans to the presenter, including the span closed
                // just above.
                presenter.destoryClassRoomForStudent(timeList);
            }
        });
        // The class view state is reset only for auto and formal one-to-one classes, the types
        // that use it.
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
            ClassViewHelper.resetState();
        }
        // Drops a pending school-mode restart so it cannot reload a desk that is already gone.
        Utils.sHandler.removeCallbacks(mReStartRunnable);
        IStuQuestionManager.getInstance().clearAll();
        NoteManager.getInstance().clearAll();
        NoteManager.getInstance().removeSendListener(mSendNoteListener);
        StuFtpManager.getInstance().clearAll();
        ISurveyStuManager.getInstance().clearAll();
        SchoolModelStuOpenManager.getInstance().removeOpenSchoolModelListener(mOpenSchoolModelListener);
        SchoolModelStuCloseManager.getInstance().removeOnSchoolModelChangeListener(mCloseSchoolModelListener);
        SchoolModelStepManager.getInstance().clearAll();
        QuickAnswerManager.getInstance().clearAll();
        FixedBtnManager.getInstance().clearAll();
        SignTipStuManager.getInstance().removeSignTimeListener(mSignTimeListener);
        SignTipStuManager.getInstance().exitClassRoom();
        DialogUnifiedManager.getInstance().clearAll();
        LeaveHandManager.getInstance().clearStuListener();
        LeavingmsgModuleManager.getInstance().clearStu();
        StuPlayerModuleManager.getInstance().clear();
        StuPdfModuleManager.getInstance().clear();
        QuickChoiceStuModuleManager.getInstance().clearAll();
        AgoraStuVoiceChatManager.getInstance().clearAll();
        SignStuTimeNotifyManager.getInstance().clearAll();
        StuSyncSceneStatusHelper.getInstance().clear();
        tutorReadingManager.stuClearAll();
        PreparetaskModuleManager.getInstance().stuClear();
        AppPermissionManager.getInstance().removeGetPermissionListener(onGetPermissionListener);
        StuSignBeforehandManager.getInstance().clear();
        EyeManager.getInstance().clearAll();
        StudentClassRoomConfig.getInstance().resetVideo();
        RecordPlayManager.getInstance().clearAll();
        AudioAnswerModuleManager.getInstance().stuClearAll();
        IBlackboardStuManager.getInstance().clearAll();
        RecordClassModuleManager.getInstance().clear();
        ClassEvaluationManager.getInstance().clear();
        ExplainModuleManager.getInstance().stuClearAll();
        WendaModuleManager.getInstance().stuClear();
        ClassRoomPermissionManager.getInstance().clear();
        UpClassStateHelper.removeUpStateChangeListener(mClassStatusListener);
        UpClassStateHelper.clearListenerList();
        BarrageManager.getInstance().clearAll();
        AnswerSheetModuleManager.getInstance().clear();
        SignManager.getInstance().clear();
        CalendarServiceModuleManager.getInstance().removeGetCalendarListener(iCalendarGetListener);
        CalendarServiceModuleManager.getInstance().removeTaskRefreshListener(iTaskRefreshListener);
        CalendarServiceModuleManager.getInstance().removeUpLoadListener(iUploadListener);
        CalendarServiceModuleManager.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
        CalendarServiceModuleManager.getInstance().clearAll();
        StuReaGreenLightModuleManager.getInstance().clear();
    }

    /**
     * Application-wide callbacks that record when the app is in the foreground. Each span is a map
     * with key 0 for the start time and key 1 for the end time, appended to timeList when it
     * closes.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Starts at 1, rises on every activity start in the app and falls on every stop. It
        // reaches 0 only when stops outnumber starts by one; for example, the desk starts (2),
        // another activity stops (1), the desk stops (0) and the span closes.
        private int refCount = 1;
        private Map<Integer, Long> timeMap = new HashMap<>();
        private boolean isStart = true;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            refCount++;
            LLog.d("xhhyj", "课堂" + "onActivityStarted " + ":refCount:" + refCount + ",activity:" + activity);
            // isStart is true only before the first span and after a span closed, so this opens a
            // fresh map with the current time under key 0.
            if (isStart && refCount >= 1) {
                isStart = false;
                timeMap = new HashMap<>();
                timeMap.put(0, System.currentTimeMillis());
                LLog.d("xhhyj", "课堂" + classroomName + " :处于前台");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Runs for every activity resumed in the app, not only the desk, and reports the
            // return to class for a stored recentapps, homekey or screen-on action.
            intoClass = true;
            if (TextUtils.equals(action, "recentapps") || TextUtils.equals(action, "homekey") || TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                StudentDeskTopActivity.this.presenter.sendStuClassState(true);
                action = "";
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            refCount--;
            LLog.d("xhhyj", "课堂" + "onActivityStopped " + ":refCount:" + refCount + ",activity:" + activity);
            // The app has gone to the background: the span is closed under key 1 and stored, and
            // isStart lets the next start open a new one.
            if (refCount == 0) {
                timeMap.put(1, System.currentTimeMillis());
                timeList.add(timeMap);
                LLog.d("xhhyj", "课堂" + classroomName + " :处于后台");
                isStart = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the desk's own destruction closes the current span here.
            if (activity instanceof StudentDeskTopActivity) {
                LLog.d("xhhyj", "课堂" + " :课堂销毁");
                timeMap.put(1, System.currentTimeMillis());
                timeList.add(timeMap);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the callbacks already see this activity's own start.
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onCreate(savedInstanceState);
        // The socket message listener added here is removed in onDestroy.
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(handlerListener);
    }

    @Override
    public void onClick(View view) {
        // Without network every click on this screen is ignored.
        if (getHasNoNetWorkStatus()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.tvChooseDeskTop) {
            presenter.chooseDeskTopId();
        } else if (i == R.id.ivConnectStatus) {
            StudentWebSocketHelper.getInstance().checkOnline();
        } else if (i == R.id.iv_ques_list) {
            IStuQuestionManager.getInstance().enterQuestionList(this);
        } else if (i == R.id.iv_open_record) {
            RecordListActivity.openRecordActivity(this);
        } else if (i == R.id.tv_start_lock) {
            showConfirmLockDialog();
        } else if (i == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void showConfirmLockDialog() {
        // Confirm dialog for forcing the unlock. Only the confirm button acts, by asking the
        // presenter to start the forced lock change.
        ConfirmDialog confirmDialog = new  ConfirmDialog(this);
        confirmDialog.setTitle("确认强制解锁吗").setConfirm("解锁").setCancel("暂不")
                .setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... content) {
                super.onConfirm(content);
               presenter.startForceLock();
            }
        });
        confirmDialog.toShow();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //此处的作用是为了将屏幕点击的位置赋值给全局变量point
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) event.getRawX();
            point.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void callBackDefaultDeskTop(ClassDetailSimpleDeskTopResponseBean classDeskTopVoicesResponseBean) {
        // The spinner is turned on while the chosen desk's tasks load, and the desk's class name
        // is shown. Apps other than BaiFenYun show the question list only for old client versions.
        swipeTaskList.setRefreshing(true);
        tvChooseDeskTop.setText(classDeskTopVoicesResponseBean.getClassName());
        if (!RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            ivQuesList.setVisibility(ClassRoomVersionUtil.clientOldVersion() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void callBackLockState() {
        StudentClassRoomConfig.ClassLockState classLockState = StudentClassRoomConfig.getInstance().getLockState();
        // Unlocked: the connection icon and the task list show and the lock panel hides. Locked:
        // the reverse, with the lock text shown. The start-lock button appears only for
        // LOCK_ENABLE.
        if(classLockState==StudentClassRoomConfig.ClassLockState.NONE){
            ivConnectStatus.setVisibility(View.VISIBLE);
            recycleTaskList.setVisibility(View.VISIBLE);
            llLockState.setVisibility(View.GONE);

        }else{
            ivConnectStatus.setVisibility(View.GONE);
            recycleTaskList.setVisibility(View.GONE);

            llLockState.setVisibility(View.VISIBLE);
            tvLockContent.setText(classLockState.getLockContent());
            tvStartLock.setVisibility(classLockState== StudentClassRoomConfig.ClassLockState.LOCK_ENABLE ?View.VISIBLE: View.GONE);


        }
        // The floating buttons and notes are refreshed on every lock state change.
        BtnPopupManager.getInstance().refreshBtn();
        NoteManager.getInstance().refreshShow();
    }

    @Override
    public void callBackOpenLockSuccess() {
        presenter.getClassRoomDetail(classroomId,false);
    }

    /**
     * 课堂已经开始
     */
    @Override
    public void callBackShowLockClassBegin() {
        MsgDialog msgDialog = new MsgDialog(AppManager.getAppManager().currentActivity());
        msgDialog.setText("当前讲次已经开始学习,\n无法强制解锁");
        msgDialog.setContentColor(R.color.color_333333);
        msgDialog.setTvConfirmColor(R.color.comm_btn_menu_text_color);
        msgDialog.setConfirm("我知道了");
        msgDialog.setCancelable(false);
        msgDialog.setCanceledOnTouchOutside(false);
        msgDialog.toShow();
    }

    @Override
    public void updateTaskList(ArrayList<TaskDetail> data) {
        // Replaces the adapter data and stops the spinner. A null list counts as empty.
        ZhLog.log("pagesize：" + (data == null ? 0 : data.size()));
        swipeTaskList.setRefreshing(false);
        studentTaskListAdapter.setNewData(data);
        final UpClassStateHelper.UpClassState upClassState = UpClassStateHelper.getUpClassState();
        if (data == null || data.size() == 0) {//没有任务
            LogUtils.e("cb", "state:" + upClassState + "___" + StudentClassRoomConfig.getInstance().getLockState());
            // The waiting text shows only when the list is empty, the state is loading or not up,
            // and the classroom is unlocked; every other case hides it. BaiFenYun shows a
            // different wording.
            if (upClassState == UpClassStateHelper.UpClassState.LOADING_UP_CLASS || upClassState == UpClassStateHelper.UpClassState.NOT_UP_CLASS) {
                if (StudentClassRoomConfig.getInstance().getLockState() == StudentClassRoomConfig.ClassLockState.NONE) {
                    tvNoTask.setText(RoleJudgmentHelper.getInstance().isBaiFenYunApp() ? "等待开始学习" : "老师正在来的路上");
                    tvNoTask.setVisibility(View.VISIBLE);
                } else {
                    tvNoTask.setText("");
                    tvNoTask.setVisibility(View.GONE);
                }
            } else {
                tvNoTask.setText("");
                tvNoTask.setVisibility(View.GONE);
            }
        } else {
            tvNoTask.setText("");
            tvNoTask.setVisibility(View.GONE);
        }
        changeListenHelpState();
    }

    @Override
    public void callBackTaskCalculateCwpTime() {
        // For the new auto class on the student client, the video tasks' media times are summed
        // and divided by 60,000 with integer division, then 10 is added. For example, 1,500,000
        // gives 25 + 10 = 35, the panel's estimated minutes.
        Boolean newAutoClass = StudentClassRoomConfig.getInstance().isNewAutoClass();
        if(newAutoClass!=null && newAutoClass){
            if(RoleJudgmentHelper.getInstance().isStudentClient()){
                ArrayList<TaskDetail> taskDetails = TaskDetailDaoHelper.getInstance().queryVideoTaskList(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
                long countTime = 0L;
                if (taskDetails != null && taskDetails.size() > 0) {
                    for (TaskDetail taskDetail : taskDetails) {
                        countTime += taskDetail.getMediaTime();
                    }
                }
                if (selfAutoClassView != null){
                    selfAutoClassView.setEstimatedTime(countTime / (1000 * 60) + 10);
                }
            }
        }
    }


    @Override
    public void enterPptDisplayActivity(final Bundle bundle) {
        // Same routing as enterPdfActivity, using the ppt pages.
        if (bundle.getBoolean(SYNC_TAG)) {//同步
            bundle.putBoolean("isAutoSyn", true);
            SynEnterManager.getInstance().enterSyn("SyncPptDisplayActivity", bundle);
        } else {
            bundle.putBoolean("isAutoSyn", false);
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            XHActivityUtil.startActivity(StudentDeskTopActivity.this, StuPptDisplayActivity.class, intent);
        }
    }

    @Override
    public void callBackHasError(int code, String errorMsg) {
        swipeTaskList.setRefreshing(false);
        // Code 431, shown with the classroom_has_delete_stu text. Any earlier dialog and timer are
        // cleared first, so repeated errors do not stack them.
        if (code == 431) {
            if (deleteDialogHelper != null) deleteDialogHelper.dissmissSingleDialog();
            if (exitTimerTask != null) {
                exitTimerTask.clearAll();
                exitTimerTask = null;
            }
            deleteDialogHelper = CommonDialogHelper.getInstance()
                    .setMsgContent(getResources().getString(R.string.classroom_has_delete_stu))
                    .setFirstButtonText(getResources().getString(R.string.exit_buttom_sure))
                    .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                            finish();
                        }

                        @Override
                        public void secButtonClick() {
                        }
                    });
            deleteDialogHelper.showSingleDialog(false);
            // A countdown from 3 also finishes the activity when it reaches 0, whether or not the
            // button is pressed.
            exitTimerTask = new RemainTimerTask(3, remainTimer -> {
                if (remainTimer == 0) {
                    finish();
                }
            });
        }
    }

    @Override
    public ImageView getIvConnectStatus() {
        return ivConnectStatus;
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
        PrepareDeskChangeHelper.getInstance().doChange();
    }

    @Override
    public TutorStudentTaskListAdapter getStudentTaskListAdapter() {
        return studentTaskListAdapter;
    }

    @Override
    public TextView getTvNoTask() {
        return tvNoTask;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh also re-checks the class state while the first-study panel is on screen,
        // then reloads the task list.
        if (autoMainClassView != null && autoMainClassView.isAdded()) {
            OpOcClassHelper.checkOneUp();
        }
        presenter.getAllTaskListByDeskTopId(false, true);
    }

    /**
     * 进入云豆
     */
    @Override
    public void enterCloudBeanActivity(final Bundle bundle) {
        // Cloud bean tasks are stamped with task type 18 before the same sync or direct routing
        // used by the other enter methods.
        bundle.putInt("taskType", 18);
        if (bundle.getBoolean(SYNC_TAG)) {//同步
            bundle.putBoolean("isAutoSyn", true);
            SynEnterManager.getInstance().enterSyn("StuCloudBeanActivity", bundle);
        } else {
            bundle.putBoolean("isAutoSyn", false);
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            XHActivityUtil.startActivity(StudentDeskTopActivity.this, StuCloudBeanActivity.class, intent);
        }
    }

    @Override
    public void changeListenHelpState() {
        // Uses the lock state's own help text, not the field of the same name. Auto classes change
        // nothing. A locked classroom with help text shows it. An unlocked one shows it only while
        // the list is empty. Empty help text leaves the view untouched.
        StudentClassRoomConfig.ClassLockState lockState = StudentClassRoomConfig.getInstance().getLockState();
        String listenerContent = lockState.getListenHelp();
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            return;
        }
        if (lockState != StudentClassRoomConfig.ClassLockState.NONE && !TextUtil.isEmpty(listenerContent)) {
            tvListenHelp.setText(listenerContent);
            llListenHelp.setVisibility(View.VISIBLE);
        } else if (!TextUtil.isEmpty(listenerContent)) {
            tvListenHelp.setText(listenerContent);
            llListenHelp.setVisibility(studentTaskListAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void callBackClassRoom(StuClassDetailDataResponseBean entity) {
        // Stores the help text for auto panels created later. Only a detail that carries a student
        // detail updates the panels.
        listenerContent = entity.getListenHelp();
        OpocStuDetail opocStuDetail = entity.getOpocStuDetail();
        if(opocStuDetail!=null){
            opocUp(opocStuDetail);
        }
    }

    private void opocUp(OpocStuDetail opocStuDetail) {
        // The new auto class uses the self panel. Otherwise, a student start count of 0 means a
        // first study with the main panel, and any other count shows the top panel with the new
        // state.
        Boolean newAutoClass = StudentClassRoomConfig.getInstance().isNewAutoClass();
        if (newAutoClass!=null && newAutoClass) {//走新自主课
            newAutoUp(opocStuDetail);
        }else {
            if (opocStuDetail.getStuStartCount() == 0) {  //第一次上课
                firstUp(opocStuDetail);
            } else {    //不是第一次
                autoClassView.setVisibility(View.VISIBLE);
                autoClassView.setStuDetail(opocStuDetail);
                autoClassView.state();
            }
        }
    }

    private void newAutoUp(OpocStuDetail opocStuDetail) {
        // The self panel is created and added once, filling the root layout (-1 is MATCH_PARENT).
        // Later calls only update its detail and state.
        if(selfAutoClassView == null){
            selfAutoClassView = new SelfAutoClassView(this).init(opocStuDetail);
            selfAutoClassView.setReadContent(listenerContent).upClick(v->{
                if (interceptEvent()) {
                    return;
                }
                startCheckUpClass();
            });
            // From here on, message handlers that use iAutoClassImpl act on the self panel.
            this.iAutoClassImpl = selfAutoClassView;
            if (!selfAutoClassView.isAdded()) {
                rootLayout.addView(selfAutoClassView, new ViewGroup.LayoutParams(-1, -1));
            }
        }else {
            selfAutoClassView.setStuDetail(opocStuDetail);
            selfAutoClassView.state();
        }
    }

    private void startCheckUpClass() {
        // On a first study, the estimated time dialog is shown unless the self_auto_tip preference
        // is already set. Its only button starts the class. Otherwise the class starts at once.
        long countTime = selfAutoClassView.getTotalMediaTime();
        boolean isFirstStudy = selfAutoClassView.isFirstStudy();
        if (!XHSPUtil.getBoolean("self_auto_tip") && isFirstStudy) {
            //首次学习先提示预计时长
            showEstimatedTimeDialog(countTime, new CommonDialogHelper.IDialogButtonOnClickListener() {
                @Override
                public void firstButtonClick() {
                    OpOcClassHelper.oneUp(1, (stuDetail) -> {
                        selfAutoClassView.setVisibility(View.GONE);
                        notFirstAutoOrNewAutoUpClass(stuDetail, selfAutoClassView);
                    });
                }

                @Override
                public void secButtonClick() {
                }
            });
        }else {
            OpOcClassHelper.oneUp(1, (stuDetail) -> {
                selfAutoClassView.setVisibility(View.GONE);
                notFirstAutoOrNewAutoUpClass(stuDetail, selfAutoClassView);
            });
        }
        // Stored right away, before any button press, so the estimated time dialog is offered once
        // per preference store.
        XHSPUtil.put("self_auto_tip", true);
    }

    private void notFirstAutoOrNewAutoUpClass(OpocStuDetail stuDetail, IAutoClass autoClass) {
        // Shared start path: the panel gets the detail and case 1, and both state helpers move to
        // UP_CLASS. The remaining count is maxCount minus stuStartCount; for example, 5 and 2 give
        // 3.
        autoClass.setStuDetail(stuDetail);
        autoClass.setDefaultCase(1);
        ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UP_CLASS);
        UpClassStateHelper.getInstance().doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
        StudentClassRoomConfig.getInstance().setUpCount(stuDetail.getMaxCount() - stuDetail.getStuStartCount());
        presenter.getAllTaskListByDeskTopId(true);
        // After a temporary end, the sign timer resumes with -1. The marker is then cleared on
        // every start.
        if (TextUtil.equals(classOverAction, "class_temp_over")) {
            SignTipStuManager.getInstance().startClass(-1);
        }
        classOverAction = "";
    }

    private void firstUp(OpocStuDetail opocStuDetail) {
        // The main panel exists only after the first call, so later calls do nothing.
        boolean isFirstStudy = (autoMainClassView == null);
        if(isFirstStudy){
            autoMainClassView = new AutoMainClassView(this).init(opocStuDetail);
            autoMainClassView.setReadContent(listenerContent);
            autoMainClassView.upClassClick(v -> {
                if (interceptEvent()) {
                    return;
                }
                showUpDialog(opocStuDetail.getRemainTime(), new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        OpOcClassHelper.oneUp(1, (stuDetail) -> {
                            // Starting removes the main panel and hands the new detail to the top
                            // panel in case 1, while the state helpers move to UP_CLASS.
                            if (autoMainClassView.isAdded()) {
                                rootLayout.removeView(autoMainClassView);
                            }
                            ClassViewHelper.setOpOcState(ClassViewHelper.OpOcState.UP_CLASS);
                            UpClassStateHelper.getInstance().doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
                            autoClassView.setStuDetail(stuDetail);
                            autoClassView.setDefaultCase(1);
                            presenter.getAllTaskListByDeskTopId(true);
                            StudentClassRoomConfig.getInstance().setUpCount(stuDetail.getMaxCount() - stuDetail.getStuStartCount());
                        });
                    }
                });
            });
            rootLayout.addView(autoMainClassView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    private boolean interceptEvent() {
        // True when there is no network or the click comes too soon after the previous one;
        // callers then drop the click.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) return true;
        if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) return true;
        return false;
    }

    private OnSendListenerHelper.OnSendListener mSendNoteListener = data -> {
        IStuQuestionManager.getInstance().addSelfQuesNote(data);
    };

    public void showUpDialog(long data, CommonDialogHelper.IDialogButtonOnClickListener listener){
        // The time is in milliseconds and is shown as minutes and seconds. For 150,000: 2 minutes
        // and 30 seconds. For 120,000: 2 minutes with a whole-minute suffix. For 45,000: 45
        // seconds only. For 0: the time text is empty.
        long minute = data / (1000 * 60);
        long second = ((data - (1000 * 60) * minute) / 1000);

        String str = "";
        if (minute > 0) {
            str += minute + "分";
        }
        if (second > 0) {
            str += second + "秒";
        } else {
            if (minute > 0) {
                str += "钟";
            }
        }
        String srcMsg = "<font-size='24px' > 本次学习需要" + str + "，  其它 <br/>讲次学习会被中断，  是否<br/>    开始学习</font>";
        CommonDialogHelper.getInstance()
                .setSingleLine(false)
                .setMsgContent(srcMsg)
                .setFirstButtonText("以后")
                .setSecButtonText("继续学习")
                .setCallBackListener(listener).show(false);
    }

    public void showEstimatedTimeDialog(long data, CommonDialogHelper.IDialogButtonOnClickListener listener){
        // The value is put into the text as minutes without conversion. The single button carries
        // a coloured start label, and the dialog is shown in its single-line form.
        String str = "<font-size='20px' > 本节课将由老师带领你学习课<br/>程，预计"+data+"分钟左右完成学习后可看回放</font>";
        CommonDialogHelper.getInstance()
                .setSingleLine(false)
                .setTitle("欢迎学习本次课程~")
                .setMsgContent(str)
                .setFirstButtonText("<font color='#22A565'> 开始学习</font>")
                .setCallBackListener(listener).showSingleLineDialog(true);
    }

    private final IGetCalendarHelper.ICalendarGetListener iCalendarGetListener = new IGetCalendarHelper.ICalendarGetListener() {
        @Override
        public void getCalendarSuccess(long effectiveTime) {
            HLog.d(TAG, "iCalendarGetListener:" + UpClassStateHelper.getUpClassState() + ",isAutoClass:"
                    + StudentClassRoomConfig.getInstance().isAutoClass());
            // A calendar result starts the sign timer with its effective time only for an auto
            // class already in class.
            if (UpClassStateHelper.isUpClass() && StudentClassRoomConfig.getInstance().isAutoClass()) {
                SignTipStuManager.getInstance().startClass(effectiveTime);
            }
        }

        @Override
        public void getFailed(String msg) {
            showErrorExitDialog(msg);
        }
    };

    private IOpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener = new IOpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openScheme(TaskDetail taskDetail) {
            // Only the listed task types are re-sent as action_socket_create_new_task, so they
            // reach the presenter through onMsgEvent like a teacher push.
            long type = taskDetail.getTaskType();
            if (type == 2 || type == 3 || type == 8 || type == 14 || type == 1 || type == 11 || type == 4) {
                ContextMessage.sendMsg("action_socket_create_new_task", taskDetail);
            }
        }
    };

    private ITaskRefreshHelper.ITaskRefreshListener iTaskRefreshListener = () -> {
        // A calendar-requested refresh shows the spinner and reloads the list through the
        // presenter.
        swipeTaskList.setRefreshing(true);
        presenter.refreshTaskList();
    };

    private final UpClassStateHelper.OnUpClassStateListener mClassStatusListener = upState -> setOpenRecordVisibility(upState);

    private MessageHandleForServerHelper.OnMessageHandlerListener handlerListener = socketMessage -> {
        // The type is read on the calling thread, and the handling runs on the main thread. Only
        // cloud bean score pushes are acted on; the score becomes a one-item list for the
        // presenter.
        int type = socketMessage.getType();
        ViewHandler.runOnMain(() -> {
            //云豆分数推送
            if (type == ISocketCode.CODE_TEA_CLOUD_BEAN_RATE) {
                CloudBeanStuRateBean scrollBean = GsonUtil.fromJson(CloudBeanStuRateBean.class, socketMessage.getData());
                if (scrollBean == null) {
                    return;
                }
                ArrayList<CloudBeanStuScoreListResBean.DataBean> scoreList = new ArrayList<>();
                scoreList.add(new CloudBeanStuScoreListResBean.DataBean(scrollBean.getScore(),
                        scrollBean.getParentTaskId(), true));
                presenter.onCloudBeanScoreListRefreshed(scoreList);
            }
        });
        return false;
    };

    private IUploadHelper.IUploadListener iUploadListener = (isRetry, isUpProgress, taskType) -> {
        // Every upload result hides the progress. A failed progress upload pauses the class and
        // shows the retry dialog. A successful retry while paused moves the class back to
        // UP_CLASS.
        CommonDialogHelper.getInstance().hideProgress();
        //上报进度失败：显示弹窗重试
        if (!isUpProgress) {
            UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.PAUSE_CLASS);
            showUpLoadProgressFailed();
            return;
        }
        if (isRetry && UpClassStateHelper.isPauseClass()) {
            //更新一次状态
            UpClassStateHelper.doUpState(UpClassStateHelper.UpClassState.UP_CLASS);
        }
    };

    private void showUpLoadProgressFailed() {
        // A dialog from an earlier failure is closed so only one is shown.
        if (deletePackDialog != null && deletePackDialog.isShowing()) {
            deletePackDialog.dismiss();
        }
        // Built on the top activity, cancelable off and back disabled, so the student must choose
        // retry or exit. Retry shows progress and asks the calendar manager to resend, and the
        // result returns to iUploadListener.
        deletePackDialog = new SafeConfirmDialog((BaseActivity) ContextMessage.getTopActivity());
        deletePackDialog.setText("学习进度多次上传失败\n请重试或退出");
        deletePackDialog.setTextSize(22);
        deletePackDialog.setCancelable(false);
        deletePackDialog.setTextColor(Utils.getColor(R.color.color_333333));
        deletePackDialog.setConfirm(getString(R.string.str_retray));
        deletePackDialog.setCancel(getString(R.string.exit_buttom_sure));
        deletePackDialog.setBackAble(false);
        deletePackDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... type) {
                super.onConfirm(type);
                CommonDialogHelper.getInstance().showProgress(false);
                //重试
                CalendarServiceModuleManager.getInstance().retryFailedProgress();
            }

            @Override
            public void onCancel() {
                ContextMessage.goBackToStuDeskTop();
                destroyDeskTop();
                finish();
            }
        });
        deletePackDialog.toShow();

    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public TextView getNotUpClassTv() {
        return null;
    }

    public class ForceHandInReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is aborted before any check. The dialog is considered only for a
            // hand-in aimed at this classroom whose task exists locally.
            ChannelForceHandInBean entity = intent.getParcelableExtra("force_hand_in_bean");
            abortBroadcast();
            if (entity != null) {
                if (StudentClassRoomConfig.getInstance().getClassRoomId().equals(entity.getClassroomId())) {
                    String taskId = entity.getTaskId();
                    TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
                    if (taskDetail != null) {
                        String completeIds = taskDetail.getCompletedUserIdList();
                        String currentId = String.valueOf(StudentClassRoomConfig.getInstance().getStudentId());
                        // The dialog is skipped if the completed id list already contains this
                        // student. Only a whole id between commas matches, so "1001" is not
                        // found inside "10012".
                        if (TextUtils.isEmpty(completeIds) || !("," + completeIds + ",").contains("," + currentId + ",")) {
                            presenter.showForceHandInDialog(entity);
                        }
                    }
                }
            }
        }
    }

}
