/*
 * Shared compile-time constants: result codes to compare against, string keys that sender and
 * reader must spell the same way, integer type codes that pair with some of those keys, and a few
 * time spans. Fields are public static final, so uses are inlined at compile time and a changed
 * value needs dependent code rebuilt.
 */
package com.xh.common;

public class Constant {
    public static final String LOG_TAG_HYJ = "xhhyj";
    public static final int NETWORK_SUCCESS = 107000000;
    /**
     * 未登录
     */
    public static final int CODE_UN_LOGIN = 107000401;
    /**
     * The two dialog codes only have to differ from each other; a caller tells the dialogs apart
     * by comparing against these ints.
     */
    public static final int DIALOG_CODE_SYN = 1;
    public static final int DIALOG_CODE_REFRESH = 2;
    public static final String SELECTED_IMAGE_PATH = "selected";
    public static final String MAX_SELECTED_IMAGE_COUNT = "max_selected_image_count";
    public static final String NEED_CROP_IMAGE_PATH = "image_path";
    public static final String SCREEN_ORIENTATION = "screen_orientation";
    /**
     * The key under which one of the int values 1, 2 or 3 defined just below is passed.
     */
    public static final String CHOICE_TOPICE_TYPE = "choice_topice_type";//选择题类型（ABCD，判断题）
    public static final String IS_FROM_TEA_SET_SIMPLE_TOPIC = "is_from_tea_set_simple_topic";
    // 1为abcd字母选择题,2为判断题
    public static final int CHOICE_TOPCIE_TYPE_ABCD = 1;
    public static final int CHOICE_TOPICE_TYPE_JUDEGE = 2;
    /**
     * Third choice type, beyond the two named in the comment above.
     */
    public static final int CHOICE_TOPICE_TYPE_CUSTOM = 3;
    public static final String CROP_IMAGE_INDEX_TAG = "crop_image_index_tag";
    public static final String TOPIC_INDEX = "topic_index";//题目下标
    public static final String TOPIC_SIZE = "topic_size";//题目数量
    public static final String STUDENT_CLASS_NAME="student_class_name";
    public static final String STUDENT_COUNT = "student_count";
    public static final String WORK_LIST_DIALOG_SORT = "sort";
    /**
     * Values 1 and 2 are meant to be read back under the COMPLETION_TYPE_SELECT key below.
     */
    public static final int COMPLETION_TYPE_CHECK_ANSWER = 1;
    public static final int COMPLETION_TYPE_STUDENT_ANSWER = 2;
    public static final String COMPLETION_TYPE_SELECT = "completion_type_single_or_all_check";
    //消息回声id
    public static final String REPLY_CHANGE = "reply_change";
    public static final String TYPE_TEA_ALL_OR_SINGLE_ANSWER = "type_tea_all_or_single_answer";
    public static final String TAKE_CAMERA_FROM_SIMPLE_ANSWER = "take_camera_from_simple_answer";
    public static final String IS_STUDENT = "isStudent";
    //私教课选择题专用key
    public static final String STUDENT_ID = "student_id";
    public static final String STUDENT_NAME="student_name";
    /**
     * Same numbers as the completion types above but a separate set, so a value only means
     * something beside the key it was stored with.
     */
    public static final int TYPE_TEA_CHECK_ANSWER = 1;
    public static final int TYPE_TEA_SINGLE_STUDENT_ANSWER = 2;
    //选择题是否按正确率排序
    public static final String IS_SORT_BY_PERCENT = "sortByPercent";
    //持有选择题基础信息
    public static final String STUDENT_CHOICE_BASIC_INFO = "student_choice_basic_info";
    //是否为从老师课堂反馈传递过来的未完成列表数据
    public static final String IS_FROM_TEA_CLASS_FEED_BACK = "is_from_tea_class_feed_back";
    //未完成学生list中传递的key值
    public static final String KEY_TEA_CLASS_FEED_BACK_LIST = "key_feed_back_list";
    //存在全局变量变量类型
    public static final String TYPE_STUDENT_TOPIC="choice_student_topic_type";
    //从主页跳转
    public static final int TYPE_STUDENT_DO_TOPIC = 3;
    //从排行榜跳转
    public static final int TYPE_STUDENT_LOOK_UP_TOPIC = 4;
    //从老师订正页跳转
    public static final int TYPE_STUDENT_REVISING_TOPIC = 5;
    //是否为开始订正
    public static final String IS_START_REVISING = "is_start_revising";

    //定义几种类型的任务
    /**
     * 一道题为一个任务（abcd,填空，选做）
     */
    public static final String TASK_TYPE = "task_type";
    /**
     * Task types run 1 to 4 with no gaps; code that switches on them must handle each one.
     */
    public static final int TASK_TYPE_ABCD = 1;
    public static final int TASK_TYPE_COMPLETION = 2;
    public static final int TASK_TYPE_SCRAWL = 3;
    public static final int TASK_TYPE_SIMPLE = 4;

    public static final String RANKING_RANK = "ranking_rank";
    public static final String RANKING_TOTAL_COUNT = "ranking_total_count";

    // 判断题对错
    public static final String JUDGE_RIGHT = "r";
    public static final String JUDGE_WRONG = "w";
    public static final String SIMPLE_SORT_TAG = "simple_sort_tag";
    /**
     * Request and result codes are different numbers, so each one can be checked on its own.
     */
    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 101;
    // 超时时间：30分钟(毫秒)
    public static final long TIME_OUT_THIRTY_MINUTE = 30 * 60 * 1000;
    //1s  1000ms  60s
    public static final long TIME_ONE_SECOND = 1000L;
    /**
     * A count of seconds, not milliseconds, unlike TIME_ONE_SECOND; TIME_ONE_MINUTE ×
     * TIME_ONE_SECOND = 60 × 1000 = 60,000 ms gives one minute in the same unit as
     * TIME_OUT_THIRTY_MINUTE.
     */
    public static final long TIME_ONE_MINUTE = 60L;
    public static final String SIMPLE_FILTER_TYPE = "simple_filter_type";
}
