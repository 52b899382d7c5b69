/*
 * Sends a student's reading result and fetches its stored level over HTTP, both against the same
 * resource path built from the student, classroom and desktop ids held by the classroom config
 * plus the caller's task and reading ids. The submit call POSTs a body map, and the status call
 * GETs with no parameters. Each response body is parsed as JSON: a body code of 200 yields the
 * data fields, and any other code yields the body's msg. A parse error or a transport failure also
 * ends in the failure callback, so each outcome handled here leads to one of the two listener
 * methods.
 */
package com.xh.business_module.reading.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import frame.utils.JSONUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingStuTask {

    private static final String TAG = "ReadingStuTask";

    /**
     * The listener may be null; the request is still sent and its outcome is then only logged.
     */
    public static void sendStuReadingLevel(String studentName, String readingId, String taskId, int level, long costTime,
                                           OnSubmitReadingListener listener) {
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        // With student id 7, classroom c1, desktop d2, task t3 and reading r4 this yields
        // /api/v1/students/7/classroom/c1/desktops/d2/tasks/t3/readings/r4; each %s takes the
        // value's string form, so a null id appears as the text null.
        String url = String.format(Locale.getDefault(),
                "/api/v1/students/%s/classroom/%s/desktops/%s/tasks/%s/readings/%s",
                studentId, classRoomId, deskTopId, taskId, readingId);
        // Body fields: costTime in milliseconds as measured by the caller, the chosen level, and
        // the student name.
        Map<String, Object> map = new HashMap<>();
        map.put("costTime", costTime);
        map.put("level", level);
        map.put("studentName", studentName);
        HLog.d(TAG, "请求提交研读 url: " + url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url,
                map, true, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        HLog.d(TAG, "提交研读成功： " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = JSONUtil.getInt(jsonObject, "code");
                            // 200 here is the code field inside the response body, checked after
                            // the transport layer has already called the success callback.
                            if (code == 200) {
                                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
                                // This local readingId shadows the parameter, so the listener gets
                                // the id the server returned, while level is the value that was
                                // sent, not one read back.
                                String readingId = JSONUtil.getString(data, "readingId");
                                if (listener != null) {
                                    listener.onSubmitSuccess(readingId,level);
                                }
                            } else {
                                String msg = JSONUtil.getString(jsonObject, "msg");
                                if (listener != null) {
                                    listener.onSubmitFailed(code, msg);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                // Malformed JSON is reported with code -1 and a fixed parse-error
                                // message.
                                listener.onSubmitFailed(-1, "解析异常");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "提交研读失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            // Transport-level failures pass the callback's code and message
                            // through unchanged.
                            listener.onSubmitFailed(code, msg);
                        }
                    }
                });

    }

    public static void getStuReadingStatus(String readingId, String taskId, OnGetReadingStatusListener listener) {
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        String url = String.format(Locale.getDefault(),
                "/api/v1/students/%s/classroom/%s/desktops/%s/tasks/%s/readings/%s",
                studentId, classRoomId, deskTopId, taskId, readingId);
        // Unlike the submit call, this uses the business request helper and sends no parameters.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,
                null, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        HLog.d(TAG, "获取研读状态成功： " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = JSONUtil.getInt(jsonObject, "code");
                            if (code == 200) {
                                JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
                                // Only level is taken from data; any other fields are ignored.
                                int level = JSONUtil.getInt(data, "level");
                                if (listener != null) {
                                    listener.onSuccess(level);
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
                                // Same -1 code and fixed message as the submit path's parse
                                // failure.
                                listener.onFailed(-1, "解析异常");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "获取研读状态失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * Raw result callbacks; the model class adapts these to its own listener names.
     */
    public interface OnSubmitReadingListener {

        void onSubmitSuccess(String readingId, int level);

        void onSubmitFailed(int code, String msg);
    }

    public interface OnGetReadingStatusListener {

        void onSuccess(int level);

        void onFailed(int code, String msg);
    }
}
