/*
 * Runs the student desktop screen as a presenter between IStudentDeskTopView and
 * StudentDeskTopModel, reacting both to the model's callbacks and to pushed classroom events such
 * as sync commands, new tasks, lock changes and connection changes. Loading a classroom goes
 * through the model; callBackDesktopIds then fills the desktop lists and picks defaultDeskTopId,
 * and callBackClassRoomDetail loads the task list and opens the websocket through
 * doHandleDeskTopIds. Opening a task or following a teacher's sync goes through
 * ResourceHelper.checkResourceExit, which either opens a viewer on the view or starts a download
 * service, and a finished download re-enters through autoDownLoadRes. The taskDetail field holds
 * the latest pushed task for the reminder dialogs and jumps, and synTaskMap keeps each PdfSyncBean
 * by task id so the document opener can pick a viewer. Most entry points return early once the
 * inherited mView is null.
 */
package com.xh.studesktop.presenter.impl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.autodownload.AutoDownloadManager;
import com.xh.business_module.autodownload.MyResourceHelper;
import com.xh.business_module.autodownload.ResourceDownloader;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.bean.ClassTipBean;
import com.xh.business_module.bean.Heartbeat;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.ClassRoomGetSignTaskHelper;
import com.xh.business_module.desktophelper.DeskTopTaskHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.menu.XhGeneralMenu;
import com.xh.business_module.notemanager.NoteCacheHttpRequestManager;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataResponseBean;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.business_module.recoversync.SynEnterManager;
import com.xh.business_module.resourcehelper.ICheckResourceHasDownLoadCallBackListener;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.business_module.sign.GetSignStateTask;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.comm.manager.CloudBeanBatchDownloadManager;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.manager.cwp.CwpLockManager;
import com.xh.comm.manager.cwp.VideoManager;
import com.xh.comm.utils.VerticalImageSpanUtils;
import com.xh.comm.weiget.PreviewRelevanceAudioDialog;
import com.xh.commbean.PdfSyncBean;
import com.xh.commbean.PptSyncBean;
import com.xh.commbean.RecordSoundSyncBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.AppModeManager;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.helper.BuryHelper;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.desk.TopicTxtDetailActivity;
import com.xh.moduleconfig.choose.ChoiceModuleManager;
import com.xh.moduleconfig.classevaluation.ClassEvaluationManager;
import com.xh.moduleconfig.classrecord.ClassRecordManager;
import com.xh.moduleconfig.completion.CompletionModuleManager;
import com.xh.moduleconfig.simple.SimpleModuleManager;
import com.xh.moduleconfig.synchronous.SynchronousModuleManager;
import com.xh.moduleconfig.wenda.NewWendaModuleManager;
import com.xh.moduleconfig.wenda.WendaModuleManager;
import com.xh.narrator.StuClassroomAsideManager;
import com.xh.pdf.http.bean.res.CloudBeanStuScoreListResBean;
import com.xh.responsebean.LockResponseBean;
import com.xh.responsebean.StuClassDetailDataResponseBean;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.bean.PreviewRecordSaveBean;
import com.xh.smartclassstu.helper.StuClassRoomSchoolModeHelper;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.studesktop.helper.SyncPageControlHelper;
import com.xh.studesktop.model.IStudentDeskTopModel;
import com.xh.studesktop.model.impl.StudentDeskTopModel;
import com.xh.studesktop.presenter.IStudentDeskTopPresenter;
import com.xh.studesktop.ui.IStudentDeskTopView;
import com.xh.studesktop.widget.helper.ClassViewHelper;
import com.xh.stumoduleconfig.sign.SignManager;
import com.xh.ws.sockethelper.StudentWebSocketHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.wshelper.WsServiceHelper;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps per-screen classroom state, including desktop ids, the pending new task and dialog
 * helpers, between the model callbacks and the socket-driven handlers below.
 */
public class StudentDeskTopPresenter extends XhBasePresenter<IStudentDeskTopView> implements IStudentDeskTopPresenter {
    /**
     * Set on every callBackClassRoomDetail and read only through isAssistant.
     */
    private boolean assistant;//判断是否是助教
    private static final String TAG = "StudentDeskTopPresenter";
    /**
     * Page index sent with every task list request; nothing in this class changes it from 0.
     */
    private int defaultPage = 0;
    /**
     * Class name of each desktop, cleared and refilled by callBackDesktopIds and returned as the
     * same list by getAlldeskTops.
     */
    private ArrayList<String> alldeskTops = new ArrayList<>();
    /**
     * Desktop ids collected in callBackDesktopIds (sub desktop ids in smart class mode) and handed
     * to doHandleDeskTopIds as the websocket tags.
     */
    private ArrayList<String> allDeskTopIds = new ArrayList<>();
    /**
     * Copy of the latest desktop list that callBackDesktopIds received.
     */
    private ArrayList<ClassDetailSimpleDeskTopResponseBean> desktops = new ArrayList<>();
    /**
     * Latest pushed task remembered by recivieNewTask for task type 18 and the general branch;
     * showNewTask, onResume, taskOperInfo and taskOper read it, and it stays null until such a
     * push arrives.
     */
    private TaskDetail taskDetail;//声明一个全局新任务bean
    /**
     * Desktop of the first entry from callBackDesktopIds, using the sub desktop id in a smart
     * class; used for task list requests, sub task mapping of pushed tasks and sign task recovery.
     */
    private String defaultDeskTopId = "";
    /**
     * Tag placed on the connection status icon after a successful connect, so other code can read
     * the link state from the view.
     */
    public static final String CONNECT_SUCCESS_TAG = "connect_success_tag";
    /**
     * Tag placed on the connection status icon by connectFaild.
     */
    public static final String CONNECT_FAILD_TAG = "connect_faild_tag";
    /**
     * Force hand-in bean from the latest showForceHandInDialog call; the dialog button reads it
     * when pressed, so a newer push replaces what the button acts on.
     */
    private ChannelForceHandInBean mHandInBean;
    /**
     * Main desktop id, taken from the first entry whatever the class mode; pushed tasks are
     * accepted only for this desktop, and refreshTaskList queries it.
     */
    private String parentDeskTopId = "";
    /**
     * Menu dismissed when a new task arrives, if one is set.
     */
    private XhGeneralMenu xhGeneralMenu = null;
    private IStudentDeskTopModel studentDeskTopModel;//model实现
    private IStudentDeskTopView studentDeskTopView;//ui实现
    /**
     * Last force hand-in dialog helper, dismissed before a new one is shown so only one stays on
     * screen.
     */
    private SingleBtnDialogHelper singleBtnDialogHelper = null;
    /**
     * Sign sub task id stored by checkSignTaskState and read again inside its asynchronous reply.
     */
    private String mTaskId;
    /**
     * Released and cleared in detach.
     */
    private VideoManager videoManager;
    /**
     * Created once per presenter in the constructor; used for type-10 tasks opened after a formal
     * class has ended.
     */
    private final CwpLockManager cwpLockManager;
    private String upClassStatus = "";//上课状态值
    /**
     * Set by showNewTask when a subjective task arrives during a sync; onResume shows the deferred
     * reminder and resets it.
     */
    private boolean hasSubjectTask;//记录网络延迟时,同步跳转未同步时有主观任务
    /**
     * Reset and then refilled from the classroom detail in updateAttentClassTime.
     */
    private boolean wholeClassroomEnded;//整班结束
    private boolean isFirstSend = true;
    /**
     * Reset and then refilled from the classroom detail in updateAttentClassTime.
     */
    private boolean advanceSignOut;//整班提前签退
    //同步追赶标记区别是哪个数据
    private ConcurrentHashMap<String, Object> synTaskMap = new ConcurrentHashMap<>();

    //同步追赶字段用的map
    private void putTaskBean(String taskId, Object taskBean) {
        // ConcurrentHashMap rejects null keys and values with an exception, so a bean missing
        // either part is skipped rather than stored; a later bean for the same task id replaces
        // the earlier one.
        if (taskId != null && taskBean != null) {
            synTaskMap.put(taskId, taskBean);
        }
    }

    /**
     * Returns null for a task id that pdfSync never stored, which the document opener treats as
     * the default viewer case.
     */
    private Object getTaskBean(String taskId) {
        return synTaskMap.get(taskId);
    }

    /**
     * 获取presenter的对象
     *
     * @param studentDeskTopView
     */
    public StudentDeskTopPresenter(IStudentDeskTopView studentDeskTopView) {
        // UI calls in this class go through this reference, while the null guards test the base
        // class's mView.
        this.studentDeskTopView = studentDeskTopView;
        // The model receives this presenter so its request results come back through the callBack
        // methods below.
        this.studentDeskTopModel = new StudentDeskTopModel(this);
        // Each presenter gets its own lock manager instance rather than a shared one.
        cwpLockManager = CwpLockManager.newInstance();
    }

    /**
     * 请求接口查看课堂
     * justUpdateTime onResume时请求课堂信息,只更新时间
     */
    @Override
    public void getClassRoomDetail(String classroomId, boolean justUpdateTime) {
        // Nothing is requested once the view has been detached.
        if (mViewIsNull()) {
            return;
        }
        // A refresh that only updates times skips the loading spinner, so returning to the screen
        // does not flash a progress dialog.
        if (!justUpdateTime) {
            studentDeskTopView.showProgress();
        }
        // The reply arrives asynchronously through this presenter's callback methods, not as a
        // return value.
        studentDeskTopModel.getClassRoomDetail(classroomId, justUpdateTime);
    }

    /**
     * 学生主页列表请求成功后回调
     *
     * @param simpleDeskTopResponseBeans 成功后获得的数据
     * @param teacherIp                  老师的ip地址
     * @param hasNewMsg
     * @param assistant                  是否是助教
     */
    @Override
    public void callBackClassRoomDetail(List<ClassDetailSimpleDeskTopResponseBean> simpleDeskTopResponseBeans, String teacherIp, int hasNewMsg,
                                        boolean assistant) {
        // Stored before the view check, so isAssistant reflects the latest reply even if the view
        // is already gone.
        this.assistant = assistant;
        studentDeskTopView.hideProgress();
        // The order after this guard matters: the task list request uses defaultDeskTopId, which
        // callBackDesktopIds sets (empty string if it has not run), and the teacher address must
        // be saved before doHandleDeskTopIds because that method reads it back for the websocket
        // parameters. The boolean passed to the task list is true when the class is in progress or
        // has ended.
        if (mViewIsNull()) {
            return;
        }
        //根据本地的状态获取任务
        getAllTaskListByDeskTopId(UpClassStateHelper.isUpClass()||UpClassStateHelper.isEndUpClass());
        //保存老师的ip
        StudentClassRoomConfig.getInstance().setStudentForTeacherLocalAddress(teacherIp);
        //根据桌面id,进行数据的处理
        doHandleDeskTopIds(allDeskTopIds);
        // Loads the classroom aside details after the desktop ids have been handled.
        StuClassroomAsideManager.getInstance().getClassroomAsideDetail();
    }

