/*
 * Declares, as fields of an interface, the string action keys and two numeric codes used next to
 * those inherited from IBaseSocketInteractiveAction. Every field is implicitly public, static and
 * final, so any class that implements this interface can read them unqualified, and each is a
 * compile-time constant that javac copies into the code that uses it. A changed value therefore
 * only reaches callers once they are recompiled. At run time an action is identified by its string
 * value, not by the constant's name, and several values below do not spell out their names.
 */
package com.xh.business_module.interfaces;

import com.xh.ws.interfaces.IBaseSocketInteractiveAction;

/**
 * 业务内部使用actoin
 */
public interface InteractiveAction extends IBaseSocketInteractiveAction {

    /**
     * The two recording keys keep upper-case values identical to their names, while
     * ACTION_MICRO_REPLACE_SUC uses a lower-case value. String values are case-sensitive, so code
     * that needs one of these keys should reference the constant rather than retype the literal in
     * a different case.
     */
    String ACTION_MICRO_RECORD_START = "ACTION_MICRO_RECORD_START";                 //录音动作 - 开始
    String ACTION_MICRO_RECORD_STOP = "ACTION_MICRO_RECORD_STOP";                   //录音动作 - 结束
    /**
     * Although the name is upper case, the value is lower case. A literal written as
     * "ACTION_MICRO_REPLACE_SUC" would therefore be a different key from this one.
     */
    String ACTION_MICRO_REPLACE_SUC = "action_micro_replace_suc";                   //自定义编号动作 - 上传成功


    /**
     * Like PPT_PDF_SYN_STATUS further down, these two keys use their own upper-case names as
     * values. Most keys that follow use lower case instead.
     */
    String SHOW_OR_HIDE_SYN_HEAD_BAR = "SHOW_OR_HIDE_SYN_HEAD_BAR";
    String RESET_SYN_TIMEOUT = "RESET_SYN_TIMEOUT";


    /**
     * From here on, most values repeat their constant's name in lower case. Renaming a constant
     * leaves the key unchanged. Editing a value changes the key that every user of the constant
     * compiles in, and any code holding the old literal will no longer match it.
     */
    String ENTER_CLASS_DETAIL = "enter_class_detail";
    String CHENG_SUCCESS_UPDATELIST = "cheng_success_updatelist";
    String CLOSE_CHOOSE_SYNC_CLASSROOM = "close_choose_sync_classroom";
    String CREATE_CLASSROOM_SUCCESS = "create_classroom_success";
    String CLASSROOM_EDIT_SUCCESS = "classroom_edit_success";
    String SCHOOLMODE_CHANGE_SUCCESS_UPDATE_CLASSROOM = "schoolmode_change_success_update_classroom";
    String SCHOOLMODE_TEACHER_CHOOSE_CLASSROOM = "schoolmode_teacher_choose_classroom";
    String SCHOOLMODE_TEACHER_START_STATUS = "schoolmode_teacher_start_status";
    String STU_SCHOOL_MODE_START_STATUS = "stu_school_mode_start_status";
    String SCHOOLMODE_STUDENT_UPDATE_CLASSLIST = "schoolmode_student_update_classlist";
    String ENTER_SYN_PLAYER = "enter_syn_player";
    String RECEIVER_CALLBACK = "receiver_callback";

