/*
 * Turns quick-answer JSON into QuickAnswer objects and keeps their message lists ordered by
 * message index. parseQuick builds the object, reading each entry with parseAnswerMsg and sorting
 * the list with orderOptionByIndex. Later, addAnswerMsgOrUpdate appends a single pushed message
 * only when its index directly follows the last one. Out-of-order messages go into a
 * caller-supplied list, and QuickAnswerViewModel is asked for a full reload. mergeAnswerMsg uses
 * findAnswerMsgByIndex to extend a local list with the consecutive run of indexes from a remote
 * list. The remaining methods look up a QuickAnswer by desktop and id, or find a given user's own
 * message.
 */
package com.xh.quickanswerstu.viewmodel.utils;

import android.text.TextUtils;

import com.xh.common.log.HLog;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswerstu.viewmodel.QuickAnswerViewModel;

import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickAnswerUtil {
    public static QuickAnswer parseQuick(JSONObject dataJson) throws JSONException {
        QuickAnswer quickAnswer = new QuickAnswer();
        quickAnswer.setQuickAnswerId(JSONUtil.getString(dataJson, "id"));
        quickAnswer.setClassroomId(JSONUtil.getString(dataJson, "classroomId"));
        quickAnswer.setDesktopId(JSONUtil.getString(dataJson, "desktopId"));
        quickAnswer.setParentAnswerId(JSONUtil.getString(dataJson, "parentAnswerId"));
        quickAnswer.setUserId(JSONUtil.getLong(dataJson, "userId"));
        quickAnswer.setBeforeCount(JSONUtil.getInt(dataJson, "oldParticipation"));
        quickAnswer.setCount(JSONUtil.getInt(dataJson, "participation"));
        quickAnswer.setStatus(JSONUtil.getInt(dataJson, "status"));
        quickAnswer.setTaskId(JSONUtil.getString(dataJson, "taskId"));
        quickAnswer.setClassroomStudentCount(JSONUtil.getInt(dataJson, "classroomStudentCount"));
        quickAnswer.setStartTime(JSONUtil.getLong(dataJson, "startTime"));
        quickAnswer.setCurrentTime(JSONUtil.getLong(dataJson, "currentTime"));
        quickAnswer.setPageStatus(JSONUtil.getInt(dataJson, "pageStatus"));
        // The value just parsed is overwritten, so every object returned by parseQuick ends with
        // pageStatus 2 whatever the JSON held.
        quickAnswer.setPageStatus(2);
        List<QuickAnswer.AnswerMsg> answerMsgList = new ArrayList<>();
        JSONArray jsonArray = JSONUtil.getJSONArray(dataJson, "answerMsgs");
        // When "answerMsgs" is absent and getJSONArray returns null, the object still gets an
        // empty list rather than null.
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject answerMsgJson = jsonArray.getJSONObject(i);
                answerMsgList.add(parseAnswerMsg(answerMsgJson));
            }
            // The list must be sorted because addAnswerMsgOrUpdate and mergeAnswerMsg treat the
            // last element as the highest index. orderOptionByIndex empties the list passed to it,
            // so only its returned list is kept.
            answerMsgList = orderOptionByIndex(answerMsgList);
        }
        quickAnswer.setAnswerMsgList(answerMsgList);
        return quickAnswer;
    }

    /**
     * Appends remote messages whose indexes continue the local list without a gap and stops at the
     * first missing index. Example: the local list ends at index 3 and the remote list holds 4, 5
     * and 7; 4 and 5 are appended, the lookup for 6 fails, and 7 is left out.
     */
    public static List<QuickAnswer.AnswerMsg> mergeAnswerMsg(List<QuickAnswer.AnswerMsg> answerMsgList
            , List<QuickAnswer.AnswerMsg> remoteAnswerMsgList) {
        if (answerMsgList == null) {
            answerMsgList = new ArrayList<>();
        }
        QuickAnswer.AnswerMsg lastAnswerMsg = null;
        if (answerMsgList.size() > 0) {
            lastAnswerMsg = answerMsgList.get(answerMsgList.size() - 1);
        }
        // An empty local list starts from 0, so the remote run must begin at index 1 to be merged
        // at all.
        int index = (lastAnswerMsg == null) ? 0 : lastAnswerMsg.getIndex();
        do {
            index += 1;
            QuickAnswer.AnswerMsg answerMsg = findAnswerMsgByIndex(remoteAnswerMsgList, index);
            if (answerMsg == null) {
                // The caller gets back the same list it passed in, changed in place, or a new list
                // when it passed null.
                return answerMsgList;
            }
            answerMsgList.add(answerMsg);
        } while (true);
    }

    /**
     * This is a linear scan that returns the first message with the index, so if two share an
     * index the earlier one wins.
     */
    public static QuickAnswer.AnswerMsg findAnswerMsgByIndex(List<QuickAnswer.AnswerMsg> remoteAnswerMsgList, int index) {
        if (remoteAnswerMsgList == null)
            return null;
        for (QuickAnswer.AnswerMsg answerMsg : remoteAnswerMsgList) {
            if (answerMsg.getIndex() == index)
                return answerMsg;
        }
        return null;
    }

    public static QuickAnswer.AnswerMsg parseAnswerMsg(JSONObject answerMsgJson) throws JSONException {
        QuickAnswer.AnswerMsg answerMsg = new QuickAnswer.AnswerMsg();
        answerMsg.setIndex(JSONUtil.getInt(answerMsgJson, "index"));
        answerMsg.setUserId(JSONUtil.getLong(answerMsgJson, "userId"));
        answerMsg.setUserName(JSONUtil.getString(answerMsgJson, "userName"));
        answerMsg.setAnswerTime(JSONUtil.getLong(answerMsgJson, "answerTime"));
        answerMsg.setMsg(JSONUtil.getString(answerMsgJson, "msg"));
        return answerMsg;
    }


    /**
     * This is a selection sort by index. Each pass picks the smallest remaining index, and the
     * strict comparison keeps the earlier of equal indexes. The pick is then removed from the
     * input. Example: [3, 1, 2] yields 1, then 2, then 3, and the input list is left empty.
     */
    private static List<QuickAnswer.AnswerMsg> orderOptionByIndex(List<QuickAnswer.AnswerMsg> answerMsgList) {
        List<QuickAnswer.AnswerMsg> orderAnswerMsgList = new ArrayList<>();
        int answerSize = answerMsgList.size();
        for (int i = 0; i < answerSize; i++) {
            // Starting every pass from element 0 is valid because each pass removes the message it
            // placed, so the input holds only unplaced messages.
            QuickAnswer.AnswerMsg answerMsg = answerMsgList.get(0);
            for (int j = 0; j < answerMsgList.size(); j++) {
                QuickAnswer.AnswerMsg answerMsg1 = answerMsgList.get(j);
                if (answerMsg.getIndex() > answerMsg1.getIndex()) {
                    answerMsg = answerMsg1;
                }
            }
            orderAnswerMsgList.add(answerMsg);
            answerMsgList.remove(answerMsg);
        }
        return orderAnswerMsgList;
    }

    /**
     * Returns true only when the message is appended to the QuickAnswer's own list; count is then
     * set to that list's size. When the list is missing, an empty one is first attached to
     * quickAnswer so later calls share it.
     */
    public static boolean addAnswerMsgOrUpdate(QuickAnswer quickAnswer, QuickAnswer.AnswerMsg answerMsg, List<QuickAnswer.AnswerMsg> answerMsgList) {
        List<QuickAnswer.AnswerMsg> quickAnswerMsgList = quickAnswer.getAnswerMsgList();
        if (quickAnswerMsgList == null) {
            quickAnswerMsgList = new ArrayList<>();
            quickAnswer.setAnswerMsgList(quickAnswerMsgList);
        }
        QuickAnswer.AnswerMsg lastAnswerMsg = null;
        if (quickAnswerMsgList.size() > 0) {
            lastAnswerMsg = quickAnswerMsgList.get(quickAnswerMsgList.size() - 1);
        }
        if (lastAnswerMsg != null) {
            // Example with last index 5: index 6 is appended; index 8 is parked in answerMsgList
            // and a reload is started; index 5 or lower is ignored and false is returned.
            if (answerMsg.getIndex() - 1 == lastAnswerMsg.getIndex()) {
                quickAnswerMsgList.add(answerMsg);
                quickAnswer.setCount(quickAnswerMsgList.size());
                return true;
            } else {
                if (answerMsg.getIndex() > lastAnswerMsg.getIndex()) {
                    answerMsgList.add(answerMsg);
                    boolean inRequestGet = QuickAnswerViewModel.getInstance().isInRequestGet();
                    HLog.d("QuickAnswerUtil", "addAnswerMsgOrUpdate: " + "开始获取整体消息数据，本次消息错位了" + " isInRequestGet: " + inRequestGet);
                    // Checking isInRequestGet first means that while a reload is running, further
                    // gapped messages are only parked and do not start another one.
                    if (!inRequestGet) {
                        QuickAnswerViewModel.getInstance().getQuick(false, quickAnswer.getQuickAnswerId(), false);
                    }
                }
            }
        } else {
            quickAnswerMsgList.add(answerMsg);
            quickAnswer.setCount(quickAnswerMsgList.size());
            return true;
        }
        return false;
    }

    /**
     * 获取助应器对象
     *
     * @param desktopId
     * @return
     */
    public static QuickAnswer getQuickAnswer(String desktopId, String quickAnswerId, List<QuickAnswer> quickAnswerList) {
        // The loop walks a copy of the list, not the list itself. Both ids must match, and
        // TextUtils.equals counts two nulls as equal. Returns the first match or null.
        List<QuickAnswer> quickAnswers = quickAnswerList == null ? null
                : new ArrayList<>(quickAnswerList);
        QuickAnswer quickAnswer = null;
        if (quickAnswers != null) {
            for (QuickAnswer answer : quickAnswers) {
                if (TextUtils.equals(answer.getDesktopId(), desktopId)) {
                    if (TextUtils.equals(answer.getQuickAnswerId(), quickAnswerId)) {
                        quickAnswer = answer;
                        break;
                    }
                }
            }
        }
        return quickAnswer;
    }

    /**
     * 获取助应器对象
     *
     * @param quickAnswerId 助应器id
     * @return
     */
    public static QuickAnswer getQuickAnswerById(String quickAnswerId, List<QuickAnswer> quickAnswerList) {
        // Same lookup as getQuickAnswer but by quickAnswerId alone, ignoring the desktop.
        List<QuickAnswer> quickAnswers = quickAnswerList == null ? null
                : new ArrayList<>(quickAnswerList);
        QuickAnswer quickAnswer = null;
        if (quickAnswers != null) {
            for (QuickAnswer answer : quickAnswers) {
                if (TextUtils.equals(answer.getQuickAnswerId(), quickAnswerId)) {
                    quickAnswer = answer;
                    break;
                }
            }
        }
        return quickAnswer;
    }


    /**
     * 获取我的消息
     *
     * @param quickAnswer 助应器
     * @param userId      用户id
     * @return
     */
    public static QuickAnswer.AnswerMsg getMyAnswerMsg(QuickAnswer quickAnswer, long userId) {
        List<QuickAnswer.AnswerMsg> answerMsgList;
        // Returns the first message whose userId matches, or null when quickAnswer, its list or
        // any match is missing.
        if (quickAnswer != null && (answerMsgList = quickAnswer.getAnswerMsgList()) != null) {
            for (QuickAnswer.AnswerMsg answerMsg : answerMsgList) {
                //用户id一致
                if (answerMsg.getUserId() == userId) {
                    return answerMsg;
                }
            }
        }
        return null;
    }
}
