package com.xh.red_green_light.common.bean

/**
 * desc:学生 红绿灯状态
 */
data class StuRedGreenLightStatusBean(var stuId: Int, var status: Int)