    String CLASSROOM_DETAIL_CHANGE_TITLE = "classroom_detail_change_title";
    String REFRESH_SINGLE_CLASSROOM = "refresh_single_classroom";
    String STUDENT_PLAY_PHRASE = "student_play_phrase";
    String STUDENT_CLOSE_FRAGMENTDIALOG = "student_close_fragmentdialog";
    String STUDENT_STOP_PHRASE = "student_stop_phrase";
    String CLASSROOM_RED_DOT_STATE = "classroom_red_dot_state";
    String PPT_PDF_SYN_STATUS = "PPT_PDF_SYN_STATUS";
    String CLASSROOM_DEGAIL_NOTIFI_PREPAREDESKTOP_REFRESH = "classroom_degail_notifi_preparedesktop_refresh";
    String CLASSROOM_DEGAIL_NOTIFI_BEGINDESKTOP_REFRESH = "classroom_degail_notifi_begindesktop_refresh";
    String CLASSROOM_BEGIN_DESKTOP_REFRESH_LIST = "classroom_begin_desktop_refresh_list";
    String CLASSROOM_REFRESH_ATTENDCLASS = "classroom_refresh_attendclass";
    String ONLINE_HANDWRITING_DOWNLOAD_COMPLETE = "online_handwriting_download_complete";//笔迹下载完成
    String CLASSROOM_STU_RELATION_FINISH = "classroom_stu_relation_finish";
    String GET_CLASSROOM_DETAIL_EDITINFO = "get_classroom_detail_editinfo";
    String DOANLOAD_PHRASE_ACTION = "doanload_phrase_action";
    String CALL_BACK_SELECT_STULIST_ACTION = "call_back_select_stulist_action";
    String SEND_PHRASE_TO_MYSELF_ACTION = "send_phrase_to_myself_action";
    String PPT_STOP_SYNC_SAVE_CURRENTPAGE_SUCCESS = "ppt_stop_sync_save_currentpage_success";
    String ARCHIVE_CLASSROOM_SUCCESS = "archive_classroom_success";
    String CLASSROOM_RELOAD_SUCCESS = "classroom_reload_success";
    String CLASS_STATE_REFRESH = "class_state_refresh";
    String UPDATE_PREPARE_REMARKS_TASK = "update_prepare_remarks_task";
    String UPDATE_CONTENT_REMARKES_TASK = "update_content_remarkes_task";
    String GET_ALL_DESKTOP_RELATION_LIST = "get_all_desktop_relation_list";
    String NOTIFI_SEND_CLASSROOMDETAIL = "notifi_send_classroomdetail";
    String NOTIFI_CLASSID_UPDATE_UI = "notifi_classid_update_ui";
    String ADD_BUILDSELF_GROUP_SUCCESS = "add_buildself_group_success";
    String NOTIFI_DOANLOAD_RESOURCE_SUCCESS = "notifi_doanload_resource_success";
    String UPDATE_ONLINE_STUDENT_INFO = "update_online_student_info";//学生信息更新，非课堂返回时，课堂界面更新学生列表连接状态
    String START_WORD_GROUP_ID = "start_word_group_id";
    String TEACHER_ONLINE_ACTION = "teacher_online_action";
    String TEACHER_CHAT_TO_STUDENT = "teacher_chat_to_student";
    String TEACHER_HAND_UP_ACTION = "teacher_hand_up_action";
    String PREPARE_TASK_REVOKE_SUCCESS_ACTION = "prepare_task_revoke_success_action";
    String TASK_REVOKE_SUCCESS_ACTION = "task_revoke_success_action";
    String STUDENT_REMOVE_SUCCESS_ACTION = "student_remove_success_action";
    String STU_SERVER_TASK_CHECK_END_CLASS = "stu_server_task_check_end_class";
    /**
     * Unlike its name, this value begins with student_ and not stu_, while TEACHER_CHECK_FEED_BACK
     * keeps its name's wording. Only the value counts as the key.
     */
    String STU_CHECK_FEED_BACK = "student_check_feed_back";
    String TEACHER_CHECK_FEED_BACK = "teacher_check_feed_back";
    String TEACHER_ENTER_CLASSROOM_DETAIL = "teacher_enter_classroom_detail";
    String TEACHER_CWP_SEERESULT_ACTION = "teacher_cwp_seeresult_action";
    String TEACHER_PREPARE_SEND_TASK_TO_BEGINDESKTOP = "teacher_prepare_send_task_to_begindesktop";
    String STU_SCREEN_SHOOT_FAIL = "stu_screen_shoot_fail";
    /**
     * STU_SCREEN_SHOOT_NUM and STU_SCREENSHOOT_NUM differ by a single underscore in both name and
     * value. They are two separate keys and cannot stand in for each other.
     */
    String STU_SCREEN_SHOOT_NUM = "stu_screen_shoot_num";
    String STU_SCREENSHOOT_NUM = "stu_screenshoot_num";
    String STU_HIDE_CLASSROOM = "stu_hide_classroom";
    String STU_EXPLAIN_CHANGE = "stu_explain_change";
    String TEACHER_NEED_CHANGE_CLASSROOM = "teacher_need_change_classroom";
    String TEACHER_START_SUCCESS_RECOVERCLASSROOM = "teacher_start_success_recoverclassroom";
    /**
     * The value leaves out the word dismiss that appears in the name, so the string on its own
     * reads as a general group-manager action.
     */
    String TEACHER_GROUPMANAGER_DISMISS_ACTION = "teacher_groupmanager_action";
    /**
     * The value drops the send_ prefix of the name and is just get_current_selects.
     */
    String SEND_GET_CURRENT_SELECTS = "get_current_selects";
    String FORCE_END_SIGN = "force_end_sign";
    String UP_CLASS_SIGN_CLICK = "up_class_sign_click";
    String SIGN_CLOSE_HANDLE_UP = "sign_close_handle_up";
    String STU_REFRESH_SIGN_STATUS = "stu_refresh_sign_status";
    String UPDATE_COUNT_STUDENT_INFO = "update_count_student_info";
    String TEA_UP_CLASS_OPEN_AGORA = "tea_up_class_open_agora";
    String TEA_DESKTOP_DELETE = "tea_desktop_delete";

