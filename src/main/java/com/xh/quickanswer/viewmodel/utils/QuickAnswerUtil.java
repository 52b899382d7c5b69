/*
 * Turns quick-answer JSON into QuickAnswer objects and keeps each record's answer list ordered by
 * index. parseQuick reads the top-level fields and passes each element of answerMsgs to
 * parseAnswerMsg, then sorts the result by index. addAnswerMsgOrUpdate later appends one incoming
 * message only when its index continues that sequence. When it sees a gap ahead, it asks
 * QuickAnswerViewModel to reload the whole record. The lookup helpers find a record in a caller's
 * list, or one user's answer inside a record.
 */
package com.xh.quickanswer.viewmodel.utils;

import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.viewmodel.QuickAnswerViewModel;

import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickAnswerUtil {

    /**
     * The answer list is never left null: if answerMsgs is absent, an empty list is stored. Any
     * element of answerMsgs that is not a JSON object makes getJSONObject throw JSONException,
     * which propagates to the caller.
     */
    public static QuickAnswer parseQuick(JSONObject jsonObject) throws JSONException {
        QuickAnswer quickAnswer = new QuickAnswer();
        quickAnswer.setQuickAnswerId(JSONUtil.getString(jsonObject, "id"));
        quickAnswer.setClassroomId(JSONUtil.getString(jsonObject, "classroomId"));
        quickAnswer.setDesktopId(JSONUtil.getString(jsonObject, "desktopId"));
        quickAnswer.setUserId(JSONUtil.getLong(jsonObject, "userId"));
        quickAnswer.setBeforeCount(JSONUtil.getInt(jsonObject, "oldParticipation"));
        quickAnswer.setCount(JSONUtil.getInt(jsonObject, "participation"));
        quickAnswer.setStatus(JSONUtil.getInt(jsonObject, "status"));
        quickAnswer.setTaskId(JSONUtil.getString(jsonObject, "taskId"));
        quickAnswer.setClassroomStudentCount(JSONUtil.getInt(jsonObject, "classroomStudentCount"));
        quickAnswer.setStartTime(JSONUtil.getLong(jsonObject, "startTime"));
        quickAnswer.setPageStatus(JSONUtil.getInt(jsonObject, "pageStatus"));

        List<QuickAnswer.AnswerMsg> allMsg = new ArrayList<>();
        JSONArray array = JSONUtil.getJSONArray(jsonObject, "answerMsgs");
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject temp = array.getJSONObject(i);
                allMsg.add(parseAnswerMsg(temp));
            }
            // Sorting here gives addAnswerMsgOrUpdate an ordered list, so it can compare each new
            // message with the last element only.
            allMsg = orderOptionByIndex(allMsg);
        }
        quickAnswer.setAnswerMsgList(allMsg);
        return quickAnswer;
    }

    /**
     * 按index从小到大排序，排序时会清空传入的列表
     */
    private static List<QuickAnswer.AnswerMsg> orderOptionByIndex(List<QuickAnswer.AnswerMsg> allMsg) {
        // Selection sort: each pass scans what remains of allMsg, moves its smallest index into
        // list and removes it from allMsg. For indices [3, 1, 2], the passes pick 1, then 2, then
        // 3, and allMsg ends empty. The strict greater-than keeps the earliest of equal indices
        // first, so ties keep their input order.
        List<QuickAnswer.AnswerMsg> list = new ArrayList<>();
        int size = allMsg.size();
        for (int i = 0; i < size; i++) {
            QuickAnswer.AnswerMsg minAnswerMsg = allMsg.get(0);
            for (int j = 0; j < allMsg.size(); j++) {
                QuickAnswer.AnswerMsg temp = allMsg.get(j);
                if (minAnswerMsg.getIndex() > temp.getIndex()) {
                    minAnswerMsg = temp;
                }
            }
            list.add(minAnswerMsg);
            allMsg.remove(minAnswerMsg);
        }
        return list;
    }

    public static QuickAnswer.AnswerMsg parseAnswerMsg(JSONObject jsonObject) throws JSONException {
        QuickAnswer.AnswerMsg answerMsg = new QuickAnswer.AnswerMsg();
        answerMsg.setIndex(JSONUtil.getInt(jsonObject, "index"));
        answerMsg.setUserId(JSONUtil.getLong(jsonObject, "userId"));
        answerMsg.setUserName(JSONUtil.getString(jsonObject, "userName"));
        answerMsg.setAnswerTime(JSONUtil.getLong(jsonObject, "answerTime"));
        answerMsg.setMsg(JSONUtil.getString(jsonObject, "msg"));
        return answerMsg;
    }

    /**
     * Returns true only when the message was appended. A message is appended when the list is
     * empty or its index is exactly one more than the last element's index. For example, with a
     * last index of 4, an index of 5 is appended and count becomes the list size. An index of 7
     * triggers a full reload and returns false. An index of 3 or 4 is dropped and returns false.
     */
    public static boolean addAnswerMsgOrUpdate(QuickAnswer quickAnswer, QuickAnswer.AnswerMsg answerMsg) {
        List<QuickAnswer.AnswerMsg> answerMsgList = quickAnswer.getAnswerMsgList();
        if (answerMsgList == null) {
            // A record with no list gets a fresh list stored on it, so later calls append to the
            // same list.
            answerMsgList = new ArrayList<QuickAnswer.AnswerMsg>();
            quickAnswer.setAnswerMsgList(answerMsgList);
        }
        QuickAnswer.AnswerMsg lastAnswerMsg = null;
        if (answerMsgList.size() > 0) {
            lastAnswerMsg = answerMsgList.get(answerMsgList.size() - 1);
        }
        // 判断消息顺序是否正确
        if (lastAnswerMsg != null && answerMsg.getIndex() - 1 != lastAnswerMsg.getIndex()) {
            // 发生错位
            if (answerMsg.getIndex() > lastAnswerMsg.getIndex()) {
                // 大于最后一条，获取整个已答详情数据
                HLog.d("QuickAnswerUtil", "addAnswerMsgOrUpdate: 开始获取整体消息数据，本次消息错位了");
                QuickAnswerViewModel.getInstance().getQuick(quickAnswer);
            }
            return false;
        }else{
            answerMsgList.add(answerMsg);
            quickAnswer.setCount(answerMsgList.size());
            return true;
        }
    }

    /**
     * 根据desktopId来获取QuickAnswer
     */
    public static QuickAnswer getQuickAnswer(String desktopId, List<QuickAnswer> quickAnswers) {
        if (quickAnswers != null) {
            // The loop runs over a copy of the caller's list, not the list itself.
            // TextUtils.equals treats two nulls as equal, so a null desktopId matches a record
            // whose desktopId is also null. The first match in list order wins.
            List<QuickAnswer> answers = new ArrayList<>(quickAnswers);
            for (QuickAnswer directoryInfo : answers) {
                if (TextUtils.equals(directoryInfo.getDesktopId(), desktopId)) {
                    return directoryInfo;
                }
            }
        }
        return null;
    }

    /**
     * 根据desktopId和quickAnswerId来获取QuickAnswer
     */
    public static QuickAnswer getQuickAnswer(String desktopId, String quickAnswerId, List<QuickAnswer> quickAnswers) {
        // Both ids must match, each compared with TextUtils.equals. The first match in the copied
        // list is returned, or null if there is none.
        if (quickAnswers != null) {
            List<QuickAnswer> answers = new ArrayList<>(quickAnswers);
            for (QuickAnswer directoryInfo : answers) {
                if (TextUtils.equals(directoryInfo.getDesktopId(), desktopId) && TextUtils.equals(directoryInfo.getQuickAnswerId(), quickAnswerId)) {
                    return directoryInfo;
                }
            }
        }
        return null;
    }

    public static QuickAnswer getQuickAnswerById(String quickAnswerId, List<QuickAnswer> quickAnswers) {
        // The same copied-list scan, matching on quickAnswerId alone.
        if (quickAnswers != null) {
            List<QuickAnswer> answers = new ArrayList<>(quickAnswers);
            for (QuickAnswer directoryInfo : answers) {
                if (TextUtils.equals(directoryInfo.getQuickAnswerId(), quickAnswerId)) {
                    return directoryInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first answer whose userId equals the given id. It returns null when the record
     * is null, its list is null, or no answer matches.
     */
    public static QuickAnswer.AnswerMsg getMyAnswerMsg(QuickAnswer quickAnswer, long userId) {
        if (quickAnswer == null) {
            return null;
        }
        List<QuickAnswer.AnswerMsg> answerMsgList = quickAnswer.getAnswerMsgList();
        if (answerMsgList != null) {
            for (QuickAnswer.AnswerMsg answerMsg : answerMsgList) {
                if (answerMsg.getUserId() == userId) {
                    return answerMsg;
                }
            }
        }
        return null;
    }
}
