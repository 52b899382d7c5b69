/*
 * Fetches one page of questions with their notes for a user and turns the server's JSON reply into
 * QuesStuNote objects plus paging and status values. The network callback hands the raw string to
 * parseQuesNoteList, which reports through the caller's listener. onFail carries the server
 * message for a non-200 code, the network message on transport failure, or a fixed text when the
 * JSON can't be parsed; otherwise onSuccess gets the list and values.
 */
package com.xh.question.viewmodel.task;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.question.data.bean.QuesStuNote;
import com.xh.question.viewmodel.network.QuesStuNetWork;
import com.xh.question.viewmodel.utils.ParseQuesUtil;

import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuesListTask {
    public static void getQuestionList(long userId, String quesId, int questionType, boolean isOpen, String classroomId, long timestamp, IGetQuesListener quesListener) {
        // Passes a fixed 1 and true, then a flag that is true only when questionType is 1, ahead
        // of the remaining caller values.
        QuesStuNetWork.getInstance().selectQuestionList(userId, quesId, 1, true, (questionType == 1), questionType, isOpen, classroomId, timestamp, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d("GetQuesListTask", "successCallBack: s = " + result);
                parseQuesNoteList(userId, result, quesListener);
            }

            @Override
            public void failedCallBack(int errorCode, String msg) {
                if (quesListener != null) {
                    quesListener.onFail(msg);
                }
            }
        });
    }

    private static void parseQuesNoteList(long userId, String s, IGetQuesListener quesListener) {
        List<QuesStuNote> quesStuNoteList = new ArrayList<>();
        // These defaults reach onSuccess unchanged when the reply has no data object: an empty
        // list, page 0 of 0, not open, questionTop 0.
        int pageIndex = 0, pageCount = 0, questionTop = 0;
        boolean isOpen = false;
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = JSONUtil.getInt(jsonObject, "code");

            if (code != 200) {
                String msg = JSONUtil.getString(jsonObject, "msg");
                if (quesListener != null) {
                    quesListener.onFail(msg);
                }
                return;
            }

            JSONObject dataJSONObj = JSONUtil.getJSONObject(jsonObject, "data");
            if (dataJSONObj != null) {
                // Each element of the page array becomes one note through ParseQuesUtil, kept in
                // the order the server sent them.
                JSONArray pageJSONArr = JSONUtil.getJSONArray(dataJSONObj, "page");
                int length = pageJSONArr.length();
                for (int i = 0; i < length; i++) {
                    quesStuNoteList.add(ParseQuesUtil.genQuesStuNote(pageJSONArr.getJSONObject(i)));
                }
                pageCount = JSONUtil.getInt(dataJSONObj, "pageCount");
                pageIndex = JSONUtil.getInt(dataJSONObj, "pageIndex");

                // The server sends isOpen as a number; only 1 maps to true, so 0, 2 or any other
                // value gives false.
                isOpen = (JSONUtil.getInt(dataJSONObj, "isOpen") == 1);
                questionTop = JSONUtil.getInt(dataJSONObj, "questionTop");
            }

            if (quesListener != null) {
                quesListener.onSuccess(quesStuNoteList, pageIndex, pageCount, isOpen, questionTop);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HLog.e("GetQuesListTask", "parseQuesNoteList: e = " + e);
            if (quesListener != null) {
                quesListener.onFail("解析异常");
            }
        }
    }

    public interface IGetQuesListener {
        /**
         * 成功
         *
         * @param quesStuNoteList 问题和记录列表
         * @param pageIndex       pageIndex
         * @param pageCount       pageCount
         * @param isOpen          isOpen
         * @param questionTop     questionTop
         */
        void onSuccess(List<QuesStuNote> quesStuNoteList, int pageIndex, int pageCount, boolean isOpen, int questionTop);

        void onFail(String msg);
    }
}