    String EXIT_CURRENT_CLASS_MODE = "exit_current_class_mode";

    String UPDATE_CURRENT_PAGE_HANDWRITING = "update_current_page_handwriting";//图片发送signal给synPlayer
    String RECOVER_CURRENT_PAGE_HANDWRITING = "recover_current_page_handwriting";//缓存恢复signal给synPlayer
    String RECOVER_NOTE_CACHE_SUCCESS = "recover_note_cache_success";//缓存笔记恢复成功
    String STOP_SYN_SAVE_NOTE = "stop_syn_save_note";
    String FILTER_ACTION = "filter_action";
    /**
     * These three selection keys drop the _action suffix from their values. CANCLE_SELECT_ACTION's
     * value also ends in select_all, so its string contains SELECT_ALL_ACTION's value as a
     * substring. Only an exact comparison keeps the two keys apart.
     */
    String REVERSE_SELECTION_ACTION = "reverse_selection";
    String SELECT_ALL_ACTION = "select_all";
    String CANCLE_SELECT_ACTION = "cancle_select_all";
    String SEND_TO_STUDENTLIST_HASCHECK_ACTION = "send_to_studentlist_hascheck_action";
    String ACTION_CORRECT_CLASS_FILTER = "action_correct_class_filter";
    String CLASSROOM_EDIT_STU_CHANGE = "classroom_edit_stu_change";
    String GET_HAS_CHECK_STUDENT_IDS = "get_has_check_student_ids";

    /**
     * The value ends in class, not detail. It is a separate key from CLASSROOM_RELOAD_SUCCESS and
     * CLASS_REFRESH_WITH_RESTORE, even though all three names mention reloading or refreshing.
     */
    String CLASSROOM_RELOAD_DETAIL = "classroom_reload_class";
    String CLASS_REFRESH_WITH_RESTORE = "class_refresh_with_restore";

