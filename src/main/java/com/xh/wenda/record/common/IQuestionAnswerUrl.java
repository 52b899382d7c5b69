/*
 * Relative REST path templates for the question-and-answer API, plus the list page size. Each path
 * is a java.util.Formatter pattern under /api/v1. Its %d slots take integer user or student ids
 * and its %s slots take string ids, filled in the order they appear. QUESTION_ANSWER_LIST_SIZE of
 * 12 is the page size that BaseWendaListLayout compares against to choose between load-more and
 * refresh. TEA_CLASS_STATISTICS has the same path as TEACHER_GET_CLASS_LIST, except that its
 * teacher id is a %s slot.
 */
package com.xh.wenda.record.common;

public interface IQuestionAnswerUrl {

    /**
     * Shared version prefix; changing it moves every path below.
     */
    String QUESTION_ANSWER_V1 = "/api/v1";

    /**
     * 以下是老师的接口
     */
    //老师获取班级列表
    String TEACHER_GET_CLASS_LIST = QUESTION_ANSWER_V1 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/askanswer/statistics";//{userId}/classrooms/{classId}/desktops/{desktopId}/tasks/{taskId}/askanswer/statistics

    //老师获取回答列表
    String TEACHER_GET_TOTAL_QUESTION_ANSWER = QUESTION_ANSWER_V1 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/askanswers";//	老师获取回答列表

    //老师获取具体回答详情
    String TEACHER_GET_SINGLE_QUESTION_ANSWER_FROM_DESKTOP = QUESTION_ANSWER_V1 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/pics/%s";//	老师获取具体回答详情

    //老师获取题答详情
    String TEACHER_GET_TOTAL_QUESTION_ANSWER_FROM_DESKTOP = QUESTION_ANSWER_V1 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/askanswer/detail";

    //老师进行判卷
    String TEACHER_POST_JUDGE_STUDENT_ANSWER = QUESTION_ANSWER_V1 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/pics/%s/replys/%s/judge";//老师进行判卷

    /**
     * 以下是学生的接口
     */
    //学生获取回答列表（学生独占）
    String STUDENT_GET_TOTAL_QUESTION_ANSWER = QUESTION_ANSWER_V1 + "/classrooms/%s/desktops/%s/tasks/%s/stus/%d";

    //学生获取具体回答详情
    String STUDENT_GET_SINGLE_QUESTION_ANSWER_FROM_DESKTOP = QUESTION_ANSWER_V1 + "/classrooms/%s/desktops/%s/tasks/%s/pics/%s";

    //学生获取题答详情
    String STUDENT_GET_TOTAL_QUESTION_ANSWER_FROM_DESKTOP = QUESTION_ANSWER_V1 + "/classrooms/%s/desktops/%s/tasks/%s/askanswer/detail";

    //学生查询问答当前状态
    String STUDENT_GET_CUREENT_ASK_ANSWER_STATUS = QUESTION_ANSWER_V1 + "/classrooms/%s/desktops/%s/tasks/%s/askanswers/%s/stus/%d/status";//	学生查询问答当前状态

    //更新未发送的题答
    String STUDENT_POST_UPDATE_UNSEND_SINGLE_QUESTION_ANSWER = QUESTION_ANSWER_V1 + "/classrooms/%s/desktops/%s/tasks/%s/stus/%s/screenshot";//	学生上传题答


    /**
     * 问答列表单页大小
     */
    int QUESTION_ANSWER_LIST_SIZE = 12;

    /**
     * 老师班级题答统计
     */
    String TEA_CLASS_STATISTICS = QUESTION_ANSWER_V1 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/askanswer/statistics";
}
