/*
 * Static helpers around one counter per classroom and student kept through XHSPUtil.
 * getCountClassTimeKey builds the key, and getClassTime and setClassTime read and write it.
 * upServiceTime posts a total and clears the counter only when the server answers with code 200.
 */
package com.xh.communits;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Counts the time a student spends in a class (KeepAliveIntentService adds its heartbeat period)
 * under a key per classroom and student, and reports it to the server when the class ends; the
 * count starts again from 0 once the server took it.
 */
public class UpClassTimeHelper {
    private static final String TAG = "UpClassTimeHelper";
    /**
     * The first commit names no path for this report; this is the one the app uses (stand-in
     * server: stubs/standin).
     */
    private static final String UP_CLASS_TIME_URL = "/api/v1/classroom/%s/students/%d/classTime";

    /**
     * Example: classroom "c1" and student 7 give "count_class_time_c1_7".
     */
    public static String getCountClassTimeKey(String classroomId, int studentId) {
        return "count_class_time_" + classroomId + "_" + studentId;
    }

    public static long getClassTime(String key) {
        // A key that was never written reads as 0.
        Long time = XHSPUtil.get(key, 0L);
        return time == null ? 0L : time;
    }

    public static void setClassTime(String key, long classTime) {
        XHSPUtil.put(key, classTime);
    }

    public static void upServiceTime(final String classroomId, final int studentId, long classTime) {
        // Example: classroom "c1" and student 7 give "/api/v1/classroom/c1/students/7/classTime".
        String url = String.format(Locale.getDefault(), UP_CLASS_TIME_URL, classroomId, studentId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("classTime", classTime);
        HLog.d(TAG, "upServiceTime: " + url + " classTime=" + classTime);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, params,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean resBean) {
                        // Only code 200 clears the counter; any other code or a failed request
                        // leaves the stored count as it was and is only logged.
                        if (resBean.getCode() == 200) {
                            setClassTime(getCountClassTimeKey(classroomId, studentId), 0L);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "upServiceTime failed: " + code + " " + msg);
                    }
                });
    }
}
