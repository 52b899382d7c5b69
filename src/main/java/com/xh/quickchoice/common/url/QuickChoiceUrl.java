/*
 * Relative endpoint paths for the quick-answer feature, written as format templates: %s takes
 * string ids and %d takes integer ids, filled in the order the placeholders appear.
 */
package com.xh.quickchoice.common.url;

/**
 * Interface fields are implicitly public static final, so each path is a compile-time constant and
 * concatenations with the version prefixes are folded at compile time.
 */
public interface QuickChoiceUrl {

    /** 请求地址根路径 */
    String REQUEST_PATH = "";

    /**
     * 接口版本路径前缀
     */
    String VERSION_CODE_V1 = "/api/v1";
    /**
     * Most endpoints build on the v4 prefix, while NEW_STU_GET_ALL_INFO writes a v5 prefix inline.
     * Argument types must match the placeholders: passing a String where %d stands makes
     * String.format throw IllegalFormatConversionException.
     */
    String VERSION_CODE_V4 = "/api/v4";
    /**
     * 结束抢答取结果接口
     */
    String CLOSE_GET_RESULT = VERSION_CODE_V1 + "/quickSelect/%s/endAnswer";

    /**
     * 教师获取所有信息（已有任务+题目+结果等）
     */
    String TEA_GET_ALL_INFO = VERSION_CODE_V4 + "/quickSelect/task/%s";

    /**
     * 学生请求：学生信息+题目数量+进行状态+已有结果+排名信息（包含排名+题目列表+答案列表）
     * Get 请求
     */
    String STU_GET_ALL_INFO = VERSION_CODE_V4 + "/quickSelect/desktop/%s/task/%s/stu/%d";
    /**
     * 学生获取所有信息的地址
     */
    String NEW_STU_GET_ALL_INFO = "/api/v5/quickSelect/%s/desktop/%s/task/%s/stu/%d";

    /**
     * 学生获取题目数量
     */
    String STU_GET_TOPIC_NUM = VERSION_CODE_V1 + "/quickSelect/%s//task/%s/questionNum";

    /**
     * 老师更新题目数量
     */
    String TEA_UPDATE_TOPIC_NUM = VERSION_CODE_V4 + "/quickSelect/task/%s/tea/%d/updateQuestion";

    /**
     * 老师修改课堂状态（开始、暂停）
     */
    String TEA_PAUSE_QUICK_CHOICE = VERSION_CODE_V4 + "/quickSelect/tea/%s/task/%s/status";

    /**
     * 老师开始抢答
     */
    String TEA_START_QUICK_CHOICE = VERSION_CODE_V4 + "/quickSelect/startQuickSelect";

    /**
     * 老师结束抢答
     */
    String TEA_STOP_QUICK_CHOICE = VERSION_CODE_V4 + "/quickSelect/task/%s/tea/%d/endQuickSelect";

    /**
     * 学生提交答案
     */
    String STU_SUBMIT_ANSWER = VERSION_CODE_V4 + "/quickSelect/desktop/%s/task/%s/stu/%d/answer";

    /**
     * 学生获取此次抢答答案
     */
    String STU_GET_ANSWER = VERSION_CODE_V4 + "/quickSelect/%s/desktop/%s/task/%s/stu/%d/answer";

    /**
     * 学生退出重新进入 页面恢复接口
     */
    String STU_RECOVERY_CLOSE = VERSION_CODE_V4 + "/quickSelect/%s/restore/statistics";

    /**
     * 学生获取当次抢答结果
     */
    String STU_RANK_DETAIL_INFO = VERSION_CODE_V4 + "/quickSelect/desktop/%s/task/%s/stu/%d/statistics";

    /**
     * 学生获取排名
     */
    String STU_RANK_INFO = VERSION_CODE_V4 + "/quickSelect/desktop/%s/task/%s/stu/%d/sequence";

    /**
     * 老师获取当次快问快答结果
     */
    String TEA_STATISTIC_DETAIL_INFO = VERSION_CODE_V4 + "/quickSelect/task/%s/tea/%d/statistics";

    /**
     * 老师学生获取某次快问快答结果
     */
    String TEA_STATISTIC_NUM_INFO = VERSION_CODE_V4 + "/quickSelect/%s/desktop/%s/task/%s/questionNum";
    /**
     * 抢答详情中 设置此次抢答的答案
     */
    String SET_CHOICE_ANSWER = VERSION_CODE_V4 + "/quickSelect/tea/%d/task/%s/setAnswer";
    /**
     * 抢答详情中 重置此次抢答的答案
     */
    String RESET_CHOICE_ANSWER = VERSION_CODE_V4 + "/quickSelect/tea/%d/task/%s/resetAnswer";
}
