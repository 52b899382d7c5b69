/*
 * Builds the student reading REST calls from the current classroom configuration and turns their
 * JSON replies into listener callbacks. Both methods read the student id, classroom id and desktop
 * id from StudentClassRoomConfig at call time. They format these with the reading id into the same
 * path, which is POSTed to submit a level and fetched with GET to read it back. Each reply is
 * parsed as an envelope holding an integer code, a data object and a msg string. Code 200 counts
 * as success; any other code, a transport failure or unparseable text goes to the failure
 * callback.
 */
package com.xh.reading.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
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
     * 学生上报 提交研读
     *
     * @param readingId 研读ID
     * @param level     研读等级 1-简单 3-困难
     * @param costTime  研读时间
     * @param studentName  学生姓名
     */
    public static void sendStuReadingLevel(String studentName, String readingId, final int level, long costTime,
                                           final OnSubmitReadingListener listener) {


        // POST /api/v1/students/{{studentUid}}/classroom/{{classRoomId}}/desktops/{{deskTopId}}/readings/{{readingId}}
        final int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        final String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        final String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();

        // Example: student 12, classroom "c1", desktop "d2" and reading "r3" give
        // /api/v1/students/12/classroom/c1/desktops/d2/readings/r3; the int id is formatted by %s
        // through its string form.
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classroom/%s/desktops/%s/readings/%s", studentId, classRoomId, deskTopId, readingId);

        // These are the body fields sent with the POST; level and costTime come straight from the
        // caller without any checks.
        Map<String, Object> paramMaps = new HashMap<>();
        paramMaps.put("costTime", costTime);
        paramMaps.put("level", level);
        paramMaps.put("studentName", studentName);
        paramMaps.put("className", "学生班级");


        HLog.d(TAG, "请求提交研读 url: " + url + "  level: " + level);

        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, paramMaps, true, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String response) {
                HLog.d(TAG, "提交研读成功： " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = JSONUtil.getInt(jsonObject, "code");

                    // On success the readingId is taken from the reply's data object, but the
                    // level reported back is the one captured from the call, not a value from the
                    // server.
                    if (code == 200) {
                        JSONObject jsonData = JSONUtil.getJSONObject(jsonObject, "data");
                        String readingId = JSONUtil.getString(jsonData, "readingId");

                        if (listener != null) {
                            listener.onSubmitSuccess(readingId, level);
                        }
                    } else {
                        // A non-200 code is forwarded as the error code, together with the reply's
                        // msg text.
                        String msg = JSONUtil.getString(jsonObject, "msg");

                        if (listener != null) {
                            listener.onSubmitFailed(code, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    HLog.d(TAG, "解析异常" + e.getMessage());

                    if (listener != null) {
                        listener.onSubmitFailed(-1, "解析异常");
                    }
                }

            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "提交研读失败： code: " + code + " msg: " + msg);

                if (listener != null) {
                    listener.onSubmitFailed(code, msg);
                }
            }
        });
    }


    /**
     * 学生获取 研读等级
     *
     * @param readingId 研读ID
     */
    public static void getStuReadingStatus(String readingId, final OnGetReadingStatusListener listener) {
        // GET /api/v1/students/{{studentUid}}/classroom/{{classRoomId}}/desktops/{{deskTopId}}/readings/{{readingId}}
        final int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        final String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        final String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();

        // This is the same path as the submit call, built from the same configuration values; only
        // the HTTP method differs.
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classroom/%s/desktops/%s/readings/%s", studentId, classRoomId, deskTopId, readingId);

        HLog.d(TAG, "获取研读状态url: " + url);

        // Sends a GET with no parameter map, using a different helper from the POST above.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String response) {
                HLog.d(TAG, "获取研读状态成功： " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = JSONUtil.getInt(jsonObject, "code");

                    if (code == 200) {
                        JSONObject jsonData = JSONUtil.getJSONObject(jsonObject, "data");
                        // The status handed to onSuccess is the level field of the data object.
                        int level = JSONUtil.getInt(jsonData, "level");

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
                    HLog.d(TAG, "解析异常" + e.getMessage());

                    if (listener != null) {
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
     * These are task-level callbacks; ReadingStuModel adapts them to its own listener types after
     * hiding its progress dialog.
     */
    public interface OnSubmitReadingListener {

        void onSubmitSuccess(String readingId, int level);

        void onSubmitFailed(int errorCode, String errorMsg);

    }


    public interface OnGetReadingStatusListener {

        void onSuccess(int status);

        void onFailed(int errorCode, String errorMsg);

    }
}
