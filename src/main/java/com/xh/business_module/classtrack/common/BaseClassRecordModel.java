/*
 * Loads class-record data over HTTP and hands results to a callback supplied by the subclass,
 * which also supplies the task URL, classroom id and desktop id. getTaskDetail fetches the task's
 * record list and getStuDetail one student's records for that task. Both wrap their handling in
 * AbstractRequestCallBack, so failures of either request reach getTaskFailed.
 */
package com.xh.business_module.classtrack.common;

import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseClassRecordModel {

    protected static final String TAG = BaseClassRecordModel.class.getSimpleName();

    public void getTaskDetail(String taskId) {
        Map<String, Object> params = new HashMap<>();
        // Only the first page, with size 100, is requested; no further pages are fetched here.
        params.put("page", 1);
        params.put("size", 100);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, getTaskUrl(taskId), params,true, new AbstractRequestCallBack<ClassRecordBean>() {
            @Override
            public void onSuccess(ClassRecordBean classRecordBean) {
                classRecordBean.toString();
                // A response without data is reported to the view as a failure.
                if (classRecordBean.getData() == null) {
                    getCallBack().getTaskFailed(-1, "empty data", getHttpMsg());
                    return;
                }
                getCallBack().getTaskSuccess(classRecordBean.getData());
            }

            @Override
            public void onFailure(int code, String msg) {
                getCallBack().getTaskFailed(code,msg,getHttpMsg());
            }
        });
    }

    public abstract String getTaskUrl(String taskId);

    public interface ClassRecordCallback {
        void getTaskSuccess(ClassRecordBean.Data data);

        void getTaskFailed(int code, String msg, String httpMsg);

        void getStuClassRecord(StuClassRecordDetailBean.Data classRecord, boolean hint);
    }

    public abstract ClassRecordCallback getCallBack();

    public void getStuDetail(String taskId, int stuId, boolean hint) {

        // Logs the URL template only, not the filled-in values.
        XHLog.d(TAG,"请求url: /api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records");

        // Fills student, classroom, desktop and task ids in that order; student 7, classroom c1,
        // desktop d2 and task t9 give
        // /api/v1/students/7/classrooms/c1/desktops/d2/tasks/t9/class_records.
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records", stuId, getClassRoomId(), getDesktopId(), taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new AbstractRequestCallBack<StuClassRecordDetailBean>() {

            @Override
            public void onSuccess(StuClassRecordDetailBean stuClassRecordDetailBean) {
                stuClassRecordDetailBean.toString();
                // The caller's hint flag travels unchanged with the data, so the view can tell a
                // hint load from a user pick.
                getCallBack().getStuClassRecord(stuClassRecordDetailBean.getData(), hint);
            }

            @Override
            public void onFailure(int code, String msg) {
                getCallBack().getTaskFailed(code,msg,getHttpMsg());
            }
        });
    }

    public abstract String getClassRoomId();

    public abstract String getDesktopId();
}
