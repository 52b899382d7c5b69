/*
 * Background worker that completes and sends a feedback report prepared by the feedback screen.
 * onHandleIntent reads the partly filled bean and a client-role flag from the intent. It fills in
 * user, classroom and school fields from the teacher or student config singleton. It then asks
 * LogReportHelper to upload logs, and that callback stores the returned log file name on the bean
 * and calls commitFeedBack. commitFeedBack stamps the app type, serialises the bean to JSON, picks
 * a base address from the stored user's environment and posts to the teacher or student feedback
 * endpoint. The outcome is only logged.
 */
package com.xh.feedback.service;

import android.app.IntentService;
import android.content.Intent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.LogReportHelper;
import com.xh.common.http.OkHttpUtil;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.feedback.bean.request.FeedBackCommitBean;
import com.xh.feedback.ui.impl.ClassFeedBackActivity;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

public class FeedBackIntentService extends IntentService {

    private final String TAG = FeedBackIntentService.class.getSimpleName();

    /**
     * The system needs a no-argument constructor to create the service; this one gives the worker
     * thread an empty name.
     */
    public FeedBackIntentService() {
        super("");
    }

    public FeedBackIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final FeedBackCommitBean feedBackCommitBean = intent.getParcelableExtra("feedBackCommitBean");
        // Defaults to false, so an intent without the flag takes the student path.
        final boolean isTeacherClient = intent.getBooleanExtra("isTeacherClient", false);
        if (isTeacherClient) {
            feedBackCommitBean.setUserId(ClassRoomConfig.getInstance().getUserId());
            feedBackCommitBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
            feedBackCommitBean.setClassroomName(ClassRoomConfig.getInstance().getClassroomName());
            feedBackCommitBean.setSchoolId(ClassRoomConfig.getInstance().getSchoolId());
            feedBackCommitBean.setSchoolName(ClassRoomConfig.getInstance().getSchoolName());
            feedBackCommitBean.setUserName(ClassRoomConfig.getInstance().getNickName());
        } else {
            feedBackCommitBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
            feedBackCommitBean.setClassroomId(StudentClassRoomConfig.getInstance().getClassRoomId());
            feedBackCommitBean.setClassroomName(StudentClassRoomConfig.getInstance().getClassName());
            feedBackCommitBean.setSchoolId(StudentClassRoomConfig.getInstance().getStuSchoolId());
            feedBackCommitBean.setSchoolName(StudentClassRoomConfig.getInstance().getSchoolName());
            feedBackCommitBean.setUserName(StudentClassRoomConfig.getInstance().getNickName());
        }

        // The commit runs inside the upload callback so the log file name is on the bean before it
        // is serialised. The bean and flag are final so the lambda can capture them.
        LogReportHelper.getInstance().
                uploadLog(currentFileName -> {
                    feedBackCommitBean.setLog(currentFileName);
                    commitFeedBack(feedBackCommitBean, isTeacherClient);
                });
    }

    private void commitFeedBack(FeedBackCommitBean feedBackCommitBean, boolean isTeacherClient) {
        // APP_TYPE_STR is set in ClassFeedBackActivity's static initialiser, so reading it here
        // loads that class and resolves the app type if that has not happened yet.
        feedBackCommitBean.setAppType(ClassFeedBackActivity.APP_TYPE_STR);
        String json = GsonUtil.toJsonStr(feedBackCommitBean);

        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        String baseApiIp;
        // Environment values 1, 4 and 2 select the three named servers. A null user or any other
        // value falls through to the development address.
        if (user != null && user.getEnvironment() == 1) {
            // 正式
            baseApiIp = "https://classfeedback.service.example/";
        } else if (user != null && user.getEnvironment() == 4) {
            // 预发
            baseApiIp = "https://classfeedback-staging.service.example/";
        } else if (user != null && user.getEnvironment() == 2) {
            // 测试
            baseApiIp = "http://192.168.10.16:8003/";
        } else {
            // 开发
            baseApiIp = "http://192.168.80.223:8003/";
        }
        Log.v(TAG, json);
        String realUrl;
        if (isTeacherClient) {
            realUrl = baseApiIp + "classfeedback/api/v1/feedback";
        } else {
            realUrl = baseApiIp + "classfeedback/api/v1/feedback/student";
        }
        HLog.d(TAG, "提交反馈url：" + realUrl);
        // No headers argument is passed, and the callback only logs, so a failed post is neither
        // retried nor shown to the user.
        OkHttpUtil.performPost(realUrl,json
                , null
                , (isSuccess, code, msg) -> HLog.d(TAG, "提交反馈: isSuccess = " + isSuccess + " code = " + code + " msg = " + msg));
    }
}
