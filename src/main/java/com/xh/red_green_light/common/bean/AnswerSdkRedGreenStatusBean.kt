/*
 * Holds one user's light status on a desk: 0 means red, 1 means green.
 */
package com.xh.red_green_light.common.bean

data class AnswerSdkRedGreenStatusBean(
        var destopId: String,
        var userId: Int,
        /**
         *  0：红灯/禁言  1：绿灯/解禁
         */
        var status: Int
)
