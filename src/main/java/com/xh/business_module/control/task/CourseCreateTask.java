/*
 * Fetches the course control info for the current teacher. The school id and user id from
 * ClassRoomConfig fill the TEA_COURSE_INFO route, a GET goes through HttpBusinessBaseReq, and the
 * response becomes observer calls. A code of 200 passes the CourseInfoDataBean payload to
 * onSuccess. Any other code, or a transport failure, goes to onFailed with its code and message. A
 * null response body triggers neither callback.
 */
package com.xh.business_module.control.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.control.bean.CourseInfoBean;
import com.xh.business_module.control.listener.IResultObserver;
import com.xh.business_module.control.url.ICourseControlUrl;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * 课程管理接口放这
 */
public class CourseCreateTask {
    private static String TAG = "courseCreateTask";

    /**
     * 获取课程管控信息
     */
    public void getCourseInfo(final IResultObserver observer) {
        int uid = ClassRoomConfig.getInstance().getUserId();
        int schoolId = ClassRoomConfig.getInstance().getSchoolId();
        // Placeholders fill in order, schoolId then uid; for example, school 12 and user 345 give
        // /api/v1/schools/12/teachers/345/classrooms/remain.
        String apiRoute = String.format(Locale.getDefault(), ICourseControlUrl.TEA_COURSE_INFO, schoolId, uid);
        HLog.d(TAG, "创建课堂前的检测url=" + apiRoute);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, apiRoute, "", new BaseRequestCallBack<CourseInfoBean>() {
            @Override
            public void successCallBack(CourseInfoBean resBean) {
                if (resBean != null) {
                    if (resBean.getCode() == 200) {
                        HLog.d(TAG, "获取课程管控信息成功，resBean:" + resBean);
                        // The observer receives the inner data object rather than the envelope, so
                        // it must cast to CourseInfoDataBean.
                        if (observer != null) observer.onSuccess(resBean.getData());
                    } else {
                        HLog.d(TAG, "获取课程管控信息失败，resBean：" + resBean);
                        if (observer != null) observer.onFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "获取课程管控信息失败，code：" + code + ",msg:" + msg);
                if (observer != null) observer.onFailed(code, msg);
            }
        });
    }

}
