/*
 * Fetches a quick answer's detail by classroom, desktop, task and answer id through
 * PlayerQuickAnswerNetWork, then maps the JSON envelope to one onResult call. Code 200 yields true
 * and the QuickAnswer parsed from data. Other codes yield false with the server's msg, malformed
 * JSON yields false with a fixed message, and transport failures forward the network error text.
 */
package com.xh.quickanswer.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.viewmodel.network.PlayerQuickAnswerNetWork;
import com.xh.quickanswer.viewmodel.utils.QuickAnswerUtil;

import frame.utils.JSONUtil;
import frame.utils.PLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerGetQuickTask {

    public static void getQuickAnswer(String classroomId, String desktopId,String taskId,String quickAnswerId, final OnGetQuickListener getQuickListener) {
        PlayerQuickAnswerNetWork.getInstance().getQuickAnswer(classroomId, desktopId, taskId, quickAnswerId, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String response) {
                HLog.d("GetQuickTask" ,"successCallBack: s = "  +response);
                try {
                    // A body that is not a JSON object throws JSONException here, so the listener
                    // calls below are skipped and only the catch reports.
                    JSONObject result = new JSONObject(response);
                    int code = JSONUtil.getInt(result, "code");
                    if (code == 200) {
                        JSONObject data = JSONUtil.getJSONObject(result, "data");
                        PLog.d("GetQuickTask" ,"successCallBack: dataJson = "  +data);
                        // Unlike GetQuickTask, the parsed object is handed on unchanged, count
                        // included.
                        QuickAnswer quickAnswer = QuickAnswerUtil.parseQuick(data);
                        if (getQuickListener != null) {
                            getQuickListener.onResult(true, "获取成功" , quickAnswer);
                        }
                    } else {
                        String msg = JSONUtil.getString(result, "msg");
                        if (getQuickListener != null) {
                            getQuickListener.onResult(false, msg , null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getQuickListener != null) {
                        getQuickListener.onResult(false, "解析异常" ,null);
                    }
                }
            }
            @Override
            public void failedCallBack(int code, String errorMsg) {
                // Transport failures are logged at error level, and the listener gets the network
                // layer's message with a null answer.
                HLog.e("GetQuickTask" ,"failedCallBack: code = "  + code + " msg = "  + errorMsg);
                if (getQuickListener != null) {
                    getQuickListener.onResult(false, errorMsg , null);
                }
            }
        });
    }

    /**
     * This is a separate interface from GetQuickTask's one of the same shape, so a listener
     * written for one task cannot be passed to the other.
     */
    public interface OnGetQuickListener {
        void onResult(boolean result , String msg,QuickAnswer quickAnswer);
    }
}