    String TEACHER_CLASSROOM_RECOVERY_TASK = "teacher_classroom_recovery_task";
    String STARTPAGE_STUDENT_RECOVERY_CLASSROOM = "startpage_student_recovery_classroom";
    String PREPARE_CLOSE_FRAGMENT_ACTION = "prepare_close_fragment_action";
    String PREPARE_SEND_TASK_TO_DESKTOP = "prepare_send_task_to_desktop";
    String REFRESH_PREPARE_TASK_LIST = "refresh_prepare_task_list";
    String MAIN_DESKTOP_CURRENT_POSITION = "main_desktop_current_position";
    String MAIN_DESKTOP_SEND_RELATIONS_DATA = "main_desktop_send_relations_data";
    String TEA_NOTIFY_START_TIME_REFRESH = "tea_notify_start_time_refresh";
    String IMAGE_NOTE_CHANGE = "image_note_change";
    String IMAGE_NOTE_UPDATE = "image_note_update";
    String IMAGE_NOTE_CLICK = "image_note_click";
    String IMAGE_NOTE_RECOVER = "image_note_recover";
    String IMAGE_DRAFT_NOTE_CHANGE = "image_draft_note_change";
    String TEA_NOTIFY_END_TIME_REFRESH = "tea_notify_end_time_refresh";
    String TEA_NOTIFY_REQUEST_END_SIGN_TIMER = "tea_notify_request_end_sign_timer";
    String TEA_CORRECT_NOTE_CHANGE = "tea_correct_note_change";
    String STU_CORRECT_NOTE_CHANGE = "stu_correct_note_change";
    /**
     * 笔记数据缓存动作 - 全部删除
     */
    String DATA_DELETE_EDIT_LIST = "data_delete_edit_list";

    /**
     * 笔记数据缓存动作 - 全部还原
     */
    String DATA_RECOVERY_EDIT_LIST = "data_recovery_edit_list";
    String STUDENT_UPDATE_ATTENDCLASS_TIME = "student_update_attendclass_time";
    String GET_SIGN_NET_WORK_RESTORE = "get_sign_net_work_restore";

    String GET_TASK_ERROR_REFRESH_UI = "get_task_error_refresh_ui";
    String SYN_START_TASK_ID = "syn_start_task_id";
    String CURRICULUM_DETAILS_ITEM_CLICK = "curriculum_details_item_click";
    String CURRICULUM_SELECT = "curriculum_select";
    String CURRICULUM_SHARE_PAGE_SUCCESS = "curriculum_share_page_success";
    String CURRICULUM_SHARE_SUCCESS = "curriculum_share_success";
    String CURRICULUM_FOLDER_SUCCESS = "curriculum_folder_success";
    String CURRICULUM_CANCEL_SHARE_SUCCESS = "curriculum_cancel_share_success";
    String CURRICULUM_SHARE_TO_HOME = "curriculum_share_to_home";
    String CURRICULUM_CANCEL_SHARE_PAGE_SUCCESS = "curriculum_cancel_share_page_success";
    String CLASS_REVIEW_SELECT = "class_review_select";
    String SYN_PLAYER_SOURCE_DOWNLOAD_ERROR = "syn_player_source_download_error";
    String COPY_CLASSROOM_SUCCESS = "copy_classroom_success";
    String DELETE_CLASSROOM_SUCCESS = "delete_classroom_success";

    String EXIT_SYN_PLAYER = "exit_syn_player";
    /**
     * Unlike most keys named ACTION_ here, the value has no action_ prefix and starts directly
     * with finish_.
     */
    String ACTION_FINISH_SYN_TEA_PLAYER_ACTIVITY = "finish_syn_tea_player_activity";

    String ACTION_STU_CLOSE_CAMERA = "action_stu_close_camera";
    String ACTION_STU_STOP_AUDIO_PREVIEW = "action_stu_stop_audio_preview";
    /**
     * 课堂已开始
     */
    String CLASS_ROOM_HAS_BEGUN = "class_room_has_begun";

    /**
     * 发送给课件， 展示作答卡
     */
    String ACTION_SHOW_TEA_ANSWER_CARD = "ACTION_SHOW_TEA_ANSWER_CARD";
    /**
     * 学生端展示作答卡感觉
     */
    String ACTION_SHOW_STU_ANSWER_CARD = "ACTION_SHOW_STU_ANSWER_CARD";



