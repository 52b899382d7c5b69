/*
 * Keeps process-wide static role flags. Type 1 marks a super student, and isInterceptInteractive
 * then blocks the action with a short toast. The notify-teacher flag is simply stored and
 * returned.
 */
package com.xh.business_module.classroomconfig;

import com.xh.common.util.ToastUtils;

public class SuperRoleConfig {

    private static int superRoleType;
    private static boolean notifyTea;

    public static void setSuperRoleType(int type) {
        superRoleType = type;
    }

    public static void setNotifyTea(boolean tea) {
        notifyTea = tea;
    }

    public static boolean isSuperStu() {
        return superRoleType == 1;
    }

    public static boolean needNotifyTea() {
        return notifyTea;
    }


    /**
     * Returns true and shows a toast only for a super student. The message differs for answer
     * submissions; for everyone else it returns false with no toast.
     */
    public static boolean isInterceptInteractive(boolean isAnswerType) {
        if (isSuperStu()) {
            if (isAnswerType) {
                ToastUtils.showShort("超级学生无法提交答案");
            } else {
                ToastUtils.showShort("超级学生，不能使用此功能");
            }
            return true;
        }
        return false;
    }

}
