package com.xh.business_module.desktophelper.upstate

import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.common.clientrole.RoleJudgmentHelper

/**
 * 智能录播
 */
class AutoMode(private val autoSate: ClassState): ClassMode(autoSate, 1) {



    /**
     * Teacher clients in an outline class (formal class, one-to-one or auto-created), as
     * UpClassStateHelper checks it, are always treated as ended, whatever state the server reported.
     */
    private fun isTeacherAuto() = if (RoleJudgmentHelper.getInstance().isTeacherClient) ClassRoomConfig.getInstance().isOutLineClass else false

    override fun isEndClass(): Boolean {
        return isTeacherAuto() || autoSate == ClassState.END_UP_CLASS
    }

    override fun isUpClass(): Boolean {
        return !isTeacherAuto() && autoSate == ClassState.UP_CLASS
    }
}
