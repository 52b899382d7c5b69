/*
 * Declares string constants, implicitly public static final, that name stored entries. They cover
 * classroom, desk, school and user ids, file sync states, class timing, permissions and several UI
 * flags for the teacher and student sides. The values, not the constant names, identify an entry,
 * and several differ from their names: TEACHER_CLASS_TIME_LONG holds teacher_create_time_long,
 * TEA_START_PAGE_TIME holds teacher_start_page_time, and TEA_LEAVE_PERMISSION holds the mixed-case
 * TEA_leave_permission.
 */
package com.xh.business_module.sharedpreferences;

/**
 * Every value listed here is distinct, and string matching is case-sensitive, so
 * stu_leave_permission and TEA_leave_permission never collide. Likewise student_userId and
 * student_current_userId are separate entries. Changing a value points code at a different entry,
 * while renaming a constant does not. A new constant needs a value not already used here.
 */
public interface SharedPreferencesConfig {
    /**
     * 课前设置预置课堂id
     */
    String CLASS_PRE_SET_CLASS_ID = "class_pre_set_class_id";

    /**
     * 课前设置预置课堂名称
     */
    String CLASS_PRE_SET_CLASS = "class_pre_set_class";

    /**
     * 课前设置预置课堂时长
     */
    String CLASS_PRE_SET_TIME_LONG = "class_pre_set_time_long";

    /**
     * 教师创建课堂桌子ID
     */
    String CLASSROOM_DESKTOP_ID_KEY = "deskTopId";

    /**
     * 学生接收桌子ID
     */
    String STU_CLASSROOM_DESKTOP_ID_KEY = "stu_deskTopId";

    /**
     * 学生接收课堂ID
     */
    String STU_CLASSROOM_ID_KEY = "stu_classroomId";


    /**
     * 学生接收课堂名称
     */
    String STU_CLASSROOM_NAME_KEY = "stu_classroomName";


    /**
     * 学生课堂桌子名称
     */
    String STU_DESK_NAME_KEY = "stu_desk_name_key";

    /**
     * 学生学校id
     */
    String STU_SCHOOL_ID= "stu_school_id";
    /**
     * 连接服务需要的mac
     */
    String SERVICE_MAC_ID = "serviceMacId";
    /**
     * 教师创建课堂采用哪种渠道，csapi或者http
     */
    String LAST_CREATE_COURSE_TYPE = "last_create_course_type";
    /**
     * 学校id
     */
    String SCHOOL_ID = "school_id";
    /**
     * 教师userId
     */
    String TEACHER_USER_ID = "teacher_userId";
    /**
     * 教师学校名称
     */
    String TEACHER_SCHOOL_NAME = "teacher_school_name";
    /**
     * 学生userId
     */
    String STUDENT_USER_ID = "student_userId";
    /**
     * 学生学校名称
     */
    String STUDENT_SCHOOL_NAME = "student_school_name";
    /**
     * 当前循环播放课堂流程id
     */
    String SYN_TEACHER_ID = "syn_teacher_id";
    /**
     * 当前循环播放课堂流程课堂id
     */
    String SYN_TEACHER_CLASS_ROOM_ID = "syn_teacher_class_room_id";
    /**
     * 当前循环播放课堂流程桌子id
     */
    String SYN_TEACHER_DESKTOP_ID = "syn_teacher_desktop_id";

    /**
     * pdf 文档缩放比例
     */
    String PDF_SCALE = "pdf_scale";

    /**
     * ppt 是否在同步中，PPT文件如果同步还未完成的提示
     */
    String TEACHER_PPT_SYNC_STATUS = "teacher_ppt_sync_status";
    /**
     * pdf 是否在同步中，pdf文件如果同步还未完成的提示
     */
    String TEACHER_PDF_SYNC_STATUS = "teacher_pdf_sync_status";
    /**
     * 录音 是否在同步中，录音文件如果同步还未完成的提示
     */
    String TEACHER_RECORD_SOUND_SYNC_STATUS = "teacher_record_sound_sync_status";
    /**
     * ppt 是否在同步中，PPT文件如果同步还未完成的提示
     */
    String STUDENT_PPT_SYNC_STATUS = "student_ppt_sync_status";
    /**
     * pdf 是否在同步中，pdf文件如果同步还未完成的提示
     */
    String STUDENT_PDF_SYNC_STATUS = "student_pdf_sync_status";