    /**
     * 题目回调
     */
    String ACTION_STU_ANSWER_CARD_RESULT = "action_stu_answer_card_result";

    /**
     * 打开工具箱（true : false)
     */
    String ACTION_OPEN_TOOL_OR_NOT = "action_open_tool_or_not";
    /**
     * 重命名分组名称
     */
    String ACTION_RENAME_PACKAGE_NAME = "action_rename_package_name";

    /**
     * 展示分组列表
     */
    String ACTION_SHOW_PACKAGE = "action_show_package";

    /**
     * 创建小组
     */
    String ACTION_CREATE_PACKAGE = "action_create_package";

    /**
     * - 移动班级成功 刷新界面
     */
    String ACTION_MOVE_CLASS_SUCCESS = "action_move_class_success";

    /**
     * 打开学生名单
     */
    String ACTION_STUDENT_LIST_TEACHER_COMMUNICATE_STUDENT = "action_student_list_teacher_communicate_student";
    /**
     * 获取待辅导列表
     */
    String ACTION_GET_ASIDE_LIST = "action_get_aside_list";
    /**
     * 新作答卡
     */
    String ACTION_NEW_SYN_TASK = "action_new_syn_task";
    /**
     * 关闭讲解
     */
    String ACTION_CLOSE_NARRATOR = "action_close_narrator";

    /**
     * 关闭任务讲解
     */
    String ACTION_CLOSE_TASK_NARRATOR = "action_close_task_narrator";

    /**
     * 教师开始讲解
     */
    String ACTION_TEA_START_EXPLAIN = "action_tea_start_explain";

    /**
     * 教师结束讲解
     */
    String ACTION_TEA_STOP_EXPLAIN = "action_tea_stop_explain";

    /**
     * 关闭任务时的踩点位图保存
     */
    String ACTION_DOT_SCREEN_SHOT = "action_dot_screen_shot";

    /**
     * 关闭任务时的踩点位图保存
     */
    String ACTION_NEW_DOT_SCREEN_SHOT = "action_new_dot_screen_shot";

    /**
     * 刪除踩點
     */
    String ACTION_DELETE_DOT = "action_delete_dot";

    /**
     * 新踩點回显成功
     */
    String ACTION_SHOW_NEW_DOT_UPDATE_SUC = "action_show_new_dot_update_suc";

    /**
     * 新踩點保存成功
     */
    String ACTION_SHOW_NEW_DOT_SAVE_SUC = "action_show_new_dot_save_suc";


    /**
     * 新踩點更新回显
     */
    String ACTION_NEW_DOT_UPDATE = "action_new_dot_update";

    /**
     * 存在未回复的问答
     */
    String ACTION_WENDA_HAS_QUESTION = "action_wenda_has_question";

    /**
     * 问答已经有回复
     */
    String ACTION_WENDA_HAS_ANSWER = "action_wenda_has_answer";

    /**
     * 进行中的任务记录的状态
     */
    String ACTION_PACKAGE_ING_STATE_UPDATE = "action_package_ing_state_update";

    /**
     * The three course-check keys share a prefix, and action_course_check is itself the start of
     * the other two values. A startsWith test would therefore match all three, and only an
     * equality test tells them apart.
     */
    String ACTION_COURSE_CHECK = "action_course_check";
    String ACTION_COURSE_CHECK_GET = "action_course_check_get";
    String ACTION_COURSE_CHECK_STATUS = "action_course_check_status";

    /**
     * Unlike the action keys, these two entries are long constants, not strings. The student code
     * is 30000 and the teacher code is 40000, so a caller can tell the two recovery cases apart by
     * value alone.
     */
    long CODE_STARTPAGE_STUDENT_RECOVERY_CLASSROOM = 30000;                                 //startpage学生端恢复备课课堂
    /**
     * This code has no comment of its own. It is the teacher counterpart of the student code
     * above, and the two values must stay distinct for that distinction to hold.
     */
    long CODE_STARTPAGE_TEACHER_RECOVERY_CLASSROOM = 40000;

}
