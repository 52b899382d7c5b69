/*
 * Declares a flat table of shared constants: int message codes and string action names, grouped
 * loosely by feature such as tasks, PPT and PDF sync, voting, sign-in, red-green light and
 * cloud-bean work. Nothing here runs, and interface fields are implicitly public, static and final
 * whether or not the modifiers are written. A code and an action are tied together only by the
 * likeness of their names; nothing in the interface links one to the other. Java inlines these
 * compile-time constants into every class that reads them, so changing a value requires
 * recompiling those classes. Several codes share a value, and two actions share a string, so code
 * that must tell such members apart cannot do it by value alone.
 */
package com.xh.business_module.socketmsg;

import com.xh.ws.interfaces.IBaseSocketCode;

/**
 * Extends IBaseSocketCode, so an implementing or referencing class reaches the inherited constants
 * and these through one type; a field declared here with the same name as an inherited one would
 * hide it.
 */
public interface ISocketCode extends IBaseSocketCode {

    /**
     * 课堂任务消息
     */
    public static final int CODE_CREATE_NEW_TASK = 0;
    /**
     * socket消息的ACTION ,特定学生消息
     */
    public static final String ACTION_SEND_SINGLE_MSGTO_PERSONAL = "action_send_single_msgto_personal";
    /**
     * The name reads NSWER while the value spells answer in full; comparisons use the value, so
     * the name can be changed freely but the string must stay as written. It sits next by name to
     * CODE_TOPIC_SIMPLE_CHANGE_STUDENT_ANSWER, which is 112.
     */
    public static final String ACTION_SOCKET_TOPIC_SIMPLE_CHANGE_STUDENT_NSWER =
            "action_socket_topic_simple_change_student_answer";
    /**
     * Matches by name CODE_SEND_PHRASE, declared below with the value 3.
     */
    public static final String ACTION_SOCKET_SEND_PHRASE = "action_socket_send_phrase";
    /**
     * No int code in this interface carries a matching name, so this action stands alone.
     */
    public static final String ACTION_SOCKET_STU_GET_SYNC_TASK_ACTION = "action_socket_stu_get_sync_task_action";
    /**
     * socket通知传递WHAT ,信息面板socket消息  做热点的标记
     */
    public static final String CREATE_DOT_SUC = "create_dot_suc";
    /**
     * socket通知传递WHAT ,信息面板socket消息  更新热点的标记
     */
    public static final String UPDATE_DOT_SUC = "update_dot_suc";
    /**
     * socket通知传递WHAT ,信息面板socket消息  移除热点
     */
    public static final String REMOVE_DOT_SUC = "remove_dot_suc";
    /**
     * socket通知传递WHAT ,信息面板socket消息   取消标记热点
     */
    public static final String CANCLE_DOT_SUC = "cancle_dot_suc";

    /***** 获取信息面板热点数据的广播接口   **********/
    public static final String GET_DOT_LIST = "get_dot_list";
    /**
     * Failure counterpart of GET_DOT_LIST. Its value begins with that whole string, so a prefix
     * test such as "get_dot_list_failed".startsWith("get_dot_list") is true; receivers must
     * compare whole strings to keep the two apart.
     */
    public static final String GET_DOT_LIST_FAILED = "get_dot_list_failed";