    /**
     * 默认展示的viewpager位置
     */
    String TEACHER_CLASSROOM_VIEWPAGER_DEFAULT_POSITION = "teacher_classroom_viewpager_default_position";

    /**
     * 上课流程中的
     * 准备阶段桌子id
     */
    String TEACHER_CLASS_ROOM_CLASSFORPREPARE_DESKTOPID = "teacher_class_room_classforprepare_desktopid";
    /**
     * 上课流程中的
     * 开始上课桌子id
     */
    String TEACHER_CLASS_ROOM_CLASSFORBEGINS_DESKTOPID = "teacher_class_room_classforbegins_desktopid";

    /**
     * 老师开始录音时间
     */
    String TEA_START_PAGE_TIME = "teacher_start_page_time";
    /**
     * 老师当前进度值(用于回退)
     */
    String TEA_CURRENT_PLAYER_PROGRESS = "tea_current_player_progress";
    /**
     * 老师上课总时长
     */
    String TEACHER_CLASS_TIME_LONG = "teacher_create_time_long";

    /**
     * 教师Ak学生聊过最后一个人的id
     * <p>
     * 用于赋值聊天对象，存放用户的ID
     */
    String TEACHER_CURRENT_CHATMSG_USERID = "teacher_current_chatmsg_userid";

    /**
     * 学生Ak老师聊过
     */
    String STUDENT_FOR_TEACHER_LOCAL_ADDRESS = "student_for_teacher_local_address";
    /**
     * 通知学生端更新数据
     */
    String NEED_NOTIFY_STU_REFRESH = "need_notify_stu_refresh";
    /**
     * 学生当前 userId
     */
    String STUDENT_CURRENT_USERID = "student_current_userId";
    /**
     * classSignOutStatus 防止重复进入改方法
     */
    String CLASS_SIGN_OUT_TEMP_STATUS = "class_sign_out_temp_status";

    /**
     * 课堂正式类型保存
     */
    String CLASS_FORMAL_TYPE = "class_formal_type";
    /**
     * 是否课堂无效
     */
    String CLASS_ROOM_INVALID = "class_room_invalid";

    /**
     * 老师上课计时时间
     */
    String COUNT_CLASS_TIME = "count_class_time";

    /**
     * 老师上课计时时间是否负数
     */
    String ERROR_CLASS_TIME = "error_class_time";

    /**
     * 课堂是否已经下课
     */
    String CLASS_SIGN_OUT_SUCCESS = "class_sign_out_success";
    /**
     *  当前屏幕是否全屏
     */
    String SCREEN_FULL_HEIGHT = "screen_full_height";
    /**
     * 学生这边权限的SharePreference
     */
    String STU_PACKAGE_ORDER_POSITION = "stu_package_order_position";
    /**
     * 老师这边权限的SharePreference
     */
    String TEA_PACKAGE_ORDER_POSITION = "tea_package_order_position";
    /**
     * 当前学生的抢答权限
     */
    String STU_HAND_PERMISSION = "stu_hand_permission";
    /**
     * 当前学生的离开教室权限
     */
    String STU_LEAVE_PERMISSION = "stu_leave_permission";
    /**
     * 当前老师的离开教师权限
     */
    String TEA_LEAVE_PERMISSION = "TEA_leave_permission";

    /**
     * 当前老师的反馈权限
     */
    String TEACHER_FEED_BACK_PERMISSION = "teacher_feed_back_permission";

    /**
     * 课堂在线信息table
     */
    String TEACHER_ONLINE_PERSON_IDS = "teacher_online_person_ids";

    /**
     * 用户进入课堂头盔助手状态
     */
    String USER_HEAD_SET_STATE = "user_head_set_state";

    /**
     * 答题卡结果页面是否已经展示过指导提示
     */
    String ANSWER_CARD_RESULT_GUIDE = "answer_card_result_guide";

    /**
     * 响应客户端设置的模板
     */
    String RESPONSE_MESSAGE_TEMPLATE = "response_message_template";
    /**
     * 初学者调试指导视频url
     */
    String NOVICE_VIDEO_URL = "novice_video_url";
    /**
     * 老师AK学生盒子服务器地址
     */
    String BOX_WS_IP = "box_ws_ip";
}
