/*
 * Stops a mixed-mode recording identified by resourceId and sid and returns the resulting file
 * URL. The POST body carries only the channel name and the uid. To succeed, a response must pass
 * the -2 code check and contain a "serverResponse" with a non-empty "fileList", which is appended
 * to a fixed URL prefix. Every failure path calls the listener with success false, a fixed message
 * and a null URL: a missing file, a rejected code, a parse error or a transport failure.
 */
package com.xh.recordscreen.viewmodel.task;

import android.text.TextUtils;

import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.viewmodel.network.NetworkUtil;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyStopTask {
    private static final String TAG = "NotifyStopTask";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    public static void requestStop(String appId, String cname, String authorization,
                                   String userId, String resourceId, String sid, OnNotifyStopListener stopListener) {
        // All three values are spliced into the path by text replacement with no encoding, so they
        // must be valid path text.
        String url = "https://api.agoraio.cn/v1/apps/<appid>/cloud_recording/resourceid/<resourceid>/sid/<sid>/mode/mix/stop"
                .replace("<appid>", appId).replace("<resourceid>", resourceId).replace("<sid>", sid);

        String requestContnt = "{\"clientRequest\":{},\"cname\":\"cnameValue\",\"uid\":\"uidValue\"}"
                .replace("cnameValue", cname).replace("uidValue", userId);
        MLog.d(PARENT_TAG, TAG, "requestStop: url = " + url);
        // Unlike the query task, stop sends its body with postByHttpClient.
        NetworkUtil.postByHttpClient(url, requestContnt, authorization, (isSuccess, code, msg) -> {
            MLog.d(PARENT_TAG, TAG, "requestStop: msg = " + msg);
            if (isSuccess) {
                try {
                    JSONObject object = new JSONObject(msg);
                    // Accepted only when getInt yields -2, the same value passed to it as the
                    // fallback.
                    if (JSONUtil.getInt(object, "code", -2) == -2) {
                        JSONObject serverResponse = JSONUtil.getJSONObject(object, "serverResponse");
                        // When "serverResponse" is absent, the listener is told that no file could
                        // be obtained.
                        if (serverResponse != null) {
                            String fileList = JSONUtil.getString(serverResponse, "fileList");
                            // TextUtils.isEmpty treats both null and an empty string as empty, so
                            // either one leads to the file-failure message.
                            if (!TextUtils.isEmpty(fileList)) {
                                if (stopListener != null) {
                                    // Example: a fileList of "abc" produces the prefix with abc
                                    // appended directly.
                                    stopListener.onResult(true, "停止成功", "http://recording-bucket.example/" + fileList);
                                }
                            } else if (stopListener != null) {
                                stopListener.onResult(false,"获取文件失败",null);
                            }
                        } else if (stopListener != null) {
                            stopListener.onResult(false,"获取文件失败",null);
                        }
                    } else {
                        if (stopListener != null) {
                            stopListener.onResult(false,"语音停止录制失败",null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (stopListener != null) {
                        stopListener.onResult(false,"语音停止录制解析失败",null);
                    }
                }
            } else {
                if (stopListener != null) {
                    // A transport failure reports fixed text; the raw msg appears only in the log
                    // line above.
                    stopListener.onResult(false,"关闭失败",null);
                }
            }
        });
    }

    /**
     * success true always carries a non-null URL; false always carries null.
     */
    public interface OnNotifyStopListener {
        void onResult(boolean success, String msg, String fileUrl);
    }
}