    /**
     * 进入课堂，接收系统广播
     */
    public static final int CODE_ENTER_CLASSROMM_GET_SYS_ACTION = 8;
    /**
     * 班级动态
     */
    public static final String ACTION_STU_CLASS_RECORD = "action_stu_class_record";
    /**
     * 班级动态
     */
    public static final String ACTION_TEA_CLASS_RECORD = "action_tea_class_record";
    /**
     * 更新班级动态
     */
    public static final String ACTION_UPDATE_TEA_CLASS_RECORD = "action_update_tea_class_record";
    /**
     * 特定学生消息
     */
    public static final int CODE_SEND_SINGLE_MSGTO_PERSONAL = 9;
    /**
     * Value 11 belongs to the low run 0 to 13 that also holds the task, phrase, PPT sync, personal
     * message and lock codes; its string partner by name is ACTION_STU_CWPTIMETO_TEACHER.
     */
    public static final int CODE_STU_CWPTIMETO_TEACHER = 11;
    /**
     * 老师回答学生的提问
     */
    public static final int CODE_TEACHER_ANSWER_SUCCESS = 2014;
    /**
     * Value 10010 sits just above the 10001 to 10006 run. The action named like it,
     * ACTION_SERVER_END_CLASS, holds action_server_class without the word end, which keeps it
     * distinct from the forced-end action.
     */
    public static final int CODE_SERVER_END_CLASS = 10010;
    /**
     * Values 12 and 13 follow the lock code 10 and the code 11; their string partners by name are
     * ACTION_TEACHER_KEEPSYNC and ACTION_TEACHER_UNLOCKPPT further down.
     */
    public static final int CODE_TEACHER_KEEPSYNC = 12;
    public static final int CODE_TEACHER_UNLOCKPPT = 13;
    /**
     * 涂鸦授权
     */
    public static final String ACTION_SOCKET_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER =
            "action_socket_tea_open_or_close_scratch_paper";
    /**
     * Value 285 lies in the 280 to 291 run, which also holds geometry strokes 281 and 282, scroll
     * position 287, page info 289, page scale 290 and single score 291.
     */
    public static final int CODE_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER = 285;
    /**
     * PPT锁屏， 同步
     */
    public static final String ACTION_PPT_LOCK_TOALL_STUDENT = "action_ppt_lock_toall_student";
    /**
     * Value 10 sits between the personal message code 9 and code 11, so the low codes run without
     * a gap from 7 to 13.
     */
    public static final int CODE_PPT_LOCK_TOALL_STUDENT = 10;
    /**
     * Value 2013 is one step of the 2012 to 2015 run, with the wenda status 2012, the teacher
     * answer 2014 and the wenda record 2015.
     */
    public static final int CODE_STUDENT_QUESTION_AGAIN_SUCCESS = 2013;
    /**
     * Partner by name of CODE_TEA_SEND_ONE_PAGE_ALL_INFO, which is 289.
     */
    public static final String ACTION_SOCKET_TEA_SEND_ONE_PAGE_ALL_INFO = "action_socket_tea_send_one_page_all_info";
    public static final int CODE_TEA_SEND_ONE_PAGE_ALL_INFO = 289;
    /**
     * Partner by name of CODE_TEA_SEND_PAGE_SCALE_INFO, which is 290, one above the page-info
     * code.
     */
    public static final String ACTION_SOCKET_TEA_SEND_PAGE_SCALE_INFO = "action_socket_tea_send_page_scale_info";
    public static final int CODE_TEA_SEND_PAGE_SCALE_INFO = 290;
    /**
     * WEN_DA消息
     */
    public static final int CODE_NEW_WEN_DA_MSG = 711;
    /**
     * Neither this action nor the next has an int code of its own name; CODE_NEW_WEN_DA_MSG, 711,
     * is the closest by name.
     */
    public static final String ACTION_NEW_WENDA_REFRESH_STU = "action_new_wenda_refresh_stu";
    public static final String ACTION_NEW_WENDA_SINGLE_INFO = "action_new_wenda_single_info";
    /**
     * Value 2021 stands apart from the 2012 to 2015 run, and its action partner follows on the
     * next line.
     */
    public static final int CODE_CLASS_STATE_CHANGE_YKT = 2021;
    public static final String ACTION_CLASS_STATE_CHANGE_YKT = "action_class_state_change_ykt";
    /**
     * 申请连麦
     */
    public static final String ACTION_TEA_APPLY_JOIN = "action_tea_apply_join";
    /**
     * One of the seven-digit codes, alongside 1021000 and the 1011000 series; all of them fit
     * easily inside the int range, which tops out at 2147483647.
     */
    public static final int CODE_TEA_APPLY_JOIN = 1031000;
    /**
     * No int code carries this name, so the action is matched on its own.
     */
    public static final String ACTION_TEA_COURSE_MAKER_UPDATE_ANSWER_CARD_NUMBER =
            "action_tea_course_maker_update_answer_card_number";
    /**
     * The string is action_server_class, while the name says END_CLASS, so a receiver must match
     * the literal value.
     */
    public static final String ACTION_SERVER_END_CLASS = "action_server_class";
    /**
     * 课堂结束
     */
    public static final String ACTION_SERVER_FORCE_END_CLASS = "action_service_force_end_class";
    /**
     * Value 150001 lies apart from every other code. Its action partner holds
     * action_service_force_end_class, with service rather than server.
     */
    public static final int CODE_SERVER_FORCE_END_CLASS = 150001;
    /**
     * No code shares this name. CODE_TEA_NOTES_PERMISSION on the next line closes the 230 to 232
     * permission run, with look-other 230 and camera 231.
     */
    public static final String ACTION_CROP_VIEW_PERMISSION = "action_crop_view_permission";
    public static final int CODE_TEA_NOTES_PERMISSION = 232;
    /**
     * These values and the next four drop the action_ prefix the names might suggest; matching
     * depends only on the literal text.
     */
    public static final String SEND_CHAT_MSG_INFO_FROM_SERVICE = "send_chat_msg_info_from_service";
    public static final String SEND_STUDENTSIGNINFO_MSG_INFO_FROM_SERVICE =
            "send_studentSignInfo_msg_info_from_service";
    public static final String EXIT_CLASS_ROOM = "exit_class_room";
    public static final String STU_OPEN_LIVE = "stu_open_live";
    /**
     * 红绿灯
     */
    public static final int CODE_RED_GREEN_LIGHT = 708;
    /**
     * The red-green light codes are spread over 627, 628, 629, 631, 632 and 708, with no member at
     * 630.
     */
    public static final String ACTION_RED_GREEN_LIGHT = "action_red_green_light";
    public static final String ACTION_RED_GREEN_LIGHT_DATA = "action_red_green_light_data";
    public static final int CODE_RED_GREEN_LIGHT_DATA = 632;
    public static final int CODE_SIMPLE_RED_GREEN_LIGHT_TIME = 631;
    public static final String ACTION_SIMPLE_RED_GREEN_LIGHT_TIME = "action_simple_red_green_light_time";
    /**
     * Ordered by value, 627 is the status request, 628 the teacher status, 629 the time request,
     * 631 the simple time and 632 the data.
     */
    public static final int CODE_STU_RED_GREEN_LIGHT_TIME = 629; //学生端发送命令请求时间
    public static final String ACTION_STU_RED_GREEN_LIGHT_TIME = "action_stu_red_green_light_time";
    public static final int CODE_STU_RED_GREEN_LIGHT_STATUS = 627;// 学生请求红绿灯状态
    public static final String ACTION_STU_RED_GREEN_LIGHT_STATUS = "action_stu_red_green_light_status";
    public static final int CODE_TEA_RED_GREEN_LIGHT_STATUS = 628;  //老师提交答题状态
    public static final String ACTION_TEA_RED_GREEN_LIGHT_STATUS = "action_tea_red_green_light_status";
    /**
     * This value and the next are upper case, unlike the neighbouring red-green actions. Java
     * string comparison is case sensitive, so "action_tea_red_green_light" would not match this
     * member.
     */
    public static final String ACTION_TEA_RED_GREEN_LIGHT = "ACTION_TEA_RED_GREEN_LIGHT";
    public static final String ACTION_STU_RED_GREEN_LIGHT = "ACTION_STU_RED_GREEN_LIGHT";
    /**
     * Partner by name of CODE_STU_CWPTIMETO_TEACHER, which is 11.
     */
    public static final String ACTION_STU_CWPTIMETO_TEACHER = "action_stu_cwptimeto_teacher";
    /**
     * The value teacher_score lacks an action prefix. STU_TEACHER_SCORE 110004 and
     * TEA_TEACHER_SCORE 110003 are the codes nearest by name.
     */
    public static final String ACTION_TEACHER_SCORE = "teacher_score";
    public static final String SYN_TEA_START_RIGHT_TOOLS = "syn_tea_start_right_tools";
    /**
     * Value 20003 sits two above TEACHER_KICK_OUT, 20001.
     */
    public static final int CODE_HASNEW_NOTES = 20003;
    public static final String ACTION_HASNEW_NOTES = "action_hasnew_notes";
    /**
     * Value 100 opens the 100 to 119 run used by the sync, choice and completion codes.
     */
    public static final int CODE_ATTACH_MATERIAL_UPDATE = 100;
    public static final String ACTION_ATTACH_MATERIAL_UPDATE = "action_attach_material_update";
    /**
     * 老师点赞
     */
    public static final int CODE_MATERIALS_PRAISE = 707;
    /**
     * Partner by name of CODE_MATERIALS_PRAISE, which is 707 and falls inside the 700 to 708 run.
     */
    public static final String ACTION_MATERIALS_PRAISE = "action_materials_praise";
    /**
     * Value 607 lies in the 606 to 613 quick-write and reading run.
     */
    public static final int CODE_CHANGED_QUICK_WRITE_STATUS = 607;
    public static final String ACTION_CHANGED_QUICK_WRITE_STATUS = "action_changed_quick_write_status";
    /**
     * Paired by name with CODE_ASIDE_MSG, 626; the separate CODE_SERVER_SEND_ASIDE, 160001, has no
     * action of its own.
     */
    public static final String ACTION_ASIDE_MSG = "action_aside_msg";
    /**
     * The PDF codes 2256 scroll, 2257 zoom, 2258 page change and 2259 cover change continue the
     * 2253 to 2255 simple-topic run.
     */
    public static final String ACTION_PDF_PAGE_CHANGE = "action_pdf_page_change";
    /**
     * The value ends in cover_change rather than cover_status_change, so it must be matched
     * exactly as written.
     */
    public static final String ACTION_PDF_COVER_STATUS_CHANGE = "action_pdf_cover_change";
    public static final String ACTION_PDF_PAGE_SCROLL = "action_pdf_page_scroll";
    /**
     * 页面缩放
     */
    public static final String ACTION_PDF_ZOOM = "action_pdf_zoom";
    /**
     * Partner by name of SIMPLE_TOPIC_SCALE, which is 2255; the image scale below matches
     * SIMPLE_TOPIC_IMG_SCALE, 2254.
     */
    public static final String ACTION_SIMPLE_TOPIC_SCALE = "action_simple_topic_scale";
    public static final String ACTION_SIMPLE_IMG_SCALE = "action_simple_img_scale";
    /**
     * 是否清除
     */
    public static final String ACTION_SIMPLE_CLEAR = "action_simple_topic_all_clear";
    /**
     * No int code shares this name; the PDF restart action two lines down is likewise codeless.
     */
    public static final String ACTION_SYN_RESTART_STU_PPT_ACTIVITY = "action_syn_restart_stu_ppt_activity";
    /**
     * pdf老师传递重启activity
     */
    public static final String ACTION_SYN_RESTART_STU_PDF_ACTIVITY = "action_syn_restart_stu_pdf_activity";
    /**
     * The value finish_teapreviewrecordactivity follows none of the naming pattern of the
     * constant.
     */
    public static final String ACTION_FINISH_PRE_PLAYER_ACTIVITY = "finish_teapreviewrecordactivity";
    /**
     * An int code without the CODE_ prefix; by value it sits with CODE_HASNEW_NOTES in the 20000
     * range.
     */
    public static final int TEACHER_KICK_OUT = 20001;
    /**
     * A string with no int partner and no action_ prefix.
     */
    public static final String CLASS_TEMP_OVER = "class_temp_over";
    /**
     * Value 407 lies inside the 400 to 412 sign-in and room run, with 400, 402 to 406 and 408 to
     * 412 taken by other members.
     */
    public static final int CODE_STU_SIGN_ONLINE_MSG_TO_TEA = 407;
    /**
     * Value 220 comes just before the 221 to 229 correction run, and its action partner is
     * ACTION_SOCKET_STU_SUBMIT_ANSWER.
     */
    public static final int CODE_STU_SUBMIT_ANSWER = 220;
    public static final int CODE_GET_ROOM_ID_FROM_TEA = 410;
    public static final int CODE_SEND_ENTER_SIGN_TO_STU = 412;
    /**
     * Value 612 lies between quick-write detail 611 and reading info 613.
     */
    public static final int CODE_STU_SEND_READING_LEVEL_TO_TEA = 612;


