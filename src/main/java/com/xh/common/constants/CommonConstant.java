/*
 * Shared keys and numbers for the app: Intent and bundle extra keys, service identifiers, user
 * type codes, priority levels and broadcast action strings. Most fields are compile-time
 * constants. APP_SERVICE_ID, the APP_SERVER_TYPE and file service IDs, CLASS_ID and
 * IS_SCHOOL_MODEL are non-final statics, so they work as process-wide state: any code can reassign
 * them and every reader sees the latest write.
 */
package com.xh.common.constants;

public class CommonConstant {
    /*E站平台*/
    public static String APP_SERVICE_ID = "SA201003";
    /**
     * Not final, so the value here is only the starting value and can be replaced at runtime.
     */
    public static String APP_SERVER_TYPE_USER = "SB102002";
    public static String APP_SERVER_TYPE_IM = "SB201005";
    public static String APP_FILE_SERVICE_ID = "SB103013";

    /**
     * The stored string, not the field name, is the key. The sender and the reader of an extra
     * must both use the same constant, and changing a value breaks any code that still uses the
     * old literal.
     */
    public final static String ANSWER_SHEET_TASK_ID    = "mAnswerSheetTaskId";
    public final static String MATERIAL_TASK_ID        = "mMaterialTaskId";
    public final static String FROM_PREPARE_DESKTOP    = "fromPrepareDeskTop";
    public final static String MATERIAL_ID             = "materialId";
    public final static String SIMPLE_IS_HANDWRITING   = "simpleIsHandwriting";
    public final static String NEWEST_RAISE_RESULT     = "newestRaiseResult";
    public final static String IS_FROM_ANSWER_LIST     = "is_from_answer_list";
    public final static String IS_COMMENT              = "is_comment";

    public final static String AUDIO_PATH              = "AudioPath";
    public final static String AUDIO_TIME_LENGTH       = "AudioTime";

    public static final String DOC_FILE_NAME           = "docFileName";

    public static final String SIMPLE_FAVOID           = "simple_favoid";

    public static final String CLASS_TASK_PREVIEW      = "class_task_preview";

    public static final String COLLECTION_PAGE_BEAN    = "collectionPageBean";
    public static final String CLASS_RECORD_DATA_BEAN_LIST_DATA    = "class_record_data_bean";
    public static final String CREATE_COURSE_DATA         = "create_class_data";
    public static final String CREATE_COURSE_FOLDER_ID    = "create_course_folder_id";

    /**
     * Key under which the sync type is passed. STOP_SYN and START_SYN below are values of the same
     * kind.
     */
    public static final String SYNCHRONOUS_TYPE        = "synchronousType";
    public static final String STRING_SYN_BASIC_DATA   = "syn_basic_data";
    public static final String SYN_AREA_WIDTH          = "syn_area_width";
    public static final String SYN_AREA_HEIGHT         = "syn_area_height";
    /**
     * Compared against numeric result codes; because it is final, the value is inlined at each use
     * when compiled.
     */
    public static final int    NETWORK_SUCCESS         = 107000000;

    /**
     * START_SYN is 0, so an int field that was never assigned reads as START_SYN, not STOP_SYN.
     */
    public static final int STOP_SYN  = 1;
    public static final int START_SYN = 0;

    public static final String LOCAL_BROADCAST_MANAGER = "com.xh.image.image.ui.impl.image_selected";
    /**
     * Not final and never set here, so it reads 0 until some code assigns a class ID.
     */
    public static       int    CLASS_ID;

    /**
     * 录音回答
     */
    public static final String RAW_TYPE = "RAW_TYPE";
    //预览的图片的按钮的操作
    public static final String PREVIEW_ENABLE = "preview_enable";
    // 本地路径
    public static final String PREVIEW_EXTRA = "preview_local_path";

    /*教师的常量*/
    public static final String IS_FROM_COLLECT         = "is_from_collect";
    public static final String PIC_SHIELD_USER_ID      = "pic_shield_user_id";

