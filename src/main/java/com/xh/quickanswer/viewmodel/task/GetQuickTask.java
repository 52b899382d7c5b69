/*
 * Fetches one quick answer's detail through QuickAnswerNetWork and reduces every outcome to one
 * onResult call. A 200 envelope code yields true and the parsed QuickAnswer, while other codes,
 * parse errors and transport failures yield false, a message and null. A null listener is
 * accepted, and then results appear only in the log.
 */
package com.xh.quickanswer.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.viewmodel.network.QuickAnswerNetWork;
import com.xh.quickanswer.viewmodel.utils.QuickAnswerUtil;

import frame.utils.JSONUtil;
import frame.utils.PLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuickTask {

    public static void getQuickAnswer(String classroomId, String desktopId,String quickAnswerId, final OnGetQuickListener getQuickListener) {
        QuickAnswerNetWork.getInstance().getQuickAnswer(classroomId, desktopId, quickAnswerId, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String response) {
                HLog.d("GetQuickTask" ,"successCallBack: s = "  +response);
                try {
                    // Constructing the JSONObject throws JSONException on a body that is not a
                    // JSON object; that lands in the catch below, which reports the fixed
                    // parse-error message.
                    JSONObject result = new JSONObject(response);
                    int code = JSONUtil.getInt(result, "code");
                    if (code == 200) {
                        JSONObject data = JSONUtil.getJSONObject(result, "data");
                        PLog.d("GetQuickTask" ,"successCallBack: dataJson = "  +data);
                        QuickAnswer quickAnswer = QuickAnswerUtil.parseQuick(data);
                        // The count is reset to 0 before the object reaches the listener, whatever
                        // the server sent; PlayerGetQuickTask passes its object on without this
                        // step.
                        quickAnswer.setCount(0);
                        if (getQuickListener != null) {
                            getQuickListener.onResult(true, "获取成功" , quickAnswer);
                        }
                    } else {
                        // Non-200 codes pass the server's msg field through as the failure text.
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
                HLog.d("GetQuickTask" ,"failedCallBack: code = "  + code + " msg = "  + errorMsg);
                if (getQuickListener != null) {
                    getQuickListener.onResult(false, errorMsg , null);
                }
            }
        });
    }

    public interface OnGetQuickListener {
        void onResult(boolean result , String msg,QuickAnswer quickAnswer);
    }
}
