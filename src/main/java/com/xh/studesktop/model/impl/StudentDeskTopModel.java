/*
 * Fetches classroom state and task lists for a student's desktop from the server, stores the
 * results in shared singletons and the local task database, and reports each outcome to the
 * presenter given to the constructor. getClassRoomDetail loads lock state, permissions, classroom
 * mode and desktops. getAllTaskListByDeskTopId merges server task pages and change records into
 * the database before reading the list back with the same filter that refreshTaskList uses on its
 * own. getCurrentNewTask asks for the latest task based on a locally stored task id.
 * upRecordPlayTime and startForceOpenLock send playback time and a forced unlock request, each
 * reporting through its own callbacks.
 */
package com.xh.studesktop.model.impl;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.CwpPlayTimeDbBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.UpClassManager;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.menu.AuthModifyModel;
import com.xh.comm.utils.ClassRoomVersionUtil;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassDetailResponseDataBean;
import com.xh.responsebean.LockResponseBean;
import com.xh.responsebean.StuClassDetailDataResponseBean;
import com.xh.responsebean.StuClassDetailResponseBean;
import com.xh.responsebean.TaskDetailLossResponseBean;
import com.xh.responsebean.TaskDetailOperResponseBean;
import com.xh.responsebean.TaskDetailResponseBean;
import com.xh.responsebean.TaskDetailResponseDataBean;
import com.xh.smartclassstu.bean.PreviewRecordSaveBean;
import com.xh.studesktop.model.IStudentDeskTopModel;
import com.xh.studesktop.model.VideoPlayTimeUpLoadModel;
import com.xh.studesktop.presenter.IStudentDeskTopPresenter;
import com.xh.studesktop.widget.helper.ClassViewHelper;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.xhcore.common.http.archi.MD5Util;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StudentDeskTopModel implements IStudentDeskTopModel {

    /**
     * Receives every success and error callback this model produces; it is set once in the
     * constructor and never checked for null.
     */
    private IStudentDeskTopPresenter studentDeskTopPresenter;
    /**
     * Captured once at construction and used only for the delete, query and update steps on the
     * server change list; other database calls fetch the helper again through getInstance().
     */
    private TaskDetailDaoHelper mTaskDetailDaoHelper = TaskDetailDaoHelper.getInstance();
    /**
     * Shared by the classroom-detail path, which triggers checkUpload, and by upRecordPlayTime,
     * which uploads single records.
     */
    private final VideoPlayTimeUpLoadModel videoPlayTimeUpLoadModel;

    public StudentDeskTopModel(IStudentDeskTopPresenter desktopPresenter) {
        this.studentDeskTopPresenter = desktopPresenter;
        videoPlayTimeUpLoadModel = new VideoPlayTimeUpLoadModel();
    }

    /**
     * With justUpdateTime true, only the lock state, attend-class value and version code are
     * refreshed and the broadcast is sent. With false, the method also sets classroom mode,
     * desktops, permissions, version, sign-out and formal-class flags, then calls back with the
     * full detail.
     */
    @Override
    public void getClassRoomDetail(String classRoomId, boolean justUpdateTime) {
        // Locale.ROOT keeps the %d student id in ASCII digits whatever the device locale is.
        final String path = String.format(Locale.ROOT,
                "/api/v4/students/%d/classroom/%s/single/with/ip",
                StudentClassRoomConfig.getInstance().getStudentId(),
                classRoomId
        );
        HLog.d(StudentDeskTopModel.class.getSimpleName(), "getClassRoomDetail: url = " + path);
        HttpBusinessBaseReq.baseHttpBusinessRequest(""
                , HttpRequest.RequestMethod.GET, path, null,
                new BaseRequestCallBack<StuClassDetailResponseBean>() {

                    @Override
                    public void successCallBack(StuClassDetailResponseBean bean) {
                        // A transport success can still carry a non-200 business code; that case
                        // skips all state changes and goes to onGetClassroomDetailError with the
                        // server's code, msg and desc.
                        if (bean.getCode() == 200) {
                            StuClassDetailDataResponseBean classRoomDetailDataResponseBean = bean.getData();
                            if (classRoomDetailDataResponseBean != null) {
                                // Lock state is stored before callBackLockState so the presenter
                                // reads the new values when it is notified.
                                StudentClassRoomConfig.getInstance().setLockState(classRoomDetailDataResponseBean.getLockState(), classRoomDetailDataResponseBean.getLockContent(), classRoomDetailDataResponseBean.getListenHelp());
                                studentDeskTopPresenter.callBackLockState();
                                StudentClassRoomConfig.getInstance().setAttendClass(classRoomDetailDataResponseBean.getAttendClass());
                                ClassRoomConfig.getInstance().setVersionCode(classRoomDetailDataResponseBean.getVersionCode());
                                if (!justUpdateTime) {
                                    //todo 只在进教室的时候需要设置为智慧作业模式 其他的地方只需要使用就行了
                                    StudentClassRoomConfig.getInstance().setSmartClass(classRoomDetailDataResponseBean.getClassroomMode() == 1);
                                    // Desktop ids go to the presenter here only on a full load;
                                    // the time-only refresh leaves the desktop list untouched.
                                    studentDeskTopPresenter.callBackDesktopIds(classRoomDetailDataResponseBean.getDesktops());
                                }
                                // The broadcast runs for both modes, so listeners of this key get
                                // the data object on a time-only refresh as well as on a full
                                // load.
                                ContextMessage.sendMsg("student_update_attendclass_time", classRoomDetailDataResponseBean);
                                // A time-only refresh stops here, leaving permissions, relations,
                                // formal-class flags, the detail callback and the playback upload
                                // unchanged.
                                if (justUpdateTime) {
                                    return;
                                }
                                //更新权限
                                if (classRoomDetailDataResponseBean.getAuthority() != null) {
                                    final List<AuthModifyModel.AuthBean.AuthoritiesBean> mAuthorities = classRoomDetailDataResponseBean.getAuthority().getAuthorities();
                                    if (mAuthorities != null) {
                                        // Non-13 types are written straight into the shared switch
                                        // info; type 13 entries are collected separately and
                                        // replace its agent-voice map in one call after the loop.
                                        final ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
                                        // Keyed by the scope as a string; two type 13 entries with
                                        // the same scope leave only the later one in the map.
                                        Map<String, AuthModifyModel.AuthBean.AuthoritiesBean> agentVoiceMap = new HashMap<>();
                                        for (AuthModifyModel.AuthBean.AuthoritiesBean authoritiesBean : mAuthorities) {
                                            if (authoritiesBean.getType() == 13) {
                                                //表示代答
                                                agentVoiceMap.put(String.valueOf(authoritiesBean.getScope()), authoritiesBean);
                                            } else {
                                                // A code of exactly 1 turns the switch on, and any
                                                // other code turns it off; for example, type 5 with
                                                // code 0 sets type 5 to false.
                                                switchInfo.setType(authoritiesBean.getType(), authoritiesBean.getCode() == 1);
                                            }
                                        }
                                        switchInfo.setAgentVoiceMap(agentVoiceMap);
                                    }
                                }
                                //保存课堂版本信息，区分新旧课堂
                                StudentClassRoomConfig.getInstance().version = ClassRoomVersionUtil.getVersion(classRoomDetailDataResponseBean.getVersionName());
                                //判断当前是否是普通智慧课堂
                                StuRelationManager.setSmartClass(classRoomDetailDataResponseBean.getClassroomMode() == 1);//1为作业模式
                                // The desktops are converted into student relations here;
                                // getAllTaskListByDeskTopId later reads the current relation to
                                // choose the table-version key.
                                StuRelationManager.stuRelationConvert(classRoomDetailDataResponseBean.getDesktops());
                                //设置提前签退状态
                                StudentClassRoomConfig.getInstance().setBeforehandSignState(classRoomDetailDataResponseBean.isOpenAdvinceSignOut());
                                //课堂类型为2时是正式课堂
                                boolean isFormal = classRoomDetailDataResponseBean.getClassroomType() == 2;
                                // Only classroomType 2 gives true; every other value, including 0
                                // or 1, marks the class as non-formal.
                                StudentClassRoomConfig.getInstance().setIsFormalClass(isFormal);
                                StudentClassRoomConfig.getInstance().setFormalClassType(classRoomDetailDataResponseBean.getClassroomForm());

                                // Sent only after every config value above has been written, so
                                // the presenter sees a consistent state when it handles the
                                // desktops.
                                studentDeskTopPresenter.callBackClassRoomDetail(classRoomDetailDataResponseBean.getDesktops(), classRoomDetailDataResponseBean.getTeaIP(), classRoomDetailDataResponseBean.getHasNewMsg(), classRoomDetailDataResponseBean.isAssistant());
                                //检查并上传播放时长
                                videoPlayTimeUpLoadModel.checkUpload();
                            } else {
                                // A 200 reply without a data object is reported with code -1 so
                                // callers can tell it apart from server error codes.
                                studentDeskTopPresenter.onGetClassroomDetailError(-1, "对象为空", bean.getDesc());
                            }
                        } else {
                            studentDeskTopPresenter.onGetClassroomDetailError(bean.getCode(), bean.getMsg(), bean.getDesc());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // The shared error handler runs first, and the presenter is then told with
                        // an empty desc because a transport failure has no server description.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, this.getHttpMsg(), null);
                        studentDeskTopPresenter.onGetClassroomDetailError(code, msg, "");
                        LogUtils.e("cb", "课堂详情 code:" + code + "msg:" + msg);
                    }
                });
    }


    /**
     * The limitStamp sent to the server is the stored data version for the current student
     * relation's desktop, not for pDeskTopId; after a 200 reply the new version is saved back
     * under that same relation desktop id.
     */
    @Override
    public void getAllTaskListByDeskTopId(final boolean isClassDetail, int requestType,
                                          final String pDeskTopId, boolean isShowLoading) {
        // Stays empty when no student relation has been set, and that empty value is then used as
        // the version key and captured as desktopId for the callback.
        String initPath = "";
        StuRelationManager.StuRelation currentStuRelation = StuRelationManager.getStuRelation();
        if (currentStuRelation != null) {
            initPath = currentStuRelation.getDesktopId();
        }
        long t = TableVersionDaoHelper.getInstance().getTableVersion(initPath).getDataVersion();
        String url = String.format(Locale.ROOT,
                "/api/v4/students/%d/classrooms/%s/desktops/%s/tasks",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(), pDeskTopId
        );
        // page=0 with size=10000 asks for the whole list in one page, so the code does no paging.
        url += "?limitStamp=" + t + "&page=0&size=10000";
        LogUtils.e("cb", "url是：" + url);
        // Cuts off everything from the first '?' to give a request tag that does not change with
        // limitStamp. For example, ".../desktops/7/tasks?limitStamp=42&page=0&size=10000" becomes
        // ".../desktops/7/tasks", which is MD5-encoded as the last request argument.
        String path = url.replace(url.substring(url.indexOf("?")), "");//去掉请求参数，用于生成请求标识
        LogUtils.e("cb", "url后：" + url);
        ZhLog.log(url);
        // Copied into a final local so the anonymous callback and task can use the relation
        // desktop id chosen at request time.
        final String desktopId = initPath;
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET, url,
                null,
                new BaseRequestCallBack<TaskDetailResponseBean>() {
                    @Override
                    public void successCallBack(final TaskDetailResponseBean bean) {
                        if (bean.getCode() == 200) {
                            // The database merge and the list query run inside call(), and
                            // onResult receives call()'s return value to pass to the presenter.
                            new AbstractRxAsyncTask<ArrayList<TaskDetail>>() {

                                @Override
                                protected ArrayList<TaskDetail> call() {
                                    TaskDetailResponseDataBean page = bean.getData();
                                    // When the reply has no data, the merge is skipped, but the
                                    // list is still read from the database, so the presenter gets
                                    // the locally stored tasks.
                                    if (page != null) {
                                        ClassDetailResponseDataBean classroomDetail = page.getClassroomDetail();
                                        //检测上课状态
                                        UpClassManager.checkTaskUpState(classroomDetail, page.getOpocStuDetail());
                                        StudentClassRoomConfig.getInstance().setLockState(classroomDetail.getLockState(),
                                                classroomDetail.getLockContent(), classroomDetail.getListenHelp());
                                        studentDeskTopPresenter.callBackLockState();
                                        // The new version is stored before the pages are inserted,
                                        // so the next request's limitStamp is the server's t from
                                        // this reply.
                                        TableVersionDaoHelper.getInstance().tabVersionChange(desktopId, page.getT());
                                        //将返回的任务列表数据插入数据库中
                                        TaskDetailDaoHelper.getInstance().insert(page.getPage());
                                        //对变更的任务进行操作处理
                                        ArrayList<TaskDetailOperResponseBean> changeList = page.getChangeList();
                                        if (changeList != null) {
                                            for (TaskDetailOperResponseBean detailOperResponseBean : changeList) {
                                                // Operate 1 deletes the task by id; any other
                                                // operate value is treated as an update using the
                                                // task carried in the change record.
                                                if (detailOperResponseBean.getOperate() == 1) {

                                                    mTaskDetailDaoHelper.deleteTaskByTaskId(detailOperResponseBean.getTaskId());

                                                } else {
                                                    TaskDetail taskDetail = detailOperResponseBean.getTask();
                                                    //获取本地数据库当前任务的作答状态，以本地的为准
                                                    Map<String, TaskDetail> localDbTaskDetails = mTaskDetailDaoHelper.queryTaskListStuDoingTag();
                                                    TaskDetail localDbTaskDetail = localDbTaskDetails.get(taskDetail.getTaskId());
                                                    if (localDbTaskDetail != null) {
                                                        int localDoingAnswerTag = localDbTaskDetail.getStuDoingAnswerTag();
                                                        taskDetail.setStuDoingAnswerTag(localDoingAnswerTag);
                                                    }
                                                    // getTask() returns the same object whose tag was
                                                    // just copied, so the update writes the merged tag.
                                                    mTaskDetailDaoHelper.updateTaskDetail(detailOperResponseBean.getTask());
                                                }
                                            }
                                        }
                                    }
                                    StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
                                    boolean isClassroomFormal = config.isFormalToOne();
                                    boolean isAutoClass = config.isAutoClass();
                                    ArrayList<TaskDetail> taskDetailArrayList;
                                    // Formal one-to-one and auto classes choose between the full
                                    // list and the shown-only list; any other class always gets
                                    // the full list.
                                    if (isClassroomFormal || isAutoClass) {
                                        HLog.d("getAllTaskListByDeskTopId", ClassViewHelper.complete() + "，" + ClassViewHelper.unComplete());
                                        // The full list is used when complete() is true, or when
                                        // the class is formal and unComplete() is true. For
                                        // example, an auto class with complete() false gets only
                                        // shown tasks even if unComplete() is true.
                                        if (ClassViewHelper.complete() || (isClassroomFormal && ClassViewHelper.unComplete())) {
                                            //展示当前桌面全部任务
                                            taskDetailArrayList = TaskDetailDaoHelper.getInstance().queryAllTaskByDescCreateTimeByStudent(pDeskTopId);
                                        } else {
                                            //只展示当前桌面需要展示的任务
                                            taskDetailArrayList = TaskDetailDaoHelper.getInstance().queryAllShowTaskByDescCreateTimeByStudent(pDeskTopId);
                                        }
                                    } else {
                                        taskDetailArrayList = TaskDetailDaoHelper.getInstance().queryAllTaskByDescCreateTimeByStudent(pDeskTopId);
                                    }
                                    // A null query result becomes an empty list, so onResult can
                                    // call size() and the presenter never gets null.
                                    return taskDetailArrayList == null ? new ArrayList<TaskDetail>() : taskDetailArrayList;
                                }

                                @Override
                                protected void onResult(ArrayList<TaskDetail> data) {
                                    ZhLog.log("获取到数据:" + data.size());
                                    // The calendar finish states are refreshed only for
                                    // classroom-detail loads, before the list reaches the
                                    // presenter.
                                    if (isClassDetail) {
                                        CalendarServiceModuleManager.getInstance().setTaskFinishStates();
                                    }
                                    studentDeskTopPresenter.callBackTaskDetailListBean(data);
                                    // Called after the list callback, so the presenter works out
                                    // the time from the list it has just received.
                                    studentDeskTopPresenter.callBackTaskCalculateCwpTime();
                                }
                            }.execute();

                        } else {
                            studentDeskTopPresenter.callBackError(bean.getCode(), bean.getMsg(), bean.getDesc());
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, this.getHttpMsg(), null);
                        studentDeskTopPresenter.callBackError(code, msg, "");
                        // Classroom-detail loads also get callBackListError, in addition to the
                        // callBackError that every failure receives.
                        if (isClassDetail) {
                            studentDeskTopPresenter.callBackListError(code, msg);
                        }
                        LogUtils.e("cb", "code:" + code + "msg:" + msg);
                    }
                }, MD5Util.encode(path));
    }

    /**
     * Reads from the database only, with the same formal or auto-class filter as
     * getAllTaskListByDeskTopId, and makes no network request.
     */
    @Override
    public void refreshTaskList(final String pDeskTopId) {
        new AbstractRxAsyncTask<ArrayList<TaskDetail>>() {

            @Override
            protected ArrayList<TaskDetail> call() {
                StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
                boolean isClassroomFormal = config.isFormalToOne();
                boolean isAutoClass = config.isAutoClass();
                ArrayList<TaskDetail> taskDetailArrayList;
                if (isClassroomFormal || isAutoClass) {
                    HLog.d("refreshTaskList", ClassViewHelper.complete() + "，" + ClassViewHelper.unComplete());
                    // Same rule as the server path: the full list is used when complete() is true,
                    // or when formal and unComplete() are both true; otherwise only shown tasks
                    // are listed.
                    if (ClassViewHelper.complete() || (isClassroomFormal && ClassViewHelper.unComplete())) {
                        //展示全部任务
                        taskDetailArrayList = TaskDetailDaoHelper.getInstance().queryAllTaskByDescCreateTimeByStudent(pDeskTopId);
                    } else {
                        //只展示需要展示的任务
                        taskDetailArrayList = TaskDetailDaoHelper.getInstance().queryAllShowTaskByDescCreateTimeByStudent(pDeskTopId);
                    }
                } else {
                    taskDetailArrayList = TaskDetailDaoHelper.getInstance().queryAllTaskByDescCreateTimeByStudent(pDeskTopId);
                }
                // Null becomes an empty list so the size log and the presenter callback both get a
                // real list.
                return taskDetailArrayList == null ? new ArrayList<TaskDetail>() : taskDetailArrayList;
            }

            @Override
            protected void onResult(ArrayList<TaskDetail> data) {
                ZhLog.log("刷新任务:" + data.size());
                // Unlike the server path, no cwp time callback follows and the calendar finish
                // states are not updated.
                studentDeskTopPresenter.callBackTaskDetailListBean(data);
            }
        }.execute();
    }

    @Override
    public void getCurrentNewTask() {
        // The lookup uses the configured classroom and current desktop; the stuCurrentTaskId of
        // the task found is placed in the URL.
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailByClassRoomId(
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        // With no local task there is no id to request, so the method returns without a request or
        // any presenter callback.
        if (taskDetail == null) {
            return;
        }
        String url = String.format(Locale.ROOT, "/api/v4/students/%d/classrooms/%s/desktops/%s/tasks/%s/recent", StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), taskDetail.getStuCurrentTaskId());
        ZhLog.log("获取新任务:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<TaskDetailLossResponseBean>() {
            @Override
            public void successCallBack(TaskDetailLossResponseBean bean) {
                if (bean.getCode() == 200) {
                    // A 200 reply with no data does nothing; it produces no error callback.
                    if (bean.getData() != null) {
                        //上课状态
                        UpClassManager.checkTaskUpState(bean.getData().getClassroomDetail());
                        studentDeskTopPresenter.callBackTaskDetail(bean.getData());
                    }
                } else {
                    // The desc argument is empty here even though the server reply carries a code
                    // and msg.
                    studentDeskTopPresenter.callBackError(bean.getCode(), bean.getMsg(), "");
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, this.getHttpMsg(), null);
                studentDeskTopPresenter.callBackError(code, msg, "");
                LogUtils.e("cb", "getCurrentNewTask: code:" + code + "msg:" + msg);
            }
        });

    }

    /**
     * 更新播放时间接口
     */
    @Override
    public void upRecordPlayTime(PreviewRecordSaveBean previewRecordSaveBean) {
        String previewClassRoomId = previewRecordSaveBean.getPreviewClassRoomId();
        String previewDeskId = previewRecordSaveBean.getPreviewDeskId();
        String previewTaskId = previewRecordSaveBean.getPreviewTaskId();
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        CwpPlayTimeDbBean bean = new CwpPlayTimeDbBean();
        bean.setClassroomId(previewClassRoomId);
        bean.setDesktopId(previewDeskId);
        bean.setTaskId(previewTaskId);
        //已经播放的时长
        bean.setTimeLength((int) previewRecordSaveBean.getTime());
        bean.setUserId(studentId);
        bean.setTchId(previewRecordSaveBean.getPreviewTchId());
        videoPlayTimeUpLoadModel.uploadTimeLong(bean, false);
    }

    /**
     * Shows a progress dialog, posts the unlock request and hides the dialog in both callbacks.
     * The presenter is called only for code 200 or for code 4721 with data present; other outcomes
     * go to the shared error handler alone.
     */
    @Override
    public void startForceOpenLock() {
        final StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        String classRoomId = config.getClassRoomId();
        int studentId = config.getStudentId();
        String url = String.format(Locale.ROOT, "/api/v1/classroom/%s/students/%d/forceUnlock", classRoomId, studentId);
        HLog.d(StudentDeskTopModel.class.getSimpleName(), "学生强制解锁:" + url);
        // Each callback path below calls hideProgress, so the dialog does not stay on screen after
        // the request ends.
        CommonDialogHelper.getInstance().showProgress(false);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null,
                new BaseRequestCallBack<LockResponseBean>() {
                    @Override
                    public void successCallBack(LockResponseBean bean) {
                        CommonDialogHelper.getInstance().hideProgress();
                        // A 4721 reply without data falls through to the generic error branch.
                        if (bean.getCode() == 200) {
                            HLog.d(StudentDeskTopModel.class.getSimpleName(), "学生强制解锁成功");
                            studentDeskTopPresenter.callBackOpenLockSuccess();
                        } else if (bean.getCode() == 4721 && bean.getData() != null) {
                            //课程尚未开始，开始时间
                            LockResponseBean.LockDataBean data = bean.getData();
                            studentDeskTopPresenter.callBackOpenLockClassBegin(data);
                        } else {
                            HLog.d(StudentDeskTopModel.class.getSimpleName(), "学生强制解锁失败:" + bean.getCode() + " msg:" + bean.getMsg());
                            // A business error is sent to the same handler as a transport failure,
                            // with no presenter callback.
                            HttpCallBackHandleHelper.getInstance().doHandleError(bean.getCode(), bean.getMsg(), this.getHttpMsg(), null);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(StudentDeskTopModel.class.getSimpleName(), "学生强制解锁失败:" + code + " msg:" + msg);
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, this.getHttpMsg(), null);
                        // Here the dialog is hidden after the error is handled, while the success
                        // path hides it before checking the code.
                        CommonDialogHelper.getInstance().hideProgress();
                    }
                });

    }


}