    /**
     * Although named ACTION_CODE_, these values begin with code_ rather than action_. A receiver
     * must use the exact strings.
     */
    public static final String ACTION_CODE_GET_ROOM_ID_FROM_TEA = "code_get_room_id_from_tea";
    public static final String ACTION_CODE_SEND_ROOM_ID_TO_STU = "code_send_room_id_to_stu";
    public static final String ACTION_CODE_SEND_ENTER_SIGN_TO_STU = "code_send_enter_sign_to_stu";
    public static final String ACTION_CODE_STU_REPORT_SIGN_RESULT_TO_TEA = "code_stu_report_sign_result_to_tea";
    public static final String ACTION_CODE_STU_REPORT_SIGN_RESULT_TO_TEA_REFRESH_SINGED = "code_stu_report_sign_result_to_tea_refresh_singed";
    public static final String ACTION_CODE_SYN_START_SIGN = "code_syn_start_sign";
    /**
     * The value starts with a capital A, unlike most other actions, and string matching is case
     * sensitive.
     */
    public static final String ACTION_CLOSE_STU_SIGN_ACTIVITY = "Action_close_stu_sign_activity";
    /**
     * Shares the value 600 with CODE_STU_LAYOUT_READY. A switch cannot list both as case labels,
     * and a plain comparison on 600 cannot tell the two apart.
     */
    public static final int CODE_SEND_SYN_PLAY_SHOW_EXPLAIN = 600;
    /**
     * Value 1021000 sits between the 1011000 series and 1031000.
     */
    public static final int CODE_ANSWER_CARD_SCORE_CHANGE = 1021000;
    public static final String ACTION_CODE_SEND_SYN_PLAY_SHOW_EXPLAIN = "code_send_syn_play_show_explain";
    /**
     * Values 10002 and 10004 interleave with 10001, 10003, 10005 and 10006 declared in the server
     * section below.
     */
    public static final int CODE_TEACHER_NRE_STU_APP = 10002;
    public static final int CODE_STU_REPORT_SIGN_RESULT_TO_TEA = 10004;
    /**
     * 学生端SOCKET 通信消息 CODE
     */
    public static final int CODE_SOCKET_PERSON_CHANGE = 7;
    public static final int CODE_SEND_PHRASE = 3;
    public static final int CODE_SYNC_PPT = 4;
    public static final int CODE_NOTIFI_TEACHER_PPT_HAS_ENTRY = 5;
    /**
     * pdf 老师同步学习
     */
    public static final int CODE_SYNC_PDF = 204;
    /**
     * Values 112, 114 and 115 sit in the 100 to 119 run, with 113 held by the handwriting stroke
     * code.
     */
    public static final int CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE = 115;
    public static final int CODE_TOPIC_SIMPLE_CHANGE_STUDENT_ANSWER = 112;
    public static final int CODE_COMPLETION_CHECK_CORRECT_ANSWER = 114;
    /**
     * Values 2256 to 2259 cover the PDF scroll, zoom, page and cover codes in sequence.
     */
    public static final int CODE_PDF_ZOOM = 2257;
    public static final int CODE_PDF_PAGE_CHANGE = 2258;
    public static final int CODE_PDF_COVER_STATUS_CHANGE = 2259;
    /**
     * Values 702, 703, 705 and 706 share the 700 to 711 class-control run with leave permission
     * 700 and leave hand 701.
     */
    public static final int CODE_SWITCH_CLASS_MODE = 702;
    public static final int CODE_SWITCH_CLASS_EVALUATE = 703;
    /**
     * Value 8888 lies outside every grouped run.
     */
    public static final int CODE_UPLOAD_LOG = 8888;
    public static final int CODE_SWITCH_CLASS_EMOJI = 705;
    public static final int CODE_SWITCH_ENTER_TIP = 706;
    /**
     * Shares the value 625 with CODE_TEACHER_CHANGED_COURSE_START_SYN_ACTIVITY, so comparing codes
     * alone cannot separate them.
     */
    public static final int CODE_SYNC_RECORD_SOUND = 625;
    public static final int CODE_STU_COGNITON_PDF = 622;
    /**
     * An int despite lacking the CODE_ prefix; 623 fits the 619 to 632 run.
     */
    public static final int SYN_COMMON_ON_LINE_NUM_CHANGED = 623;
    public static final int CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_SINGLE_STU = 611;
    public static final String ACTION_CODE_STU_VOLUME_QUALITY = "code_stu_volume_quality";
    /**
     * Values 1011011 and 1011010 belong to the cloud-bean series; the actions named for them begin
     * with action_tea_ in their values.
     */
    public static final int CODE_STU_CLOUD_BEAN_HAND_IN_REVISE = 1011011;
    public static final int CODE_STU_CLOUD_BEAN_HAND_IN = 1011010;
    public static final String ACTION_SOCKET_SYN_ATTACH_MATERIAL_OPEN_OR_CLOSE =
            "action_socket_syn_attach_material_open_or_close";
    /**
     * These two permission actions match CODE_TEA_LOOK_OTHER_PERMISSION, 230, and
     * CODE_TEA_NOTES_PERMISSION, 232, only loosely by name.
     */
    public static final String ACTION_SOCKET_TEA_LOOK_OTHER_PERMISSION = "action_socket_tea_look_other_permission";
    public static final String ACTION_SOCKET_TEA_SWITCH_NOTE_PERMISSION = "action_socket_tea_switch_note_permission";
    /**
     * This value and the next equal their own names in upper case, as does the leave action below,
     * while their neighbours are lower case.
     */
    public static final String ACTION_CHANGE_HANGUP_PERMISSION = "ACTION_CHANGE_HANGUP_PERMISSION";
    public static final String ACTION_CHANGE_VOICE_PERMISSION = "ACTION_CHANGE_VOICE_PERMISSION";
    public static final String ACTION_CHANGE_ENTER_TIP = "action_change_enter_tip";
    public static final String ACTION_CHANGE_EMOJI_PERMISSION = "action_change_emoji_permission";
    public static final String ACTION_CHANGE_LEAVE_PERMISSION = "ACTION_CHANGE_LEAVE_PERMISSION";
    public static final String ACTION_SYN_LEAVE_HAND_PERMISSION = "action_syn_leave_hand_permission";
    public static final String ACTION_TEA_START_PLAYER_SYN = "action_tea_start_player_syn";
    public static final String ACTION_GET_ALL_DATA = "action_get_all_data";
    /**
     * The value contains a space between to and tea, so it must be matched with the space
     * included; CODE_CLASS_TO_TEA is 3030.
     */
    public static final String ACTION_CLASS_TO_TEA = "action_class_to tea";
    public static final String ACTION_SYN_PERMISSION_CHANGE = "ACTION_SYN_PERMISSION_CHANGE";
    /**
     * Values 408 and 409 sit inside the sign-in run; their actions are
     * ACTION_CODE_SET_PLAY_MUSIC_PAUSE and ACTION_CODE_SET_PLAY_MUSIC_START.
     */
    public static final int CODE_SET_PLAY_MUSIC_PAUSE = 408;
    public static final int CODE_SET_PLAY_MUSIC_START = 409;
    public static final String ACTION_CODE_STU_SUBMIT_QUICK_WRITE_ANSWER = "action_code_stu_submit_quick_write_answer";
    /**
     * 功能：举手或者放下
     */
    public static final String ACTION_CODE_SYN_STU_HANDS_UP = "action_code_syn_stu_hands_up";
    /**
     * 功能：暂停或开始播放
     */
    public static final String ACTION_CODE_TEA_PAUSE_OR_RESUME_PLAYER = "action_code_tea_pause_or_resume_player";
    // 功能：设置倍数
    public static final String ACTION_CODE_TEA_SPEED_PLAYER = "action_code_tea_speed_player";
    /**
     * 功能：推送打点消息
     */
    public static final int CODE_TEA_SEND_MARK_MSG = 624;
    /**
     * Partner by name of CODE_TEA_SEND_MARK_MSG, which is 624.
     */
    public static final String ACTION_CODE_TEA_SEND_MARK_MSG = "action_code_tea_send_mark_msg";

