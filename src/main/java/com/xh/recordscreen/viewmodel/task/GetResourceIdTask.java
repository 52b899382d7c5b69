/*
 * Requests a recording resource id by POSTing a JSON body that names the channel and the uid to
 * the acquire endpoint for appId. On an accepted response, the "resourceId" field is passed to the
 * listener. The Notify tasks in this package take a resourceId parameter alongside the same appId,
 * cname, authorization and userId.
 */
package com.xh.recordscreen.viewmodel.task;

import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.viewmodel.network.NetworkUtil;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResourceIdTask {
    private static final String TAG = "GetResourceIdTask";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    public interface OnGetResourceIdListener {
        void onResult(boolean success, String msg, String reportResponses);
    }


    public static void requestAcquire(String appId, String cname, String authorization,
                                      String userId, OnGetResourceIdListener getResourceIdListener) {
        // appId is spliced into the path by plain text replacement with no encoding, so it must be
        // valid path text.
        String url = "https://api.agoraio.cn/v1/apps/<appid>/cloud_recording/acquire".replace("<appid>", appId);

        // cname and userId are inserted by string replacement rather than JSON encoding, so they
        // must not contain quotes or backslashes.
        String realContentStr = "{\"clientRequest\":{},\"cname\":\"cnameValue\",\"uid\":\"uidValue\"}"
                .replace("cnameValue", cname).replace("uidValue", userId);

        MLog.d(PARENT_TAG, TAG, "requestAcquire: " + url);
        MLog.d(PARENT_TAG, TAG, "requestAcquire: appId = " + appId + " cname = " + cname + " userId = " + userId);
        MLog.d(PARENT_TAG, TAG, "requestAcquire: jsonStr = " + realContentStr);

        NetworkUtil.postByHttpClient(url, realContentStr, authorization, (isSuccess, code, msg) -> {
            MLog.d(PARENT_TAG, TAG, "requestAcquire: isSuccess：" + isSuccess + " code：" + code + " msg：" + msg);
            if (isSuccess) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msg);
                    // -2 is passed to getInt as its fallback and is also the only value taken as
                    // success; a body whose code reads as any other number is a failure.
                    code = JSONUtil.getInt(jsonObject, "code", -2);
                    if (code == -2) {
                        String resourceId = JSONUtil.getString(jsonObject, "resourceId");
                        if (getResourceIdListener != null) {
                            // resourceId is not checked, so success is reported whatever getString
                            // returns for it.
                            getResourceIdListener.onResult(true, "获取成功", resourceId);
                        }
                    } else if (getResourceIdListener != null) {
                        getResourceIdListener.onResult(false, "获取失败", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getResourceIdListener != null) {
                        getResourceIdListener.onResult(false, "解析异常", null);
                    }
                }

            } else {
                if (getResourceIdListener != null) {
                    // On transport failure the raw msg from NetworkUtil is forwarded unchanged.
                    getResourceIdListener.onResult(false, msg, null);
                }
            }
        });

    }
}
