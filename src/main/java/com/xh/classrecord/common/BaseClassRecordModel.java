/*
 * Wraps the two network requests behind the class-record screen: the task detail, which supplies
 * background images and the student list, and one student's recorded answers for a task.
 * Subclasses supply the task URL, the classroom id, the per-student desktop id and the callback,
 * and both requests report only through that callback. A successful task request goes to
 * getTaskSuccess and a successful student request to getStuClassRecord with isScore passed back
 * unchanged. Every failure goes to getTaskFailed with the HTTP message of the failing request.
 */
package com.xh.classrecord.common;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.classrecord.common.bean.ClassRecordBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseClassRecordModel {
    protected static final String TAG = BaseClassRecordModel.class.getSimpleName();
    /**
     * Builds the endpoint for a task-detail request; getTaskDetail calls it twice, once for the
     * log and once for the request, so it should return the same value for the same id.
     */
    public abstract String getTaskUrl(String mTaskId);

    /**
     * Looked up when each response or failure arrives, not captured when the request starts.
     */
    public abstract ClassRecordCallback getCallBack();

    public abstract String getClassRoomId();

    /**
     * Requests the first page of up to 499 records, so a task with more entries than that is only
     * partly loaded. A response with null data is reported to the view as a failure.
     */
    public void getTaskDetail(String mTaskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("size", 499);

        HLog.d(TAG, "请求url: " + getTaskUrl(mTaskId));

        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, getTaskUrl(mTaskId), params, true, new AbstractRequestCallBack<ClassRecordBean>() {

            @Override
            public void onSuccess(ClassRecordBean classRecordBean) {
                classRecordBean.toString();



                if (classRecordBean.getData() == null) {
                    getCallBack().getTaskFailed(-1, "empty data", getHttpMsg());
                    return;
                }


                getCallBack().getTaskSuccess(classRecordBean.getData());
            }

            @Override
            public void onFailure(int code, String msg) {
                getCallBack().getTaskFailed(code, msg, getHttpMsg());
                HLog.d(TAG, " 获取底图和左侧学生栏失败  code: " + code + "msg: " + msg);


            }
        });
    }

    public void getStuDetail(String taskId, int stuId, boolean isScore) {
        // Fills student id, classroom id, desktop id and task id into the path in that order; for
        // example student 7, classroom c1, desktop d3, task t9 gives
        // /api/v4/students/7/classrooms/c1/desktops/d3/tasks/t9/class_records.
        String format = String.format(Locale.getDefault(), "/api/v4/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records", stuId, getClassRoomId(), getDesktopId(stuId), taskId);

        // The currentUserId query parameter is the student id on a student client and the
        // configured user id on a teacher client.
        if (!RoleJudgmentHelper.getInstance().isTeacherClient()) {
            format += "?currentUserId=" + StudentClassRoomConfig.getInstance().getStudentId();
        } else {
            format += "?currentUserId=" + ClassRoomConfig.getInstance().getUserId();
        }


        HLog.d(TAG, "请求url: /api/v4/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records");


        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, format, null, new AbstractRequestCallBack<StuClassRecordDetailBean>() {
            @Override
            public void onSuccess(StuClassRecordDetailBean task) {
                task.toString();
                // The view receives the same isScore flag the request was made with.
                getCallBack().getStuClassRecord(task.getData(), isScore);
            }

            @Override
            public void onFailure(int code, String msg) {
                getCallBack().getTaskFailed(code, msg, getHttpMsg());
            }
        });
    }

    /**
     * Resolves the desktop path segment for the given student id.
     */
    public abstract String getDesktopId(int stuId);

    /**
     * Receives both requests' outcomes; BaseClassRecordPresenter implements it.
     */
    public interface ClassRecordCallback {
        void getTaskSuccess(ClassRecordBean.Data data);

        void getTaskFailed(int code, String msg, String httpMsg);

        void getStuClassRecord(StuClassRecordDetailBean.Data data, boolean isScore);
    }
}
