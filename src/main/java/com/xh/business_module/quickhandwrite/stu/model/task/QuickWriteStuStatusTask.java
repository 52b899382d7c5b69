/*
 * Asks the server whether the student has already submitted a quick-write and reports a boolean.
 * This task uses the plain business request, receives the raw response text and parses it with
 * org.json: code 200 yields the data flag, other codes yield the msg text, and unparseable text
 * yields an error. The path ends with the caller's two ids, after the student, classroom and
 * current desktop ids from StudentClassRoomConfig.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import frame.utils.JSONUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取学生是否提交快写
 */

public class QuickWriteStuStatusTask {

    private static final String TAG = "QuickWriteStuStatusTask";

    public interface OnGetStuStatusListener {
        void onSuccess(boolean isSubmit);

        void onFailed(int errorCode, String tips);
    }

    /**
     * 获取学生是否提交快写
     *
     * @param taskId
     * @param deskTopId
     * @param listener
     */
    public static void getStuQuickWriteStatus(String taskId, String deskTopId, final OnGetStuStatusListener listener) {
        // taskId fills the tasks segment and deskTopId fills the quickwriters segment, in that
        // order.
        String mUrl = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/status",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), taskId, deskTopId);
        HLog.d(TAG, "检查学生上交快写状态url: " + mUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, mUrl, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d(TAG, "学生状态成功：" + result);
                try {
                    // Throws JSONException if the text is not a JSON object, which lands in the
                    // catch below.
                    JSONObject jsonObject = new JSONObject(result);
                    int code = JSONUtil.getInt(jsonObject, "code");
                    if (code == 200) {
                        // data is read as a boolean and passed on as isSubmit.
                        boolean data = JSONUtil.getBoolean(jsonObject, "data");
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    } else {
                        String msg = JSONUtil.getString(jsonObject, "msg");
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A parse failure is reported with code -1 and a fixed message, so callers
                        // see it through the same onFailed path as server errors.
                        listener.onFailed(-1, "解析异常");
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMessage) {
                HLog.d(TAG, "获取学生快写状态失败 code: " + errorCode + " msg: " + errorMessage);
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }
}
