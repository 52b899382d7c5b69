/*
 * Keeps one sign-in task id, reached through a lazily created singleton, and decides whether a
 * given task id should trigger a jump to that sign-in.
 */
package com.xh.business_module.sign;

import android.text.TextUtils;

/**
 * description:当前签到助手
 * <p>
 * 用于多添加一条签到信息之后，多条签到信息之间的跳转
 */
public class CurrentSignHelper {
    private static volatile CurrentSignHelper instance;
    private static String sTaskId;

    public static CurrentSignHelper getInstance() {
        if (instance == null) {
            synchronized (CurrentSignHelper.class) {
                if (instance == null) {
                    instance = new CurrentSignHelper();
                }
            }
        }
        return instance;
    }

    private CurrentSignHelper() {
    }

    public String getTaskId() {
        return sTaskId;
    }

    public void setTaskId(String taskId) {
        sTaskId = taskId;
    }

    /**
     * 是否跳转到当前签到
     *
     * @param taskId 签到任务id
     * @return true:跳转到当前签到  false:不跳转
     */
    public boolean isJumpToSign(String taskId) {
        // True only for a non-empty id that differs from the stored one: with "a" stored, "b"
        // gives true, "a" gives false, and null or empty gives false.
        if (!TextUtils.isEmpty(taskId) && !taskId.equals(sTaskId)) {
            return true;
        }
        return false;
    }

    public void clear() {
        sTaskId = null;
    }
}
