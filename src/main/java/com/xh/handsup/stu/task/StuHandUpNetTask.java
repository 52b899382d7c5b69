/*
 * Reports a student's hand-raise to the server with one static call, and on a teacher client it
 * returns at once without sending anything. The classroom id and student id are read from the
 * student classroom config and placed in the path of a PUT request. The reply is only logged by
 * the two callbacks, so the caller gets no result back.
 */
package com.xh.handsup.stu.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * desc: 学生举手上报task
 */
public class StuHandUpNetTask {
    public static void stuHandUp() {
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return;
        }
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        // Locale.ROOT keeps %d as plain ASCII digits; for classroom "abc" and student 12 the path
        // becomes /api/v2/classrooms/abc/users/12/handUp?interactiveType=0.
        String requestUrl = String.format(Locale.ROOT, "/api/v2/classrooms/%s/users/%d/handUp?interactiveType=%d", classRoomId, stuId, 0);
        Map<String, Object> params = new HashMap<>();
        // The same interactiveType of 0 is sent in the body as well as in the query string.
        params.put("interactiveType", 0);
        HLog.d("StuHandUpNetTask", "学生举手上报url： " + requestUrl);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.PUT, requestUrl, params, false, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String json) {
                HLog.d("StuHandUpNetTask", "学生举手上报成功：" + json);
            }

            @Override
            public void failedCallBack(int code, String message) {
                HLog.d("StuHandUpNetTask", "学生举手上报失败：" + "code：" + code + " msg: " + message);
            }
        });
    }
}