    public static final String ACTION_STU_SUBMIT_FIRST_HOMEWORK_SUCCESS = "action_stu_submit_first_homework_success";
    public static final String ACTION_PHOTO_SIGN_LIKE = "action_photo_sign_like";
    public static final String ACTION_CODE_TEA_UPDATE_GREETION = "code_tea_update_greetion";
    /**
     * The value begins action_tea_ although the name says STU; senders and receivers have to agree
     * on the string, not the name.
     */
    public static final String ACTION_STU_CLOUD_HAND_IN_REVISE = "action_tea_cloud_bean_hand_in_revise";

    public static final String ACTION_TEA_CLASS_CHANGE = "action_tea_class_change";
    /**
     * The value reads action_tea_cloud_bean_hand_in, in line with the revise action above.
     */
    public static final String ACTION_STU_CLOUD_BEAN_HAND_IN = "action_tea_cloud_bean_hand_in";
    public static final String ACTION_TEA_CLOUD_BEAN_COLLECT_ALL = "action_tea_cloud_bean_collect_all";
    public static final String ACTION_TEA_CLOUD_BEAN_CREATE_REVIEW = "action_tea_cloud_bean_create_review";
    public static final String ACTION_TEA_CLOUD_BEAN_STOP_COMMENT = "action_tea_cloud_bean_stop_comment";
    public static final String ACTION_TEA_CLOUD_BEAN_START_COMMENT = "action_tea_cloud_bean_start_comment";
    public static final String ACTION_TEA_CLOUD_BEAN_RESUME = "action_tea_cloud_bean_resume";
    public static final String ACTION_TEA_CLOUD_BEAN_PAUSE = "action_tea_cloud_bean_pause";
    public static final String ACTION_TEA_CLOUD_BEAN_RATE = "action_tea_cloud_bean_rate";
    /**
     * The name says RECTIFY while the value ends in continue; CODE_TEA_CLOUD_BEAN_RECTIFY is
     * 1011000.
     */
    public static final String ACTION_TEA_CLOUD_BEAN_RECTIFY = "action_tea_cloud_bean_continue";
    public static final String ACTION_TEA_PLAYER_COURSE_PAUSE = "action_tea_player_course_pause";

