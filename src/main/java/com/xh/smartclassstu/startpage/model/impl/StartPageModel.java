/*
 * Sends the two start-page requests to the backend and reports each outcome to the presenter given
 * to the constructor. startUp sends a GET carrying the student id, device id and app version. On a
 * 200 body code it stores the special-role and teacher-notify flags in SuperRoleConfig before
 * telling the presenter, so the screen can read them when the success arrives. setCurrentRole
 * sends a PATCH, and when the normal role is chosen it resets those same flags.
 */
package com.xh.smartclassstu.startpage.model.impl;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.intentservicehelper.IntentServiceHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.smartclassstu.bean.StartBean;
import com.xh.smartclassstu.startpage.model.IStartPageModel;
import com.xh.smartclassstu.startpage.presenter.IStartPagePresenter;
import com.xh.xhcore.common.util.XHDeviceUtil;

import java.util.Locale;

public class StartPageModel implements IStartPageModel {
    private IStartPagePresenter startPagePresenter;
    private String TAG = "StartPageModel";
    public StartPageModel(IStartPagePresenter iStartPagePresenter) {
        this.startPagePresenter = iStartPagePresenter;
    }

    @Override
    public void startUp() {
        // The device id and version are appended to the id as extra query parameters, e.g. id 12
        // gives "12&deviceId=<uuid>&version=<code>", which the url below puts after userId=.
        String studentId = StudentClassRoomConfig.getInstance().getStudentId() + "";
        studentId += "&deviceId=" + XHDeviceUtil.getUUID(Utils.getContext()) + "&version=" + Utils.getAppVersionCode();
        String url = "/api/v4/app/stu/start?userId=" + studentId;
        ZhLog.log(url);
        // The response is taken as a raw string so it can be parsed here and also handed on
        // unchanged to the background service.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String beanStr) {
                final StartBean bean = GsonUtil.fromJson(StartBean.class, beanStr);
                // A transport success can still carry a non-200 code in the body; that case
                // reaches the same error callback as a network failure, with the body's code and
                // message.
                if (bean.getCode() == 200) {
                    // The flags are written before the presenter callback because the activity
                    // checks SuperRoleConfig.isSuperStu as soon as it gets the success.
                    SuperRoleConfig.setSuperRoleType(bean.getData().getSpecialRole());
                    SuperRoleConfig.setNotifyTea(bean.getData().isUploadToTeacher());
                    startPagePresenter.startPageCallBackSuccess(bean.getData().isPresentByDate());
                    IntentServiceHelper.getInstance().startDoHandleStudentStartPageService(beanStr);
                } else {
                    startPagePresenter.startPageHasError(bean.getCode(),bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String errMsg) {
                startPagePresenter.startPageHasError(code, errMsg);
            }
        });
    }

    @Override
    public void setCurrentRole(final boolean asSuperRole) {
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        // Locale.ROOT keeps %d as plain digits whatever the device locale; e.g. student 12
        // choosing the normal role gives
        // /api/v1/stu/12/change_super_stu_valid_flag?superStuValidFlag=0.
        String url = String.format(Locale.ROOT,"/api/v1/stu/%d/change_super_stu_valid_flag?superStuValidFlag=%d",stuId,asSuperRole?1:0);
        HLog.d(TAG,"设置当前角色："+url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, url, null, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(final BaseResBean bean) {
                // These flags are cleared as soon as any response body arrives, before its code is
                // checked, so they stay cleared even when the code is not 200.
                if (!asSuperRole) {
                    SuperRoleConfig.setSuperRoleType(0);
                    SuperRoleConfig.setNotifyTea(false);
                }
                if (bean.getCode() == 200) {
                    startPagePresenter.setCurrentRoleSuccess();
                } else {
                    // Non-200 body codes reuse the failure callback so the presenter sees a single
                    // error path.
                    failedCallBack(bean.getCode(),bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String errMsg) {
                startPagePresenter.setCurrentRoleFailed(code,errMsg);
            }
        });
    }
}
