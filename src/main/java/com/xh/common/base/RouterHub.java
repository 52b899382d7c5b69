/*
 * Route path constants: module roots start with a slash, and each activity route appends a segment
 * to its root, so STU_UN_FINISH_SIGN_ACTIVITY is "/sign/StuUnFinishSignActivity".
 */
package com.xh.common.base;

//公共基础
public interface RouterHub {
    String IMAGE = "/image";
    String QUESTION = "/question_module";//随堂测
    String QUESTION_ANSWER = "/question_answer";//提问
    String SIGN = "/sign";
    String CLASSRECORD = "/classrecord";
    //点名
    String STU_UN_FINISH_SIGN_ACTIVITY = SIGN + "/StuUnFinishSignActivity";
    //学生上课记录
    String STU_CLASS_TRACK_ACTIVITY = CLASSRECORD + "/StuClassRecordActivity";
    //老师上课记录
    String TEA_CLASS_TRACK_ACTIVITY = CLASSRECORD + "/TeaClassRecordActivity";
    String SIMPLE_ANSWER = "/simple_answer";//简答
}
