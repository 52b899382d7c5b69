/*
 * Fetches the sign-in task for a desktop from the server and hands it to a listener.
 * getSignTaskDetail takes the user id and classroom id from the teacher or the student config,
 * depending on the client role, and builds a GET path. On a 200 response it stores the first
 * returned task in the local task table, then passes the task and the attendance value to the
 * listener. That listener is kept in a single instance field, so a later call or
 * setIGetSignTaskListener changes where a response still in flight is delivered.
 */
package com.xh.business_module.desktophelper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.AttentSignDataResponseBean;
import com.xh.responsebean.AttentSignResponseBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 功能：用于上课模式对学生签到界面的数据管理。
 */

public class ClassRoomGetSignTaskHelper {
    /**
     * Created lazily and returned by getInstance.
     */
    private static ClassRoomGetSignTaskHelper classRoomGetSignTaskHelper;
    /**
     * Overwritten by each getSignTaskDetail call and read only when the response arrives, so it is
     * not captured per request.
     */
    private IGetSignTaskListener mIGetSignTaskListener;

    public static ClassRoomGetSignTaskHelper getInstance() {
        synchronized (ClassRoomGetSignTaskHelper.class) {
            if (classRoomGetSignTaskHelper == null) {
                synchronized (ClassRoomGetSignTaskHelper.class) {
                    if (classRoomGetSignTaskHelper == null) {
                        classRoomGetSignTaskHelper = new ClassRoomGetSignTaskHelper();
                    }
                }
            }
        }
        return classRoomGetSignTaskHelper;
    }

    public IGetSignTaskListener getIGetSignTaskListener() {
        return mIGetSignTaskListener;
    }

    public void setIGetSignTaskListener(IGetSignTaskListener mIGetSignTaskListener) {
        this.mIGetSignTaskListener = mIGetSignTaskListener;
    }

    /**
     * In the YunKeTang app this returns at once, with no request and no callback, and the listener
     * passed in is not stored.
     */
    public void getSignTaskDetail(String desktopId, IGetSignTaskListener listener) {
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            return;
        }
        mIGetSignTaskListener = listener;

        boolean isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
        // Teacher clients use the classroom config user id and students use their student id; the
        // classroom id follows the same split.
        int userId = isTeacher ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomID = isTeacher ? ClassRoomConfig.getInstance().getClassRoomId() : StudentClassRoomConfig.getInstance().getClassRoomId();
        String url = String.format(Locale.ROOT, "/api/v4/sign/users/%d/classrooms/%s/desktop/%s/sign", userId, classRoomID, desktopId);
        // A student in formal one-to-one mode uses the signNotIn endpoint with sign type fixed at
        // 1, e.g. student 7, classroom c1 and desktop d1 give
        // /api/v4/students/7/classrooms/c1/desktops/d1/signType/1/signNotIn.
        if (!isTeacher && StudentClassRoomConfig.getInstance().isFormalToOne()) {
            url = String.format(Locale.ROOT, "/api/v4/students/%d/classrooms/%s/desktops/%s/signType/%d/signNotIn", userId, classRoomID, desktopId, 1);
        }
        ZhLog.operLogToSave("获取点到任务:" + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<AttentSignResponseBean>() {

            @Override
            public void successCallBack(AttentSignResponseBean signTaskDetailsBean) {
                HLog.d("wwww", "bean: " + signTaskDetailsBean.toString());
                // Only a body code of 200 counts as success; any other code shows a toast of the
                // code followed by the message, logs it, and makes no listener call.
                if (signTaskDetailsBean.getCode() == 200) {
                    AttentSignDataResponseBean attentSignDataResponseBean = signTaskDetailsBean.getData();
                    if (null != attentSignDataResponseBean) {
                        ArrayList<TaskDetail> taskDetails = attentSignDataResponseBean.getTasks();
                        // Only the first task is used, even if several come back, and it is
                        // inserted into the database before the listener sees it; an empty or null
                        // list skips this step.
                        if (!Utils.isListEmpty(taskDetails) && mIGetSignTaskListener != null) {
                            //保存签到任务到数据库
                            TaskDetail taskDetail = taskDetails.get(0);
                            TaskDetailDaoHelper.getInstance().insert(taskDetail);
                            ClassRoomGetSignTaskHelper.this.mIGetSignTaskListener.callBackSignTaskDetail(taskDetail);
                        }
                        // Attendance is reported whenever data is present, whether or not a task
                        // was found.
                        if (mIGetSignTaskListener != null) {
                            ClassRoomGetSignTaskHelper.this.mIGetSignTaskListener.callBackAttendClass(attentSignDataResponseBean.getAttendClass());
                        }
                    }
                } else {
                    ToastUtils.showShort(signTaskDetailsBean.getCode() + signTaskDetailsBean.getMsg());
                    ZhLog.operLogToSave("获取要恢复的点到任务错误:" + signTaskDetailsBean.getCode() + " msg:" + signTaskDetailsBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int statusCode, String error) {
                ToastUtils.showShort(statusCode + error);
                ZhLog.operLogToSave("时间校验失败failedCallBack:" + statusCode + " msg:" + error);
                // On a transport failure the status is shown and logged, then passed to the shared
                // error handler; the listener gets nothing.
                HttpCallBackHandleHelper.getInstance().doHandleError(statusCode, error, getHttpMsg(), null);
            }
        });
    }

    /**
     * Receives sign-task results; callBackAttendClass has an empty default, so implementers need
     * only handle the task.
     */
    public interface IGetSignTaskListener {
        void callBackSignTaskDetail(TaskDetail taskDetail);

        default void callBackAttendClass(int attendClass) {

        }
    }

}
