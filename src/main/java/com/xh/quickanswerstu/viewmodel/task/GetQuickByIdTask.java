/*
 * Fetches one quick answer by id for a classroom and desk and reduces the JSON reply to a single
 * callback. A reply with code 200 and a non-empty data array yields its first element, parsed by
 * QuickAnswerUtil. Every other outcome reports failure with a null QuickAnswer. The listener may
 * be null; the request is still made and the result is dropped.
 */
package com.xh.quickanswerstu.viewmodel.task;

import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswerstu.viewmodel.network.PlayerQuickAnswerNetWork;
import com.xh.quickanswerstu.viewmodel.utils.QuickAnswerUtil;

import frame.utils.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuickByIdTask {

    private static final String TAG = "GetQuickByIdTask";

    public interface OnGetQuickListener {
        void onResult(boolean success, String msg, QuickAnswer quickAnswer);
    }

    public static void getQuickAnswerById(String classroomId, String desktopId, String quickId, final OnGetQuickListener getQuickListener)
    {
        PlayerQuickAnswerNetWork.getInstance().getQuickAnswerById(classroomId, desktopId, quickId, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d("GetQuickTask", "successCallBack: s = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a code of exactly 200 counts as success; any other code passes on the
                    // server's msg field.
                    int code = JSONUtil.getInt(object, "code");
                    if(code == 200)
                    {
                        JSONArray dataArr = JSONUtil.getJSONArray(object, "data");
                        // A missing or empty data array counts as not found rather than as an
                        // error, and only index 0 is used even when more entries come back.
                        if(dataArr != null && dataArr.length() > 0)
                        {
                            QuickAnswer quickAnswer = QuickAnswerUtil.parseQuick(dataArr.getJSONObject(0));
                            if(getQuickListener != null)
                            {
                                getQuickListener.onResult(true, "获取成功", quickAnswer);
                            }
                        }
                        else
                        {
                            if(getQuickListener != null)
                            {
                                getQuickListener.onResult(false, "内容不存在", null);
                            }
                        }
                    }
                    else
                    {

                        String msg = JSONUtil.getString(object, "msg");
                        if(getQuickListener != null)
                        {
                            getQuickListener.onResult(false, msg, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(getQuickListener != null)
                    {
                        getQuickListener.onResult(false, "解析异常", null);
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.e("GetQuickTask", "failedCallBack: code = " + code + " msg = " + msg);
                if(getQuickListener != null)
                {
                    getQuickListener.onResult(false, msg, null);
                }
            }
        });
    }
}
