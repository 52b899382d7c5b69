/*
 * Base time window with inclusive begin and end in milliseconds, plus a reminder check that tells
 * how many minutes remain before a future begin.
 */
package com.zalnerex.service.control

import kotlin.math.ceil

open class TimeControl(val beginTime: Long, val endTime: Long) : ControlData() {

    override fun checkInControl(timeMillis: Long): Boolean {
        return beginTime <= timeMillis && endTime >= timeMillis
    }

    /**
     * 若距离控制时间开始在设置时间窗口内，则返回距离控制开始还有几分钟
     * 不满足条件返回-1
     * @param timeMillis
     * @param expectMin 指定需要多早开始提醒（单位：分钟）
     */
    open fun getForwardMinute(timeMillis: Long = System.currentTimeMillis(), expectMin: Int): Int {
        if (checkInControl(timeMillis)) {
            return -1
        }
        // Example: a begin 90000 ms away with expectMin 5 gives ceil(1.5) = 2; a begin 400000 ms
        // away is outside the 300000 ms window and gives -1.
        return if (beginTime > timeMillis && timeMillis + expectMin * 60000L > beginTime) {
            ceil(((beginTime - timeMillis) * 1.0f / 60000L.toDouble())).toInt()
        } else {
            -1
        }
    }

    fun isInForward(timeMillis: Long = System.currentTimeMillis(), expectMin: Int): Boolean {
        getForwardMinute(timeMillis, expectMin).let {
            return it >= 1 && expectMin >= it
        }
    }

    override fun toString(): String {
        return "TimeControl(beginTime=$beginTime, endTime=$endTime)"
    }
}
