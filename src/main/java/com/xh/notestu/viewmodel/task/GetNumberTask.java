/*
 * Fetches the number of notes a user has in a class and passes it to a listener kept in a static
 * field. Each call replaces the listener for any earlier request still in flight, and clearAll
 * silences them all.
 */
package com.xh.notestu.viewmodel.task;

import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.notestu.viewmodel.network.NoteNetWork;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNumberTask {
    private static final String TAG = "GetNumberTask";

    private static OnGetNumberListener mGetNumberListener;

    public static void getNumber(long userId, String classroomId, OnGetNumberListener onGetNumberListener) {
        mGetNumberListener = onGetNumberListener;
        NoteNetWork.getInstance().selectNotesCount(userId, classroomId, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d(TAG, "successCallBack: s = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = JSONUtil.getInt(jsonObject, "code");
                    // Only code 200 leads to reading the count from data.count. Any other code, or
                    // a JSON error, falls through to the failure report with a count of 0.
                    if (code == 200) {
                        JSONObject dataJSONObject = JSONUtil.getJSONObject(jsonObject, "data");
                        int count = JSONUtil.getInt(dataJSONObject, "count");
                        if (mGetNumberListener != null) {
                            mGetNumberListener.onResult(true, "", count);
                        }
                        // Returning here keeps the failure report below from also running after a
                        // success.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mGetNumberListener != null) {
                    mGetNumberListener.onResult(false, "获取失败", 0);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.e(TAG, "failedCallBack: code = " + code + " msg = " + msg);
            }
        });
    }

    public static void clearAll() {
        // Pending responses then find no listener and report nothing.
        mGetNumberListener = null;
    }

    public interface OnGetNumberListener {
        public void onResult(boolean isSuccess, String msg, int count);
    }
}
