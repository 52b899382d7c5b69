/*
 * Asks the server for a question on behalf of a user and classroom, reporting only success or
 * failure with a message. The listener is stored in a static field that clearAll nulls, so the
 * callbacks of every request reach the listener of the latest call.
 */
package com.xh.question.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.question.viewmodel.network.QuesStuNetWork;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuesNoteTask {
    private static IGetQuesNoteListener mGetQuesNoteListener = null;

    public static void clearAll() {
        mGetQuesNoteListener = null;
    }

    /**
     * isMy is captured by the callback and only picks the success text: empty when true, a fixed
     * success message when false.
     */
    public static void getQuesNote(long userId, String quesId, final String classroomId, final boolean isMy, final IGetQuesNoteListener getQuesNoteListener) {
        mGetQuesNoteListener = getQuesNoteListener;
        QuesStuNetWork.getInstance().getQuestion(userId, quesId, classroomId, isMy, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = JSONUtil.getInt(jsonObject, "code");
                    // Any code other than 200 is a failure carrying the server's msg field; a
                    // reply that isn't a JSON object yields the fixed parse-failure text instead.
                    if (code != 200) {
                        String msg = JSONUtil.getString(jsonObject, "msg");
                        if (mGetQuesNoteListener != null) {
                            mGetQuesNoteListener.onResult(false, msg);
                        }
                        return;
                    }
                    if (mGetQuesNoteListener != null) {
                        mGetQuesNoteListener.onResult(true, isMy ? "" : "领贴成功");
                    }
                } catch (JSONException e) {
                    if (mGetQuesNoteListener != null) {
                        mGetQuesNoteListener.onResult(false, "解析异常");
                    }
                    HLog.e("GetQuesNoteTask", "successCallBack: e = " + e);
                }
            }

            @Override
            public void failedCallBack(int errorCode, String msg) {
                // Transport failures log the error code, but only the message is forwarded to the
                // listener.
                HLog.e("GetQuesNoteTask", "failedCallBack: msg = " + msg + " code = " + errorCode);
                if (mGetQuesNoteListener != null) {
                    mGetQuesNoteListener.onResult(false, msg);
                }
            }
        });
    }

    public interface IGetQuesNoteListener {
        /**
         * 结果
         *
         * @param isSuccess 是否成功
         * @param msg       提示消息
         */
        void onResult(boolean isSuccess, String msg);
    }
}
