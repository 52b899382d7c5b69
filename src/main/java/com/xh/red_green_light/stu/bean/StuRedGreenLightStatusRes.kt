/*
 * Holds an optional student red-green-light status bean, which stays null until set, on top of the
 * BaseResBean fields.
 */
package com.xh.red_green_light.stu.bean

import com.xh.common.base.BaseResBean
import com.xh.red_green_light.common.bean.StuRedGreenLightStatusBean

class StuRedGreenLightStatusRes : BaseResBean() {
    var data: StuRedGreenLightStatusBean? = null

    override fun toString(): String {
        return "StuRedGreenLightStatusRes(data=$data)"
    }
}
