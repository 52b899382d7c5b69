/*
 * Action strings that mark a teacher changing a question's status, and a question upload
 * succeeding or failing.
 */
package com.xh.new_wenda.common;

public interface IMessageCode {

    //  1、老师修改学生的问答状态
    String ACTION_TEACHER_CHANGE_QUESTION_STATUS = "action_teacher_change_question_status";
    //  2、问答上传成功
    String ACTION_UPLOAD_QUESTION_SUCCESS = "action_upload_question_success";
    //  3、问答上传失败
    String ACTION_UPLOAD_QUESTION_FAILED = "action_upload_question_filed";
}
