/*
 * Sorts pushed desktop task types into material, subject or default groups and exposes boolean
 * checks on that grouping.
 */
package com.xh.business_module.desktophelper;

import com.xh.common.clientrole.RoleJudgmentHelper;

/**
 * 系统推送的桌面任务
 */
public class DeskTopTaskHelper {

    public static final String TAG = "DeskTopTaskHelper";

    /**
     * 根据taskType分类
     * @param taskType
     * @return
     */
    private static TaskSort sortTask(int taskType) {
        // Types 2, 3, 4, 8, 10, 11, 14, 18, 19 and 21 are material; types 5, 6, 7, 12 and 23 are
        // subject; every other value is default.
        switch (taskType) {
            case 2:
            case 3:
            case 4:
            case 8:
            case 10:
            case 11:
            case 14:
            case 18:
            case 19:
            case 21:
                return TaskSort.MATERIAL;
            case 5:
            case 6:
            case 7:
            case 12:
            case 23:
                return TaskSort.SUBJECT;
            case 24:
                // Type 24 counts as material only in the BaiFenYun app and as default in any other
                // app, so results for 24 depend on which app is running.
                if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    return TaskSort.MATERIAL;
                } else {
                    return TaskSort.DEFAULT;
                }
            default:
                return TaskSort.DEFAULT;
        }
    }

    /**
     * 资料奖罚
     */
    public static boolean isMaterial(int taskType) {
        return sortTask(taskType) == TaskSort.MATERIAL;
    }

    /**
     * 返回题目展示
     * @param taskType
     * @return
     */
    public static boolean isSubject(int taskType) {
        return sortTask(taskType) == TaskSort.SUBJECT;
    }

    public static boolean isPrepareTool(int taskType) {
        // True for material or subject, e.g. 5 gives true and 1 gives false; sortTask may be
        // evaluated twice.
        return sortTask(taskType) == TaskSort.MATERIAL || sortTask(taskType) == TaskSort.SUBJECT;
    }

    private enum TaskSort {
        /**
         * 资料展示
         */
        MATERIAL,
        /**
         * 题目展示
         */
        SUBJECT,
        /**
         * 默认
         */
        DEFAULT,
    }
}
