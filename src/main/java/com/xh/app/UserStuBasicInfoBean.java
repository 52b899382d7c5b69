/*
 * Keeps the signed-in student's identity in static fields shared across the app. initUserInfo
 * clears the cached user entry, reads the platform user and, when both ids are nonzero, copies id,
 * school, token and name into this class and into XHApplication and StudentClassRoomConfig. It
 * returns true only when the user exists, both ids are nonzero and the client is a student.
 */
package com.xh.app;

import android.content.Context;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.XHApplication;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.ZhLog;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * 学生基础信息
 */
public class UserStuBasicInfoBean {

    //用户标识
    public static String mUserId;
    public static String mToken;
    public static String mSchoolId;
    /**
     * Holds 1 until a successful initUserInfo overwrites it with the user's environment.
     */
    public static int mEnvironment = 1;
    public static String userName;

    /**
     * 初始化 UserStuID 相关信息
     */
    public static boolean initUserInfo(Context context) {
        CPVDUserData.clearCache("user");
        CPVDUser user = CPVDUserData.getUser(context);
        if (user != null) {
            // The long user id is narrowed to int, so values outside the int range wrap; for
            // example 4294967297L becomes 1.
            int id = (int) user.getUserId();
            int schoolId = user.getSchoolId();
            String userName = user.getAccountName();
            String token = user.getAccessToken();
            int environment = user.getEnvironment();
            // A zero id or school id rejects the user before any static field changes, but the
            // token is not checked and may be stored as null.
            if (id != 0 && schoolId != 0) {
                mUserId = String.valueOf(id);
                mSchoolId = String.valueOf(schoolId);
                mToken = token;
                mEnvironment = environment;
                UserStuBasicInfoBean.userName = userName;
                // These assignments happen before the role check, so a teacher client gets false
                // yet keeps the new static values.
                StudentClassRoomConfig.getInstance().schoolId = mSchoolId;
                XHApplication.sUserId = mUserId;
                XHApplication.sSessionId = token;
                if (RoleJudgmentHelper.getInstance().isStudentClient()) {
                    // Requires StudentApplication.getIns() to be non-null, which holds only after
                    // the application's onCreate has run.
                    StudentApplication.getIns().setUserId(mUserId);
                    StudentApplication.getIns().setSession(token);
                    StudentClassRoomConfig.getInstance().setStudentId(id);
                    StudentClassRoomConfig.getInstance().setStuSchoolId(schoolId);
                    StudentClassRoomConfig.getInstance().setSchoolName(user.getSchoolName());
                    StudentClassRoomConfig.getInstance().setNickName(user.getUsername());
                    ZhLog.logNoToSave("学生端获取平台用户信息: userId=" + id + " schoolId=" + schoolId
                            + " schoolName=" + user.getSchoolName() + " environment=" + environment);
                } else {
                    XHLog.d("initUserInfo", "用户角色role: 老师");
                    return false;
                }
            } else {
                // Logs only whether a token exists, never its value.
                XHLog.d("initUserInfo", "userId: " + id + " schoolId:" + schoolId
                        + " hasAccessToken:" + (token != null && !token.isEmpty()));
                return false;
            }
        } else {
            XHLog.d("initUserInfo", "user 为空!");
            return false;
        }
        return true;
    }

}