    /**
     * 这个需要分情况，如果是免登录设备，不需要显示桌面，因为只有单个桌面
     *
     * @param simpleDeskTopResponseBeans
     */
    @Override
    public void callBackDesktopIds(ArrayList<ClassDetailSimpleDeskTopResponseBean> simpleDeskTopResponseBeans
    ) {
        // Returns before any state changes when the view is gone.
        if (mViewIsNull()) {
            return;
        }
        // A null or empty reply leaves the previous desktop lists and ids unchanged.
        if (simpleDeskTopResponseBeans == null || simpleDeskTopResponseBeans.size() == 0) {
            return;
        }
        desktops.clear();
        desktops.addAll(simpleDeskTopResponseBeans);//把当前页面的桌面数据保存到全局
        alldeskTops.clear();
        // Read once, so every entry in this loop uses the same choice between sub desktop ids and
        // desktop ids.
        boolean classMode = StudentClassRoomConfig.getInstance().isSmartClass();
        LogUtils.e("cb","isSmartClass:"+ classMode);
        for (int i = 0; i < simpleDeskTopResponseBeans.size(); i++) {
            ClassDetailSimpleDeskTopResponseBean classDetailSimpleDeskTopResponseBean = simpleDeskTopResponseBeans.get(i);
            // Only the first entry sets the class name, the agent voice desktop, the parent id and
            // the default id. For example, with a first entry of desktopId "A" and subDesktopId
            // "A1", a smart class gives parentDeskTopId "A" and defaultDeskTopId "A1", and any
            // other class gives "A" for both.
            if (i == 0) {
                //保存桌面名字
                StudentClassRoomConfig.getInstance().setStuClassName(classDetailSimpleDeskTopResponseBean.getClassName());
                //保存同声传译的桌面id,同声传译功能在主桌面
                StudentClassRoomConfig.getInstance().setAgentVoiceDesktopId(classDetailSimpleDeskTopResponseBean.getSubDesktopId());
                parentDeskTopId = classDetailSimpleDeskTopResponseBean.getDesktopId();//获取父桌面id
                if (classMode) {
                    //获取桌面id,当前的课堂是智能课堂,默认是取子桌面id
                    HLog.d(TAG, "subDeskTopId:" + classDetailSimpleDeskTopResponseBean.getSubDesktopId());
                    defaultDeskTopId = classDetailSimpleDeskTopResponseBean.getSubDesktopId();
                } else {
                    //获取桌面id,除了智能课堂，显示是父桌面id
                    defaultDeskTopId = classDetailSimpleDeskTopResponseBean.getDesktopId();
                }
                // The view gets the first bean as the default desktop for display.
                studentDeskTopView.callBackDefaultDeskTop(classDetailSimpleDeskTopResponseBean);
            }
            // Each entry adds its own id: the sub desktop in smart class mode, else the desktop.
            allDeskTopIds.add(classMode ? classDetailSimpleDeskTopResponseBean.getSubDesktopId() : classDetailSimpleDeskTopResponseBean.getDesktopId());
            // Runs on every iteration, but defaultDeskTopId only changes at index 0, so the stored
            // current desktop is always the first entry's.
            StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId(defaultDeskTopId);
            LogUtils.e("cb", "sid是:" + classDetailSimpleDeskTopResponseBean.getSubDesktopId() +
                    "id:" + classDetailSimpleDeskTopResponseBean.getDesktopId() + "pid:" + classDetailSimpleDeskTopResponseBean.getParentDesktopId());
            // Class names are appended in the same order as the response entries.
            alldeskTops.add(classDetailSimpleDeskTopResponseBean.getClassName());
        }
    }

    /*是否发送学生上下课给老师，学生上课第一次*/
    public void sendStuClassState(boolean enterClass) {
        // Enter and leave notices go out only while the class is in progress; otherwise nothing is
        // sent.
        if (!UpClassStateHelper.isUpClass()) {
            HLog.d("cb","非上课状态不允许发送");
            return;
        }
        String stuNickName = StudentClassRoomConfig.getInstance().getNickName();
        boolean isSuper = SuperRoleConfig.isSuperStu();
        // A super student notifies the teacher only when needNotifyTea allows it, and the nickname
        // then gets the super student prefix; an ordinary student always goes on to
        // sendStuClassStateMsg.
        if (isSuper) {
            boolean needNotifyTea = SuperRoleConfig.needNotifyTea();
            if (needNotifyTea) {
                stuNickName = "超级学生 " + stuNickName;
                this.sendStuClassStateMsg(enterClass, stuNickName);
            }
        } else {
            this.sendStuClassStateMsg(enterClass, stuNickName);
        }
    }