    /*学生的常量*/
    //当前是否正在同步
    public static final String IS_SYNCHRONOUING         = "is_synchronouing";
    //当前正在同步的主题和题目数量
    public static final String COMPLETION_TOPIC_NUM     = "completion_topic_num";
    //当前正在同步的主题序号
    public static final String COMPLETION_TOPIC_INDEX   = "completion_topic_index";
    //进入回答状态下所有答案的信息
    public static final String COMPLETION_TOPIC_SETANSWER  ="completion_topic_setanswer";
    //每一空的描述
    public static final String COMPLETION_TOPIC_BLANKS     ="completion_topic_blanks";

    //我的个人采集的片段列表的总长度
    public static final int TEACHER_TOTAL_COLLECT_LIST_NUM        = 12;
    //我的课件列表的总长度
    public static final int TEACHER_TOTAL_CORRECT_LIST_NUM        = 12;
    //我的云盘列表的总长度
    public static final int TEACHER_TOTAL_CORRECT_REMARK_LIST_NUM = 8;
    //我的学生端的总长度
    public static final int STUDENT_TOTAL_ANSWER_LIST_NUM         = 12;

    //预览和回答保存的id
    public static final String TASK_MEMO               = "taskMemo";
    public static final String CLASSROOM_ID            = "classroomId";

    public static final String DESKTOP_ID              = "desktopId";
    public static final String LOCAL_FILE_PATH         = "localFilePath";
    /**
     * The stored key is the generic string "key", so any other extra put under "key" in the same
     * bundle replaces this value.
     */
    public static final String TOPIC_TEXT_DETAIL       = "key";
    public static final String DESKTOP_ADAPTER_POSITION= "adapter_position_in_desktop";
    public static final String IS_JUST_NOW_IN          = "is_just_now_in";

    public static final String USER_ROLE               = "user_role";
    public static final String SOURCE_ID               = "sourceId";
    public static final String TASK_ID                 = "taskId";
    public static final String TASK_TYPE               = "taskType";
    public static final String TIMER_IS_SHOW           = "timer_is_show";
    public static final String USER_TYPE               = "usertype";
    public static final String PARENT_TASK_ID          = "parent_task_id";
    public static final String TASK_CHILD_MAP          = "child_task_id";

    public static final String EDIT_CLASS_FROM_DESK    = "edit_class_from_desk";
    public final static String IS_FROM_SIGN_CAMERA     = "is_from_sign_camera";

    /**
     * User type codes are 1 for a student and 4 for a teacher; the values are not contiguous, so
     * any other int matches neither.
     */
    public static final int    USER_TYPE_STUDENT       = 1;
    public static final int    USER_TYPE_TEACHER       = 4;

    /**
     * The values fall by 100 each from PRIORITY_ONE (600) to PRIORITY_THREE (400), and the
     * simple-total activity value sits lowest at 200; only their relative order is fixed by these
     * numbers.
     */
    public static final int    PRIORITY_ONE             = 600;
    public static final int    PRIORITY_TWO             = 500;
    public static final int    PRIORITY_THREE           = 400;
    public static final int    PRIORITY_SIMPLE_TOTAL_ACTIVITY     = 200;
    //抄题目 stu_force_handin 提交
    public final static String FORCE_HAND_IN_BEAN               = "force_hand_in_bean";

    /**
     * Mutable global flag that starts false; it is shared by every class that reads it.
     */
    public static boolean IS_SCHOOL_MODEL    = false;

    public final static String JUMP_ACT_TAG = "jump_act_tag";
    /**
     * Action string for a local broadcast; the sender and the receiver match only if both use this
     * same constant.
     */
    public final static String LOCAL_BROADCAST_FORCE_HAND_IN = "com_xh_smart_class_stu_local_broadcast_force_hand_in";

    //学生摄像头回调标记
    public final static String ANSWER_STATE              = "answer_state";
    //老师收发回调标记
    public final static String TO_BE_WATCH_STU_ID        = "to_be_watch_stu_id";
}
