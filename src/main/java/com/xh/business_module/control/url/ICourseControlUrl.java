package com.xh.business_module.control.url;

/**
 * 接口地址定义
 */
public interface ICourseControlUrl {
    
    //v1
    String COURSE_CONTROL_V1 = "/api/v1";
    //v2
    String COURSE_CONTROL_V2 = "/api/v2";



    //老师获取当前创建课堂所需的检测信息
    String TEA_COURSE_INFO = COURSE_CONTROL_V1 + "/schools/%d/teachers/%d/classrooms/remain";

    //老师同步前检测
    String TEA_SYNC_CHECK = COURSE_CONTROL_V2 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/sync/check";

}