    public static final String ACTION_SWITCH_MODE_REFRESH = "action_switch_mode_refresh";

    //+===============================服务器SOCKET数据===================================
    public static final int CODE_TEACHER_OFFLINE = 10001;
    /**
     * A string action listed among the 10001 to 10006 server codes; TEA_STU_OUT, 10006, is nearest
     * by name.
     */
    public static final String ACTION_STU_OUT = "action_stu_out";
    public static final int CODE_TEACHER_PERSONCHANGE = 10003;
    /**
     * ONLINE_NEW_MSG 10005 and TEA_STU_OUT 10006 lack the CODE_ prefix but are ints like the rest
     * of the run.
     */
    public static final int ONLINE_NEW_MSG = 10005;
    public static final int TEA_STU_OUT = 10006;
    public static final String ACTION_CODE_TEACHER_START_SYN_ACTIVITY = "action_code_teacher_start_syn_activity";

    /**
     * The value is action_refresh_class_and_task, which differs from its name.
     * ACTION_RECEIVE_SIGN_OUT_SUCCESS below holds action_stu_sign_out_success.
     */
    public static final String ACTION_STU_SIGN_OUT_SUCCESS = "action_refresh_class_and_task";
    /**
     * ACTION_STU_SIGN_OUT_TIP, further down, holds the same string, so a receiver cannot tell
     * which constant a sender used.
     */
    public static final String ACTION_SIGN_BEFORE_HAND_CHANGE = "action_sign_before_hand_change";

    public static final String ACTION_NEWEST_RECEIVE_STUDENT_NUM = "action_newest_receive_student_num";
    /**
     * Value 130001 stands alone in the 130000 range.
     */
    public static final int CODE_NEWEST_RECEIVE_STUDENT_NUM = 130001;

    public static final String ACTION_SOCKET_PPT_SYNC = "action_socket_ppt_sync";
    public static final String ACTION_SOCKET_PDF_SYNC = "action_socket_pdf_sync";
    public static final String ACTION_SOCKET_ATTACH_MATERIAL = "action_socket_attach_material";
    public static final String ACTION_SOCKET_CANCEL_ATTACH_MATERIAL = "action_socket_cancel_attach_material";
    public static final String ACTION_SOCKET_CREATE_NEW_TASK = "action_socket_create_new_task";
    public static final String ACTION_SOCKET_TASK_REVOKE = "action_socket_task_revoke";
    public static final String ACTION_SOCKET_NOTIFY_TEACHER_SYNC_HAS_ENTRY = "action_socket_notify_teacher_sync_has_entry";
    public static final String ACTION_SOCKET_NOTIFI_TEACHER_PPT_HAS_ENTRY = "action_socket_notifi_teacher_ppt_has_entry";
    public static final String ACTION_SOCKET_NOTIFI_TEACHER_PDF_HAS_ENTRY = "action_socket_notifi_teacher_pdf_has_entry";
    public static final String ACTION_SOCKET_UPDATE_REMARKER = "action_socket_update_remarker";
    /**
     * Values 100001 and 100002 follow CODE_NOTIFY_TEACHER_SYNC_HAS_ENTRY, 100000, declared below.
     */
    public static final int CODE_PHOTO_SIGN_LIKE = 100001;
    public static final int CODE_SIGN_PIC_STATUS_CHANGE = 100002;
    public static final String ACTION_PHOTO_SIGN_PIC_CHANGE = "action_photo_sign_pic_change";
    public static final String ACTION_PHOTO_SIGN_PIC_PREVIEW = "action_photo_sign_pic_preview";
    public static final String ACTION_SIGN_PIC_STATUS_CHANGE = "action_sign_pic_status_change";
    public static final String ACTION_PHOTO_SIGN_PIC_REFUSE = "action_photo_sign_pic_refuse";

    /**
     * No int code shares this name; CODE_PHOTO_SIGN_LIKE, 100001, pairs with
     * ACTION_PHOTO_SIGN_LIKE instead.
     */
    public static final String ACTION_PHOTO_SIGN_CLICK_ZAN = "action_photo_sign_click_zan";

    public static final String ACTION_QUICK_WRITE_OPEN_OR_CLOSE = "action_quick_write_open_or_close";
    /**
     * 老师给学生端发送消息code表
     */

    public static final int CODE_STUDENT_IN_SYN_GET_DATA_FROM_TEA = 116;
    public static final int CODE_TEA_CONFIRM_OR_CANCEL_LIKE = 227;
    public static final int CODE_TEA_SET_OR_UPDATE_TEA_ANSWER = 226;
    public static final int CODE_TEA_CORRECT_ANSWER = 225;
    public static final int CODE_STU_CORRECT_STU_ANSWER = 224;
    public static final int CODE_TEA_INVITE_OR_CANCEL_STU_CORRECT = 223;
    public static final int CODE_TEA_START_SINGLE_MODIFY = 222;
    public static final int CODE_TEA_START_TOTAL_MODIFY = 221;

    /**
     * Value 228 and the confirm-or-cancel remark 229 close the 221 to 229 run.
     */
    public static final int CODE_TEA_OPEN_OR_CLOSE_FINAL_SCORE = 228;
    /**
     * The transfer codes form two runs: out-to-in uses 302, 303 and 304 for steps 1 to 3 and 305
     * for failure, while in-to-out uses 306, 307 and 308 with failure at 309. Step 2 of in-to-out
     * is therefore 302 + 5 = 307.
     */
    public static final int CODE_SCHOOL_OUT_2_IN_STEP1 = 302;
    public static final int CODE_SCHOOL_OUT_2_IN_STEP2 = 303;
    public static final int CODE_SCHOOL_OUT_2_IN_STEP3 = 304;
    public static final int CODE_SCHOOL_OUT_2_IN_FAIL = 305;
    public static final int CODE_SCHOOL_IN_2_OUT_FAIL = 309;
    public static final String SCHOOL_OUT_2_IN_STEP1 = "school_out_2_in_step1";
    public static final String SCHOOL_OUT_2_IN_STEP2 = "school_out_2_in_step2";
    public static final String SCHOOL_OUT_2_IN_STEP3 = "school_out_2_in_step3";
    public static final String SCHOOL_OUT_2_IN_FAIL = "school_out_2_in_fail";
    /**
     * Value 107 interrupts the transfer group; its neighbour 108 is the chart index code.
     */
    public static final int CODE_SEND_CHOICE_CHART_TOPIC_INFO = 107;
    /**
     * The in-to-out strings are listed from failure back to step 1, the reverse of the out-to-in
     * strings above.
     */
    public static final String SCHOOL_IN_2_OUT_FAIL = "school_in_2_out_fail";
    public static final String SCHOOL_IN_2_OUT_STEP3 = "school_in_2_out_step3";
    public static final String SCHOOL_IN_2_OUT_STEP2 = "school_in_2_out_step2";
    public static final String SCHOOL_IN_2_OUT_STEP1 = "school_in_2_out_step1";

