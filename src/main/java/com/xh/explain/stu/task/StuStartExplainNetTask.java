/*
 * Sends the student's explanation report to the classroom server as a single PUT request. The
 * request is built from the current classroom id and student id, and it is skipped entirely on the
 * teacher client. The result only goes to the log: success and failure both write a debug line,
 * and nothing else in the app learns the outcome.
 */
package com.xh.explain.stu.task;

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
 * Description:学生进行上报讲解网络请求
 */
public class StuStartExplainNetTask {


    public static void  stuStartExplain(){

        //教师端不发送上报
        if(RoleJudgmentHelper.getInstance().isTeacherClient()){
            // Teacher clients return here before any config lookup, so no URL is built and no
            // request goes out.
            return;
        }
        
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();

        // Locale.ROOT keeps the %d values in ASCII digits whatever the device locale is. For
        // example, classroom "abc" and student 42 give
        // /api/v2/classrooms/abc/users/42/handUp?interactiveType=1.
        String url = String.format(Locale.ROOT, "/api/v2/classrooms/%s/users/%d/handUp?interactiveType=%d",
                classRoomId, studentId, 1);
        Map<String, Object> params = new HashMap<>();
        // The interactive type 1 is sent twice, in the query string above and again in the body
        // map.
        params.put("interactiveType", 1);
        HLog.d("StuHandUpNetTask","学生讲解上报url： "+url);
        // The call does not wait for a response. Neither callback retries or tells the caller, so
        // a failed report is only visible in the debug log.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.PUT, url, params, false, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String data) {
                HLog.d("StuHandUpNetTask","学生讲解上报成功："+data);
            }

            @Override
            public void failedCallBack(int errorType, String msg) {
                HLog.d("StuHandUpNetTask","学生讲解上报失败：code："+errorType+" msg: "+msg);
            }
        });
    }
}
