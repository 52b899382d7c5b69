/*
 * Holds light state flags. The properties in the body stay out of data-class equality and copy().
 */
package com.xh.red_green_light.common.bean

/**
 * desc: 红绿灯状态
 */
data class RedGreenLightStatusBean(var isClear: Boolean, var  isHide: Boolean,var time: Long) {
    var status = 0
    var realRest = false
    var isRecover = false
}
