/*
 * Tells the server, once per task, that the current student has viewed that task's material.
 * checkMaterial loads the task from the local database and returns early for teacher clients, for
 * task types outside the sendType list and for tasks whose extend field already holds the
 * submitted marker. Otherwise it POSTs to a viewed endpoint. If the server answers code 200 with
 * data true, extend is set to "1" and saved, so later calls stop early, and a socket message tells
 * the teacher. Every other outcome is only logged.
 */
package com.xh.stu.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseResBean;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.Locale;

/**
 * 检查任务材料的阅读状态并上报
 */
public final class CheckTaskMaterialManager {

    private static final String TAG = CheckTaskMaterialManager.class.getSimpleName();


    private static String lastData = "";
    /**
     * Marker kept in TaskDetail's extend field once the view has been reported; the success path
     * writes the same value as the literal "1".
     */
    private static final String SUBMITTED = "1";

    public final static void checkMaterial(String taskId) {
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
        if (taskDetail != null) {
            int itemType = taskDetail.getItemType();
            boolean submitted = SUBMITTED.equals(taskDetail.getExtend());
            boolean isCanSendMsgTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();//当前老师，不需要上报
            boolean sendType = sendType(itemType);
            // Any one of three cases stops here with no request: the app is a teacher client, the
            // task type is not reportable, or the view was already reported.
            if (isCanSendMsgTeacher || !sendType || submitted) {
                HLog.d(TAG, "不是需要上报的类型或已经上报过，无需上报 type:" + itemType + "submitted:" + submitted);
                return;
            }
            final int stuId = StudentClassRoomConfig.getInstance().getStudentId();
            // The path is built from the stored task's classroom id, current desktop id and
            // current task id plus the student id, not from the taskId argument.
            final String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/stus/%s/viewed", taskDetail.getClassroomId(), taskDetail.getStuCurrentDeskTopId(), taskDetail.getStuCurrentTaskId(), stuId);

            LogUtils.e("cb", "上报url是：" + url);
            // The result arrives in this callback, which keeps using the taskDetail and stuId
            // captured above.
            HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null, new BaseRequestCallBack<CheckMaterialBean>() {
                @Override
                public void successCallBack(CheckMaterialBean checkMaterialBean) {
                    if (checkMaterialBean == null) {
                        return;
                    }
                    // Only code 200 is read further. Any other code goes to failedCallBack, which
                    // just logs it.
                    if (checkMaterialBean.getCode() == 200) {
                        boolean data = checkMaterialBean.data;
                        HLog.d(TAG, "服务器认定的上报状态：" + data + "stuId:" + stuId);
                        if (data) {//上报成功
                            //更新本地数据为已经上报，并且告诉老师自己学生上报完毕
                            taskDetail.setExtend("1");
                            // Saving the marker makes the submitted check true, so the next
                            // checkMaterial for this task returns early.
                            TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                            sendSubmitSuccessToTea(taskId);
                        } else {   //上报失败，只记录日志
                            HLog.d(TAG, "服务器认定重新上报了 stuId:" + stuId);
                        }
                    } else {
                        failedCallBack(checkMaterialBean.getCode(), checkMaterialBean.getMsg());
                    }
                }

                @Override
                public void failedCallBack(int errorCode, String errorMsg) {
                    HLog.d(TAG, "学生已经阅读上报失败   code:" + errorCode + "  msg:" + errorMsg);
                }
            });
        } else {
            HLog.d(TAG, "查询到的taskDetail为null了");
        }


    }

    /**
     * 告诉老师，学生已经上报完成了
     *
     * @param taskId
     */
    private final static void sendSubmitSuccessToTea(String taskId) {
        // Sends the task id and this student's id to the teacher id held in the classroom config,
        // as a submit-done socket message.
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        NewUploadStuBean dataBean = new NewUploadStuBean(taskId, stuId);
        SocketMessage socketMessage = SocketMessage.getInstance()
                .setDataBean(dataBean)
                .setMessageType(ISocketCode.CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE)
                .setMessageCreateByWwz();

        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
    }

    /**
     * 是否是需要上报阅读状态的任务类型
     */
    private final static boolean sendType(int taskType) {
        // True only for types 2, 3, 4, 8, 10, 11, 14 and 24. For example, type 5 gives false, so
        // checkMaterial returns without reporting.
        return (taskType == 2 ||
                taskType == 3 ||
                taskType == 4 ||
                taskType == 8 ||
                taskType == 14 ||
                taskType == 24 ||
                taskType == 10 ||
                taskType == 11);
    }

    /**
     * 查看阅读上报后--是否已经阅读的观看上报结果接口
     */
    private final static class CheckMaterialBean extends BaseResBean {

        /**
         * The server's verdict: true means the view report was accepted, and false is logged as a
         * repeat report.
         */
        private boolean data;

        @Override
        public String toString() {
            return "CheckMaterialBean{" +
                    "data='" + data + '\'' +
                    '}';
        }

    }
}