    /*发送学生进入课堂提示消息给老师*/
    private void sendStuClassStateMsg(boolean enterClass, String stuNickName) {
        // The message is sent only if the classroom permission switch for enter and exit tips is
        // on, the app passes isYunKeTangApp, and the nickname is not empty.
        HLog.e("cb", "学生进出课堂提示权限：" + ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowEnterExitTip());
        if (ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowEnterExitTip()) {
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                if (!TextUtils.isEmpty(stuNickName)) {
                    // Builds a teacher-bound socket message whose ClassTipBean carries the
                    // nickname, whether the student entered or left, and the student id.
                    SocketMessage message = new SocketMessage();
                    message.setMessageCreateByCanvas();
                    message.setMessageType(ISocketCode.CODE_CLASS_TO_TEA);
                    LogUtils.e("cb", "学生id:" + StudentClassRoomConfig.getInstance().getStudentId());
                    message.setDataBean(new ClassTipBean(stuNickName, enterClass, StudentClassRoomConfig.getInstance().getStudentId()));
                    message.setMessageCreateBFzl();
                    // Sent to the teacher id stored in the classroom configuration.
                    StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, StudentClassRoomConfig.getInstance().getTeacherId());
                }
            }
        }
    }


    /**
     * 当收到新任务时,任务不为空就发送新建任务的消息
     *
     * @param taskDetail
     */
    @Override
    public void callBackTaskDetail(TaskDetail taskDetail) {
        // Both guards drop the push silently, either when the view is gone or when no task came
        // back.
        if (mViewIsNull()) {
            return;
        }
        // The task is not shown here; other listeners receive it through the broadcast below.
        if (taskDetail == null) {
            return;
        }
        //notify new task
        ContextMessage.sendMsg("action_socket_create_new_task", taskDetail);
    }

    /**
     * 当收到新的任务集合后对任务进行分离禁用操作
     *
     * @param taskDetails
     */
    @Override
    public void callBackTaskDetailListBean(ArrayList<TaskDetail> taskDetails) {
        // Returns before the task list is touched when the view is gone.
        if (mViewIsNull()) {
            return;
        }
        // The list is marked only in auto classes and one-to-one formal classes; other modes pass
        // the tasks through unchanged.
        boolean complete = (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) ? true : false;
        for (TaskDetail taskDetail : taskDetails) {
            long type = taskDetail.getTaskType();
            int sortIndex = (type < 20) ? -1 : ((type == 20) ? 0 : 1);
            // ClassViewHelper.complete() takes no task argument, so in those modes either every
            // task in the list is set to status 1 (done) or none is.
            if (complete) {
                if (ClassViewHelper.complete()) {
                    taskDetail.setTaskStatus(1);//任务已完成
                }
            }
        }
        // The whole list, marked or not, replaces the view's task list.
        studentDeskTopView.updateTaskList(taskDetails);
    }

    /*CWP计算时间*/
    @Override
    public void callBackTaskCalculateCwpTime() {
        // Forwards the model's cwp time calculation request straight to the view.
        studentDeskTopView.callBackTaskCalculateCwpTime();
    }

    /**
     * 刷新当前界面的任务列表,依据父桌面ID
     */
    @Override
    public void refreshTaskList() {
        // Queries the parent desktop, unlike getAllTaskListByDeskTopId, which uses
        // defaultDeskTopId (the sub desktop in a smart class).
        studentDeskTopModel.refreshTaskList(parentDeskTopId);
    }

    @Override
    public void callBackError(int httpStatusCode, String httpMsg, String baseICDContent) {
        if (mViewIsNull()) {
            return;
        }
        studentDeskTopView.callBackHasError(httpStatusCode, httpMsg);
        // A 401 shows a toast of the code followed directly by the message text, with no
        // separator.
        if (httpStatusCode == 401) {
            ToastUtils.showShort(httpStatusCode + httpMsg);
        } else if (httpStatusCode == 431) {
            //学生id不正确，但依然进入学生主页查看课堂历史
        }
        else {
            // Every code other than 401 and 431 goes to the school mode helper, which gets the raw
            // error content as well.
            StuClassRoomSchoolModeHelper.getInstance().doHandClassRoomError(httpStatusCode, httpMsg, baseICDContent, null);
        }
        studentDeskTopView.hideProgress();
    }


    @Override
    public void onGetClassroomDetailError(int httpStatusCode, String msg, String baseICDContent) {
        if (mViewIsNull()) {
            return;
        }
        studentDeskTopView.hideProgress();
        if (httpStatusCode == 431) {
            studentDeskTopView.callBackHasError(httpStatusCode, msg);
        } else {
            // This specific code replaces the server message with a prompt to log out and sign in
            // again.
            if (httpStatusCode == 107000401) {
                msg = "请重新注销登录平台";
            }
            studentDeskTopView.showErrorDialog(msg);
        }
    }



    /**
     * The most specific overload; the two shorter ones below end here with false defaults. It
     * sends the fixed page index and defaultDeskTopId, so it depends on callBackDesktopIds having
     * already run.
     */
    public void getAllTaskListByDeskTopId(boolean notifyCalendar, boolean isSwipeRefresh) {
        if (mViewIsNull()) {
            return;
        }
        HLog.e("cb","列表请求了，请求了");
        studentDeskTopModel.getAllTaskListByDeskTopId(notifyCalendar, defaultPage, defaultDeskTopId, isSwipeRefresh);
    }

    /**
     * Treats the request as not coming from a swipe refresh.
     */
    public void getAllTaskListByDeskTopId(boolean notifyCalendar) {
        if (mViewIsNull()) {
            return;
        }
        getAllTaskListByDeskTopId(notifyCalendar, false);
    }

    @Override
    public void getAllTaskListByDeskTopId() {
        if (mViewIsNull()) {
            return;
        }
        getAllTaskListByDeskTopId(false);
    }

    /**
     * 检查资源是否已经下载，
     * 3 cwp,2 音频，1视频，5 PPT，6 Word，8 PDF
     *
     * @param taskDetail
     */
    @Override
    public void checkPptHasDownLoad(final TaskDetail taskDetail) {
        // Opens a task's resource if it is already stored locally and starts a download otherwise;
        // resource types per the toasts below are 1 video, 2 audio, 5 PPT, 6 Word, 8 PDF, with 3
        // handled as a cwp package.
        if (mViewIsNull()) {
            return;
        }
        // Task type 4 may arrive without a source id; the same mockAudioSourceId derivation from
        // the content is used when recivieNewTask stores such tasks, so the local lookup finds the
        // matching record.
        if (4 == taskDetail.getTaskType()) {
            //若音频任务没有资源ID，此时补救方案是使用所属内容生成sourceId，再去进行本地资源的获取
            if (TextUtils.isEmpty(taskDetail.getSourceId())) {
                taskDetail.setSourceId(MyResourceHelper.mockAudioSourceId(taskDetail.getContent()));
            }
        }
        final ResourceInfo resInfo = ResourceInfoDaoHelper.getInstance().getResourceById(taskDetail.getSourceId());
        // A cached record whose file ends in .doc or .docx is deleted from the resource database
        // before the check below runs, and the user is told an update is being fetched.
        if (resInfo != null) {
            String downloadFilePath = resInfo.getDownloadFilePath();
            if (downloadFilePath.endsWith(".doc") || downloadFilePath.endsWith(".docx")) {
                ToastUtils.showShort("文件版本过低，请求更新中……");
                ResourceInfoDaoHelper.getInstance().deleteResourceById(taskDetail.getSourceId());
            }
        }
        ResourceHelper.getInstance().checkResourceExit(taskDetail, new ICheckResourceHasDownLoadCallBackListener() {
            @Override
            public void callBackResource(final ResourceInfo resourceInfo) {
                // Types 1, 8, 6, 2 and 5 share the lock check and note cache load below, type 3
                // goes to the cwp path, and any other type does nothing.
                int type = resourceInfo.getType();
                if (type == 1 ||
                        type == 8 ||
                        type == 6 ||
                        type == 2 ||
                        type == 5) {
                    //注：课前，课中，课后 锁定 不区分是否是主观作业Type，学生端均不可下载或查看
                    if (taskDetail.getTaskStatus() == 2) {//任务已锁定
                        // Status 2 means the teacher locked the task; only a toast naming the
                        // resource kind is shown and nothing opens.
                        switch (resourceInfo.getType()) {
                            case 1:
                                ToastUtils.showShort("该视频已被老师锁定，无法查看。");
                                break;
                            case 2:
                                ToastUtils.showShort("该音频已被老师锁定，无法查看。");
                                break;
                            case 8:
                                ToastUtils.showShort("该PDF已被老师锁定，无法查看。");
                                break;
                            case 5:
                                ToastUtils.showShort("该PPT已被老师锁定，无法查看。");
                                break;
                            case 6:
                                ToastUtils.showShort("该Word已被老师锁定，无法查看。");
                                break;
                        }
                    } else {
                        //可正常查看
                        String taskId = taskDetail.getTaskId();
                        String subTaskId = taskDetail.getStuCurrentTaskId();
                        CommonDialogHelper.getInstance().showProgress();
                        // Fetches the teacher's note cache for the task off the main thread, then
                        // opens the viewer in onResult.
                        new AbstractRxAsyncTask<GetNoteCacheDataResponseBean>() {

                            @Override
                            protected GetNoteCacheDataResponseBean call() {
                                // 获取老师端答案备份并对比
                                GetNoteCacheDataResponseBean noteCacheDataResponseBean =
                                        NoteCacheHttpRequestManager.getInstance().getDiffNoteCache(taskId);
                                // A missing cache is replaced with an empty bean so onResult can
                                // read the teacher area size and scale without a null check.
                                if (noteCacheDataResponseBean == null) {
                                    noteCacheDataResponseBean = new GetNoteCacheDataResponseBean();
                                }
                                return noteCacheDataResponseBean;
                            }

                            @Override
                            protected void onResult(final GetNoteCacheDataResponseBean noteCacheDataResponseBean) {
                                // For type 18 tasks the downloading dialog is removed before the
                                // viewer opens.
                                if (taskDetail.getTaskType() == 18) {
                                    DialogFragmentManager.getInstance().removeFragmentDialog2("CloudBeanDownloadingDialog");
                                }
                                CommonDialogHelper.getInstance().hideProgress();

                                // The viewer url is the download path without its extension plus
                                // the resource's local path; for example "/res/abc.zip" with local
                                // path "/index.html" gives "/res/abc/index.html".
                                String localFilePath = resourceInfo.getDownloadFilePath();
                                String path = localFilePath.substring(0, localFilePath.lastIndexOf("."));
                                String url = path + resourceInfo.getLocalPath();
                                Bundle bundle = new Bundle();
                                bundle.putString("taskId", taskId);
                                bundle.putString("subTaskId", subTaskId);
                                bundle.putInt("teaAreaHeight", noteCacheDataResponseBean.getTeaAreaHeight());
                                bundle.putInt("teaAreaWidth", noteCacheDataResponseBean.getTeaAreaWidth());
                                bundle.putInt("taskStatus", taskDetail.getTaskStatus());
                                bundle.putFloat("teaScale", noteCacheDataResponseBean.getTeaScale());
                                // Resource type decides the target screen: 5 opens the PPT display
                                // with task type 8, and 6 opens either the cloud bean page (task
                                // type 18) or the PDF page with task type 11.
                                if (resourceInfo.getType() == 5) {
                                    bundle.putString("url", url);
                                    bundle.putInt("taskType", 8);
                                    studentDeskTopView.enterPptDisplayActivity(bundle);
                                } else if (resourceInfo.getType() == 6) {
                                    bundle.putString("url", url);
                                    bundle.putInt("taskType", 11);
                                    if (taskDetail.getTaskType() == 18) {
                                        studentDeskTopView.enterCloudBeanActivity(bundle);
                                    } else {
                                        studentDeskTopView.enterPdfActivity(bundle);
                                    }
                                } else if (resourceInfo.getType() == 8) {
                                    //PDF 学案的路径
                                    bundle.putString("url", resourceInfo.getDownloadFilePath());
                                    if (taskDetail.getTaskType() == 18) {
                                        bundle.putInt("taskType", 18);
                                        studentDeskTopView.enterCloudBeanActivity(bundle);
                                    } else {
                                        bundle.putInt("taskType", 14);
                                        studentDeskTopView.enterPdfActivity(bundle);
                                    }
                                } else if (resourceInfo.getType() == 2) {
                                    StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
                                    // Audio opens the full preview activity only when
                                    // isBaiFenYunApp passes, the class is in progress, and the
                                    // mode is formal one-to-one, auto or formal to class;
                                    // otherwise it opens the preview dialog.
                                    if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && UpClassStateHelper.isUpClass()
                                            && (config.isFormalToOne()
                                            || config.isAutoClass()
                                            || config.isFormalToClass())) {
                                        if (mView != null) {
                                            mView.enterStuPreviewAudioActivity(
                                                    taskDetail.getMemo(),
                                                    resourceInfo.getDownloadFilePath(),
                                                    taskDetail.getTimeLength(), taskDetail.getTaskId());
                                        }
                                    } else {
                                        PreviewRelevanceAudioDialog.showPreviewAudioDialog(taskDetail.getMemo(), resourceInfo.getDownloadFilePath()
                                                , taskDetail.getTimeLength(), taskDetail.getTaskId());
                                    }
                                } else if (resourceInfo.getType() == 1 && mView != null) {
                                    // 预览视频文件
                                    if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                                        mView.enterStuPreviewRecordActivity(resourceInfo);
                                    }else {
                                        mView.showCommonVideoPreviewDialog(resourceInfo.getDownloadFilePath());
                                    }
                                }
                            }
                        }.execute();
                    }
                } else if (resourceInfo.getType() == 3) {//cwp
                    // A locked cwp can still be opened when isTypeSelf is set.
                    if (taskDetail.getTaskStatus() == 2 && !StudentClassRoomConfig.getInstance().isTypeSelf()) {//任务是否被禁用
                        ToastUtils.showShort("该微课已被老师锁定，无法查看。");
                    } else {
                        cwpUnZipDownload(resourceInfo);
                    }
                }
            }

            @Override
            public void resourceNotExists() {
                ZhLog.log("资源不存在.............");
                // Starts the download service for the task, passing whether this is an auto class;
                // a finished download comes back through autoDownLoadRes.
                StartServiceHelper.getInstance().startDownLoadPptService(taskDetail, true, StudentClassRoomConfig.getInstance().isAutoClass(), false);
            }
        });

    }

    /**
     * 云笔记同屏或者黑板时检测PPT资源是否存在
     *
     * @param wordsGroupId
     * @param deskTopId
     * @param sourceId
     * @param taskId
     * @param teaAreaHeight
     * @param teaAreaWidth
     * @param sync
     * @param teaScaleSize
     * @param resourceType 资源类型
     */
    @Override
    public void checkPptResExit(final String wordsGroupId, final String deskTopId, final String sourceId, final String taskId, final int teaAreaHeight, final int teaAreaWidth, final boolean sync, final float teaScaleSize, final int resourceType) {
        // Used by cloud note sync and blackboard checks; only resource types 3 and 1 are opened,
        // and any other existing type is ignored.
        if (mViewIsNull()) {
            return;
        }
        ResourceHelper.getInstance().checkResourceExit(sourceId, taskId, new ICheckResourceHasDownLoadCallBackListener() {
            @Override
            public void callBackResource(ResourceInfo resourceInfo) {
                int type = resourceInfo.getType();
                // The downloaded file, desktop, task and the teacher's area size and scale are
                // carried in a SynchronousBean with sync type 11, which opens the student sync
                // screen.
                if (type == 3 || type == 1) {
                    String downloadFilePath = resourceInfo.getDownloadFilePath();
                    SynchronousBean synchronousBean = new SynchronousBean();
                    synchronousBean.setPath(downloadFilePath);
                    synchronousBean.setDesktopId(deskTopId);
                    synchronousBean.setTaskId(taskId);
                    synchronousBean.setSourceId(sourceId);
                    synchronousBean.setTeaAreaHeight(teaAreaHeight);
                    synchronousBean.setTeaAreaWidth(teaAreaWidth);
                    synchronousBean.setTeaScaleSize(teaScaleSize);
                    synchronousBean.setSynType(11);
                    SynchronousModuleManager.getInstance().student2SynActivity(synchronousBean);
                }
            }

            @Override
            public void resourceNotExists() {
                // Unlike the other overload, this download keeps the words group id and the
                // resource type so the finished download can find its way back here.
                StartServiceHelper.getInstance().
                        startDownLoadPptService(wordsGroupId, deskTopId, taskId, sourceId, sync, teaAreaHeight, teaAreaWidth, resourceType, teaScaleSize);
            }
        });
    }

    /**
     * 若是cwp,则需要判断是否已经解压缩到本地，
     * 若已解压，则直接播放脚本文件...
     * 若未解压，则不管是收到了，脚本的消息总线还是mp4的,都以未解压方式处理
     */
    private void cwpUnZipDownload(ResourceInfo resourceInfo) {
        // Unpacks a cwp package and opens the preview record screen on success; each outcome hides
        // the spinner and clears the batch manager.
        CommonDialogHelper.getInstance().showProgress(false);
        final CloudBeanBatchDownloadManager cloudBeanBatchDownloadManager = new CloudBeanBatchDownloadManager();
        cloudBeanBatchDownloadManager.unzipCwpFile(resourceInfo.getDownloadFilePath(), new CloudBeanBatchDownloadManager.IBatchDownloadCallback() {
            @Override
            public void onDownloadSuccess(Map<String, String> localPathMap) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("StudentDeskTopPresenter CloudBeanBatchDownloadManager", "onDownloadSuccess");
                if (mView != null) {
                    mView.enterStuPreviewRecordActivity(resourceInfo);
                }
                // The manager is cleared on every outcome, so one instance serves a single unzip.
                cloudBeanBatchDownloadManager.clear();
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("StudentDeskTopPresenter CloudBeanBatchDownloadManager", "onDownloadFailed code:" + code + ",msg:" + msg);
                // The toast shows the failure code and message, and the failure is also sent
                // through reportSentry.
                ToastUtils.showLong("视频文件下载失败，code:" + code + ",msg:" + msg);
                HttpBaseReq.reportSentry("视频文件下载失败");
                cloudBeanBatchDownloadManager.clear();
            }

            @Override
            public void onUnZipFailed(int code, String msg) {
                // No toast is shown for an unzip failure, only a report and a log line.
                HttpBaseReq.reportSentry("视频文件解压失败");
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("StudentDeskTopPresenter CloudBeanBatchDownloadManager", "onUnZipFailed code:" + code + ",msg:" + msg);
                cloudBeanBatchDownloadManager.clear();
                //移除包
                ResourceInfoDaoHelper.getInstance().deleteResourceById(resourceInfo.getSourceId());
            }
        });
    }

    /**
     * 检测资源PPT or Note 是否存在，不存在，触发下载
     *
     * @param deskTopId
     * @param sourceId
     * @param taskId
     * @param teaAreaHeight
     * @param teaAreaWidth
     * @param teaScale
     * @param sync
     * @param subTaskId
     * @param taskStatus
     */
    @Override
    public void checkPptResExit(final String deskTopId, final String sourceId, final String taskId, final int teaAreaHeight, final int teaAreaWidth, final float teaScale, final boolean sync, final String subTaskId, final int taskStatus) {
        // Opens a synced document or PPT when it is stored locally, otherwise starts a download;
        // it handles resource types 8, 5 and 6 and ignores any other type.
        if (mViewIsNull()) {
            return;
        }
        ResourceHelper.getInstance().checkResourceExit(sourceId, taskId, new ICheckResourceHasDownLoadCallBackListener() {
            @Override
            public void callBackResource(ResourceInfo resourceInfo) {

                // Same url derivation as in checkPptHasDownLoad: file path without its extension
                // plus the local path.
                String localFilePath = resourceInfo.getDownloadFilePath();
                String path = localFilePath.substring(0, localFilePath.lastIndexOf("."));
                String url = path + resourceInfo.getLocalPath();
                Bundle bundle = new Bundle();
                bundle.putBoolean("sync", sync);
                bundle.putString("taskId", taskId);
                bundle.putString("subTaskId", subTaskId);
                bundle.putInt("teaAreaHeight", teaAreaHeight);
                bundle.putInt("teaAreaWidth", teaAreaWidth);
                bundle.putFloat("teaScale", teaScale);
                bundle.putInt("taskStatus", taskStatus);
                int type = resourceInfo.getType();
                // For PDF the viewer depends on the PdfSyncBean that pdfSync stored for this task:
                // type 1 opens the cloud bean page, type 10 opens it in review mode, and no bean
                // or any other type opens the PDF page. The cast holds because putTaskBean is only
                // called with PdfSyncBean.
                if (type == 8) {
                    //pdf
                    bundle.putString("url", resourceInfo.getDownloadFilePath());
                    bundle.putInt("taskType", 14);
                    PdfSyncBean pdfSyncBean = (PdfSyncBean) getTaskBean(taskId);
                    if (pdfSyncBean != null && pdfSyncBean.getType() == 1) {//云笔记同屏,自习课  走老版
                        studentDeskTopView.enterCloudBeanActivity(bundle);
                    } else if (pdfSyncBean != null && pdfSyncBean.getType() == 10) {//同步追赶
                        bundle.putBoolean("isReview", true);
                        studentDeskTopView.enterCloudBeanActivity(bundle);
                    } else {
                        studentDeskTopView.enterPdfActivity(bundle);
                    }
                } else if (type == 5) {
                    //ppt
                    bundle.putString("url", url);
                    bundle.putInt("taskType", 8);
                    studentDeskTopView.enterPptDisplayActivity(bundle);
                } else if (type == 6) {
                    bundle.putString("url", url);
                    bundle.putInt("taskType", 11);
                    PdfSyncBean pdfSyncBean = (PdfSyncBean) getTaskBean(taskId);
                    if (pdfSyncBean != null && pdfSyncBean.getType() == 1) {//云笔记同屏,自习课  走老版
                        studentDeskTopView.enterCloudBeanActivity(bundle);
                    } else if (pdfSyncBean != null && pdfSyncBean.getType() == 10) {//同步追赶
                        bundle.putBoolean("isReview", true);
                        studentDeskTopView.enterCloudBeanActivity(bundle);
                    } else {
                        studentDeskTopView.enterPdfActivity(bundle);
                    }
                }
            }

            @Override
            public void resourceNotExists() {
                // The last argument marks the download as one to show when finished, so
                // autoDownLoadRes reopens it through this method.
                StartServiceHelper.getInstance().
                        startDownLoadPptService(deskTopId, taskId, sourceId, sync, teaAreaHeight, teaAreaWidth, subTaskId, taskStatus, true);
            }
        });
    }

    /**
     * 检测音频是否已经下载
     *
     * @param recordSoundSyncBean
     */
    public void checkAudioResExit(final RecordSoundSyncBean recordSoundSyncBean) {
        // Opens the synced audio recording at the teacher's playback state if the file exists,
        // otherwise downloads it.
        if (mViewIsNull()) {
            return;
        }
        final String deskTopId = recordSoundSyncBean.getDesktopId();
        final String sourceId = recordSoundSyncBean.getSourceId();
        final String taskId = recordSoundSyncBean.getTaskId();
        final int audioLength = recordSoundSyncBean.getTimeLength();
        final String subTaskId = recordSoundSyncBean.getSubTaskId();
        final int taskStatus = recordSoundSyncBean.getTaskStatus();
        ResourceHelper.getInstance().checkResourceExit(sourceId, taskId, new ICheckResourceHasDownLoadCallBackListener() {
            @Override
            public void callBackResource(ResourceInfo resourceInfo) {
                // The bundle always marks the screen as synced and passes the teacher's current
                // progress, speed and playing flag so the student's player starts where the
                // teacher is.
                Bundle bundle = new Bundle();
                bundle.putBoolean("sync", true);
                bundle.putString("taskId", taskId);
                bundle.putString("subTaskId", subTaskId);
                bundle.putInt("taskStatus", taskStatus);
                // Only type 2 (audio) resources open the recording screen; any other type is
                // ignored.
                if (resourceInfo.getType() == 2) {
                    bundle.putString("AudioPath", resourceInfo.getDownloadFilePath());
                    bundle.putInt("AudioTime", audioLength);
                    bundle.putInt("taskType", 4);
                    bundle.putString("taskMemo", recordSoundSyncBean.getMemo());
                    bundle.putInt("currentProgress", recordSoundSyncBean.getCurrentProgress());//最新进项进度
                    bundle.putBoolean("isPlay", recordSoundSyncBean.isPlay());
                    bundle.putFloat("currentSpeed", recordSoundSyncBean.getCurrentSpeed());
                    studentDeskTopView.enterRecordSoundActivity(bundle);
                }
            }

            @Override
            public void resourceNotExists() {
                //触发下载
                StartServiceHelper.getInstance().startDownLoadSynAudioService(deskTopId, taskId, sourceId, true, 0, 0, subTaskId, taskStatus, true, recordSoundSyncBean);
            }
        });
    }

    @Override
    public void checkRecordResExit(final SynchronousBean synchronousBean) {
        // Delegates to the words group overload with an empty group id, sync set to true and
        // resource type 3, so only types 3 and 1 open a screen.
        final String sourceId = synchronousBean.getSourceId();
        final String taskId = synchronousBean.getTaskId();
        checkPptResExit("", synchronousBean.getDesktopId(), sourceId, taskId, synchronousBean.getTeaAreaHeight(), synchronousBean.getTeaAreaWidth(), true, synchronousBean.getTeaScaleSize(), 3);
    }

    /**
     * 当应用切换到后台，或者Activity销毁后
     * 当有上下课的提醒框的时候不需要在这里进行关闭，老师设置成上下课后学生端除了设置界面会有上下提示框
     * 其他地方是没有管理提示框的地方
     *
     * @param durations
     */
    @Override
    public void destoryClassRoomForStudent(List<Map<Integer, Long>> durations) {
        // Clears the aside manager, closes the connection, wipes the classroom configuration and
        // stops the background services.
        StuClassroomAsideManager.getInstance().clear();
        //发送课堂时长时间
        BuryHelper.setClassroomDurationBury(StudentClassRoomConfig.getInstance().getEnterClassRoomTime(), durations);
        //关闭socket的连接
        StudentWebSocketHelper.getInstance().closeConnect();
        //清空课堂的配置信息
        StudentClassRoomConfig.getInstance().clearAllConfig();
        //关闭ppt的监控服务
        StartServiceHelper.getInstance().stopPptDownLoadService();
        WsServiceHelper.getInstance().stopStudentKeepAliveService();
    }

    /*查询当前新任务*/
    @Override
    public void getCurrentNewTask() {
        // The reply arrives through callBackTaskDetail.
        if (mViewIsNull()) {
            return;
        }
        studentDeskTopModel.getCurrentNewTask();
    }

    /**
     * 负责跳的点击事件
     *
     * @param isClickFromRemindDialog 是否来自于提醒窗口
     * @param taskDetail
     * @param itemType
     */
    @Override
    public void jumpToTaskDetailActivity(boolean isClickFromRemindDialog, TaskDetail taskDetail, int itemType) {
        // Routes a tapped or reminded task to its screen by item type; any unlisted type only
        // shows a not-supported toast.
        if (mViewIsNull()) {
            return;
        }
        // The task id is stored in the configuration before any routing, even for types that end
        // in a toast.
        StudentClassRoomConfig.getInstance().setTaskId(taskDetail.getTaskId());
        PreviewRelevanceAudioDialog previewAudioDialog = PreviewRelevanceAudioDialog.getPreviewAudioDialog();
        // Audio preview is stopped by broadcast first, and in formal-to-class mode an open preview
        // dialog is dismissed, so no recording keeps playing behind the new screen.
        ContextMessage.sendMsg("action_stu_stop_audio_preview", "");
        if (StudentClassRoomConfig.getInstance().isFormalToClass() && previewAudioDialog != null) {
            LogUtils.e("cb","任务跳转前先销毁录音dialog!!!");
            previewAudioDialog.dismiss();
        }
        // Type 1 shows the task's text content on its own detail screen.
        if (itemType == 1) {
            Intent intent = new Intent();
            intent.putExtra("key", taskDetail.getContent());
            XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), TopicTxtDetailActivity.class, intent);
        } else if (itemType == 2 ||
                itemType == 3 ||
                itemType == 7 ||
                itemType == 12) {
            //点击选择题,判断、多选
            startSimpleTopicActivity(isClickFromRemindDialog, taskDetail.getTaskId(), taskDetail.getItemType());
        } else if (itemType == 4) {//录音
            this.checkPptHasDownLoad(taskDetail);
        } else if (itemType == 24) {
            // Type 24 is refused while checkUpClass reports the class in progress and opens
            // normally otherwise.
            if (UpClassStateHelper.checkUpClass()) {
                ToastUtils.showShort("学习中不支持打开该任务");
            } else {
                this.checkPptHasDownLoad(taskDetail);
            }
        } else if (itemType == 5) {//选人
            Intent intent = new Intent();
            intent.putExtra("taskId", taskDetail.getTaskId());
            ChoiceModuleManager.getInstance().startChoiceStudentActivity(intent);
        } else if (itemType == 6) {//群答
            Intent intent = new Intent();
            intent.putExtra("taskId", taskDetail.getTaskId());
            CompletionModuleManager.getInstance().startCompletionStudentActivity(intent);
        } else if (itemType == 8 ||
                itemType == 10 ||
                itemType == 11 ||
                itemType == 14 ||
                itemType == 18) { //预习、学案、PDF、PPT、3V
            ZhLog.log("点击操作了:" + itemType);
            // Resource tasks are looked up again in the local database by id so the lock status is
            // current; if the id is empty or no row exists, nothing opens.
            if (taskDetail != null && !TextUtils.isEmpty(taskDetail.getTaskId())) {
                //去本地数据库查找资源,通过taskId,判断锁状态
                TaskDetail td = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskDetail.getTaskId());
                if (td != null) {
                    // After a formal class ends, a type-10 task in a class that is not one-to-one
                    // or auto, and not in offline mode, goes through the lock manager's video
                    // check; every other case opens the stored copy directly.
                    if (UpClassStateHelper.isEndUpClass() && StudentClassRoomConfig.getInstance().isFormal()) {
                        if (td.getTaskType() == 10 && !(StudentClassRoomConfig.getInstance().isFormalToOne() || StudentClassRoomConfig.getInstance().isAutoClass()) && !(AppModeManager.getInstance().isOffLine())) {
                            if (cwpLockManager != null) {
                                cwpLockManager.checkVideo(td);
                            }
                        } else {
                            checkPptHasDownLoad(td);
                        }
                    } else {
                        checkPptHasDownLoad(td);
                    }
                }
            }
        } else if (itemType == 15) {
            Intent intent = new Intent();
            // The class record screen is opened for this student's own record.
            intent.putExtra("to_be_watch_stu_id", StudentClassRoomConfig.getInstance().getStudentId());
            intent.putExtra("taskId", taskDetail.getTaskId());
            intent.putExtra("taskType", taskDetail.getTaskType());
            ClassRecordManager.getInstance().enterStuClassRecord(intent);
        } else if (itemType == 16) {
            Intent intent = new Intent();
            intent.putExtra("taskId", taskDetail.getTaskId());
            WendaModuleManager.getInstance().startStuTotalQuestionAnswerActivity(intent);
        } else if (itemType == 23) {
            Intent intent = new Intent();
            intent.putExtra("to_be_watch_stu_id", StudentClassRoomConfig.getInstance().getStudentId());
            intent.putExtra("taskId", taskDetail.getTaskId());
            intent.putExtra("taskType", taskDetail.getTaskType());
            NewWendaModuleManager.getInstance().startStuListActivity(intent);
        } else if (itemType == 22) {
            // The evaluation screen receives the student's current task id as its task id instead
            // of the parent task id.
            Intent intent = new Intent();
            //由于学生端的点评不存在子任务因此，这里将子任务的id设置成父任务的id
            //这里就用上了 getStuCurrentTaskId这个函数，只在 ClassEvaluationManager 与 ClassEvaluationStuActivity 生效
            //该函数值服务端的id不同而已
            intent.putExtra("to_be_watch_stu_id", StudentClassRoomConfig.getInstance().getStudentId());
            intent.putExtra("taskId", taskDetail.getStuCurrentTaskId());
            intent.putExtra("taskType", taskDetail.getTaskType());
            ClassEvaluationManager.getInstance().enterStuClassEvaluation(intent);
        } else if (itemType == 13) {
            CustomLogHelper.logWithSave2Local(TAG, "用户主动点击进入签到！taskId:" + taskDetail.getTaskId());
            //检测签到状态是否正确
            checkSignTaskState(taskDetail.getStuCurrentTaskId(), taskDetail.getTaskId());
        } else {
            ToastUtils.showShort("暂不支持该任务");
        }
    }

    /*检测签到任务状态，正常则进入签到界面*/
    private void checkSignTaskState(String signTaskId, final String parentTaskId) {
        // Asks the server whether the sign task can be entered; the spinner is hidden on both
        // success and failure.
        mTaskId = signTaskId;
        CommonDialogHelper.getInstance().showProgress(false);
        GetSignStateTask.getInstance().getSignStateTask(mTaskId, new GetSignStateTask.SignStateListener() {
            @Override
            public void onGetSuccess(boolean securityState) {
                CommonDialogHelper.getInstance().hideProgress();
                // A true state opens the sign page, provided the view is still attached when the
                // reply comes; false means the task is still running and only a toast appears.
                if (securityState) {
                    if (mViewIsNull()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("taskId", mTaskId);
                    //保存父任务的id
                    intent.putExtra("parent_task_id", parentTaskId);
                    intent.putExtra("classroomName", studentDeskTopView.getClassroomName());
                    // The sign page also gets the parent task id and the classroom name shown on
                    // the desktop.
                    SignManager.getInstance().starStuFinishSignPage(ContextMessage.getTopActivity(), intent);
                } else {
                    ToastUtils.showShort("该任务正在进行中!");
                }
            }

            @Override
            public void onGetFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("获取签到任务状态失败 code: " + code + " msg: " + msg);
            }
        });
    }

    /*掉线重连后向老师获取一次当前同步的桌面*/
    private void stuGetTeaSyncTask() {
        // Asks the teacher for the current sync state after a reconnect.
        SynRecoverHelper.stuGetTeaSyncTask();
        ZhLog.logppt("chf 连接通道成功，获取当前同步状态数据.........");
    }

    @Override
    public void connectSuccess(Object object, String action) {
        if (mViewIsNull()) {
            return;
        }
        studentDeskTopView.getIvConnectStatus().setTag(CONNECT_SUCCESS_TAG);
        // Only this action triggers recovery: sync state is fetched when in class and not already
        // syncing, all shared screen data when in class, and the current new task always.
        if (action.equals("update_student_connect_status")) {
            //判断同步状态，如果是上课状态而且是未填充状态的，就去获取当前老师的同步信息。非上课状态不会获取
            if (UpClassStateHelper.isUpClass() && !SynRecoverHelper.isSynStatus()) {
                stuGetTeaSyncTask();
            }
            //重连后获取一次同屏信息
            if (UpClassStateHelper.isUpClass()) {
                StartServiceHelper.getInstance().stuGetAllData();
            }
            //获取当前新任务
            getCurrentNewTask();
        }
        // True shows the connected-to-box icon and false the connected-to-teacher icon.
        if ((Boolean) object) {
            studentDeskTopView.getIvConnectStatus().setImageResource(R.mipmap.connect_to_box);
        } else {
            studentDeskTopView.getIvConnectStatus().setImageResource(R.mipmap.connect_to_teacher);
        }
        // Called on every successful connect, but sendStuClassState itself sends nothing unless
        // the class is in progress.
        sendStuClassState(true);
    }

    @Override
    public void connectFaild() {
        // Closes the sync reminder and marks the icon as disconnected; any exception here is only
        // printed.
        if (mViewIsNull()) {
            return;
        }
        //断开连接的时候关闭同屏提醒并更新连接状态视图
        try {
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
            studentDeskTopView.getIvConnectStatus().setImageResource(R.mipmap.connect_to_faild);
            studentDeskTopView.getIvConnectStatus().setTag(CONNECT_FAILD_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ppt操作同屏请求,通过学案ID来获取桌面id，判断老师端是不是当前同步
     * 然后去本地里面判断对照资源是否已经下载以来决定是否唤起下载
     *
     * @param object
     */
    @Override
    public void pptSync(Object object) {
        // Handles only commands 0 and 1 and ignores all other command values.
        if (mViewIsNull()) {
            return;
        }
        final PptSyncBean pptSyncBean = (PptSyncBean) object;
        if (pptSyncBean.getCommand() == 1 || pptSyncBean.getCommand() == 0) {//退出同步或切换
            try {
                ZhLog.importanceLogToSave("处理老师发过来ppt同屏相关操作..." + GsonUtil.toJsonStr(pptSyncBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //主要逻辑内容
            if (pptSyncBean.getCommand() == 1) {
                // Command 1 ends the sync, so only the sync reminder dialog is removed.
                DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
            } else {
                //同步子任务
                HashMap<String, String> subTaskIdRelationMap = pptSyncBean.getSubTaskIdRelationMap();
                // The sub task is looked up by the student's current desktop, falling back to the
                // parent task id when the map has no entry; for example, map {"D2":"T2"} with
                // current desktop "D2" gives "T2", and current desktop "D3" gives the task id.
                // Without a map or relation the sub task id stays as received.
                if (subTaskIdRelationMap != null && StuRelationManager.getStuRelation() != null) {
                    pptSyncBean.setSubTaskId(subTaskIdRelationMap.get(StuRelationManager.getStuRelation().getCurrentDesktopId()));
                    if (pptSyncBean.getSubTaskId() == null) {
                        pptSyncBean.setSubTaskId(pptSyncBean.getTaskId());
                    }
                }
                //检查资源是否已经下载,已经下载打开PPT or Note 或者只告知当前同屏桌面
                try {
                    if (pptSyncBean.getCommand() == 0) {
                        // PPT sync always passes a scale of 1.0 and never carries the teacher's
                        // scale.
                        checkPptResExit(pptSyncBean.getDesktopId(), pptSyncBean.getSourceId(), pptSyncBean.getTaskId(), pptSyncBean.getTeaAreaHeight(), pptSyncBean.getTeaAreaWidth(), 1.0f, true, pptSyncBean.getSubTaskId(), pptSyncBean.getTaskStatus());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Same flow as pptSync for documents, but it also records the bean so checkPptResExit can
     * choose the viewer.
     */
    public void pdfSync(Object object) {
        if (mViewIsNull()) {
            return;
        }
        final PdfSyncBean pdfSyncBean = (PdfSyncBean) object;
        //存pdfSyncBean进map
        putTaskBean(pdfSyncBean.getTaskId(),pdfSyncBean);
        if (pdfSyncBean.getCommand() == 1 || pdfSyncBean.getCommand() == 0) {//退出同步或切换
            try {
                ZhLog.importanceLogToSave("处理老师发过来pdf同屏相关操作..." + GsonUtil.toJsonStr(pdfSyncBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //主要逻辑内容
            if (pdfSyncBean.getCommand() == 1) {
                // 百分云版本连续同屏时，为了切换差异化笔记时能够收到停止同屏指令，所以取消此处移除同屏弹窗，改为在PDFSyncActivity中做了判断避免第一次点同屏就弹出来
                if (!RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                    DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
                }
            } else {
                //同步子任务
                HashMap<String, String> subTaskIdRelationMap = pdfSyncBean.getSubTaskIdRelationMap();
                // Same sub task mapping as pptSync: an entry for the current desktop, else the
                // parent task id.
                if (subTaskIdRelationMap != null && StuRelationManager.getStuRelation() != null) {
                    pdfSyncBean.setSubTaskId(subTaskIdRelationMap.get(StuRelationManager.getStuRelation().getCurrentDesktopId()));
                    if (pdfSyncBean.getSubTaskId() == null) {
                        pdfSyncBean.setSubTaskId(pdfSyncBean.getTaskId());
                    }
                }
                //检查资源是否已经下载,已经下载打开PPT or Note 或者只告知当前同屏桌面
                try {
                    if (pdfSyncBean.getCommand() == 0) {
                        // Unlike pptSync, the teacher's scale from the bean is passed on.
                        checkPptResExit(pdfSyncBean.getDesktopId(), pdfSyncBean.getSourceId(), pdfSyncBean.getTaskId(), pdfSyncBean.getTeaAreaHeight(), pdfSyncBean.getTeaAreaWidth(), pdfSyncBean.getTeaScale(),true, pdfSyncBean.getSubTaskId(), pdfSyncBean.getTaskStatus());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    @Deprecated
    public void stuKeepSyncVerify(Heartbeat data) {
    }

    /**
     * 语音合成的时候接收到后播放语音
     * @param object
     */
    @Override
    public void playPhrase(Object object) {
        // Logs the phrase, then casts it to PhraseInfo and starts the service that downloads its
        // voice by id and url.
        if (mViewIsNull()) {
            return;
        }
        ZhLog.logNoToSave("###学生端收到短语:"+ GsonUtil.toJsonStr(object));
        PhraseInfo phraseInfo = (PhraseInfo) object;
        StartServiceHelper.getInstance().startDownLoadPhraseService(phraseInfo.getVoiceId(), phraseInfo.getVoiceUrl(), true);
    }
    /**
     * 收到老师新建任务推送
     * 先检测资源是否已经下载，再存进去本地
     * 之后去开始下载,判断下载还是只收藏任务
     * 之后更新Adapter,更新tv_start_task_num
     *  @param mTaskDetail
     */
    @Override
    public void recivieNewTask(TaskDetail mTaskDetail) {
        // Everything below is inside one try, so any exception while handling the push is only
        // printed and the remaining steps are skipped.
        try {
            if (mViewIsNull()) {
                return;
            }
            if (xhGeneralMenu != null) {
                xhGeneralMenu.dismiss();
            }
            //一样的话更新列表
            if (TextUtils.equals(parentDeskTopId, mTaskDetail.getDesktopId())) {
                if (TextUtils.isEmpty(StudentClassRoomConfig.getInstance().getClassRoomId())) {
                    return;
                }
                // An existing new-task reminder is closed before the new task is handled.
                DialogUnifiedManager.disMissRemindNewTaskDialog(studentDeskTopView.getCurrentActivity());
                //1这里判断当前学生是否已经离开房间
                if (mTaskDetail.getClassroomId().equals(StudentClassRoomConfig.getInstance().getClassRoomId())) {

                    //2.非签到,则实时更新任务列表
                    //如果是智能课堂，这里还需要做子任务id映射
                    if (StudentClassRoomConfig.getInstance().isSmartClass()) {
                        HashMap<String, String> subTaskIdRelationMap = mTaskDetail.getSubTaskIdRelationMap();
                        // In a smart class the sub task id is taken from the map entry for
                        // defaultDeskTopId (the sub desktop); with no entry the task keeps its own
                        // sub task id.
                        if (subTaskIdRelationMap != null && subTaskIdRelationMap.containsKey(defaultDeskTopId)) {
                            //获取
                            String subTaskId = subTaskIdRelationMap.get(defaultDeskTopId);
                            LogUtils.e("cb", "子TaskId是：" + subTaskId);
                            mTaskDetail.setSubTaskId(subTaskId);
                        }
                    }


                    // Every task type except 13 refreshes the list with the swipe spinner shown.
                    if (13 != mTaskDetail.getTaskType()) {
                        studentDeskTopView.getSwipeTaskList().setRefreshing(true);
                        getAllTaskListByDeskTopId();
                    }
                    //兼容音频下载，因为内容包含声音，只能检测本地是否存在决定是否下载
                    if (4 == mTaskDetail.getTaskType()) {
                        mTaskDetail.setSourceId(MyResourceHelper.mockAudioSourceId(mTaskDetail.getContent()));
                    }
                    HLog.e("cb", "recivieNewTask________TaskId:" + mTaskDetail.getTaskId() + "_____subTaskId:" + mTaskDetail.getSubTaskId());
                    //2.保存任务到本地
                    TaskDetailDaoHelper.getInstance().insert(mTaskDetail);
                    //3.判断手动下载还是自动下载
                    if (!AutoDownloadManager.getInstance().isDownloading(AutoDownloadManager.getSourceId(mTaskDetail), null, null)) {
                        if (ResourceDownloader.needDownload(mTaskDetail)) {
                            StartServiceHelper.getInstance().startDownLoadPptService(mTaskDetail);
                        }
                    }
                    //4.收到的是举手
                    if (9 == mTaskDetail.getTaskType()) {
                        //直接走socket,看要不要弹出举手弹框
                        String taskId = mTaskDetail.getStuCurrentTaskId();
                        HLog.d(TAG, "receiveNewTask: 如果收到的任务是举手 taskId="+taskId);
                        if (taskId != null && !TextUtils.isEmpty(taskId)) {
                            DialogUnifiedManager.getInstance().showRaiseHandTaskDialog(taskId, null);
                        } else {
                            stuGetTeaSyncTask();
                        }
                    } else if (13 != mTaskDetail.getTaskType()) {
                        // Type 18 (cloud bean marking updates) only shows a reminder, and only out
                        // of class with network; the button checks the network again before
                        // jumping.
                        if (18 == mTaskDetail.getTaskType()) {
                            //收到的是云豆批改更新，提醒消息,只提醒弹窗消息，其余不变，只能手动去查看详情
                            this.taskDetail = mTaskDetail;
                            if (!NetWorkCheckHelper.getInstance().noNetWorkCheck() && this.taskDetail != null) {
                                if (!UpClassStateHelper.isUpClass()) {
                                    DialogUnifiedManager.getInstance().showRemindNewTaskDialog(() -> {
                                        //判断网络
                                        if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                                            if (taskDetail != null) {
                                                ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
                                                int itemType = taskDetail.getItemType();
                                                jumpToTaskDetailActivity(true, taskDetail, itemType);
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (19 == mTaskDetail.getTaskType()) {

                        } else {//6.收到的是其他任务
                            // Any other type becomes the pending task and is acted on only while
                            // the network is available.
                            this.taskDetail = mTaskDetail;
                            //判断网络
                            if (!NetWorkCheckHelper.getInstance().noNetWorkCheck() && this.taskDetail != null) {
//                taskDetail==null这个条件属于保险不然新任务为null时出现异常
                                //7.判断任务跳转
                                if (UpClassStateHelper.isUpClass()) {//上课是否锁定
                                    int itemType = taskDetail.getItemType();
                                    // In formal-to-class, auto and one-to-one classes every item
                                    // type except 10 jumps straight to the task; otherwise only
                                    // subjective tasks get a reminder while in class.
                                    boolean autoOrFormal = (StudentClassRoomConfig.getInstance().isFormalToClass() || StudentClassRoomConfig.getInstance().isAutoClass()
                                            || StudentClassRoomConfig.getInstance().isFormalToOne()) && (itemType != 10);
                                    //自时间限制不能自动跳转直接弹窗，自动弹窗由LoadingFragment跳首页解决
                                    /*有提示框，就不自动跳转了，提醒框确定后自动跳到相应任务*/
                                    if (autoOrFormal) {//正式课堂，自动上课跳转
                                        ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
                                        jumpToTaskDetailActivity(true, taskDetail, itemType);
                                    } else {
                                        if (DeskTopTaskHelper.isSubject((int) mTaskDetail.getTaskType())) {
                                            showNewTask(true);
                                        }
                                    }
                                } else {//下课全部弹窗处理
                                    // Out of class, every task of this kind goes through the
                                    // reminder logic.
                                    showNewTask(false);
                                }

                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示新任务的提示框
     *
     * @param isUp 是否为上课状态，true为上课，false为下课
     */
    private void showNewTask(boolean isUp) {
        // Shows or defers the new-task reminder for the pending taskDetail, unless auToAsk already
        // jumped to it.
        boolean isAuto = (StudentClassRoomConfig.getInstance().isFormalToClass() || StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) ? true : false;
        int itemType = taskDetail.getItemType();
        // During a sync a subjective task gets no dialog now: activities above the desktop are
        // closed and hasSubjectTask makes onResume show the reminder 500 ms later.
        if (SynRecoverHelper.isSynStatus() && DeskTopTaskHelper.isSubject((int) taskDetail.getTaskType())) { //禁用
            if (!auToAsk(isUp, isAuto, itemType)) {
                hasSubjectTask = true;
                LogUtils.e("cb", "同步跳非同步了！！！");
                ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
                HLog.d("cb", "来新任务，同步跳非同步了！！！");
            }
        } else {
            if (!auToAsk(isUp, isAuto, itemType)) {
                // The dialog's button closes activities above the desktop and opens the task with
                // the item type read when the reminder was built.
                DialogUnifiedManager.getInstance().showRemindNewTaskDialog(() -> {
                    ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
                    jumpToTaskDetailActivity(true, taskDetail, itemType);
                });
            }
        }
    }

    /**
     * Jumps straight to the task and returns true only in an auto mode, in class, with item type
     * 23; for example, out of class (isUp false) it returns false and the caller shows the dialog.
     */
    private boolean auToAsk(boolean isUp, boolean isAuto, int itemType) {
        LogUtils.e("cb", "isAuto:" + isAuto + "isUp:" + isUp + "type:" + (23 == itemType));
        if (isAuto && isUp && 23 == itemType) {//自动状态下，单独处理开课并且，在头脑风暴状态下新建任务
            ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
            jumpToTaskDetailActivity(true, taskDetail, itemType);
            return true;
        }
        return false;
    }
    //延迟500毫秒弹窗
    public void onResume() {
        // Consumes the flag set by showNewTask; the flag is only reset inside the delayed
        // runnable, after the dialog has been requested.
        if (hasSubjectTask) {
            ViewHandler.runOnMainDelayed(() -> {
                DialogUnifiedManager.getInstance().showRemindNewTaskDialog(studentDeskTopView.getCurrentActivity(), () -> {
                    ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
                    // Reads the item type from taskDetail when the button is pressed, so it
                    // follows the latest pushed task.
                    int itemType = taskDetail.getItemType();
                    jumpToTaskDetailActivity(true, taskDetail, itemType);
                });
                hasSubjectTask = false;
            }, 500);
        }
    }

    /**
     * 显示强制上交任务的弹窗
     *
     * @param handInBean
     */
    @Override
    public void showForceHandInDialog(ChannelForceHandInBean handInBean) {
        // The bean is stored before the dialog so the button uses the newest hand-in request.
        mHandInBean = handInBean;
        if (singleBtnDialogHelper != null) {
            singleBtnDialogHelper.dissmissDialog();
        }
        // A shared helper instance is reused, and the previous dialog was dismissed just above.
        singleBtnDialogHelper = SingleBtnDialogHelper.getInstance();
        singleBtnDialogHelper.setMsgContent("老师正在收取作业").setSecButtonText("去上交").setCallBackListener(() -> {
            //跳转对应的界面
            String desktopId = mHandInBean.getDesktopId();
            // The jump only happens when the hand-in targets the current classroom desktop, which
            // callBackDesktopIds set to defaultDeskTopId; otherwise only a log line is written.
            if (StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId().equals(desktopId)) {
                ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
                jumpToTaskDetailActivity(mHandInBean);
            } else {
                HLog.d("studentTask", "没有桌面");
            }
        }).show(false);
    }

    /**
     * 操作其他题目的删除当前对应的adapter item
     * 设置remarker支持多选题
     *
     * @param object
     */
    @Override
    public void taskOperInfo(String action, Object object) {
        // Removes a revoked task or updates a task's remarks in the list, then refreshes the
        // empty-list hint.
        if (mViewIsNull()) {
            return;
        }
        if (object == null) {
            return;
        }
        // This local shadows the field; this.taskDetail below means the pending new task.
        TaskDetail taskDetail = (TaskDetail) object;
        if (action.equals("action_socket_task_revoke")) {
            try {
                studentDeskTopView.getStudentTaskListAdapter().removeItemByTaskId(taskDetail.getTaskId());
                // The item is removed first; if no new task has been recorded yet, this.taskDetail
                // is null, the comparison throws into the catch below, and the removal stays in
                // effect.
                if (taskDetail.getTaskId().equals(this.taskDetail.getTaskId())) {//先移除再关闭,避免回调报空指针
                    DialogFragmentManager.getInstance().removeFragmentDialog("RemindNewTaskDialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("action_socket_update_remarker")) {
            studentDeskTopView.getStudentTaskListAdapter().updateTaskDetailItemByTaskId(taskDetail);
        }
        // Runs for any action once the object is a task, so the hint matches the list after
        // removals.
        setNoTaskIcon();
    }

    /**
     * 控制任务列表的布局,仅做显示动作，不做判定
     */
    public void setNoTaskIcon() {
        if (mViewIsNull()) {
            return;
        }
        // The hint text is the current class status, and it shows only when the list is empty and
        // no lock is active.
        studentDeskTopView.getTvNoTask().setText(studentDeskTopView.getUpClassView().getUpClassStatus());
        studentDeskTopView.getTvNoTask().setVisibility(studentDeskTopView.getStudentTaskListAdapter().getItemCount() == 0 && StudentClassRoomConfig.getInstance().getLockState() == StudentClassRoomConfig.ClassLockState.NONE ? View.VISIBLE : View.GONE);
        studentDeskTopView.changeListenHelpState();
    }

    /**
     * 避免presenter内存泄露最直接的处理方法
     */
    @Override
    public void detach() {
        // The base detach runs first, then pending sync page messages are removed and the video
        // manager is released and set to null so a second detach skips it.
        super.detach();
        SyncPageControlHelper.getInstance().removeCallbacksAndMessages();
        if (videoManager != null) {
            videoManager.remove();
            videoManager = null;
        }
    }

    /**
     * 强制上交时根据题目类型跳转对应的答题界面
     *
     * @param handInBean
     */
    private void jumpToTaskDetailActivity(ChannelForceHandInBean handInBean) {
        // Maps a force hand-in to an answer screen: choice types 2, 3, 7 and 12, then 5, 6 and 16;
        // any other type is only logged.
        int itemType = handInBean.getType();
        // One intent is shared by the branches, and the choice branch ignores it.
        Intent intent = new Intent();
        if (itemType == 2 ||
                itemType == 3 ||
                itemType == 7 ||
                itemType == 12) {
            //点击选择题,判断、多选
            startSimpleTopicActivity(false, handInBean.getTaskId(), handInBean.getType());
        } else if (itemType == 5) {//选人
            intent.putExtra("taskId", handInBean.getTaskId());
            ChoiceModuleManager.getInstance().startChoiceStudentActivity(intent);
        } else if (itemType == 6) {//抢答
            intent.putExtra("taskId", handInBean.getTaskId());
            CompletionModuleManager.getInstance().startCompletionStudentActivity(intent);
        } else if (itemType == 16) {
            intent.putExtra("taskId", handInBean.getTaskId());
            WendaModuleManager.getInstance().startStuTotalQuestionAnswerActivity(intent);
        } else {
            HLog.d("wwz", "题目类型错误!");
        }
    }

    /**
     * 自动下载完成后，同屏或自动课堂时打开对应资源
     *
     * @param object
     */
    @Override
    public void autoDownLoadRes(Object object) {
        // Download events for another desktop, or events arriving before a student relation
        // exists, are ignored.
        if (mViewIsNull() || StuRelationManager.getStuRelation() == null) {
            return;
        }
        PptProgressBean pptProgressBean = (PptProgressBean) object;
        if (!pptProgressBean.getDeskTopId().equals(StuRelationManager.getStuRelation().getDesktopId())) {
            return;
        }
        int status = pptProgressBean.getStatus();
        int resourceType = pptProgressBean.getResourceType();
        boolean autoClass = StudentClassRoomConfig.getInstance().isAutoClass();
        // Status 4 means the download finished; only then is the resource opened: a cwp in a sync
        // or an auto class, a task's resource in a sync or when its download was started to show it
        // (isAutoSyn; an auto class's early download of a new task only fetches it). The exception
        // is audio, which outside sync opens a preview.
        if (status == 4) {//下载完成
            if (resourceType == 3) {
                if (pptProgressBean.isSync() || autoClass) {
                    checkPptResExit(pptProgressBean.getWordsGroupId(), pptProgressBean.getDeskTopId(), pptProgressBean.getResourceId(),
                            pptProgressBean.getTaskId(), pptProgressBean.getTeaAreaHeight(), pptProgressBean.getTeaAreaWidth(), pptProgressBean.isSync(),
                            pptProgressBean.getTeaScaleSize(), 3);
                }
            } else if (resourceType == 2) {
                // Audio outside both sync and auto class opens a local preview; otherwise the sync
                // audio bean carried by the event reopens the synced recording.
                if (!pptProgressBean.isSync() && !autoClass) {
                    checkAudioResExit(pptProgressBean);
                } else {
                    checkAudioResExit(pptProgressBean.getRecordSoundSyncBean());
                }
            } else if (pptProgressBean.isSync() || pptProgressBean.isAutoSyn()) {
                checkPptResExit(pptProgressBean.getDeskTopId(), pptProgressBean.getResourceId(), pptProgressBean.getTaskId(),
                        pptProgressBean.getTeaAreaHeight(), pptProgressBean.getTeaAreaWidth(), pptProgressBean.getTeaScaleSize(), pptProgressBean.isSync(),
                        pptProgressBean.getSubTaskId(), pptProgressBean.getTaskStatus());
            }
        }
    }

    /**
     * 非同屏时检测音频是否已经下载，已下载则预览
     *
     * @param pptProgressBean
     */
    private void checkAudioResExit(final PptProgressBean pptProgressBean) {
        // Opens a downloaded audio file outside sync, choosing between the preview activity and
        // the preview dialog the same way checkPptHasDownLoad does but with an empty memo.
        if (mViewIsNull()) {
            return;
        }
        // Captured so a fresh download keeps the same auto sync flag.
        final boolean isAutoSyn = pptProgressBean.isAutoSyn();
        ResourceHelper.getInstance().checkResourceExit(pptProgressBean.getResourceId(), pptProgressBean.getTaskId(), new ICheckResourceHasDownLoadCallBackListener() {
            @Override
            public void callBackResource(ResourceInfo resourceInfo) {
                StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
                if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && UpClassStateHelper.isUpClass()
                        && (config.isFormalToOne() || config.isAutoClass() || config.isFormalToClass())) {
                    if (mView != null) {
                        mView.enterStuPreviewAudioActivity("", resourceInfo.getDownloadFilePath(),
                                pptProgressBean.getTimeLength(), pptProgressBean.getTaskId());
                    }
                } else {
                    PreviewRelevanceAudioDialog.showPreviewAudioDialog("", resourceInfo.getDownloadFilePath(),
                            pptProgressBean.getTimeLength(), pptProgressBean.getTaskId());
                }
            }

            @Override
            public void resourceNotExists() {
                // Starts a new download from the same progress bean, which leads back through
                // autoDownLoadRes when it finishes.
                StartServiceHelper.getInstance().startDownLoadPptService(pptProgressBean, isAutoSyn, true);
            }
        });
    }

    /**
     * 云豆评分列表刷新后更新任务列表中的分数
     *
     * @param dataBeans
     */
    @Override
    public void onCloudBeanScoreListRefreshed(List<CloudBeanStuScoreListResBean.DataBean> dataBeans) {
        // Only scored entries are kept, keyed by parent task id; when two entries share a parent
        // task id the later one wins.
        Map scoreMap = new HashMap<>();
        for (CloudBeanStuScoreListResBean.DataBean dataBean : dataBeans) {
            if (dataBean.isScoreStatus()) {
                scoreMap.put(dataBean.getParentTaskId(), dataBean.getFinalScore());
            }
        }
        List<TaskDetail> taskDetails = studentDeskTopView.getStudentTaskListAdapter().getData();
        boolean changed = false;
        // Only type 18 items are compared; for example, a final score of 90 against an item score
        // of 85 sets the item to 90 and marks the list as changed.
        for (TaskDetail detail : taskDetails) {
            if (detail.getTaskType() == 18) {
                Integer score = (Integer) scoreMap.get(detail.getTaskId());
                if (score != null && score.intValue() != detail.getScore()) {
                    changed = true;
                    detail.setScore(score);
                }
            }
        }
        // The adapter is refreshed once, and only if at least one score changed.
        if (changed) {
            studentDeskTopView.getStudentTaskListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so callers see the refill done by the next callBackDesktopIds.
     */
    public ArrayList<String> getAlldeskTops() {
        return alldeskTops;
    }

    @Override
    public void chooseDeskTopId() {

    }

    /**
     * Returns the live list that callBackDesktopIds appends to.
     */
    public ArrayList<String> getAllDeskTopIds() {
        return allDeskTopIds;
    }

    /**
     * Tests the base class's mView, which is separate from the studentDeskTopView reference used
     * for most UI calls.
     */
    public boolean mViewIsNull() {
        return mView == null;
    }

    /**
     * 本地的缓存任务全部下载后修改状态
     *
     * @param data
     */
    @Override
    public void taskOper(Object data) {
        // Ignores pushes with no data, and tasks that belong to a different classroom.
        if (mViewIsNull()) {
            return;
        }
        if (data == null) {
            return;
        }
        TaskDetail tempTaskDetail = (TaskDetail) data;
        if (!tempTaskDetail.getClassroomId().equals(StudentClassRoomConfig.getInstance().getClassRoomId())) {
            return;
        }
        // If the update is for the pending new task, that task is replaced so later reminders and
        // jumps use the updated copy.
        if (taskDetail != null) {
            if (tempTaskDetail.getTaskId().equals(taskDetail.getTaskId())) {
                taskDetail = tempTaskDetail;
            }
        }
        //更新界面数据
        studentDeskTopView.getStudentTaskListAdapter().updateTaskDetailItemByTaskId(tempTaskDetail);
    }

    /**
     * 发送上传成功的提示给老师
     *
     * @param taskId
     */
    private void sendSubmitSuccessToTea(String taskId) {
        // Tells the teacher that this student has submitted the task, sending the task id and
        // student id.
        if (mViewIsNull()) {
            return;
        }
        NewUploadStuBean newUploadStuBean = new NewUploadStuBean(taskId, StudentClassRoomConfig.getInstance().getStudentId());
        // Built from SocketMessage.getInstance() and sent to the teacher id from the
        // configuration.
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(newUploadStuBean).setMessageType(ISocketCode.CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE).setMessageCreateByWwz();
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teacherId);
    }

    /**
     * 1,教师端同步下来多媒体答案之后学生端进入多媒体同步界面的时候可以查看到别人的多媒体且有练习
     * 2,只有答题,判断,多选支持强制上交
     *
     * @param isClickFromRemindDialog 是否来自于新任务提醒框
     * @param taskId
     * @param taskType
     */
    private void startSimpleTopicActivity(boolean isClickFromRemindDialog, String taskId, int taskType) {
        //判断网络
        if (!AppModeManager.getInstance().isOffLine()) {
            // The network check only applies outside offline mode; when noNetWorkCheck reports
            // true the screen does not open.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
        }
        if (mViewIsNull()) {
            return;
        }
        LogUtils.e("cb", "taskId:" + (taskDetail == null));
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);
        // The answer screen receives the task id, the item type and this student's id as the
        // student to show.
        intent.putExtra("taskType", taskType);
        intent.putExtra("to_be_watch_stu_id", StudentClassRoomConfig.getInstance().getStudentId());
        SimpleModuleManager.getInstance().startSimpleStudentAnswerActivity(intent);
    }

    @Override
    public void doHandleDeskTopIds(ArrayList<String> deskTopIds) {
        // Stores the desktop ids, shows the desktop chooser arrow when there is more than one,
        // connects the websocket and may recover a sign task.
        if (mViewIsNull()) {
            return;
        }
        //保存所有的桌面id,供socket使用来连接对应桌面的断开连接
        StudentClassRoomConfig.getInstance().setAllDeskTopIds(deskTopIds);
        // The chooser arrow appears only with two or more desktops; with one or none the drawables
        // are removed.
        if (deskTopIds.size() > 1) {
            Drawable right = Utils.getContext().getResources().getDrawable(R.drawable.right_bottom_selector);
            studentDeskTopView.getTvChooseDeskTop().setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            studentDeskTopView.getTvChooseDeskTop().setCompoundDrawablePadding(5);
        } else {
            studentDeskTopView.getTvChooseDeskTop().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        //使用webSocket进行连接
        StudentWebSocketHelper.getInstance().setListTags(deskTopIds).setParams(StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getStudentForTeacherLocalAddress(),
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().isSchoolMode(),
                StudentClassRoomConfig.getInstance().getSchoolModeBoxIpAddress(),
                StudentClassRoomConfig.getInstance().getBoxIpAddress()).build().connect();

        //未锁定且非一对一、非自动课堂时恢复签到任务
        if (StudentClassRoomConfig.getInstance().getLockState() == StudentClassRoomConfig.ClassLockState.NONE) {
            // Sign recovery is requested for defaultDeskTopId only when nothing is locked and the
            // class is neither one-to-one nor auto; its callback does nothing in offline mode.
            if (!StudentClassRoomConfig.getInstance().isFormalToOne() && !StudentClassRoomConfig.getInstance().isAutoClass()) {
                ClassRoomGetSignTaskHelper.getInstance().getSignTaskDetail(defaultDeskTopId, taskDetail -> {
                    if (AppModeManager.getInstance().isOffLine()) {
                        return;
                    }
                    studentDeskTopView.goToRecoverSignTask(taskDetail, false, SynEnterManager.EnterSignType.RECOVER_SIGN);
                });
            }
        }

    }

    /**
     * Applies a classroom detail reply: it stores name, lock timing and formal flag in the
     * configuration and passes the state to the view.
     */
    public void updateAttentClassTime(Object object) {
        if (mViewIsNull()) {
            return;
        }
        if (object == null) {
            return;
        }
        // Both flags are reset before the cast so they do not keep the previous classroom's values
        // if reading the reply fails.
        wholeClassroomEnded = false;
        advanceSignOut = false;
        StuClassDetailDataResponseBean stuClassDetailDataResponseBean = (StuClassDetailDataResponseBean) object;
        String classroomName = stuClassDetailDataResponseBean.getClassroomName();
        // An empty name leaves the stored and displayed classroom name unchanged.
        if (!TextUtils.isEmpty(classroomName)) {
            StudentClassRoomConfig.getInstance().setClassRoomName(classroomName);
            studentDeskTopView.refreshClassroomName(classroomName);
        }

        //保存云豆锁定参数
        StudentClassRoomConfig.getInstance().endForCwpLockedTime = stuClassDetailDataResponseBean.getEndForCwpLockedTime();
        StudentClassRoomConfig.getInstance().endForCwpLockedExpired = stuClassDetailDataResponseBean.getEndForCwpLockedExpired();
        StudentClassRoomConfig.getInstance().hasTimeLimit = stuClassDetailDataResponseBean.getHasTimeLimit();

        HLog.e("cb", "endForCwpLockedTime:" + stuClassDetailDataResponseBean.getEndForCwpLockedTime() + "_____expired:" +
                stuClassDetailDataResponseBean.getEndForCwpLockedExpired() + "hasTimeLimit:" + stuClassDetailDataResponseBean.getHasTimeLimit());
        //根据classroomType设置是否正式课堂
        boolean isFormal = (stuClassDetailDataResponseBean.getClassroomType() == 2) ? true : false;
        StudentClassRoomConfig.getInstance().setFormal(isFormal);
        wholeClassroomEnded = stuClassDetailDataResponseBean.isWholeClassroomEnded();
        advanceSignOut = stuClassDetailDataResponseBean.hasAdvinceSignOut();
        boolean setClassTime = stuClassDetailDataResponseBean.isSetClassTime();//是否设置课堂时间
        int attendClass = stuClassDetailDataResponseBean.getAttendClass();//1,上课，0，下课
        long startTime = stuClassDetailDataResponseBean.getStartTime();//课堂创建时间
        long realStartTime = stuClassDetailDataResponseBean.getRealStartTime();//真实开始时间
        long intervalTime = stuClassDetailDataResponseBean.getIntervalTime();//加载动画的时长
        long realEndTime = stuClassDetailDataResponseBean.getRealEndTime();//真实结束时间
        long endTime = stuClassDetailDataResponseBean.getEndTime();//课堂结束时间
        stuClassDetailDataResponseBean.getClassroomForm();
        HLog.e("cb","advanceSingnOut:"+advanceSignOut);
        HLog.d("cb", "realStartTime:" + realStartTime + "______startTime:" + startTime + "____realEndTime:" + realEndTime + "_____endTime:" + endTime + "_______loadingTime:" +
                intervalTime + "________setClassTime:" + setClassTime + "________attendClass:" + attendClass);
        stuClassDetailDataResponseBean.getOpocStuDetail();
        // An auto class hands the whole reply to the view, while other classes let the class state
        // view decide from it.
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            studentDeskTopView.callBackClassRoom(stuClassDetailDataResponseBean);
        } else {
            studentDeskTopView.getUpClassView().upClassState(stuClassDetailDataResponseBean);
        }

    }

    /**
     * Hides the state layout and stops the countdown once the class has begun; any exception is
     * only printed.
     */
    public void classroomHasBegun() {
        try {
            if (mViewIsNull()) {
                return;
            }
            studentDeskTopView.getllState().setVisibility(View.GONE);
            studentDeskTopView.getCountdownView().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器上传录音播放时间
     *
     * @param previewData
     */
    @Override
    public void upRecordPlayTime(PreviewRecordSaveBean previewData) {
        // Uploads the recording play time through the model when the model exists.
        if (studentDeskTopModel == null) return;
        studentDeskTopModel.upRecordPlayTime(previewData);
    }

    @Override
    public void callBackLockState() {
        if (mViewIsNull()) {
            return;
        }
        Utils.sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewIsNull()) {
                    return;
                }
                mView.callBackLockState();
            }
        });

    }

    /**
     * @param object
     */
    public void recordSoundSync(Object object) {
        // Command 1 ends the audio sync with no action, and command 0 opens or downloads the
        // synced recording; other commands are ignored.
        if (mViewIsNull()) {
            return;
        }
        final RecordSoundSyncBean recordSoundSyncBean = (RecordSoundSyncBean) object;
        if (recordSoundSyncBean.getCommand() == 1 || recordSoundSyncBean.getCommand() == 0) {//退出同步或切换
            try {
                ZhLog.importanceLogToSave("处理老师发过来录音同屏相关操作..." + GsonUtil.toJsonStr(recordSoundSyncBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (recordSoundSyncBean.getCommand() == 1) {
                //退出同步时不做处理
            } else {
                try {
                    if (recordSoundSyncBean.getCommand() == 0) {
                        checkAudioResExit(recordSoundSyncBean);
                    }
                } catch (IllegalArgumentException e) {
                    // 如果音频播放，录音播放，开启同屏，然后断网，然后连接网络重启创建了同屏表，但是同步栈已经将界面退出了，而静默界面也是退出状态
                    // 这样的话就不知道跳转到哪个界面了，报错是因为同步栈在连接socket判断同步状态是应该将栈清空了...
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动强制开锁定时器
     */
    @Override
    public void startForceLock() {
        // Asks the model to start its force unlock timer; nothing happens without a model.
        if (studentDeskTopModel != null) {
            studentDeskTopModel.startForceOpenLock();
        }
    }

    @Override
    public void callBackOpenLockSuccess() {
        if (mViewIsNull()) {
            return;
        }
        // Clears the lock first, because both view callbacks read the lock state from the
        // configuration.
        StudentClassRoomConfig.getInstance().setLockState(0, "", "");
        mView.callBackLockState();//更新当前的状态为非锁定
        mView.callBackOpenLockSuccess();//更新界面底部的按钮状态以及锁定状态图标等
    }

    @Override
    public void callBackOpenLockClassBegin(LockResponseBean.LockDataBean lockDataBean) {
        if (mViewIsNull()) {
            return;
        }
        // Keeps the previous listen-help value while applying the new lock state and content from
        // the reply.
        StudentClassRoomConfig lockState = StudentClassRoomConfig.getInstance();
        StudentClassRoomConfig.ClassLockState oldState = lockState.getLockState();

        lockState.setLockState(lockDataBean.getLockState(), lockDataBean.getLockContent(), oldState.getListenHelp());
        mView.callBackLockState();//更新当前的锁定状态
        mView.callBackShowLockClassBegin();//更新界面底部的按钮状态以及锁定状态图标等
    }

    @Override
    public void callBackListError(int httpStatusCode, String msg) {
        if (mViewIsNull()) {
            return;
        }
        mView.callBackListError(httpStatusCode, msg);
    }

    public boolean isAssistant() {
        return assistant;
    }

    public SpannableString autoUpClassSpannableImage(String tvString) {

        // Returns the text with an auto class mark only when isNewAutoClass is true and
        // ClassViewHelper.complete() holds; a null or false flag leaves the plain text.
        SpannableString spannableString = new SpannableString(tvString);
        //显示文字后面显示自动上下课标记
        Boolean autoClass = StudentClassRoomConfig.getInstance().isNewAutoClass();
        if (autoClass != null && autoClass) {
            if (ClassViewHelper.complete()) {
                // Two spaces are appended so the image sits after the text rather than touching
                // it.
                spannableString = VerticalImageSpanUtils.setAutoUpClassSpannableImage(tvString + "  ", R.drawable.auto_complete);
            }
        }
        return spannableString;
    }

}
