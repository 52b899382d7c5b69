/*
 * Queries a running mixed-mode recording, identified by resourceId and sid, and reports whether it
 * has ended and where its file is. A body that passes the -2 code check is expected to carry a
 * "serverResponse" object. Its "fileList" value is appended to a fixed URL prefix, and its
 * "status" sets the isEnd flag. Failures in transport, code or JSON parsing report success false
 * and isEnd false with a short message.
 */
package com.xh.recordscreen.viewmodel.task;

import android.text.TextUtils;

import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.viewmodel.network.NetworkUtil;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyQueryTask {
    private static final String TAG = "NotifyQueryTask";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;


    public interface OnNotifyQueryListener {
        void onResult(boolean success, boolean isEnd, String msg, String fileUrl);
    }

    public static void requestQuery(String appId, String cname, String authorization,
                                    String userId, String resourceId, String sid, OnNotifyQueryListener queryListener) {
        // Requires a sid as well as resourceId; all three values are spliced into the path by text
        // replacement, with no encoding.
        String url = "https://api.agoraio.cn/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/sid/<sid>/mode/mix/query"
                .replace("<appid>", appId).replace("<resourceid>", resourceId).replace("<sid>", sid);

        String requestContent = "{\"clientRequest\":{},\"cname\":\"cnameValue\",\"uid\":\"uidValue\"}"
                .replace("cnameValue", cname).replace("uidValue", userId);
        MLog.d(PARENT_TAG, TAG, "requestQuery: url = " + url);
        // The JSON body goes to getByHttpClient, whereas the start and stop tasks send theirs with
        // postByHttpClient.
        NetworkUtil.getByHttpClient(url, requestContent, authorization, (isSuccess, code, msg) -> {
            MLog.d(PARENT_TAG, TAG, "requestQuery: msg = " + msg);
            if (isSuccess) {
                try {
                    JSONObject object = new JSONObject(msg);
                    if (JSONUtil.getInt(object, "code", -2) == -2) {
                        //看是否结束了
                        JSONObject serverResponse = JSONUtil.getJSONObject(object, "serverResponse");
                        // If serverResponse is absent, no listener call is made for this request.
                        if (serverResponse != null) {
                            String fileList = JSONUtil.getString(serverResponse, "fileList");
                            int recordingStatus = JSONUtil.getInt(serverResponse, "status");
                            boolean isEnd = false;
                            // Only status values 4 and 5 mark the recording as ended; every other
                            // value leaves isEnd false.
                            if (recordingStatus == 4 || recordingStatus == 5) {
                                isEnd = true;
                            }
                            // isEnd is reported even when fileList is empty, so a caller can learn
                            // that a recording ended without getting a file. success depends only
                            // on fileList being neither null nor empty.
                            if (!TextUtils.isEmpty(fileList)) {
                                if (queryListener != null) {
                                    // Example: a fileList of "abc" gives the prefix with abc
                                    // appended directly; no separator is added.
                                    queryListener.onResult(true, isEnd, "查询成功", "http://recording-bucket.example/" + fileList);
                                }
                            } else if (queryListener != null) {
                                queryListener.onResult(false, isEnd, "获取文件失败", null);
                            }
                        }
                    } else {
                        if (queryListener != null) {
                            // A code other than -2 and a transport failure produce the same
                            // message.
                            queryListener.onResult(false, false, "查询失败", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (queryListener != null) {
                        queryListener.onResult(false, false, "解析失败", null);
                    }
                }
            } else {
                if (queryListener != null) {
                    queryListener.onResult(false, false, "查询失败", null);
                }
            }

        });

    }
}
