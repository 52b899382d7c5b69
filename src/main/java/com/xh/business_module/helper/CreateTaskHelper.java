/*
 * Creates classroom tasks and copies prepared tasks through POST requests, and fetches material
 * details, each reporting back through one of the two listener interfaces nested here. A create
 * call turns the caller's object into JSON, wraps it with the task type and picks the endpoint by
 * type. On a 200 response with data it stores the returned TaskDetail locally, broadcasts
 * task_create_done_message, may push it to students over the socket service, and then calls the
 * listener. The single instance from getInstance is shared, and its needSendSocketMsg field is set
 * by each public create method but read only when the response callback runs. Transport failures
 * on the create and copy paths also show a tip dialog on the top activity before the listener
 * hears of them.
 */
package com.xh.business_module.helper;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.CreateTaskRequestBean;
import com.xh.responsebean.CreateTaskResponseBean;
import com.xh.view.TipDialogHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHLog;

import java.util.Locale;

/**
 * 任务的帮助类
 */
public class CreateTaskHelper<T> {

    private final String TAG = CreateTaskHelper.class.getSimpleName();

    /**
     * Created lazily by getInstance and kept for the life of the process; because the class's type
     * parameter is not bound here, callers receive a raw instance.
     */
    private static CreateTaskHelper createTaskHelper;

    /**
     * The whole body runs under the class lock, so at most one instance is ever created and every
     * caller gets that same one.
     */
    public static CreateTaskHelper getInstance() {
        synchronized (CreateTaskHelper.class) {
            if (createTaskHelper == null) {
                synchronized (CreateTaskHelper.class) {
                    if (createTaskHelper == null) {
                        createTaskHelper = new CreateTaskHelper();
                    }
                }
            }
            return createTaskHelper;
        }
    }


    //创建完成后是否需要发送socket消息给学生
    private boolean needSendSocketMsg;

    /**
     * 创建任务
     * @param needSendSocketMsg 创建完成后是否需要进行socket消息发送
     * @param targetTaskType  目标任务的type
     * @param requestBean 创建任务中body中的json数据
     */
    public void createTask(boolean needSendSocketMsg, int targetTaskType, T requestBean, ICreateTaskCallBackListener mCreateTaskCallBackListener) {
        // The flag lives on the shared instance rather than being passed down, and the response
        // callback reads it only when the server answers, so it holds whatever the most recent
        // create call set by then.
        this.needSendSocketMsg = needSendSocketMsg;
        createTaskOnly(targetTaskType, requestBean, false, mCreateTaskCallBackListener);
    }
    /**
     * 创建任务
     * @param targetTaskType  目标任务的type
     * @param requestBean 创建任务中body中的json数据
     */
    public void createTask(int targetTaskType, T requestBean, ICreateTaskCallBackListener mCreateTaskCallBackListener) {
        // This overload always asks for a socket push on success, still subject to the desktop
        // check in the callback.
        this.needSendSocketMsg = true;
        createTaskOnly(targetTaskType, requestBean, false, mCreateTaskCallBackListener);
    }

    /**
     * 创建任务 不需要发送至标记
     * @param targetTaskType  目标任务的type
     * @param requestBean 创建任务中body中的json数据
     */
    public void createTaskNotSendTo(int targetTaskType, T requestBean, ICreateTaskCallBackListener mCreateTaskCallBackListener) {
        // Tasks created through any createTaskNotSendTo overload are stored and broadcast locally
        // but never sent over the socket.
        this.needSendSocketMsg = false;
        createTaskOnly(targetTaskType, requestBean, false, mCreateTaskCallBackListener);
    }

    /**
     * 创建签到 不需要发送至标记
     * @param targetTaskType  目标任务的type
     * @param requestBean 创建任务中body中的json数据
     */
    public void createTaskNotSendTo(int targetTaskType, T requestBean, boolean isSignActively, ICreateTaskCallBackListener mCreateTaskCallBackListener) {
        this.needSendSocketMsg = false;
        createTaskOnly(targetTaskType, requestBean, isSignActively, mCreateTaskCallBackListener);
    }



