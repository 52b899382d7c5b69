/*
 * Fetches the current quick answer for a classroom and desk, without an id, and reduces the JSON
 * reply to one callback. The parsing and failure rules match the by-id task: code 200 with a
 * non-empty data array gives the first parsed entry. Everything else yields success false and a
 * null QuickAnswer.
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

public class PlayerGetQuickTask {

    private static final String TAG = "PlayerGetQuickTask";

    public interface OnGetQuickListener {
        void onResult(boolean success, String msg, QuickAnswer quickAnswer);
    }

    /**
     * The listener is optional; when it is null the request still runs and its outcome is
     * discarded.
     */
    public static void getQuickAnswer(String classroomId, String desktopId, final OnGetQuickListener getQuickListener)
    {
        PlayerQuickAnswerNetWork.getInstance().getQuickAnswer(classroomId, desktopId, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d("GetQuickTask", "successCallBack: s = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = JSONUtil.getInt(object, "code");
                    // Any code other than 200 is a failure that carries the server's msg field
                    // unchanged.
                    if(code == 200)
                    {
                        JSONArray dataArr = JSONUtil.getJSONArray(object, "data");
                        // An absent or empty data array means there is no quick answer to show and
                        // is reported as not found; entries after the first are ignored.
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
