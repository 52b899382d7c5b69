/*
 * Drives the student's classroom desktop screen. It asks the model for classroom details and task
 * lists, keeps the desktops that come back, and reacts to teacher-side events such as new or
 * revoked tasks, screen sync, chat, phrases and forced hand-in, either by updating the view or by
 * routing to a task screen. The model calls back into the presenter's callBack methods.
 * callBackClassRoomDetail fills two position-aligned lists of desktop names and ids, which
 * changeDeskTop, chooseDeskTopId and recivieNewTask later look up by index, and then
 * doHandleDeskTopIds connects the web socket using those ids. defaultDeskTopId is the selected
 * desktop; it is copied into StudentClassRoomConfig whenever a task list is requested, and most
 * entry points return early when mViewIsNull reports no attached view.
 */
package com.xh.smartclassstu.studesktop.presenter.impl;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uilib.headtoast.HeadToast;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.ClassRoomGetSignTaskHelper;
import com.xh.business_module.desktophelper.DeskChangeHelper;
import com.xh.business_module.helper.DownLoadResourceHelper;
import com.xh.business_module.helper.ICheckPptHasDownLoadCallBackListener;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.menu.XhGeneralMenu;
import com.xh.business_module.notemanager.NoteCacheHttpRequestManager;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataResponseBean;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.business_module.sign.GetSignStateTask;
import com.xh.business_module.sockethelper.StudentWebSocketHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.SynchronousManager;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.commbean.PptSyncBean;
import com.xh.common.base.AppManager;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.helper.BuryHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.intentservicehelper.IntentServiceHelper;
import com.xh.phrase.PhraseListDialog;
import com.xh.responsebean.PhraseResponseBean;
import com.xh.responsebean.StuClassDetailDataResponseBean;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.helper.StuClassRoomSchoolModeHelper;
import com.xh.smartclassstu.studesktop.model.IStudentDeskTopModel;
import com.xh.smartclassstu.studesktop.model.impl.StudentDeskTopModel;
import com.xh.smartclassstu.studesktop.presenter.IStudentDeskTopPresenter;
import com.xh.smartclassstu.studesktop.ui.IStudentDeskTopView;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.tea.intentservice.DownloadIntentServiceManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentDeskTopPresenter extends XhBasePresenter<IStudentDeskTopView> implements IStudentDeskTopPresenter {
    /**
     * Log tag used when the student's sign-in click is written to the local log.
     */
    private static final String TAG = "StudentDeskTopPresenter";
    /**
     * 初始默认
     */
    private int defaultPage = 0;
    /**
     * Stored as the tag of the connection-status icon by connectSuccess, so other code can read
     * the last connection state from the view itself; connectFaild sets the failure tag below.
     */
    public static final String CONNECT_SUCCESS_TAG = "connect_success_tag";
    public static final String CONNECT_FAILD_TAG = "connect_faild_tag";
    /**
     * 展示的桌面集合
     */
    private ArrayList<String> alldeskTops = new ArrayList<>();
    /**
     * 展示的桌面id集合
     */
    private ArrayList<String> allDeskTopIds = new ArrayList<>();
    /**
     * Full copy of the last non-null desktop list from callBackClassRoomDetail. It is cleared and
     * refilled on each callback.
     */
    private ArrayList<ClassDetailSimpleDeskTopResponseBean> desktops = new ArrayList<>();

    /**
     * Forced hand-in request shown by the current dialog. The dialog's confirm callback reads this
     * field when it is clicked, not when the dialog is built.
     */
    private ChannelForceHandInBean mHandInBean;

    private IStudentDeskTopModel studentDeskTopModel;
    private IStudentDeskTopView studentDeskTopView;

    /**
     * The model is given this presenter so that its asynchronous results return through the
     * callBack methods below. The view passed here is the one used for every UI call, while
     * mViewIsNull checks the base presenter's mView field.
     */
    public StudentDeskTopPresenter(IStudentDeskTopView studentDeskTopView) {
        this.studentDeskTopView = studentDeskTopView;
        this.studentDeskTopModel = new StudentDeskTopModel(this);
    }

    /**
     * 初始化默认id
     */
    private String defaultDeskTopId = "";

    /**
     * Shows progress before the request starts; callBackClassRoomDetail or callBackError hides it
     * again.
     */
    @Override
    public void getClassRoomDetail(String classRoomId) {
        if (mViewIsNull()) {
            return;
        }
        studentDeskTopView.showProgress();
        studentDeskTopModel.getClassRoomDetail(classRoomId);
    }

    /**
     * 获取班级详情回调
     *
     * @param deskTopList
     * @param localAddress
     * @param counts
     */
    @Override
    public void callBackClassRoomDetail(ArrayList<ClassDetailSimpleDeskTopResponseBean> deskTopList, String localAddress, int counts) {
        if (mViewIsNull()) {
            return;
        }
        // Progress is hidden before the null check, so a null list still clears the spinner but
        // leaves the previous desktops, ids and selection untouched.
        studentDeskTopView.hideProgress();
        if (deskTopList == null) {
            return;
        }
        // 处理新未读消息角标
        refreshNewMsgStatus(counts > 0);
        // The snapshot, the name list and the id list are rebuilt from scratch, so repeated
        // callbacks never produce duplicate entries.
        desktops.clear();
        desktops.addAll(deskTopList);
        alldeskTops.clear();
        allDeskTopIds.clear();
        // Position i holds the same desktop in both lists, and only index 0 becomes the selected
        // desktop. Example: [A "Class1", B "Class2"] gives ids [A, B], names [Class1, Class2], and
        // default A. An empty list empties both lists, keeps the old defaultDeskTopId, skips
        // callBackDefaultDeskTop, and still connects with no tags.
        for (int i = 0; i < deskTopList.size(); i++) {
            ClassDetailSimpleDeskTopResponseBean deskTop = deskTopList.get(i);
            if (i == 0) {
                defaultDeskTopId = deskTop.getDesktopId();
                studentDeskTopView.callBackDefaultDeskTop(deskTop);
            }
            allDeskTopIds.add(deskTop.getDesktopId());
            alldeskTops.add(deskTop.getClassName());
        }
        // The teacher's local address is saved into the shared config before doHandleDeskTopIds
        // opens the socket connection.
        StudentClassRoomConfig.getInstance().setStudentForTeacherLocalAddress(localAddress);
        doHandleDeskTopIds(allDeskTopIds);
    }

    /**
     * 刷新新消息状态
     *
     * @param isHasNewMsg
     */
    public void refreshNewMsgStatus(boolean isHasNewMsg) {
        if (mViewIsNull()) {
            return;
        }
        // INVISIBLE rather than GONE, so the badge keeps its space in the layout whether or not it
        // is shown.
        studentDeskTopView.getViewNewChatMsg().setVisibility(isHasNewMsg ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Task from the most recent new-task reminder. The reminder's confirm callback reads this
     * field at click time; taskOper replaces it with fresher data, and taskOperInfo compares
     * against it when a task is revoked.
     */
    private TaskDetail taskDetail;

    @Override
    public void callBackTaskDetail(TaskDetail taskDetail) {
        if (mViewIsNull()) {
            return;
        }
        if (taskDetail != null) {
            // The detail is broadcast under an action name through ContextMessage rather than
            // handled here; a null detail sends nothing.
            ContextMessage.sendMsg("action_socket_create_new_task", taskDetail);
        }
    }

    @Override
    public void callBackTaskDetailListBean(ArrayList<TaskDetail> TaskDetails) {
        if (mViewIsNull()) {
            return;
        }
        studentDeskTopView.updateTaskList(TaskDetails);
    }

    @Override
    public void callBackError(int code, String msg, String currentRequestPath) {
        if (mViewIsNull()) {
            return;
        }
        // The view is told about every error first. Then 401 shows a toast, 431 gets no further
        // handling, and any other code goes to the school-mode helper together with the request
        // path.
        studentDeskTopView.callBackHasError(code, msg);
        if (code == 401) {
            ToastUtils.showShort("获取课堂失败，请退出重试");
        } else if (code != 431) {
            StuClassRoomSchoolModeHelper.getInstance().doHandClassRoomError(code, msg, currentRequestPath, null);
        }
        studentDeskTopView.hideProgress();
    }

    /**
     * 获取某个桌面的所有任务列表
     */
    @Override
    public void getAllTaskListByDeskTopId() {
        if (mViewIsNull()) {
            return;
        }
        // The selected desktop is written to the shared config before the request, so code that
        // compares against the current desktop (recivieNewTask, autoDownLoadRes, the dialogs) sees
        // the desktop whose list is loading. The page requested is always defaultPage, which stays
        // 0.
        StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId(defaultDeskTopId);
        studentDeskTopModel.getAllTaskListByDeskTopId(defaultPage, defaultDeskTopId);
    }

    /**
     * 启动讲台任务的下载服务
     *
     * @param taskId
     * @param deskTopId
     */
    @Override
    public void decideNeedDownload(String taskId, String deskTopId, String content, String localAudioPath, int timeLength) {
        if (mViewIsNull()) {
            return;
        }
        // All arguments go straight to the download service; no local check is done here.
        DownloadIntentServiceManager.getInstance().startDownloadServiceFromDeskTop(taskId, deskTopId, content, localAudioPath, timeLength);
    }

    /**
     * 校验资源是否存在
     *
     * @param taskDetail
     */
    @Override
    public void checkPptHasDownLoad(TaskDetail taskDetail) {
        if (mViewIsNull()) {
            return;
        }
        // The stored resource row is looked up by the task's source id. Finding none is normal,
        // and the helper below then decides what to do.
        ResourceInfo resourceInfo = ResourceInfoDaoHelper.getInstance().getResourceById(taskDetail.getSourceId());
        // 本地存的是旧的 doc/docx 文件时，删除记录以便重新下载
        if (resourceInfo != null) {
            String downloadFilePath = resourceInfo.getDownloadFilePath();
            // When a row exists its download path is read without a null check. The toast is
            // shown, but the flow still continues to the check below after the row is deleted.
            if (downloadFilePath.endsWith(".doc") || downloadFilePath.endsWith(".docx")) {
                ToastUtils.showShort("文件版本过低，请求更新中……");
                ResourceInfoDaoHelper.getInstance().deleteResourceById(taskDetail.getSourceId());
            }
        }

        DownLoadResourceHelper.getInstance().checkPptResExit(taskDetail, new ICheckPptHasDownLoadCallBackListener() {


            @Override
            public void callBackPptResource(ResourceInfo resourceInfo) {
                // Type 5 is the PPT case. A task status of 2 only shows the locked toast and opens
                // nothing.
                if (resourceInfo.getType() == 5) {//如果是PPT
                    if (taskDetail.getTaskStatus() == 2) {
                        ToastUtils.showShort("该PPT已被老师锁定，无法查看。");
                    } else {
                        String taskId = taskDetail.getTaskId();
                        CommonDialogHelper.getInstance().showProgress();
                        // The teacher's note-cache data is fetched off the main thread while a
                        // progress dialog is shown. A null result becomes an empty bean, so
                        // onResult can still read the area width and height.
                        new AbstractRxAsyncTask<GetNoteCacheDataResponseBean>() {
                            @Override
                            protected GetNoteCacheDataResponseBean call() {
                                GetNoteCacheDataResponseBean bean = NoteCacheHttpRequestManager.getInstance().getDiffNoteCache(taskId);
                                return bean == null ? new GetNoteCacheDataResponseBean() : bean;
                            }

                            @Override
                            protected void onResult(GetNoteCacheDataResponseBean bean) {
                                CommonDialogHelper.getInstance().hideProgress();
                                String resourceFilePath = resourceInfo.getDownloadFilePath();
                                // The display path is the download path with its last extension
                                // removed, plus the resource's local path. Example: "/d/a.zip"
                                // with "/index.html" gives "/d/a/index.html". The download path
                                // must contain a dot; otherwise lastIndexOf returns -1 and
                                // substring throws.
                                String sunName = resourceFilePath.substring(0, resourceFilePath.lastIndexOf("."));
                                String path = sunName + resourceInfo.getLocalPath();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", path);
                                bundle.putString("taskId", taskId);
                                bundle.putInt("teaAreaHeight", bean.getTeaAreaHeight());
                                bundle.putInt("teaAreaWidth", bean.getTeaAreaWidth());
                                studentDeskTopView.enterPptDisplayActivity(bundle);
                            }
                        }.execute();
                    }

                } else if (resourceInfo.getType() == 6) {//如果是word
                    if (taskDetail.getTaskStatus() == 2) {
                        ToastUtils.showShort("该Word已被老师锁定，无法查看。");
                    } else {
                        // The Word case uses the same extension-stripping path build as the PPT
                        // case and passes the task memo as the document name.
                        String resourceFilePath = resourceInfo.getDownloadFilePath();
                        String sunName = resourceFilePath.substring(0, resourceFilePath.lastIndexOf("."));
                        String path = sunName + resourceInfo.getLocalPath();
                        ARouter.getInstance().build("/business/StuPreviewWordActivity")
                                .withString("sourceId", resourceInfo.getSourceId())
                                .withString("docFileName", taskDetail.getMemo())
                                .withString("localFilePath", path)
                                .navigation();
                    }

                } else if (resourceInfo.getType() == 8) {//如果是pdf 复用word的预览页
                    if (taskDetail.getTaskStatus() == 2) {
                        ToastUtils.showShort("该PDF已被老师锁定，无法查看。");
                    } else {
                        // Type 8 opens the same preview screen as Word, but with the raw download
                        // path; the local path is not appended.
                        ARouter.getInstance().build("/business/StuPreviewWordActivity")
                                .withString("sourceId", resourceInfo.getSourceId())
                                .withString("docFileName", taskDetail.getMemo())
                                .withString("localFilePath", resourceInfo.getDownloadFilePath())
                                .navigation();
                    }
                } else if (resourceInfo.getType() == 3) {//如果是听读
                    // Type 3 opens the record preview and also starts the time-counting service
                    // for this task. It has no lock check, and any type not handled here does
                    // nothing.
                    ARouter.getInstance().build("/business/StuPreviewRecordActivity")
                            .withString("taskId", resourceInfo.getTaskId())
                            .withString("path", resourceInfo.getDownloadFilePath())
                            .withString("sourceId", resourceInfo.getSourceId())
                            .navigation();
                    IntentServiceHelper.getInstance().startCwpCalcTimeService(taskDetail.getTaskId());
                }
            }

            @Override
            public void pptNotExists() {
                ZhLog.log("资源不存在.............");
                // When the helper finds no local resource, the download service is started with
                // the whole task detail.
                StartServiceHelper.getInstance().startDownLoadPptService(taskDetail);
            }
        });
    }

    /**
     * 校验同步资源地址是否存在
     *
     * @param wordsGroupId
     * @param deskTopId
     * @param sourceId
     * @param taskId
     * @param teaAreaHeight
     * @param teaAreaWidth
     * @param sync          是否同步
     */
    @Override
    public void checkPptResExit(final String wordsGroupId, final String deskTopId, final String sourceId, final String taskId, final int teaAreaHeight, final int teaAreaWidth, final boolean sync, final float teaScaleSize, final int resourceType) {
        if (mViewIsNull()) {
            return;
        }
        // Unlike checkPptHasDownLoad, this checks by source and task id directly. The sync flag
        // and resource type are used only when the resource is missing and a download has to
        // start.
        DownLoadResourceHelper.getInstance().checkPptResExit(sourceId, taskId, new ICheckPptHasDownLoadCallBackListener() {
            @Override
            public void callBackPptResource(ResourceInfo resourceInfo) {
                // For listen-read, a SynchronousBean carries the teacher's area size and scale
                // into the sync activity, started from whichever activity is on top.
                if (resourceInfo.getType() == 3) {// 如果是听读，直接进入同步页面
                    String downloadFile = resourceInfo.getDownloadFilePath();
                    SynchronousBean tBean = new SynchronousBean();
                    tBean.setWordsGroupId(wordsGroupId);
                    tBean.setPath(downloadFile);
                    tBean.setDesktopId(deskTopId);
                    tBean.setTaskId(taskId);
                    tBean.setSourceId(sourceId);
                    tBean.setTeaAreaHeight(teaAreaHeight);
                    tBean.setTeaAreaWidth(teaAreaWidth);
                    tBean.setTeaScaleSize(teaScaleSize);
                    tBean.setSynType(11);// 同步老师听读状态信息
                    SynchronousManager.getInstance().student2SynActivity(AppManager.getAppManager().currentActivity(), tBean);
                } else {
                    // Every other type opens the PPT display with sync set to true, building the
                    // path the same way as in checkPptHasDownLoad.
                    String localFile = resourceInfo.getDownloadFilePath();
                    String sunName = localFile.substring(0, localFile.lastIndexOf("."));
                    String path = sunName + resourceInfo.getLocalPath();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", path);
                    bundle.putBoolean("sync", true);
                    bundle.putString("taskId", taskId);
                    bundle.putInt("teaAreaHeight", teaAreaHeight);
                    bundle.putInt("teaAreaWidth", teaAreaWidth);
                    studentDeskTopView.enterPptDisplayActivity(bundle);
                }
            }

            @Override
            public void pptNotExists() {
                // All parameters are forwarded so that the download service can reopen the same
                // sync screen once the resource arrives.
                StartServiceHelper.getInstance().startDownLoadPptService(wordsGroupId, deskTopId, taskId, sourceId, sync, teaAreaHeight, teaAreaWidth, resourceType, teaScaleSize);
            }
        });
    }

    /**
     * 校验同步听读是否存在
     *
     * @param synchronousBean
     */
    @Override
    public void checkRecordResExit(SynchronousBean synchronousBean) {
        // This method has no view check of its own; checkPptResExit does that. Sync is forced on
        // and the resource type is fixed at 3.
        String sourceId = synchronousBean.getSourceId();
        final String taskId = synchronousBean.getTaskId();
        final String deskTopId = synchronousBean.getDesktopId();
        final int teaAreaHeight = synchronousBean.getTeaAreaHeight();
        final int teaAreaWidth = synchronousBean.getTeaAreaWidth();
        final float teaScaleSize = synchronousBean.getTeaScaleSize();
        checkPptResExit(synchronousBean.getWordsGroupId(), deskTopId, sourceId, taskId, teaAreaHeight, teaAreaWidth, true, teaScaleSize, 3);

    }


    /**
     * 学生端：退出课堂，销毁所有状态
     */
    @Override
    public void destoryClassRoomForStudent(List<Map<Integer, Long>> applicationBurying) {
        // Classroom duration is recorded from the enter time read before clearAllConfig runs. Then
        // the socket is closed, the shared config is cleared, and the download and keep-alive
        // services are stopped.
        BuryHelper.setClassroomDurationBury(StudentClassRoomConfig.getInstance().getEnterClassRoomTime(), applicationBurying);
        StudentWebSocketHelper.getInstance().closeConnect();
        StudentClassRoomConfig.getInstance().clearAllConfig();
        StartServiceHelper.getInstance().stopPptDownLoadService();
        StartServiceHelper.getInstance().stopStudentKeepAliveService();
    }

    @Override
    public void getCurrentNewTask() {
        if (mViewIsNull()) {
            return;
        }
        // Only forwards to the model. The result comes back through callBackTaskDetail, which
        // broadcasts it.
        studentDeskTopModel.getCurrentNewTask();
    }

    @Override
    public void jumpToTaskDetailActivity(TaskDetail taskDetail, int itemType) {
        if (mViewIsNull()) {
            return;
        }
        // Item types 2, 3, 7 and 12 all open SimpleAnswerActivity through
        // startSimpleTopicActivity, using the item type as taskType. Any unlisted type only shows
        // a toast.
        if (itemType == 1) {
            //富文本
            ARouter.getInstance()
                    .build("/business/topicTextDetail")
                    .withString("key", taskDetail.getContent())
                    .navigation();
        } else if (itemType == 2) {
            startSimpleTopicActivity(taskDetail);

        } else if (itemType == 3) {
            startSimpleTopicActivity(taskDetail);
        } else if (itemType == 4) {
//            盲操 跳转
            decideNeedDownload(taskDetail.getTaskId(), taskDetail.getDesktopId(), taskDetail.getContent(),
                    taskDetail.getLocalAudioPath(), taskDetail.getTimeLength());
        } else if (itemType == 5) {
//           多选题 跳转ChoiceStudentActivity
            ARouter.getInstance()
                    .build("/business/ChoiceStudentActivity")
                    .withString("taskId", taskDetail.getTaskId())
                    .navigation();
        } else if (itemType == 6) {
//            填空题 跳转CompletionStudentActivity
            ARouter.getInstance()
                    .build("/business/CompletionStudentActivity")
                    .withString("taskId", taskDetail.getTaskId())
                    .navigation();
        } else if (itemType == 8 || itemType == 10 || itemType == 11 || itemType == 14) {
//          资源类任务，校验本地资源后打开
            ZhLog.log("点击操作了:" + itemType);
            // Resource tasks are re-read from the local database by id, so the lock status and
            // source id come from the stored copy. If the task is not stored, nothing opens.
            if (taskDetail != null && !TextUtils.isEmpty(taskDetail.getTaskId())) {
                TaskDetail localTaskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskDetail.getTaskId());
                if (localTaskDetail != null) {
                    checkPptHasDownLoad(localTaskDetail);
                }
            }
        } else if (itemType == 7) {
            startSimpleTopicActivity(taskDetail);
        } else if (itemType == 12) {
            startSimpleTopicActivity(taskDetail);
        } else if (itemType == 13) {
            CustomLogHelper.logWithSave2Local(TAG, "用户主动点击进入签到！taskId:" + taskDetail.getTaskId());
            // Routing here depends on the server's sign state; the screen opens only when
            // checkSignTaskState gets an active result.
            checkSignTaskState(taskDetail.getTaskId());
        } else if (itemType == 15) {
            ARouter.getInstance()
                    .build("/business/StuClassTrackActivity")
                    .withString("taskId", taskDetail.getTaskId())
                    .withInt("to_be_watch_stu_id", StudentClassRoomConfig.getInstance().getStudentId())
                    .withInt("taskType", (int) taskDetail.getTaskType())
                    .navigation();
        } else {
            ToastUtils.showShort("暂不支持该任务");
        }
    }

    private String mTaskId;

    /**
     * 检查签到状态
     */
    private void checkSignTaskState(String taskId) {
        // The id is kept in a field that the callback reads. If a second check starts before the
        // first result arrives, both callbacks use the newer id.
        mTaskId = taskId;
        GetSignStateTask.getInstance().getSignStateTask(mTaskId, new GetSignStateTask.SignStateListener() {
            @Override
            public void onGetSuccess(boolean isActive) {
                // The view check is done only in this branch, because it is the only branch that
                // reads from the view (the classroom name).
                if (isActive) {
                    if (mViewIsNull()) {
                        return;
                    }
                    ARouter.getInstance()
                            .build("/online/StuFinishSignActivity")
                            .withString("taskId", mTaskId)
                            .withString("classroomName", studentDeskTopView.getClassroomName())
                            .navigation();

                } else {
                    ToastUtils.showShort("该任务正在进行中!");
                }
            }

            @Override
            public void onGetFailed(int responseCode, String responseBody) {
                ToastUtils.showShort("获取签到任务状态失败 code: " + responseCode + " msg: " + responseBody);
            }
        });
    }

    private void stuGetTeaSyncTask() {
        // Asks the teacher for the current sync state, sending the student and classroom ids from
        // the shared config. It is called after a connection refresh and from stuKeepSyncVerify.
        ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = new ClassRoomTaskSyncRecovery();
        classRoomTaskSyncRecovery.setStudentId(StudentClassRoomConfig.getInstance().getStudentId());
        classRoomTaskSyncRecovery.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setDataBean(classRoomTaskSyncRecovery);
        socketMessage.setMessageType(ISocketCode.CODE_ENTER_CLASSROMM_GET_SYS_ACTION);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
        ZhLog.logppt("连接通道成功，获取当前同步状态数据.........");
    }

    @Override
    public void connectSuccess(Object ob, String refreshTag) {
        if (mViewIsNull()) {
            return;
        }
        // The success tag is set whatever refreshTag is. Only the "update_student_connect_status"
        // tag also triggers the sync-state request and the current-task fetch.
        studentDeskTopView.getIvConnectStatus().setTag(CONNECT_SUCCESS_TAG);
        if (refreshTag.equals("update_student_connect_status")) {
            stuGetTeaSyncTask();
            getCurrentNewTask();
        }
        // ob must be a Boolean; a null value would throw when it is unboxed. true shows the box
        // icon, and false shows the teacher icon.
        boolean isConnectHB = (Boolean) ob;
        if (isConnectHB) {
            studentDeskTopView.getIvConnectStatus().setImageResource(R.mipmap.connect_to_box);
        } else {
            studentDeskTopView.getIvConnectStatus().setImageResource(R.mipmap.connect_to_teacher);
        }

    }

    @Override
    public void connectFaild() {
        if (mViewIsNull()) {
            return;
        }
        // Any pending sync reminder is removed together with the icon and tag update. An exception
        // from any of these steps is printed and the remaining steps are skipped.
        try {
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
            studentDeskTopView.getIvConnectStatus().setImageResource(R.mipmap.connect_to_faild);
            studentDeskTopView.getIvConnectStatus().setTag(CONNECT_FAILD_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ppt同步
     *
     * @param data
     */
    @Override
    public void pptSync(Object data) {
        if (mViewIsNull()) {
            return;
        }
        PptSyncBean bean = (PptSyncBean) data;
        boolean stuSyncStatus = StudentClassRoomConfig.getInstance().isStuSyncStatus();
        // Only commands 0 and 1 are handled. 1 removes the sync reminder, and 0 acts only when the
        // student is not already on a sync page.
        if (bean.getCommand() == 1 || bean.getCommand() == 0) {
            try {
                ZhLog.importanceLogToSave("处理老师发过来ppt同屏相关操作..." + GsonUtil.toJsonStr(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 如果老师退出同步了，关闭同步提醒弹框
            if (bean.getCommand() == 1) {
                DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
            } else {// 学生不在同步页面时，进入同步或弹出同步提醒
                try {
                    if (!stuSyncStatus && bean.getCommand() == 0) {
                        // Both the recovery path and the reminder's confirm run the same check.
                        // Neither has a words group or scale, and both use resource type 5.
                        if (bean.isRecoveryMode()) {//恢复模式直接进入老师端同步页面
                            checkPptResExit("", bean.getDesktopId(), bean.getSourceId(), bean.getTaskId(), bean.getTeaAreaHeight(), bean.getTeaAreaWidth(), true, 0f, 5);
                        } else {
                            DialogUnifiedManager.getInstance().showRemindSynchronousDialog(() -> checkPptResExit("", bean.getDesktopId(), bean.getSourceId(), bean.getTaskId(), bean.getTeaAreaHeight(), bean.getTeaAreaWidth(), true, 0f, 5));
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 播放短语
     *
     * @param data
     */
    @Override
    public void playPhrase(Object data) {
        if (mViewIsNull()) {
            return;
        }

        // The phrase is logged without saving, then its voice is handed to the phrase download
        // service by id and url.
        ZhLog.logNoToSave("###学生端收到短语:" + GsonUtil.toJsonStr(data));
        PhraseInfo phraseInfo = (PhraseInfo) data;
        StartServiceHelper.getInstance().startDownLoadPhraseService(phraseInfo.getVoiceId(), phraseInfo.getVoiceUrl(), true);
    }

    /**
     * 新聊天消息
     *
     * @param data
     */
    @Override
    public void newChatMsg(Object data) {
        if (mViewIsNull()) {
            return;
        }

        if (data == null) {
            return;
        }
        PhraseResponseBean phraseResponseBean = (PhraseResponseBean) data;
        // Messages for another classroom are dropped. If the shared config has no classroom id,
        // equals is called on null and throws.
        if (!StudentClassRoomConfig.getInstance().getClassRoomId().equals(phraseResponseBean.getClassroomId())) {
            return;
        }
        // 只提示别人发来的消息
        if (phraseResponseBean.getFromId() != StudentClassRoomConfig.getInstance().getChatUserId()) {
            studentDeskTopView.getViewNewChatMsg().setVisibility(View.VISIBLE);
            // The toast is built on the top activity. Tapping it hides the badge and the toast,
            // then opens the chat list with the same arguments as openChatDialog, using the top
            // activity's fragment manager; that activity must be a FragmentActivity for the cast
            // to work.
            HeadToast.create(ContextMessage.getTopActivity()).setTextSize(20.0F).setText("收到" + phraseResponseBean.getFromName() + "一条消息").setBackgroundResource(R.drawable.noti_bg).showIcon(false).setOnClickListener(view -> {
                studentDeskTopView.getViewNewChatMsg().setVisibility(View.INVISIBLE);
                HeadToast.hide();
                PhraseListDialog dialog = new PhraseListDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isStudent", true);
                bundle.putString("title", StudentClassRoomConfig.getInstance().getTeacherName());
                bundle.putInt("targetUserId", StudentClassRoomConfig.getInstance().getTeacherId());
                bundle.putString("desktopId", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
                dialog.setArguments(bundle);
                dialog.show(((FragmentActivity) ContextMessage.getTopActivity()).getSupportFragmentManager(), "");
            }).show();
        }
    }

    /**
     * 收到老师端推送的新任务，只处理本地桌面中存在的任务
     *
     * @param newTask
     */
    @Override
    public void recivieNewTask(TaskDetail newTask) {
        try {
            if (mViewIsNull()) {
                return;
            }
            // The desktop menu is closed first, so a reminder never opens on top of it.
            if (xhGeneralMenu != null) {
                xhGeneralMenu.dismiss();// 关闭切换桌面的菜单
            }
            ArrayList<String> objectObjectHashMap = getAllDeskTopIds();
            // A task is dropped when its desktop is not one of this classroom's desktops, when no
            // classroom is active, or when its classroom id differs.
            if (objectObjectHashMap.indexOf(newTask.getDesktopId()) < 0) {// 如果不存该桌面的数据
                return;
            }
            // 当前没有课堂时不处理
            if (TextUtils.isEmpty(StudentClassRoomConfig.getInstance().getClassRoomId())) {
                return;
            }
            if (!newTask.getClassroomId().equals(StudentClassRoomConfig.getInstance().getClassRoomId())) {
                return;
            }

            if (Utils.isListEmpty(objectObjectHashMap)) {
                return;
            }
            if (objectObjectHashMap.contains(newTask.getDesktopId())) {
                // Only a push for the desktop being shown reloads its list and starts the
                // pre-download. Tasks for other desktops still get the dialogs below.
                if (newTask.getDesktopId().equals(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId())) {
                    studentDeskTopView.getSwipeTaskList().setRefreshing(true);// 同步列表
                    getAllTaskListByDeskTopId();
                    StartServiceHelper.getInstance().startDownLoadPptService(newTask);// 收到推送，做预下载
                }
                // Type 9 opens the raise-hand dialog and type 13 gets no dialog. Every other type
                // is stored in taskDetail and shown in the new-task reminder.
                if (9L == newTask.getTaskType()) {
                    XHLog.d("recivieNewTask", "recivieNewTask: 如果收到的任务是举手");
                    DialogUnifiedManager.getInstance().showRaiseHandTaskDialog(newTask.getTaskId(), null);
                } else if (13L == newTask.getTaskType()) {// 签到任务不提醒
                } else {
                    taskDetail = newTask;
                    DialogUnifiedManager.getInstance().showRemindNewTaskDialog(() -> {
                        // The confirm callback reads the taskDetail field, so a later push or a
                        // taskOper update changes what it acts on. When no network is detected it
                        // does nothing.
                        if (NetWorkCheckHelper.getInstance().noNetWorkCheck() || taskDetail == null) {
                            return;
                        }
                        if (taskDetail.getDesktopId().equals(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId())) {
                            ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());//如果和当前的桌面ID 相同
                            int itemType = taskDetail.getItemType();
                            // For item types 2 and 3, the teacher is told the task was submitted
                            // before the answer screen opens.
                            if (itemType == 3 || itemType == 2) {
                                // 先通知老师端提交成功
                                sendSubmitSuccessToTea(taskDetail.getTaskId());
                            }
                            jumpToTaskDetailActivity(taskDetail, itemType);
                        } else {//如果和当前的桌面ID不同，切换桌面
                            // On a different desktop the confirm only switches desktops and
                            // reloads; it does not open the task afterwards.
                            changeDeskTop(taskDetail.getDesktopId());
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showForceHandInDialog(ChannelForceHandInBean bean) {
        // Any dialog still shown by the previous helper is dismissed before the shared helper
        // instance is configured again.
        mHandInBean = bean;
        if (singleBtnDialogHelper != null) {
            singleBtnDialogHelper.dissmissDialog();
        }
        singleBtnDialogHelper = SingleBtnDialogHelper.getInstance();
        singleBtnDialogHelper.setMsgContent("老师正在收取作业").setSecButtonText("去上交").setCallBackListener(() -> {
            //  点击确认后 直接进入答题页面
            String deskTopId = mHandInBean.getDesktopId();
            // If the hand-in is for the current desktop, activities above the desktop are cleared
            // and the matching answer screen opens.
            if (StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId().equals(deskTopId)) {
                //如果和当前的桌面ID 相同
                ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
                jumpToTaskDetailActivity(mHandInBean);
            } else {//如果和当前的桌面ID不同，切换桌面
                // changeDeskTop returns false once it has switched. The desktop id it stored is
                // written to the config again before the jump.
                if (!changeDeskTop(deskTopId)) {//切换桌面成功后 跳转答题页面
                    StudentClassRoomConfig.getInstance().setCurrentClassRoomDeskTopId(defaultDeskTopId);
                    jumpToTaskDetailActivity(mHandInBean);
                }
            }

        }).show(false);
    }

    @Override
    public void taskOperInfo(String sockerAction, Object data) {
        if (mViewIsNull()) {
            return;
        }
        if (data == null) {
            return;
        }
        TaskDetail taskDetail = (TaskDetail) data;
        // A revoke removes the item from the list. If it is the task in the new-task reminder,
        // that dialog is removed too. The try block also covers the case where no reminder task
        // has been stored yet.
        if (sockerAction.equals("action_socket_task_revoke")) {//老师撤回了任务
            try {
                studentDeskTopView.getStudentTaskListAdapter().removeItemByTaskId(taskDetail.getTaskId());
                if (taskDetail.getTaskId().equals(this.taskDetail.getTaskId())) {
                    //如果当前的taskId 和撤销的taskId 相同 就取消显示 收到新任务的dialog
                    DialogFragmentManager.getInstance().removeFragmentDialog("RemindNewTaskDialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sockerAction.equals("action_socket_update_remarker")) {// 修改了摘要
            // A remark change updates the matching row in place. Afterwards, either action
            // re-checks whether the list is empty.
            studentDeskTopView.getStudentTaskListAdapter().updateTaskDetailItemByTaskId(taskDetail);
        }
        setNoTaskIcon();
    }

    /**
     * 老师与学生保持同步
     */
    @Override
    public void stuKeepSyncVerify() {
        // The log is written before the view check, so heartbeats are recorded even with no view
        // attached.
        ZhLog.logNoToSave("老师同步中 学生端收到老师同步心跳指令ContextMessage.isAppOnForeground(): " + ContextMessage.isAppOnForeground());
        if (mViewIsNull()) {
            return;
        }
        // The sync-state request is sent only while the student is not on a sync page, so
        // heartbeats do not reopen a sync page that is already showing.
        if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
            ZhLog.logNoToSave("老师同步中 学生不在同步页面");
            stuGetTeaSyncTask();
        } else {
            ZhLog.logNoToSave("老师同步中 学生已经在同步页面，该操作已忽略");
        }
    }

    public void setNoTaskIcon() {
        if (mViewIsNull()) {
            return;
        }
        // The "no task" view follows the adapter's current item count: it is shown at 0 and gone
        // otherwise.
        studentDeskTopView.getTvNoTask().setVisibility(studentDeskTopView.getStudentTaskListAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The shared single-button dialog helper from the last hand-in request. It is kept so the next
     * request can dismiss that dialog first.
     */
    private SingleBtnDialogHelper singleBtnDialogHelper = null;

    /**
     * 切换到指定的桌面，成功时返回 false
     */
    private boolean changeDeskTop(String deskTopId) {
        // Activities above the desktop are cleared before the lookup, so they are gone even when
        // the lookup fails.
        ContextMessage.removeBeforeCurrentActivity(studentDeskTopView.getCurrentActivity());
        ArrayList<String> allDeskTopId = getAllDeskTopIds();
        if (allDeskTopId == null) {
            ToastUtils.showShort("未获取到桌面");
            return true;
        }
        // Looks up the given desktop id; a miss returns true and the caller skips its
        // jump.
        int i = allDeskTopId.indexOf(deskTopId);
        if (i < 0) {
            ToastUtils.showShort("未找到桌面id！");
            return true;
        }
        // The same index is used in both aligned lists. Example: ids [A, B] and names [Class1,
        // Class2] with B gives i = 1, label Class2, selection B, then a reload. Unlike
        // chooseDeskTopId, this does not call deskTopChange or DeskChangeHelper.
        String deskTopName = getAlldeskTops().get(i);
        studentDeskTopView.getTvChooseDeskTop().setText(deskTopName);
        studentDeskTopView.getTvChooseDeskTop().setSelected(false);
        defaultDeskTopId = getAllDeskTopIds().get(i);
        studentDeskTopView.getSwipeTaskList().setRefreshing(true);//通知界面刷新
        getAllTaskListByDeskTopId();
        return false;
    }

    /**
     * 选完桌面后 跳转到指定类型的题目界面里
     */
    private void jumpToTaskDetailActivity(ChannelForceHandInBean mHandInBean) {
        // The screen is chosen from the hand-in bean's type rather than from a TaskDetail. Types
        // 2, 3, 7 and 12 open the same screen as startSimpleTopicActivity, and any other type is
        // only logged.
        int itemType = mHandInBean.getType();
        switch (itemType) {
            case 2:
            case 3:
            case 7:
            case 12:
                ARouter.getInstance()
                        .build("/business/SimpleAnswerActivity")
                        .withString("taskId", mHandInBean.getTaskId())
                        .withInt("to_be_watch_stu_id", StudentClassRoomConfig.getInstance().getStudentId())
                        .withInt("taskType", itemType)
                        .navigation();
                break;
            case 5:
                ARouter.getInstance()
                        .build("/business/ChoiceStudentActivity")
                        .withString("taskId", mHandInBean.getTaskId())
                        .navigation();
                break;
            case 6:
                ARouter.getInstance()
                        .build("/business/CompletionStudentActivity")
                        .withString("taskId", mHandInBean.getTaskId())
                        .navigation();
                break;
            default:
                XHLog.d("wwz", "题目类型错误!");
                break;
        }
    }


    /**
     * 收到自动下载资源 并且自动进入桌面相关信息
     *
     * @param data
     */
    @Override
    public void autoDownLoadRes(Object data) {
        if (mViewIsNull()) {
            return;
        }
        PptProgressBean pptProgressBean = (PptProgressBean) data;
        /**
         * 只处理当前桌面的数据
         */
        if (!pptProgressBean.getDeskTopId().equals(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId())) {
            return;
        }
        // Status 4 reopens the sync check for a synced resource, as type 5 with no words group.
        // Status 1 does the same only for a synced type 3 resource, passing its words group and
        // scale. Any other status is ignored.
        if (pptProgressBean.getStatus() == 4) {
            if (pptProgressBean.isSync()) {//是否同步
                checkPptResExit("", pptProgressBean.getDeskTopId(), pptProgressBean.getResourceId(), pptProgressBean.getTaskId(), pptProgressBean.getTeaAreaHeight(), pptProgressBean.getTeaAreaWidth(), true, 0f, 5);
            }
        } else if (pptProgressBean.getStatus() == 1) {
            if (pptProgressBean.getResourceType() == 3 && pptProgressBean.isSync()) {
                checkPptResExit(pptProgressBean.getWordsGroupId(), pptProgressBean.getDeskTopId(), pptProgressBean.getResourceId(), pptProgressBean.getTaskId(), pptProgressBean.getTeaAreaHeight(), pptProgressBean.getTeaAreaWidth(), true, pptProgressBean.getTeaScaleSize(), 3);
            }
        }
    }

    @Override
    public void openPhraseDialog() {
        if (mViewIsNull()) {
            return;
        }
        // Opens the phrase list in phrase mode (isPhrase 2) for this student, on the view's
        // fragment manager.
        PhraseListDialog dialog = new PhraseListDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "短音通知");
        bundle.putInt("isPhrase", 2);
        bundle.putBoolean("isStudent", true);
        bundle.putInt("userId", StudentClassRoomConfig.getInstance().getStudentId());
        bundle.putString("desktopId", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        dialog.setArguments(bundle);
        dialog.show(studentDeskTopView.getCurrentFragmentManager(), "");
    }

    @Override
    public void openChatDialog() {
        if (mViewIsNull()) {
            return;
        }
        // The new-message badge is hidden because the chat list is being opened with the teacher
        // as its target.
        studentDeskTopView.getViewNewChatMsg().setVisibility(View.INVISIBLE);
        PhraseListDialog dialog = new PhraseListDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isStudent", true);
        bundle.putString("title", StudentClassRoomConfig.getInstance().getTeacherName());
        bundle.putInt("targetUserId", StudentClassRoomConfig.getInstance().getTeacherId());
        bundle.putString("desktopId", StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        dialog.setArguments(bundle);
        dialog.show(studentDeskTopView.getCurrentFragmentManager(), "");
    }

    /**
     * Kept in a field so that recivieNewTask can dismiss the menu while it is open.
     */
    private XhGeneralMenu xhGeneralMenu = null;

    /**
     * 选择桌面
     */
    @Override
    public void chooseDeskTopId() {
        if (mViewIsNull()) {
            return;
        }
        // The menu opens only when there is more than one desktop, the same condition under which
        // doHandleDeskTopIds shows the arrow icon.
        if (getAlldeskTops().size() > 1) {
            xhGeneralMenu = new XhGeneralMenu(Utils.getContext(), studentDeskTopView.getTvChooseDeskTop());
            xhGeneralMenu.initData(getAlldeskTops(), studentDeskTopView.getTvChooseDeskTop().getText().toString());
            xhGeneralMenu.setOnItemSelectedListener(new XhGeneralMenu.OnItemSelectedListener() {
                @Override
                public void itemSelected(int position, String name) {
                    studentDeskTopView.getTvChooseDeskTop().setText(name);
                    studentDeskTopView.getTvChooseDeskTop().setSelected(false);
                    // The menu position indexes the id list directly, which depends on the names
                    // given to initData being in the same order.
                    defaultDeskTopId = getAllDeskTopIds().get(position);
                    studentDeskTopView.getSwipeTaskList().setRefreshing(true);//通知界面刷新
                    getAllTaskListByDeskTopId();
                    studentDeskTopView.deskTopChange();
                    DeskChangeHelper.getInstance().doDeskChange();
                }

                @Override
                public void onDialogDismiss() {
                    studentDeskTopView.getTvChooseDeskTop().setSelected(false);
                }
            });
            // The label stays selected while the menu is open; both a selection and a dismissal
            // clear it.
            studentDeskTopView.getTvChooseDeskTop().setSelected(true);
            xhGeneralMenu.show(studentDeskTopView.getPoint());
        }
    }

    @Override
    public void doHandleDeskTopIds(ArrayList<String> deskTopIds) {
        if (mViewIsNull()) {
            return;
        }
        // All desktop ids are saved in the shared config before the socket connects.
        StudentClassRoomConfig.getInstance().setAllDeskTopIds(deskTopIds);// 保存所有的桌面id

        if (deskTopIds.size() > 1) {
            Drawable drawable = Utils.getContext().getResources().getDrawable(R.drawable.right_bottom_selector);
            studentDeskTopView.getTvChooseDeskTop().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            studentDeskTopView.getTvChooseDeskTop().setCompoundDrawablePadding(5);//设置间距
        } else {
            studentDeskTopView.getTvChooseDeskTop().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // 按照所有的桌面ids去连接
        StudentWebSocketHelper.getInstance().setListTags(deskTopIds).build().connect();
        // 获取签到任务并恢复
        ClassRoomGetSignTaskHelper.getInstance().getSignTaskDetail((detail) -> studentDeskTopView.goToRecoverSignTask(detail));
    }

    @Override
    public void taskOper(Object data) {
        if (mViewIsNull()) {
            return;
        }
        if (data == null) {
            return;
        }
        // 老师端触发的任务列表更新
        TaskDetail newTaskDetail = (TaskDetail) data;
        // Updates for other classrooms are ignored.
        if (!newTaskDetail.getClassroomId().equals(StudentClassRoomConfig.getInstance().getClassRoomId())) {
            return;
        }
        // If the update is for the task in the pending reminder, the stored copy is replaced, so
        // the reminder's confirm acts on the new data.
        if (taskDetail != null && newTaskDetail.getTaskId().equals(taskDetail.getTaskId())) {
            taskDetail = newTaskDetail;
        }
        studentDeskTopView.getStudentTaskListAdapter().updateTaskDetailItemByTaskId(newTaskDetail);
    }


    /**
     * 通知老师端学生已提交
     */
    private void sendSubmitSuccessToTea(String taskId) {
        if (mViewIsNull()) {
            return;
        }
        // Sends a socket message to the teacher with the task id and this student's id, marking
        // the task as submitted. The message comes from SocketMessage.getInstance() and is sent by
        // the service helper.
        NewUploadStuBean newUploadStuBean = new NewUploadStuBean(taskId, StudentClassRoomConfig.getInstance().getStudentId());
        SocketMessage msg = SocketMessage.getInstance()
                .setDataBean(newUploadStuBean)
                .setMessageType(ISocketCode.CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE)
                .setMessageCreateByWwz();
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(msg, teacherId);
    }


    /**
     * 启动simpleTopicActivity
     */
    private void startSimpleTopicActivity(TaskDetail taskDetail) {
        if (mViewIsNull()) {
            return;
        }
        // The item type is passed as taskType, and the current student is passed as the student to
        // display.
        ARouter.getInstance()
                .build("/business/SimpleAnswerActivity")
                .withString("taskId", taskDetail.getTaskId())
                .withInt("taskType", taskDetail.getItemType())
                .withInt("to_be_watch_stu_id", StudentClassRoomConfig.getInstance().getStudentId())
                .navigation();
    }

    /**
     * Returns the live name list rather than a copy, so changes made by callers show up in the
     * presenter.
     */
    public ArrayList<String> getAlldeskTops() {
        return alldeskTops;
    }

    public ArrayList<String> getAllDeskTopIds() {
        return allDeskTopIds;
    }

    /**
     * Checks the base presenter's mView field, not the studentDeskTopView held by this class.
     */
    public boolean mViewIsNull() {
        return mView == null;
    }

    /**
     * 更新考勤倒计时
     *
     * @param data
     */
    public void updateAttentClassTime(Object data) {
        if (mViewIsNull()) {
            return;
        }
        if (data == null) {
            return;
        }
        StuClassDetailDataResponseBean stuClassDetailDataResponseBean = (StuClassDetailDataResponseBean) data;
        int timeStatus = stuClassDetailDataResponseBean.getTimeStatus();
        // Time status 1 shows only the waiting text, 2 shows the text and starts the countdown
        // from the interval time, and any other value hides the whole panel.
        if (timeStatus == 1) {
            studentDeskTopView.getCountdownView().setVisibility(View.GONE);
            studentDeskTopView.getllAttendClass().setVisibility(View.VISIBLE);
            studentDeskTopView.getTvAttendClassResult().setText("还未到上课时间，请耐心等待");
        } else if (timeStatus == 2) {
            studentDeskTopView.getllAttendClass().setVisibility(View.VISIBLE);
            studentDeskTopView.getTvAttendClassResult().setText("距离上课 ");
            studentDeskTopView.getCountdownView().setVisibility(View.VISIBLE);
            studentDeskTopView.getCountdownView().start(stuClassDetailDataResponseBean.getIntervalTime());
        } else {
            studentDeskTopView.getllAttendClass().setVisibility(View.GONE);
        }
    }

    public void classroomHasBegun() {
        try {
            if (mViewIsNull()) {
                return;
            }
            // Hides the panel and stops the countdown. Any exception is printed and ignored.
            studentDeskTopView.getllAttendClass().setVisibility(View.GONE);
            studentDeskTopView.getCountdownView().setVisibility(View.GONE);
            studentDeskTopView.getCountdownView().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
