/*
 * Holds request path templates for answer-card endpoints, each built by prefixing a version
 * segment and filled in later with String.format.
 */
package com.xh.answersheet.http;

public interface AnswerCardUrl {
    String VERSION_CODE_V1 = "/api/v1";
    String VERSION_CODE_V4 = "/api/v4";
    String REQUEST_PATH = "";
    //创建空白答题卡：【示例：/api/v1/answerCard/classroom/[classRoomId]/desktop/[deskTopId]/tea/[teacherId]/taskId/[taskId]/createCard】，请求方式：【POST】；
    String CREATE_ANSWER_CARD = VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/tea/%s/taskId/%s/createCard";
    //老师查看答题卡：/api/v1/answerCard/classroom/{classroomId}/desktop/{desktopId}/tea/{teacherId}/answerCardId/{answerCardId}/viewAnswerCard
    String TEA_GET_ANSWER_SHEET = VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/tea/%d/answerCardId/%s/viewAnswerCard";
    //老师给出简答题答案：【示例：/api/v1/answerCard/classroom/[classroomId]/desktop/[deskTopId]/tea/[teacherId]/task/[taskId]/answerCard/[answerCardId]/scanTopic/[scanTopicId]/topic/[topicId]/stu/1/handInComment】
    String TEA_POST_CORRECT_SIMPLE_ANSWER = VERSION_CODE_V1 + "/answerCard/classroom/%s/desktop/%s/tea/%d/task/%s/answerCard/%s/scanTopic/%s/topic/%s/stu/1/handInComment";

}
