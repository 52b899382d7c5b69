/*
 * Checks over HTTP GET whether the current student has already submitted a note for a quick-write,
 * and reports a boolean to OnGetStuStatusListener. Unlike the other tasks, it asks for the raw
 * response string through baseHttpBusinessRequest and parses the JSON itself with org.json and
 * JSONUtil. A code of 200 reads the boolean data field and calls onSuccess; any other code reports
 * that code and the server's msg. A body that is not valid JSON is reported as code -1 with a
 * fixed message.
 */
package com.xh.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import frame.utils.JSONUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickWriteStuStatusTask {
    private static final String TAG = "QuickWriteStuStatusTask";

    public interface OnGetStuStatusListener{
        void onSuccess(boolean status);
        void onFailed(int errorCode, String message);
    }

    public static void getStuQuickWriteStatus(String taskId, String quickWriterId,
                                              final OnGetStuStatusListener listener){
        // The path carries the student, classroom and desktop ids from StudentClassRoomConfig plus
        // the quick-write id; taskId is not used.
        String url = String.format(Locale.getDefault(),
                "/api/v4/students/%s/classrooms/%s/desktops/%s/quickwriters/%s/msg/status",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                quickWriterId);
        HLog.d(TAG, "检查学生上交快写状态url: "+url);
        // The request uses a String callback, so the body arrives unparsed and is decoded in
        // successCallBack below.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                url, null, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String data) {
                        HLog.d(TAG, "学生状态成功："+data);
                        try {
                            // The JSONObject constructor throws JSONException when the text is not
                            // a JSON object, which sends the flow to the catch block.
                            JSONObject jsonObject = new JSONObject(data);
                            int code = JSONUtil.getInt(jsonObject, "code");
                            // Only code 200 counts as success; for example, a body with code 200
                            // and data true produces onSuccess(true).
                            if(code==200){
                                boolean result = JSONUtil.getBoolean(jsonObject, "data");
                                if(listener!=null){
                                    listener.onSuccess(result);
                                }
                            }else {
                                // On a non-200 code, that code and the body's msg field are passed
                                // on, so a caller sees the server's own error code.
                                String msg = JSONUtil.getString(jsonObject, "msg");
                                if(listener!=null){
                                    listener.onFailed(code, msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(listener!=null){
                                listener.onFailed(-1, "解析异常");
                            }
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "获取学生快写状态失败 code: "+code+" msg: "+msg);

                        // Transport failures are passed through with the library's code and
                        // message.
                        if(listener!=null){
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

}
