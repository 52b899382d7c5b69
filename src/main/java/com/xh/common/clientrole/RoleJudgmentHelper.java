/*
 * Reports which client role and app variant the running app is, through one shared instance. The
 * teacher and student checks compare the app's package name, read from Utils.getContext(), against
 * two fixed names. The assistant flag overrides that test: while it is set, isStudentClient
 * returns true and isTeacherClient returns false. simpleApp is a flag that callers set from
 * outside, and the remaining variant checks return fixed values.
 */
package com.xh.common.clientrole;

import com.xh.common.util.Utils;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

public class RoleJudgmentHelper {
    private static RoleJudgmentHelper roleJudgmentHelper;

    /**
     * The class lock is held before the null check, so the first caller creates the instance and
     * every later caller gets that same object along with its flags.
     */
    public static RoleJudgmentHelper getInstance() {
        synchronized (RoleJudgmentHelper.class) {
            if (roleJudgmentHelper == null) {
                synchronized (RoleJudgmentHelper.class) {
                    if (roleJudgmentHelper == null) {
                        roleJudgmentHelper = new RoleJudgmentHelper();
                    }

                }
            }
            return roleJudgmentHelper;
        }
    }

    /**
     * Defaults to false, so until setAssistant(true) is called the role depends only on the
     * package name.
     */
    private boolean assistant;

    public boolean isAssistant() {
        return assistant;
    }

    /**
     * 设置是否以教辅身份登录
     */
    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    /**
     * 当前app是否是教师端
     */
    public boolean isTeacherClient() {
        // Checked before the package name, so a login as assistant is never reported as teacher,
        // even inside the teacher package.
        if (assistant) {
            return false;
        }
        if ("com.fen.afmtch".equals(Utils.getContext().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前app是否是学生端
     */
    public boolean isStudentClient() {
        if (assistant) {
            return true;
        }
        if ("com.fen.afmstu".equals(Utils.getContext().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    private boolean getCpvUserRole() {
        CPVDUser cpvdUser = CPVDUserData.getUser(Utils.getContext());
        if (cpvdUser != null && cpvdUser.getUserType() == 1) {
            return false;
        } else {
            return false;
        }
    }

    private boolean simpleApp;

    /**
     * 是否是极简版本
     */
    public boolean isSimpleApp() {
        return simpleApp;
    }


    public boolean isLianYunKeApp() {
        return false;
    }

    public boolean isCorrectCenter() {
        return false;
    }

    public void setSimpleApp(boolean simpleApp) {
        this.simpleApp = simpleApp;
    }

    public boolean isYunKeTangApp() {
        return false;
    }

    public boolean isCourseMakerCenter() {
        return false;
    }

    /**
     * 是否是百分云
     */
    public boolean isBaiFenYunApp() {
        return true;
    }
}
