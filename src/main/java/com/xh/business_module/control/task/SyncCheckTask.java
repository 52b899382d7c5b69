/*
 * Runs the check made before a teacher's task is synced. The user id, classroom id and the desktop
 * id from getDesktopIdByViewPagerPosition come from ClassRoomConfig and, with the given taskId,
 * fill the TEA_SYNC_CHECK route for a GET request. A 200 code reports success, while other codes
 * and transport failures report onFailed with their code and message. A null response body reports
 * nothing.
 */
package com.xh.business_module.control.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.control.listener.IResultObserver;
import com.xh.business_module.control.url.ICourseControlUrl;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * 老师同步检测
 */
public class SyncCheckTask {
    private static String TAG = "SyncCheckTask";

    /**
     * 同步前检测
     */
    public void syncCheck(String taskId, final IResultObserver observer) {
        int uId = ClassRoomConfig.getInstance().getUserId();
        String classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // Argument order must match the route: uId as %d, then classroomId, desktopId and taskId
        // as %s. For example, 7, c1, d2 and t3 give
        // /api/v2/teachers/7/classrooms/c1/desktops/d2/tasks/t3/sync/check, and a null string is
        // formatted as the text null.
        String apiRoute = String.format(Locale.getDefault(), ICourseControlUrl.TEA_SYNC_CHECK, uId, classroomId, desktopId, taskId);
        HLog.d(TAG, "同步前检测url=" + apiRoute);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, apiRoute, "", new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                if (resBean != null) {
                    if (resBean.getCode() == 200) {
                        HLog.d(TAG, "同步前检测成功，resBean" + resBean);
                        // onSuccess gets the Integer code 200 rather than a payload, since the
                        // response is parsed only as BaseResBean.
                        if (observer != null) observer.onSuccess(resBean.getCode());
                    } else {
                        HLog.d(TAG, "同步前检测失败，resBean：" + resBean);
                        if (observer != null) observer.onFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "同步前检测失败，code：" + code + ",msg:" + msg);
                if (observer != null) observer.onFailed(code, msg);
            }
        });
    }

}
