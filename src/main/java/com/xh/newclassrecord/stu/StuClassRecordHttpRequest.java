package com.xh.newclassrecord.stu;

/**
 * Title: 学生端课堂记录请求链接
 */
public interface StuClassRecordHttpRequest {

    /**
     * 学生端获取课堂记录总览列表
     */
    String STUDENT_GET_TOTAL_CLASS_RECORD_LIST = "/api/v5/students/%s/classroom/%s/desktops/%s/tasks/%s/stu_list";

    /**
     * 学生端获取课堂记录单个item详情
     */
    String STUDENT_GET_SINGLE_CLASS_RECORD_DETAIL = "/api/v5/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/info";

    /**
     * 学生修改答案
     */
    String STUDENT_PUT_CORRECT_MY_ANSWER = "/api/v5/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/revisal";

}
