/*
 * Sends a PATCH request that sets whether one student's photo for a classroom task is shown, and
 * reports the result through OnChangePicStatusCallBack. The request path is built from the
 * teacher's ClassRoomConfig. A CommonDialogHelper progress dialog is shown before the request and
 * hidden in both the success and failure callbacks.
 */
package com.xh.common.helper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

public class PicShieldTask {
    private static final String TAG = "PicShieldTask";

    public interface OnChangePicStatusCallBack {
        void changePicStatusFailed(int code, String msg);

        void changePicStatusSuccess(boolean isShowPic);
    }

    public static void changePicStatus(int studentId, String taskId,
                                       boolean isShowPic,
                                       OnChangePicStatusCallBack callBack) {
        ClassRoomConfig classRoomConfig = ClassRoomConfig.getInstance();
        // Locale.ROOT keeps the %d and %b output locale-independent. The showPic query value is
        // the literal "true" or "false".
        String url = String.format(Locale.ROOT,
                "/api/v4/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/studentId/%d/photo_sign/showPic?showPic=%b",
                classRoomConfig.getUserId(),
                classRoomConfig.getClassRoomId(),
                classRoomConfig.getBeginClassRoomDeskTopId(),
                taskId,
                studentId,
                isShowPic);

        HLog.d(TAG, "屏蔽图片url: " + url);

        CommonDialogHelper.getInstance().showProgress(false);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, url,
                null, new BaseRequestCallBack<BaseResBean>() {

                    @Override
                    public void successCallBack(BaseResBean response) {
                        HLog.d(TAG, "屏蔽图片成功:");
                        CommonDialogHelper.getInstance().hideProgress();
                        // An HTTP-level success still counts only when the body code is 200. Any
                        // other code goes to changePicStatusFailed with the server's code and
                        // message.
                        if (response.getCode() == 200) {
                            if (callBack != null) {
                                // The callback echoes the requested isShowPic value rather than
                                // any value read from the response.
                                callBack.changePicStatusSuccess(isShowPic);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.changePicStatusFailed(response.getCode(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d(TAG, "屏蔽图片失败: code: " + code + " msg: " + msg);
                        if (callBack != null) {
                            callBack.changePicStatusFailed(code, msg);
                        }
                    }
                });
    }
}
