/*
 * Holds one student's name, id and light status. The companion values give codes 0 to 2 and can be
 * set only inside the companion.
 */
package com.xh.red_green_light.common.bean

/**
 * desc: 学生列表中单个学生的红绿灯状态
 */
data class RedGreenLightDetailBean(var stuName: String, var stuId: Long, /**
 * 1绿0红2未选
 */
         var status: Int) {
    companion object {
        val RED_LIGHT = 0
        var GREEN_LIGHT = 1
            private set
        var UNSELECTED = 2
            private set

    }
}
