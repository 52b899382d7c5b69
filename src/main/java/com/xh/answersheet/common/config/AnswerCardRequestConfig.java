/*
 * Builds the relative REST paths that the answer-card screens request, using static session state
 * shared by every caller. init fills the classroom, desktop and user ids from the teacher or the
 * student classroom configuration, depending on the client role, and stores the task id.
 * initStatisticsData adds the sub-task id and a comma-joined list of desktop ids. Each getter
 * formats its template with Locale.ROOT from these fields, so init must run first, and
 * initStatisticsData must also run first for paths that carry desktopIds. Until then, %s prints
 * unset fields as "null" and %d prints them as 0.
 */
package com.xh.answersheet.common.config;

import android.text.TextUtils;

import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;

import java.util.Locale;
import java.util.Set;

public class AnswerCardRequestConfig {

    public static String classRoomId;
    public static String deskTopId;
    public static String classTaskId;
    public static String stuTaskId;
    public static String taskId;
    public static int userId;
    private static int appType;
    private static String desktopIds;
    public static Set<String> desktopIdsSet;

    /**
     * appType is set to 3 on every call, so any URL built before the first init carries appType=0;
     * stuTaskId is not touched here and keeps whatever value it was last given.
     */
    public static void init(String taskId) {
        appType = 3;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
            deskTopId = ClassRoomConfig.getInstance().getCurrentDefaultClassRoomDeskTopId();
            userId = ClassRoomConfig.getInstance().getUserId();
        } else {
            classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
            deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
            userId = StudentClassRoomConfig.getInstance().getStudentId();
        }
        AnswerCardRequestConfig.taskId = taskId;
    }

    private static final String VERSION_CODE_V1 = "/api/v1";
    private static final String VERSION_CODE_V2 = "/api/v2";
    private static final String VERSION_CODE_V5 = "/api/v5";

    /**
     * Placeholder order is classroom, desktop, user, task, appType; the format arguments below
     * must follow that order.
     */
    private static final String STATE_BY_TASK_URL = VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/user/%d/taskId/%s/answerCardIdByTask?appType=%d";

    public static String getAnswerCardStateUrl() {

        // Locale.ROOT keeps %d output as ASCII digits whatever the device locale is.
        return String.format(Locale.ROOT, STATE_BY_TASK_URL, classRoomId, deskTopId, userId, taskId, appType);
    }

    /**
     * 初始化统计分析数据
     *
     * @param classTaskId
     * @param desktopIdsSet
     */
    public static void initStatisticsData(String classTaskId, Set<String> desktopIdsSet) {
        // desktopIds is joined once here, so changing the set after this call does not change the
        // URLs until this method runs again; a null set throws NullPointerException in getIds.
        AnswerCardRequestConfig.desktopIdsSet = desktopIdsSet;
        AnswerCardRequestConfig.classTaskId = classTaskId;
        desktopIds = getIds(desktopIdsSet);
    }

    private static String STATISTICS_URL = VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/tea/%d/task/%s/answerCard/%s/answerCardStatistics?desktopIds=%s&appType=%d";

    public static String getStatisticsUrl(String ANSWER_CARD_ID) {
        // Template order puts the task before the answer card.
        String url = String.format(Locale.ROOT, STATISTICS_URL, classRoomId, deskTopId, userId, taskId, ANSWER_CARD_ID, desktopIds, appType);
        // subTaskId is added only for a non-empty classTaskId; with classTaskId "c1" the URL ends
        // "...&appType=3&subTaskId=c1".
        if (!TextUtils.isEmpty(classTaskId)) {
            url = url + "&subTaskId=" + classTaskId;
        }
        return url;
    }

    private static String TRANSCRIPT_LIST_URL = VERSION_CODE_V5 + "/answerCard/classroom/%s/desktop/%s/tea/%d/answerCard/%s/task/%s/transcriptList?desktopIds=%s&appType=%d";

    public static String getTranscriptListUrl(String ANSWER_CARD_ID) {
        // Template order here is reversed, answer card before task, and the arguments match that
        // order.
        String url = String.format(Locale.ROOT, TRANSCRIPT_LIST_URL, classRoomId, deskTopId, userId, ANSWER_CARD_ID, taskId, desktopIds, appType);
        if (!TextUtils.isEmpty(classTaskId)) {
            url = url + "&subTaskId=" + classTaskId;
        }
        return url;
    }

    public static String getNoParticipateStuUrl(String ANSWER_CARD_ID){
        // Uses the same request as the transcript list.
        return getTranscriptListUrl(ANSWER_CARD_ID);
    }

    /**
     * Joins ids with commas in the set's iteration order and prints each id to standard output;
     * {"d1","d2"} gives "d1,d2", and an empty set gives "".
     */
    public static String getIds(Set<String> desktopIdsSet) {
        String retVal = "";
        StringBuilder sb = new StringBuilder();
        for (String s : desktopIdsSet) {
            System.out.println(s);
            sb.append(s).append(",");
        }
        // Without this guard, an empty set would call deleteCharAt(-1) and throw.
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
            retVal = sb.toString();
        }
        return retVal;
    }

    private static String TEA_ANSWER_CARD_GET_STU_SCORE = VERSION_CODE_V5 + "/answerCard/classroom/%s/desktop/%s/tea/%d/task/%s/answerCard/%s/stu/%d/transcript?desktopIds=%s";

    /**
     * Path with no placeholders; getCorrectUrl returns it unchanged in the correction-centre role.
     */
    private static String CORRECT_URL_CORRECT_CENTER = VERSION_CODE_V5 + "/answerCard/correct/scanTopic/topic/smallTopicCorrect";

    private static String STU_ANSWER_CARD_GET_STU_SCORE = VERSION_CODE_V5 + "/answerCard/classroom/%s/desktop/%s/tea/%d/task/%s/answerCard/%s/stu/%d/score";

    /**
     * Teachers get the transcript path with desktopIds and subTaskId; other roles get the score
     * path.
     */
    public static String getStuAnswerUrl(String ANSWER_CARD_ID, long studentId) {
        String url;
        //答题记录
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            //若为批改中心的批改
            String correctTaskId;
            // In the correction centre with stuTaskId set, the shared classTaskId is cleared.
            // Later statistics, transcript and detail URLs then omit subTaskId until
            // initStatisticsData sets it again.
            if (RoleJudgmentHelper.getInstance().isCorrectCenter() && stuTaskId != null){
                correctTaskId = stuTaskId;
                classTaskId = null;
            } else {
                correctTaskId = taskId;
            }
            url = String.format(Locale.ROOT, TEA_ANSWER_CARD_GET_STU_SCORE, classRoomId, deskTopId, userId, correctTaskId, ANSWER_CARD_ID, studentId, desktopIds);
            // Teachers always get subTaskId: with classTaskId empty and correctTaskId "t1" it is
            // "&subTaskId=t1".
            url += "&subTaskId=" + (TextUtils.isEmpty(classTaskId) ? correctTaskId : classTaskId);
        } else {
            // This path has no desktopIds and uses taskId directly, never stuTaskId.
            url = String.format(Locale.ROOT, STU_ANSWER_CARD_GET_STU_SCORE, classRoomId, deskTopId, userId, taskId, ANSWER_CARD_ID, studentId);
        }
        return url;
    }

    private static String ANSWER_CARD_SMALL_TOPIC_STATISTICS = VERSION_CODE_V5 + "/answerCard/classroom/%s/desktop/%s/tea/%d/answerCard/%s/scanTopic/%s/topic/%s/smallTopicStatic?desktopIds=%s&taskId=%s&appType=%d";

    /**
     * 总体情况分布
     *
     * @param ANSWER_CARD_ID
     * @param columnData
     * @return
     */
    public static String getAnswerDetailUrl(String ANSWER_CARD_ID, StatisticsResBean.StatisticsDataTopicBean columnData) {
        // The answer card comes before scanTopic and topic, and taskId goes into the query rather
        // than the path.
        String url = String.format(Locale.ROOT, ANSWER_CARD_SMALL_TOPIC_STATISTICS, classRoomId, deskTopId, userId, ANSWER_CARD_ID, columnData.getScanTopicId(), columnData.getTopicId(), desktopIds, taskId, appType);
        String itemId = columnData.getItemId();
        if (!TextUtils.isEmpty(itemId)) {
            // The same item id is sent under both itemID and smallId.
            url = url + "&itemID=" + itemId + "&smallId=" + itemId;
        }
        if (!TextUtils.isEmpty(classTaskId)) {
            url = url + "&subTaskId=" + classTaskId;
        }
        String smallItemId = columnData.getSmallItemId();
        if (!TextUtils.isEmpty(smallItemId)) {
            url += "&smallItemId=" + smallItemId;
        }
        // level is always appended last, even when the optional parameters are absent.
        url += "&level=" + columnData.getLevel();
        return url;
    }

    private static String STU_GET_ANSWER_CARD_DETAIL = VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/student/%d/answerCardId/%s/viewAnswerCard";
    private static String TEA_GET_ANSWER_CARD_DETAIL = VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/tea/%d/answerCardId/%s/viewAnswerCard";

    public static String getAnswerCardDetailUrl(String answerCardId) {
        //答题卡详情(总体情况)
        if (RoleJudgmentHelper.getInstance().isTeacherClient()){
            return String.format(Locale.ROOT, TEA_GET_ANSWER_CARD_DETAIL, classRoomId, deskTopId, userId, answerCardId);
        } else {
            return String.format(Locale.ROOT, STU_GET_ANSWER_CARD_DETAIL, classRoomId, deskTopId, userId, answerCardId);
        }
    }

    private static String DELETE_ANSWER_CARD = VERSION_CODE_V2 + "/answerCard/classroom/%s/desktop/%s/tea/%d/taskId/%s/deleteCard";

    public static String getDeleteAnswerCardUrl(){
        return String.format(Locale.ROOT, DELETE_ANSWER_CARD, classRoomId, deskTopId, userId, taskId);
    }

    private static String CORRECT_URL = VERSION_CODE_V5 + "/answerCard/classroom/%s/desktop/%s/tea/%d/task/%s/answerCard/%s/scanTopic/%s/topic/%s/smallTopicCorrect";

    public static String getCorrectUrl(String ANSWER_CARD_ID, StatisticsResBean.StatisticsDataTopicBean TopicBean) {
        // The correction-centre role ignores the shared state and both arguments.
        if (RoleJudgmentHelper.getInstance().isCorrectCenter()){
            return CORRECT_URL_CORRECT_CENTER;
        }
        return String.format(Locale.ROOT, CORRECT_URL, classRoomId, deskTopId, userId, taskId, ANSWER_CARD_ID, TopicBean.getScanTopicId(), TopicBean.getTopicId());
    }

}
