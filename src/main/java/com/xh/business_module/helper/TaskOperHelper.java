/*
 * Toggles a task's lock status. The status is flipped, then sent to the server with a PUT to
 * /api/v4/task/status. On code 200 the local TaskDetail record is updated inside an
 * AbstractRxAsyncTask, announced through ContextMessage and sent over the socket to all clients.
 * Codes 60004 and 60005 show the server message in a dialog, and a transport failure shows a
 * toast; the progress indicator shown at the start is hidden in both callbacks. A single shared
 * instance holds the target status that the success callback reads.
 */
package com.xh.business_module.helper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.TaskLockRequestBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 任务相关帮助类
 */

public class TaskOperHelper {

    private static TaskOperHelper taskOperHelper;

    /**
     * Created lazily under the class lock, so every caller shares one instance and its taskStatus
     * field.
     */
    public static TaskOperHelper getInstance() {
        synchronized (TaskOperHelper.class) {
            if (null == taskOperHelper) {
                synchronized (TaskOperHelper.class) {
                    if (null == taskOperHelper) {
                        taskOperHelper = new TaskOperHelper();
                    }
                }
            }
        }
        return taskOperHelper;
    }

    /**
     * Target status of the latest request; the success callback reads this shared field, not a
     * value fixed per call.
     */
    private int taskStatus;
    /**
     * Server code returned when locking fails.
     */
    private final int LOCK_ERROR = 60004;//加锁报错
    /**
     * Server code returned when unlocking fails.
     */
    private final int UN_LOCK_ERROR = 60005;//解锁报错

    /**
     * 任务加锁解锁操作
     * 发送socket消息
     * 保存题目状态
     * @param taskId 任务id
     * @param operTaskStatus 当前任务状态，请求时切换为另一状态
     */
    public void taskLockOper(String taskId, int operTaskStatus) {
        taskStatus = operTaskStatus;
        CommonDialogHelper.getInstance().showProgress();
        // Flips the current status: 1 becomes 2, and any other value (2, 0 or anything else)
        // becomes 1, so passing 2 sends 1.
        taskStatus = taskStatus == 1 ? 2 : 1;
        TaskLockRequestBean taskLockRequestBean = new TaskLockRequestBean();
        taskLockRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
        taskLockRequestBean.setDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
        taskLockRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        taskLockRequestBean.setTaskId(taskId);
        taskLockRequestBean.setTaskStatus(taskStatus);
        ZhLog.logNoToSave("请求参数:" + GsonUtil.toJsonStr(taskLockRequestBean));
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.PUT, "/api/v4/task/status"
                , taskLockRequestBean, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean result) {
                        CommonDialogHelper.getInstance().hideProgress();
                        ZhLog.logTask("创建成功返回实体:" + GsonUtil.toJsonStr(result));
                        // Only 200 updates local data; other codes except the two lock errors just
                        // hide the progress indicator and do nothing else.
                        if (result.getCode() == 200) {
                            AbstractRxAsyncTask<String> abstractRxAsyncTask = new AbstractRxAsyncTask<String>() {
                                @Override
                                protected String call() {
                                    TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
                                    // The record must exist locally; the status written here is
                                    // the flipped value computed before the request.
                                    taskDetail.setTaskStatus(taskStatus);
                                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                                    ContextMessage.sendMsg("update_content_remarkes_task", taskDetail);
                                    // Socket message type 10 carries the updated TaskDetail to
                                    // every connected client, so their copies match the new lock
                                    // status.
                                    SocketMessage socketMessage = SocketMessage.getInstance().setMessageCreateByCanvas().setDataBean(taskDetail).setMessageType(10);
                                    StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                                    return "";
                                }

                                @Override
                                protected void onResult(String result) {

                                }
                            };
                            abstractRxAsyncTask.execute();
                        } else if(result.getCode()==LOCK_ERROR||result.getCode()==UN_LOCK_ERROR){
                            showLockErrorDialog(result.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                       // Code and message are joined with no separator, so 500 and "error" show as
                       // "500error".
                       ToastUtils.showShort(code+msg);
                        ZhLog.logTask("创建任务失败failedCallBack:" + code + " " + msg);
                    }
                });
    }

    /**
     * Shows the server's error text in a dialog with one confirm button.
     */
    private void showLockErrorDialog(String msg) {
        CommonDialogHelper.getInstance()
               .setMsgContent(msg)
                .setFirstButtonText("确定")
                .showSingleDialog(false);
    }
}
