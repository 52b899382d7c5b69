/*
 * Holds the shared constants of the quick-choice feature: a client-type flag, integer message
 * codes and action strings. The codes are offsets from one private base. Commands for a running
 * session take 90001 to 90010, with offset 4 unused. Result, score and guide messages take 140001
 * to 140004, so all codes are distinct. The flag is read from RoleJudgmentHelper once, when the
 * class is initialized, and does not change afterwards.
 */
package com.xh.quickchoice.common;

import com.xh.common.clientrole.RoleJudgmentHelper;

/**
 * description : 主要放些参数
 */

public class QuickChoiceConfig {
    //是否为白辅云端
    public static final boolean BFY_CLIENT = RoleJudgmentHelper.getInstance().isBaiFenYunApp();

    /**
     * Every integer code below is this base plus an offset, so changing it shifts all of them
     * together; SUBMIT_ANSWER, for example, is 90000 + 50001 = 140001.
     */
    private static final int QUICK_CHOICE_BASE = 90000;
    /**
     * 开启答题器
     */
    public static final int QUICK_CHOICE_OPEN = QUICK_CHOICE_BASE + 1;
    /**
     * 结束答题器
     */
    public static final int QUICK_CHOICE_CLOSE = QUICK_CHOICE_BASE + 2;
    /**
     * 更新题目
     */
    public static final int QUICK_CHOICE_UPDATE_TOPIC = QUICK_CHOICE_BASE + 3;
    /**
     * 增加
     */
    public static final int ADD_SUBJECT = QUICK_CHOICE_BASE + 5;
    /**
     * 移除
     */
    public static final int REMOVE_SUBJECT = QUICK_CHOICE_BASE + 6;
    /**
     * 设置答案
     */
    public static final int TEA_SET_ANSWER = QUICK_CHOICE_BASE +7;
    /**
     * 暂停
     */
    public static final int TEMP_STOP = QUICK_CHOICE_BASE +8;
    /**
     * 取消暂停
     */
    public static final int CANCEL_STOP = QUICK_CHOICE_BASE + 9;
    /**
     * 恢复答题
     */
    public static final int RECOVERY_CODE = QUICK_CHOICE_BASE + 10;
    /**
     * 更新页面，展示统计数据等
     */
    public static final int CLOSE_QUICK_SHOW_STATIC = QUICK_CHOICE_BASE + 50002;
    /**
     * 上报学生答题成绩
     */
    public static final int SUBMIT_ANSWER = QUICK_CHOICE_BASE + 50001;
    /**
     * 学生端排名信息
     */
    public static final int STU_RANK_INFO = QUICK_CHOICE_BASE + 50003;

    /**
     * 抽测引导页
     */
    public static final int FORMAL_SERVICE_CODE = QUICK_CHOICE_BASE + 50004;

    /**
     * Some values differ in spelling and case from their constant names, e.g. ACTION_RECOVERY
     * holds "action_recovery_code", so refer to the constants rather than retyping the text.
     */
    public static final String FORMAL_SERVICE_ACTION = "formal_service_action";
    public static final String ACTION_ADD_SUBJECT = "ACTION_ADD_SUBJECT";
    public static final String ACTION_REMOVE_SUBJECT = "ACTION_REMOVE_SUBJECT";
    public static final String ACTION_TEA_SET_ANSWER = "ACTION_TEA_SET_ANSWER";
    public static final String ACTION_RECOVERY = "action_recovery_code";
    public static final String ACTION_TEMP_STOP = "action_temp_stop";
    public static final String ACTION_CANCEL_STOP = "action_cancel_stop";
    public static final String ACTION_SUBMIT_ANSWER = "ACTION_SUBMIT_ANSWER";
    public static final String ACTION_STU_RANK_INFO = "ACTION_STU_RANK_INFO";
}