    public static final String ACTION_SOCKET_COMPLETION_CHECK_CORRECT_ANSWER = "action_socket_completion_check_correct_answer";
    public static final String ACTION_SOCKET_TEACHER_STOP_SYN = "action_socket_teacher_stop_syn";
    public static final String ACTION_SOCKET_STU_VOTE = "action_socket_stu_vote";
    public static final String ACTION_SOCKET_STUDENT_IN_SYN_GET_DATA_FROM_TEA =
            "action_socket_student_in_syn_get_data_from_tea";
    /**
     * Values 102, 103 and 111 belong to the 100 to 119 run.
     */
    public static final int CODE_TEACHER_START_SYN_ACTIVITY = 102;
    public static final int CODE_COMPLETION_SET_CORRECT_ANSWER = 103;
    public static final int CODE_COMPLETION_RECYCLE_VIEW_SCROLL_TO_POSITION = 111;

    public static final String ACTION_SOCKET_STU_CORRECT_STU_ANSWER = "action_socket_stu_correct_stu_answer";
    public static final String ACTION_SOCKET_COMPLETION_SET_CORRECT_ANSWER =
            "action_socket_completion_set_correct_answer";//填空推送老师的答案
    public static final String ACTION_SOCKET_COMPLETION_RECYCLE_VIEW_SCROLL_TO_POSITION =
            "action_socket_completion_recycle_view_scroll_to_position";
    public static final String ACTION_SOCKET_CHOICE_SET_CORRECT_ANSWER =
            "action_socket_choice_set_correct_answer";//选择题发送老师的答案
    public static final String ACTION_SOCKET_CHOICE_CHART_TOPIC_INFO =
            "action_socket_choice_chart_topic_info";
    /**
     * Partner by name of CODE_SEND_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX, which is 108.
     */
    public static final String ACTION_SOCKET_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX =
            "action_socket_choice_chart_topic_index_or_selection_index";
    public static final String ACTION_SOCKET_STUDENT_SYN_FEEDBACK_TO_TEACHER = "action_socket_student_syn_feedback_to_teacher";
    public static final String ACTION_SOCKET_TEA_CAMERA_CHANGE_PERMISSION = "action_socket_tea_camera_change_permission";
    public static final String ACTION_SOCKET_TEA_SEND_GEOMETRY_STOKES =
            "action_socket_tea_send_geometry_stokes";
    public static final String ACTION_SOCKET_TEA_UPDATE_VOTE_RESULT =
            "action_socket_tea_update_vote_result";
    public static final String ACTION_SOCKET_TEA_NEWEST_VOTE_RESULT =
            "action_socket_tea_newest_vote_result";
    public static final String ACTION_SOCKET_TEA_UPDATE_REMARK_STOKES = "action_socket_tea_update_remark_stokes";//更新老师的批注stokes
    public static final String ACTION_SOCKET_STU_SUBMIT_ANSWER =
            "action_socket_stu_submit_answer";
    public static final String ACTION_SOCKET_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE =
            "action_socket_student_submit_choice_or_completion_topic_done";//通知老师提交答案
    public static final String ACTION_SOCKET_STU_ASK_NEWEST_DATA = "action_socket_stu_ask_newest_data";
    public static final String ACTION_SOCKET_TEA_OPEN_OR_CLOSE_FINAL_SCORE = "action_socket_tea_open_or_close_final_score";
    public static final String ACTION_SOCKET_TEA_SEND_ONE_STUDENT_SCORE = "action_socket_tea_send_one_student_score";


    public static final String ACTION_SOCKET_TEA_SET_OR_UPDATE_TEA_ANSWER = "action_socket_tea_set_or_update_tea_answer";
    public static final String ACTION_SOCKET_CODE_SEND_MSG_TO_STU_EXIT_CURRENT_CLASS = "code_send_msg_to_stu_exit_current_class";
    /**
     * Value 301 comes just before the 302 to 309 transfer codes; its action
     * ACTION_SOCKET_CODE_SEND_MSG_TO_STU_EXIT_CURRENT_CLASS has a value beginning code_.
     */
    public static final int CODE_SEND_MSG_TO_STU_EXIT_CURRENT_CLASS = 301;

    /**
     * Values 109 and 106 are both in the 100 to 119 run.
     */
    public static final int CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER = 109;
    public static final int CODE_TEACHER_STOP_SYN = 106;// 老师停止同步学习

