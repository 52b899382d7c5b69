/*
 * Shared catalogue of action identifier strings, so the code that sends an action and the code
 * that handles it use the same text. Each field in an interface is implicitly public static final,
 * so a class can implement ActionUrl to use the short names, or refer to them as ActionUrl.NAME.
 * Only the string value matters when two sides are matched, and the match is exact, so changing
 * any value breaks every sender or handler that was built against the old value or typed it as a
 * literal.
 */
package com.xh.common.action;

public interface ActionUrl {
    /**
     * Gets the same implicit public static final modifiers as every other field here, though none
     * are written.
     */
    String ACTION_TEA_SINGLE_CORRECT_UP_STROKES = "action_tea_single_correct_up_strokes";
    //打开投屏
    String ACTION_OPOC_CHECK_UP = "action_opoc_checkUp";
    //关闭投屏
    String ACTION_OPOC_CHECK_UP_ERROR = "action_opoc_checkUp_error";
    /**
     * Unlike most values this one has no "action_" prefix; keep it as it is, because the value,
     * not the field name, is what gets matched.
     */
    String ACTION_LEFT_MENU_CHOOSE_SUBJECT = "leftmenu_choose_subject";
    // 题目关闭
    String ACTION_UP_CLASS = "action_up_class";
    // 上下翻页时出现的按钮
    String ACTION_NEXT_SCHEME = "action_next_scheme";
    /**
     * The value's spelling differs from the field name; code must match the value exactly as
     * written here.
     */
    String ACTION_DOWN_KEY = "action_donw_key";
    //主讲上课时候显示同步按钮
    String ACTION_SYN_SHOWING = "action_syn_showing";
    //主助听得时候显示切换按钮
    String ACTION_EYE_SHOWING = "action_eye_showing";
    // 主讲同步完成后的学生课堂反馈
    String SEND_DOHANDEL_RESULT = "send_do_handle_result";
    //切换舌头图标
    String ACTION_MONITOR_NET_SPEED = "action_monitor_net_speed";
    //倒计时结束,老师这边还在做题，结束掉定时器
    String TASK_AUTO_SHOW_DETAIL = "task_auto_show_detail";
    // 录制时间到达上限,无法再继续录制
    String ACTION_VIDEO_LIMIT = "action_video_limit";
    // 恢复微课成功
    String ACTION_RESTORE_MICRO_CLASS_SUCCESS = "action_restore_micro_class_success_change";
    // 关闭左右抽屉
    String MAIN_CLOSE_LEFT_RIGHT_MENU = "main_close_left_right_menu";
    // 包班课获取上课时间结束
    String TASK_CREATE_DONE_MESSAGE = "task_create_done_message";
    // 包班课时间结束，根节就结束了
    String TASK_CREATE_SIGN_ACTION = "task_create_sign_action";
    //网络情况
    String NET_WORK_STATUS = "net_work_status";
    // 学生举手
    String STUDENTS_PUT_UP_HANDS = "students_put_up_hands";
    // 启动新的连线的学生
    String NEW_CONNECTION = "new_connection";
    // 刷新分享的课表
    String ACTION_SHARE_REFRESH = "action_share_refresh";
    // 传递选择题的基本信息
    String SEND_CHOICE_BASIC_INFO = "send_choice_basic_info";
    // 获取选择题基本信息
    String GET_CHOICE_BASIC_INFO = "get_choice_basic_info";
    // 选择题老师跳转结果页到反馈界面的广播名
    String GO_HOME_PAGE_FROM_CHOICE_CHART = "go_home_page_from_choice_chart";
    // 获取已完成学生的列表
    String CHOICE_STUDENT_GET_STUDENT_FINISH_BASIC_INFO = "choice_student_get_student_finish_basic_info";
    // 学生从服务返回广播中获取数据
    String CHOCIE_STUDENT_GET_STUDENT_UN_FINISH_INFO = "chocie_student_get_student_un_finish_info";
    // 老师班级名
    String CHOICE_STUDENT_CLASS_NAME = "choice_student_class_name";
    // 学生选择题已经完成
    String CHOICE_STUDENT_SEND_STUDENT_FINISH_BASIC_INFO = "choice_student_send_student_finish_basic_info";
    // 学生选择题没有完成
    String CHOICE_STUDENT_SEND_STUDENT_UN_FINISH_INFO = "choice_student_send_student_un_finish_info";
    // 服务发送已完成学生列表信息
    String SEND_STUDENT_FINISH_LIST_INFO_FROM_SERVICE = "send_student_finish_list_info_from_service";
    // 服务发送未完成学生列表信息
    String SEND_STUDENT_UN_FINISH_LIST_INFO_FROM_SERVICE = "send_student_un_finish_list_info_from_service";
    // 离开完成页面跳转主页
    String CHOICE_ACTION_TEACHER_SEND_HOMEWORK = "choice_action_teacher_send_homework";
    // 连线学生列表点击，跳转每一个学生做题的结果详情页
    String CONNECTION_LIST_ONITEM_CLICK = "connection_list_onitemclick";
    // 关闭老师详细结果页面
    String CHOICE_TEA_DETAIL_ANSWER_ACTIVITY = "choice_tea_detail_answer_activity";
    // 填空题老师端班级名
    String COMPLETION_STUDENT_CLASS_NAME = "completion_student_class_name";
    // 填空题老师端获取结果
    String COMPLETION_STUDENT_GET_STUDENT_FINISH_INFO = "completion_student_get_student_finish_info";
    // 填空题老师端获取未完成的学生信息
    String COMPLETION_STUDENT_GET_STUDENT_UN_FINISH_INFO = "completion_student_get_student_un_finish_info";
    // 填空题发送已完成的学生信息
    String COMPLETION_STUDENT_SEND_STUDENT_FINISH_INFO = "completion_student_send_student_finish_info";
    // 填空题发送未完成的学生信息
    String COMPLETION_STUDENT_SEND_STUDENT_UN_FINISH_INFO = "completion_student_send_student_un_finish_info";
    // 图片选择类型
    String SIMPLE_TEACHER_SET_ANSWER_CROP_IMAGE_PATH = "simple_teacher_set_answer_crop_image_path";
    // 学生提交答案
    String SIMPLE_STUDENT_SUBMIT_ANSWER_SUCCESS = "simple_student_submit_answer_success";
    // 图片编辑结束
    String IMAGE_GALLERY_FINISH_MSG = "image_gallery_finish_msg";
    // 右侧tab列表刷新
    String ATTACH_REFRESH_DESKTOP_ADAPTER_POSITION_INFO = "attach_refresh_desktop_adapter_position_info";
    // 爆表现课中课时结束关闭闹钟
    String AUTO_CLASS_EYE_CLOSE_ACTION = "auto_class_eye_close_action";
    // 网络断开,清理数据
    String ACTION_SERVICE_OFFLINE = "action_service_offline";
    // 签退成功，定时爆表现课终止
    String ACTION_SIGN_OUT_SUCCESS_TIMING_CLASS = "action_sign_out_success_timing_class";
    /**
     * No description is given; it follows the same rules: a unique value, matched exactly.
     */
    String ACTION_TEA_SINGLE_SEND_ENABLE = "action_tea_single_send_enable";
    // 包班课创建修改班级时间表
    String ACTION_CREATE_CLASS_WEEK_CHANGE = "action_create_class_week_change";
    /**
     * Listed under the same class-timetable heading as the week-change action above, but with a
     * different value, so the two are handled apart.
     */
    String ACTION_CREATE_CLASS_CHECK_CHANGE = "action_create_class_check_change";
    //讨论主题左侧菜单按钮操作
    String ACTION_LEFT_MEUN_DISCUSS_SUBJECT = "action_left_meun_discuss_subject";

}