    /**
     * 创建签到 不需要发送至标记 是否强制开启
     * @param targetTaskType  目标任务的type
     * @param requestBean 创建任务中body中的json数据
     */
    public void createTaskNotSendTo(int targetTaskType, int autoSignTo, T requestBean, boolean isSignActively, ICreateTaskCallBackListener mCreateTaskCallBackListener) {
        this.needSendSocketMsg = false;
        // Goes to the five-argument createTaskOnly, which adds autoSignTo to the URL only for type
        // 13.
        createTaskOnly(targetTaskType,autoSignTo, requestBean, isSignActively, mCreateTaskCallBackListener);
    }
    /**
     * 创建任务体
     * @param targetTaskType  目标任务的type
     * @param requestBean 创建任务中body中的json数据
     */
    private void createTaskOnly(int targetTaskType, T requestBean, boolean isSignActively, final ICreateTaskCallBackListener createTaskCallBackListener) {
        // GsonUtil turns the caller's object into a JSON string, and CreateTaskRequestBean
        // combines that string with the type; this combined bean is what gets posted.
        CreateTaskRequestBean bean = new CreateTaskRequestBean(GsonUtil.toJsonStr(requestBean), targetTaskType);
        String url;
        // Type 13 goes to the sign-task endpoint and every other type to the general one, e.g.
        // type 5 gives /api/v1/create/task?type=5.
        if (targetTaskType == 13) {
            url = "/api/v1/create/sign/task" + "?type=" + targetTaskType;
        } else {
            url = "/api/v1/create/task" + "?type=" + targetTaskType;
        }
        ZhLog.logTask("创建任务地址:url:" + url + "  请求参数:" + GsonUtil.toJsonStr(bean));
        // All result handling happens in this callback. A 200 with a task, a 200 without one, any
        // other code, and a transport failure each lead to exactly one listener call when a
        // listener is given.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, bean, new BaseRequestCallBack<CreateTaskResponseBean>() {
            @Override
            public void successCallBack(CreateTaskResponseBean bean) {
                ZhLog.logTask("创建成功返回实体:" + GsonUtil.toJsonStr(bean));
                // A successful transport can still carry a business failure; any code other than
                // 200 is forwarded with the server's own code and message.
                if (bean.getCode() == 200) {
                    TaskDetail taskDetail = bean.getData();
                    // The task is saved locally and broadcast before any socket push or listener
                    // call, so those steps run only after the local copy exists.
                    if (taskDetail != null) {
                        //进行数据库的数据保存
                        TaskDetailDaoHelper.getInstance().insert(taskDetail);
                        //通知列表刷新数据
                        ContextMessage.sendMsg("task_create_done_message", taskDetail);

                        //创建任务后是否需要发送socket消息
                        if (needSendSocketMsg) {
                            //当前课堂的deskId
                            String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
                            //课堂启动是传过来的deskId
                            String beginDeskTopId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
                            // Students are reached only when the desktop now shown matches the one
                            // the class started with. On any other desktop, the result stays local
                            // and only a log line is written.
                            if (desktopId.equals(beginDeskTopId)) {
                                //创建成功后 发送数据给学生
                                ZhLog.logTask("taskDetail.getIsFromPPT()-->" + taskDetail.getIsFromPPT());
                                SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(taskDetail).setMessageType(0).setMessageCreateByCanvas();
                                ZhLog.logTask("发送数据给学生----》》    " + GsonUtil.toJsonStr(socketMessage));
                                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                            } else {
                                ZhLog.logTask("备课桌面是不需要发送给学生的");
                            }
                        }
                        // The listener hears of success last, after storage, broadcast and any
                        // socket push.
                        if (createTaskCallBackListener != null) {
                            createTaskCallBackListener.createTaskSuccess(taskDetail);
                        }
                    } else {
                        if (createTaskCallBackListener != null) {
                            createTaskCallBackListener.createTaskFailed(-1, "创建任务为空");
                        }
                    }
                } else {
                    ZhLog.logTask("创建任务失败successError:" + bean.getCode() + " " + bean.getMsg());
                    if (createTaskCallBackListener != null) {
                        createTaskCallBackListener.createTaskFailed(bean.getCode(), bean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ZhLog.logTask("创建任务失败failedCallBack:" + code + " " + msg);
                // Unlike a non-200 answer, a transport failure also shows a tip dialog on the top
                // activity, built from the code and getHttpMsg().
                TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                if (createTaskCallBackListener != null) {
                    createTaskCallBackListener.createTaskFailed(code, msg);
                }
            }
        });
    }




    /**
     * Follows the same flow as the four-argument createTaskOnly; only the sign-task URL differs,
     * adding autoSignTo as forceStart. For example, type 13 with autoSignTo 1 gives
     * /api/v1/create/sign/task?type=13&forceStart=1, while other types ignore autoSignTo.
     */
    private void createTaskOnly(int targetTaskType, int autoSignTo, T requestBean, boolean isSignActively, final ICreateTaskCallBackListener createTaskCallBackListener) {
        CreateTaskRequestBean bean = new CreateTaskRequestBean(GsonUtil.toJsonStr(requestBean), targetTaskType);
        String url;
        if (targetTaskType == 13) {
            url = "/api/v1/create/sign/task" + "?type=" + targetTaskType + "&forceStart=" + autoSignTo;
        } else {
            url = "/api/v1/create/task" + "?type=" + targetTaskType;
        }
        ZhLog.logTask("创建任务地址:url:" + url + "  请求参数:" + GsonUtil.toJsonStr(bean));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, bean, new BaseRequestCallBack<CreateTaskResponseBean>() {
            @Override
            public void successCallBack(CreateTaskResponseBean bean) {
                ZhLog.logTask("创建成功返回实体:" + GsonUtil.toJsonStr(bean));
                if (bean.getCode() == 200) {
                    TaskDetail taskDetail = bean.getData();
                    if (taskDetail != null) {
                        //进行数据库的数据保存
                        TaskDetailDaoHelper.getInstance().insert(taskDetail);
                        //通知列表刷新数据
                        ContextMessage.sendMsg("task_create_done_message", taskDetail);

                        //创建任务后是否需要发送socket消息
                        if (needSendSocketMsg) {
                            //当前课堂的deskId
                            String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
                            //课堂启动是传过来的deskId
                            String beginDeskTopId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
                            // Same desktop check as the other create path: the push happens only
                            // on the desktop the class began with.
                            if (desktopId.equals(beginDeskTopId)) {
                                //创建成功后 发送数据给学生
                                ZhLog.logTask("taskDetail.getIsFromPPT()-->" + taskDetail.getIsFromPPT());
                                SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(taskDetail).setMessageType(0).setMessageCreateByCanvas();
                                ZhLog.logTask("发送数据给学生----》》    " + GsonUtil.toJsonStr(socketMessage));
                                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                            } else {
                                ZhLog.logTask("备课桌面是不需要发送给学生的");
                            }
                        }
                        if (createTaskCallBackListener != null) {
                            createTaskCallBackListener.createTaskSuccess(taskDetail);
                        }
                    } else {
                        if (createTaskCallBackListener != null) {
                            createTaskCallBackListener.createTaskFailed(-1, "创建任务为空");
                        }
                    }
                } else {
                    ZhLog.logTask("创建任务失败successError:" + bean.getCode() + " " + bean.getMsg());
                    if (createTaskCallBackListener != null) {
                        createTaskCallBackListener.createTaskFailed(bean.getCode(), bean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ZhLog.logTask("创建任务失败failedCallBack:" + code + " " + msg);
                TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                if (createTaskCallBackListener != null) {
                    createTaskCallBackListener.createTaskFailed(code, msg);
                }
            }
        });
    }

    /**
     * 将备课桌面的任务流复制到课堂背景流
     */
    public void sendPrepareTaskToDesktop(int csrsId, final String backupTaskId, String desktopId, final ICreateTaskCallBackListener mCreateTaskCallBackListener) {
        // Locale.ROOT formats %d, so csrsId digits stay Latin whatever the device's language.
        String url = String.format(Locale.ROOT,"/api/v4/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/send",
                csrsId
                ,ClassRoomConfig.getInstance().getClassRoomId()
                ,desktopId
                ,backupTaskId);

            // The path is built from csrsId, the classroom id held by ClassRoomConfig, and the
            // given desktop and backup task ids. For example, 7, c1, d2 and t3 give
            // /api/v4/teachers/7/classrooms/c1/desktops/d2/tasks/t3/send.
            LogUtils.e("cb","请求备课url是:"+url);

        // No body is sent; the ids in the path say which task to copy and where.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url,
                null, new BaseRequestCallBack<CreateTaskResponseBean>() {
                    @Override
                    public void successCallBack(CreateTaskResponseBean bean) {
                        if (bean.getCode() == 200) {
                            ZhLog.logTask("复制任务成功:"+GsonUtil.toJsonStr(bean));
                            // The local copy of the source task is looked up by the backupTaskId
                            // passed in, not by anything in the response.
                            TaskDetail backupTaskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(backupTaskId);

                            // If the source task is missing from the local database, the callback
                            // stops here: the returned task is not stored, nothing is pushed, and
                            // the listener is not called.
                            if(backupTaskDetail == null){
                                return;
                            }
                            LogUtils.e("cb","allTaskId:"+backupTaskDetail.getBackupTaskId());
                            // The source task gets sentMark 1 and is saved before the refresh
                            // broadcast, so receivers of that broadcast get the task with its new
                            // mark.
                            backupTaskDetail.setSentMark(1);
                            TaskDetailDaoHelper.getInstance().updateTaskDetail(backupTaskDetail);
                            //接收到 复制任务成功数据 更新备课中的 DesktopListAdapter备课列表
                            ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info",backupTaskDetail);

                            // As in the create paths, a 200 response without data is reported as
                            // failure code -1.
                            TaskDetail taskDetail = bean.getData();
                            if (taskDetail == null) {
                                if (mCreateTaskCallBackListener != null) {
                                    mCreateTaskCallBackListener.createTaskFailed(-1, "创建任务为空");
                                }
                                return;
                            }
                            LogUtils.e("cb","taskDetailBackUpTaskId:"+taskDetail.getBackupTaskId());
                            // The copy returned by the server is stored and broadcast exactly like
                            // a newly created task.
                            TaskDetailDaoHelper.getInstance().insert(taskDetail);
                            //通知列表刷新数据
                            ContextMessage.sendMsg("task_create_done_message", taskDetail);
                            if (mCreateTaskCallBackListener != null) {
                                mCreateTaskCallBackListener.createTaskSuccess(taskDetail);
                            }

                            //将备课桌面的任务发送给课堂背景流 并发送给学生
                            SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(taskDetail).setMessageType(0).setMessageCreateByCanvas();
                            // The copy is pushed to students after the listener call, without the
                            // needSendSocketMsg flag or the desktop check that the create paths
                            // apply.
                            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                        } else {//复制任务失败
                            if (mCreateTaskCallBackListener != null) {
                                mCreateTaskCallBackListener.createTaskFailed(bean.getCode(), bean.getMsg());
                            }
                        }
                    }
                    @Override
                    public void failedCallBack(int code, String msg) {
                        ZhLog.logTask("复制任务失败failedCallBack:"+code +" "+msg);
                        // As in the create paths, a transport failure shows a tip dialog before
                        // the listener is notified.
                        TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                        if (mCreateTaskCallBackListener != null) {
                            mCreateTaskCallBackListener.createTaskFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 获取素材详情
     */
    public void getMaterialDetail(BaseTaskDetailReqBean reqBean, final IGetMaterialDetailListener getMaterialDetailListener) {
        String url = "/api/v1/tea/classroom/taskDetail";
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, reqBean, new BaseRequestCallBack<SimpleTaskDetailBean>() {
            @Override
            public void successCallBack(SimpleTaskDetailBean resBean) {
                XHLog.d(TAG, "获取素材详情成功： " + resBean.toString());
                // Success needs both code 200 and data; a 200 without data takes the failure
                // branch and reports code 200 with the server's message.
                if (resBean.getCode() == 200 && resBean.getData() != null) {
                    SimpleTaskDataBean taskDataBean = resBean.getData();
                    MaterialInfoEntity material = taskDataBean.getMaterial();
                    // URL indexes are set on the material before it is inserted, together with the
                    // material type from the same response.
                    MaterialInfoEntityDaoHelper.newInstance().setUrlIndexs(material);
                    MaterialInfoEntityDaoHelper.newInstance().insert(material, taskDataBean.getMaterialType());
                    if (getMaterialDetailListener != null) {
                        getMaterialDetailListener.getMaterialDetailSuccess(material);
                    }
                } else {
                    HLog.d(TAG, "获取素材详情失败： " + "code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    if (getMaterialDetailListener != null) {
                        // Both failure paths give the listener getHttpMsg() as a third value;
                        // unlike task creation, no tip dialog is shown here.
                        getMaterialDetailListener.getMaterialDetailFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "获取素材详情失败： " + "code: " + code + " msg: " + msg);
                if (getMaterialDetailListener != null) {
                    getMaterialDetailListener.getMaterialDetailFailed(code, msg, getHttpMsg());
                }
            }
        });
    }

    /**
     * 获取任务详情接口
     */
    public interface IGetMaterialDetailListener {
        /**
         * 获取任务详情成功
         *
         * @param materialInfoEntity 素材详情
         */
        void getMaterialDetailSuccess(MaterialInfoEntity materialInfoEntity);

        /**
         * 获取任务详情失败
         *
         * @param code    当前网络请求错误码
         * @param msg     当前网络请求错误信息
         * @param httpMsg 当前网络请求信息
         */
        void getMaterialDetailFailed(int code, String msg, String httpMsg);
    }


    /**
     * 这里自定义回调接口
     */
    public interface ICreateTaskCallBackListener {

        /**
         * Called at most once per request, and only for a 200 response that carried a task.
         */
        void createTaskSuccess(TaskDetail taskDetail);

        /**
         * code is the server's business code, the transport failure code, or -1 when a 200
         * response carried no task.
         */
        void createTaskFailed(int code, String msg);
    }


    public void clearListener() {

    }

    public void destoryHelper() {

    }

}
