/*
 * Tells which app variant is running by comparing the application's package name against a fixed
 * teacher package and a fixed student package. It also combines the teacher check with the
 * classroom config's default pager position.
 */
package com.xh.communits;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

public class RoleJudgmentHelper {

    private static RoleJudgmentHelper roleJudgmentHelper;

    /**
     * Creates the single shared helper lazily on the first call; the method-level lock alone keeps
     * a second instance from being made.
     */
    public synchronized static RoleJudgmentHelper getInstance() {
        if (roleJudgmentHelper == null) {
            synchronized (RoleJudgmentHelper.class) {
                if (roleJudgmentHelper == null) {
                    roleJudgmentHelper = new RoleJudgmentHelper();
                }
            }
        }
        return roleJudgmentHelper;
    }

    public boolean isTeacherClient() {
        String packageName = Utils.getContext().getPackageName();
        if ("com.fen.afmtch".equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isStudentClient() {
        String packageName = Utils.getContext().getPackageName();
        if ("com.fen.afmstu".equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only in the teacher app while the classroom pager's default position is 0.
     */
    public boolean isTeacherPrepareDesktop() {
        return isTeacherClient() && ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;
    }

    private boolean getCpvUserRole() {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null) {
            int userType = user.getUserType();
            if (userType == 1) {
                return false;
            } else if (userType == 4) {

                return false;
            }
        }
        return false;
    }


    public boolean isSmartClassApp() {
        return false;
    }

}
