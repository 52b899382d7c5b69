/*
 * Collects relative request paths for sign-in, photo sign-in messaging, group messages and class
 * feedback, built from version prefixes. Placeholders follow Java format syntax and are filled in
 * order: %s takes any value, %d needs an integer and %b a boolean. The arguments must therefore
 * match each template's slot count and types. GET_SIGN_TASK and TEA_CHANGE_PIC_STATUS_URL also
 * carry query parameters, and the feedback paths put classfeedback ahead of the v1 prefix.
 */
package com.xh.business_module.sign;

/**
 * description:一些网络请求地址collection
 */
public interface OnlineHttpUrl {
    /**
     * The version prefixes are concatenated at compile time, so each path built from them is
     * itself a compile-time constant.
     */
    String BASE_URL = "/api/v1";
    String BASE_URL_V2 = "/api/v2";
    String BASE_URL_V4 = "/api/v4";
    String BASE_URL_V5 = "/api/v5";
    /**
     * 获取签到任务完成状态
     */
    String STU_GET_SIGN_STATE = BASE_URL + "/sign/task/finish/status";
    /**
     * 教师端 签到
     */
    String TEA_POST_SIGN_STATE = BASE_URL + "/sign/users/%s/classrooms/%s/tasks/%s";
    /**
     * 开启签到告知盒子服务器
     */
    String TEA_SIGN_MUSIC_ON = BASE_URL + "/sign/%s/music/on";
    /**
     * 停止签到告知盒子服务器
     */
    String TEA_SIGN_MUSIC_OFF = BASE_URL + "/sign/%s/music/off";
    /**
     * 学生端 签到
     */
    String STU_SIGN_URL = BASE_URL_V4 + "/students/%d/classrooms/%s/desktops/%s/tasks/%s/sign";

    /**
     * 教师端获取签到情况
     */
    String TEA_GET_SIGN_STU_LIST = BASE_URL_V2 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/photo_signs";
    /**
     * 教师端获取签到图文消息
     */
    String GET_SIGN_TASK = BASE_URL_V4 + "/classrooms/%s/desktops/%s/tasks/%s/signTask?taskId=%s&userId=%d";

    /**
     * 学生端获取签到列表
     */
    String STU_GET_SIGN_STU_LIST = BASE_URL_V4 + "/students/%d/classrooms/%s/desktops/%s/tasks/%s/photo_signs";
    /**
     * 学生点赞/取消点赞
     */
    String PHOTO_SIGN_LIKE = BASE_URL_V4 + "/students/%s/classrooms/%s/desktops/%s/tasks/%s/signlike";

    /**
     * 学生发送签到图文消息
     */
    String STU_SEND_MSG_PHOTO_SIGN = BASE_URL_V4 + "/students/%d/photo_sign/group/message/send";

    /**
     * 获取群组最后一条消息
     */
    String GET_GROUP_MSG = BASE_URL_V4 + "/group/message";

    /**
     * 批量获取群组最后一条消息
     */
    String GET_LATEST_MSG = BASE_URL_V4 + "/group/message/latest";

    /**
     * 开启关闭图文签到的静默模式(课中不提醒)
     */
    String TEA_SILENT_ON = BASE_URL_V4 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/photo_sign/silent/on";
    /**
     * Has the same four slots as TEA_SILENT_ON: the teacher id as %d, then the class room, desktop
     * and task ids as %s.
     */
    String TEA_SILENT_OFF = BASE_URL_V4 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/photo_sign/silent/off";

    /**
     * 修改图文签到is_show_pic
     */
    String TEA_CHANGE_PIC_STATUS_URL = BASE_URL_V4 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/studentId/%d/photo_sign/showPic?showPic=%b";

    /**
     * 学生端获取教师反馈选项配置
     */
    String STU_CONFIG_FEED_BACK = "classfeedback" + BASE_URL + "/student/choiceQuestion?appType=%s";


    /**
     * 学生端提交反馈
     */
    String STU_SUBMIT_FEED_BACK = "classfeedback" + BASE_URL + "/feedback/student";

    /**
     * 教师端获取教师反馈选项配置
     */
    String TEA_CONFIG_FEED_BACK = "classfeedback" + BASE_URL + "/choiceQuestion?appType=%s";


    /**
     * 教师端提交反馈
     */
    String TEA_SUBMIT_FEED_BACK = "classfeedback" + BASE_URL + "/feedback";

    /**
     * 课中关闭课堂图文签到任务
     */

    String TEA_FINISH_SIGN_TASK = BASE_URL_V5 + "/sign/teacher/status";
}