    public static final String ACTION_CHANGED_QUICK_WRITE_STATUS_FOR_ACTIVITY = "action_changed_quick_write_status_for_activity";
    public static final String ACTION_CODE_CHANGED_COURSE_TEACHER_START_SYN_ACTIVITY = "action_code_changed_course_teacher_start_syn_activity";
    public static final String ACTION_CODE_ONLINE_NEW_MSG = "action_code_online_new_msg";
    public static final String ACTION_CODE_SEND_ONLINE_PERSON_INFO = "action_code_send_online_person_info";
    public static final String ACTION_CODE_SET_PLAY_MUSIC_PAUSE = "action_code_set_play_music_pause";
    public static final String ACTION_CODE_SET_PLAY_MUSIC_START = "action_code_set_play_music_start";
    public static final String ACTION_CODE_SIGN_START_FINISH_AUTO_CLASS = "code_sign_start_finish_auto_class";
    public static final String ACTION_CODE_STU_COGNITION_PDF_SCORE = "action_code_stu_cognition_pdf_score";
    public static final String ACTION_CODE_STU_RESTART_SYN_ACTIVITY = "action_code_stu_restart_syn_activity";
    public static final String ACTION_CODE_STU_SIGN_ONLINE_MSG_TO_TEA = "action_code_stu_sign_online_msg_to_tea";
    public static final String ACTION_CODE_SYNC_PLAYER_CLOSE_PDF = "action_code_sync_player_close_pdf";
    public static final String ACTION_CODE_SYNC_PLAYER_OPEN_PDF = "action_code_sync_player_open_pdf";
    public static final String ACTION_CODE_SYN_REVOKE_STU_HANDS_UP = "action_code_syn_revoke_stu_hands_up";
    public static final String ACTION_CODE_TEA_FINISH_SIGN_TASK = "code_tea_finish_sign_task";
    public static final String ACTION_CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU = "action_code_tea_reading_pause_or_resume_to_stu";
    public static final String ACTION_CODE_TEA_SEND_READING_INFO_TO_STU = "action_code_tea_send_reading_info_to_stu";
    public static final String ACTION_CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_SINGLE_STU = "action_code_tea_send_syn_quick_write_detail_to_single_stu";
    public static final String ACTION_CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_STU = "action_code_tea_send_syn_quick_write_detail_to_stu";
    public static final String ACTION_CODE_TEA_SILENT = "code_tea_silent";
    public static final String ACTION_CODE_TEA_SILENT_OFF = "code_tea_silent_off";
    public static final String ACTION_ENTER_EXIT_TIP = "action_enter_exit_tip";
    public static final String ACTION_NEW_CLASSRECORD_SINGLE_INFO = "action_new_classrecord_single_info";
    /**
     * The value is action_stu_sign_out_success, which does not equal ACTION_STU_SIGN_OUT_SUCCESS;
     * that member holds action_refresh_class_and_task.
     */
    public static final String ACTION_RECEIVE_SIGN_OUT_SUCCESS = "action_stu_sign_out_success";
    public static final String ACTION_RESET_WEIKE_ITEM_CLICK_EVENT = "action_reset_weike_item_click_event";
    public static final String ACTION_RESTART_SIGN_STU_ACTIVITY = "action_restart_sign_stu_activity";
    public static final String ACTION_SHOW_TEA_CORRECT_LAYOUT = "ACTION_SHOW_TEA_CORRECT_LAYOUT";
    public static final String ACTION_SIGN_CALENDAR = "action_sign_calendar";
    public static final String ACTION_SIGN_OUT_TASK = "action_sign_out_task";
    public static final String ACTION_SOCKET_DOWNLOAD_PPT_RESOURCE = "action_socket_download_ppt_resource";
    public static final String ACTION_SOCKET_RECORD_SOUND_SYNC = "action_socket_record_sound_sync";
    public static final String ACTION_SOCKET_STU_CONFIRM_OR_CANCEL_REMARK = "action_socket_stu_confirm_or_cancel_remark";
    public static final String ACTION_SOCKET_STU_NEW_APPLY = "action_socket_stu_new_apply";
    /**
     * The value is upper case like its name, unlike most neighbours.
     */
    public static final String ACTION_SOCKET_SYN_COMPLETION_CHECK_DATA = "ACTION_SOCKET_SYN_COMPLETION_CHECK_DATA";
    public static final String ACTION_SOCKET_SYN_TEACHER_TRANSFER_HAND_WRITING_STROKE = "action_socket_syn_teacher_transfer_hand_writing_stroke";
    public static final String ACTION_SOCKET_TEA_CONFIRM_OR_CANCEL_LIKE = "action_socket_tea_confirm_or_cancel_like";
    public static final String ACTION_SOCKET_TEA_CORRECT_ANSWER = "action_socket_tea_correct_answer";
    public static final String ACTION_SOCKET_TEA_END_VOTE = "action_socket_tea_end_vote";
    public static final String ACTION_SOCKET_TEA_INVITE_STU_CORRECT = "action_socket_tea_invite_stu_correct";
    public static final String ACTION_SOCKET_TEA_OPEN_OR_CLOSE_AUDIO = "action_socket_tea_open_or_close_audio";
    public static final String ACTION_SOCKET_TEA_SEND_GEOMETRY_STOKES_GS = "action_socket_tea_send_geometry_stokes_gs";
    public static final String ACTION_SOCKET_TEA_SEND_SCROLL_VIEW_POSITION = "action_socket_tea_send_scroll_view_position";
    public static final String ACTION_SOCKET_TEA_START_SINGLE_MODIFY = "action_socket_tea_start_single_modify";
    public static final String ACTION_SOCKET_TEA_START_TOTAL_MODIFY = "action_socket_tea_start_total_modify";
    public static final String ACTION_STU_LAYOUT_READY = "action_stu_layout_ready";
    public static final String ACTION_STU_REPORT_PREVIEW_TIME = "action_stu_report_preview_time";
    /**
     * Holds action_sign_before_hand_change, the same string as ACTION_SIGN_BEFORE_HAND_CHANGE.
     */
    public static final String ACTION_STU_SIGN_OUT_TIP = "action_sign_before_hand_change";
    public static final String ACTION_SYN_LOCK = "action_syn_lock";
    public static final String ACTION_TEACHER_KEEPSYNC = "action_teacher_keepsync";
    public static final String ACTION_TEACHER_UNLOCKPPT = "action_teacher_unlockppt";
    public static final String ACTION_TEA_IMPORT_SUCCESS = "action_tea_import_success";
    public static final String ACTION_TEA_SIGN_ONLINE_OR_LATE_STATUS = "tea_sign_online_or_late_status";
    public static final String ACTION_TEA_STUDYING_LIST_SHOW = "action_tea_studying_list_show";
    public static final String ACTION_WENDA_RECORD = "action_wenda_record";
    public static final String AGORA_DIS_CONNECT_ACTION = "agora_dis_connect_action";

    /**
     * The members from here on are listed alphabetically by name, so neighbouring lines do not
     * follow value order.
     */
    public static final int CODE_ASIDE_MSG = 626;
    public static final int CODE_ATTACH_MATERIAL = 104;
    public static final int CODE_CANCEL_ATTACH_MATERIAL = 105;
    public static final int CODE_CHANGE_HANGUP_PERMISSION = 200;
    public static final int CODE_CHANGE_LEAVE_PERMISSION = 700;
    public static final int CODE_CHANGE_VOICE_PERMISSION = 119;
    public static final int CODE_CHOICE_SET_CORRECT_ANSWER = 101;
    public static final int CODE_CLASS_TO_TEA = 3030;
    public static final int CODE_CREATE_WENDA_RECORD = 2015;
    public static final int CODE_GET_ALL_DATA_ACTION = 100101;
    public static final int CODE_NOTIFI_TEACHER_PDF_HAS_ENTRY = 216;
    /**
     * Value 100000 precedes the photo-sign codes 100001 and 100002 and CODE_GET_ALL_DATA_ACTION,
     * 100101.
     */
    public static final int CODE_NOTIFY_TEACHER_SYNC_HAS_ENTRY = 100000;
    public static final int CODE_PDF_PAGE_SCROLL = 2256;
    public static final int CODE_SCHOOL_IN_2_OUT_STEP1 = 306;
    public static final int CODE_SCHOOL_IN_2_OUT_STEP2 = 307;
    public static final int CODE_SCHOOL_IN_2_OUT_STEP3 = 308;
    public static final int CODE_SEND_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX = 108;
    public static final int CODE_SEND_ONLINE_PERSON_INFO = 601;
    public static final int CODE_SEND_ROOM_ID_TO_STU = 411;
    /**
     * Values 160001 and 160003 form the 160000 range, with 160002 unused.
     */
    public static final int CODE_SERVER_SEND_ASIDE = 160001;
    public static final int CODE_SERVER_SEND_TASK_ASIDE = 160003;
    public static final int CODE_SIGN_START_FINISH_AUTO_CLASS = 743;
    public static final int CODE_STU_ASK_NEWEST_DATA = 280;
    public static final int CODE_STU_CONFIRM_OR_CANCEL_REMARK = 229;
    /**
     * Shares the value 600 with CODE_SEND_SYN_PLAY_SHOW_EXPLAIN.
     */
    public static final int CODE_STU_LAYOUT_READY = 600;
    public static final int CODE_STU_SUBMIT_QUICK_WRITE_ANSWER = 610;
    public static final int CODE_STU_VOLUME_QUALITY = 403;
    public static final int CODE_STU_VOTE = 201;
    public static final int CODE_SYNC_PLAYER_CLOSE_PDF = 621;
    /**
     * Shares the value 620 with CODE_SYN_STU_REVOKE_HANDS_UP, while close-PDF takes 621.
     */
    public static final int CODE_SYNC_PLAYER_OPEN_PDF = 620;
    public static final int CODE_SYN_ATTACH_MATERIAL_STATE = 117;
    public static final int CODE_SYN_COMPLETION_CHECK_DATA = 118;
    public static final int CODE_SYN_LEAVE_HAND_PERMISSION = 701;
    public static final int CODE_SYN_LOCK = 1100;
    public static final int CODE_SYN_START_SIGN = 400;
    public static final int CODE_SYN_STU_HANDS_UP = 619;
    /**
     * Shares the value 620 with CODE_SYNC_PLAYER_OPEN_PDF.
     */
    public static final int CODE_SYN_STU_REVOKE_HANDS_UP = 620;
    public static final int CODE_SYN_TEACHER_TRANSFER_HAND_WRITING_STROKE = 113;
    public static final int CODE_TASK_REVOKE = 1;
    /**
     * Shares the value 625 with CODE_SYNC_RECORD_SOUND.
     */
    public static final int CODE_TEACHER_CHANGED_COURSE_START_SYN_ACTIVITY = 625;
    public static final int CODE_TEACHER_FORCE_HAND_IN = 110;
    public static final int CODE_TEA_CAMERA_CHANGE_PERMISSION = 231;
    /**
     * The cloud-bean codes run from 1011000 to 1011006 and from 1011010 to 1011014, with 1011007
     * to 1011009 unused.
     */
    public static final int CODE_TEA_CLOUD_BEAN_COLLECT_ALL = 1011006;
    public static final int CODE_TEA_CLOUD_BEAN_PAUSE = 1011004;
    public static final int CODE_TEA_CLOUD_BEAN_RATE = 1011001;
    public static final int CODE_TEA_CLOUD_BEAN_RATE_MSG = 1011012;
    public static final int CODE_TEA_CLOUD_BEAN_RECTIFY = 1011000;
    public static final int CODE_TEA_CLOUD_BEAN_RESUME = 1011005;
    public static final int CODE_TEA_CLOUD_BEAN_START_COMMENT = 1011002;
    public static final int CODE_TEA_CLOUD_BEAN_STOP_COMMENT = 1011003;
    public static final int CODE_TEA_CLOUD_BEAN_UPDATE_REPLY = 1011013;
    public static final int CODE_TEA_DOCUMENT_ANSWER_SWITCH_CHANGED = 1011014;
    public static final int CODE_TEA_END_VOTE = 205;
    public static final int CODE_TEA_FINISH_SIGN_TASK = 402;
    public static final int CODE_TEA_LOOK_OTHER_PERMISSION = 230;
    /**
     * Shares the value 204 with CODE_SYNC_PDF.
     */
    public static final int CODE_TEA_NEWEST_VOTE_RESULT = 204;
    public static final int CODE_TEA_OPEN_OR_CLOSE_AUDIO = 206;
    public static final int CODE_TEA_PAUSE_OR_RESUME_PLAYER = 617;
    public static final int CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU = 615;
    public static final int CODE_TEA_SEND_GEOMETRY_STOKES = 281;
    public static final int CODE_TEA_SEND_GEOMETRY_STOKES_GS = 282;
    public static final int CODE_TEA_SEND_ONE_STUDENT_SCORE = 291;
    public static final int CODE_TEA_SEND_READING_INFO_TO_STU = 613;
    public static final int CODE_TEA_SEND_SCROLL_VIEW_POSITION = 287;
    public static final int CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_STU = 606;
    public static final int CODE_TEA_SILENT = 404;
    public static final int CODE_TEA_SILENT_OFF = 405;
    public static final int CODE_TEA_SPEED_PLAYER = 618;
    public static final int CODE_TEA_UPDATE_GREETING = 406;
    public static final int CODE_TEA_UPDATE_REMARK_STOKES = 260;
    public static final int CODE_TEA_UPDATE_VOTE_RESULT = 203;
    public static final int CODE_UPDATE_REMARKER = 2;
    public static final int CODE_WENDA_STATUS = 2012;
    /**
     * These three values without the CODE_ prefix, 2253 to 2255, lead into the PDF codes 2256 to
     * 2259.
     */
    public static final int SIMPLE_TOPIC_CLEAR = 2253;
    public static final int SIMPLE_TOPIC_IMG_SCALE = 2254;
    public static final int SIMPLE_TOPIC_SCALE = 2255;
    /**
     * The 110000 range holds teacher class record 110001, student class record 110002, teacher
     * score 110003 and student score 110004.
     */
    public static final int STU_CLASS_RECORD = 110002;
    public static final int STU_SIGN_OUT_SUCCESS = 2306;
    public static final int STU_TEACHER_SCORE = 110004;
    /**
     * Values 2302, 2305 and 2306 form a small run with 2303 and 2304 unused.
     */
    public static final int SYN_PERMISSION_CHANGE = 2302;
    public static final int SYN_SIGN_BEFORE_HAND_CHANGE = 2305;
    /**
     * Value 120001 stands alone in its range, and its action is ACTION_TEA_CLASS_CHANGE.
     */
    public static final int TEA_CLASS_CHANGE = 120001;
    public static final int TEA_CLASS_RECORD = 110001;
    /**
     * Value 80002 stands alone in its range.
     */
    public static final int TEA_SIGN_ONLINE_OR_LATE_STATUS = 80002;
    public static final int TEA_TEACHER_SCORE = 110003;


}
