/*
 * Night window whose begin and end are converted by DateUtil.transTodayMillis, with one day added
 * to the end. A time counts as controlled after the converted begin or before the converted end.
 */
package com.zalnerex.service.control

import com.zalnerex.service.date.DateUtil

class NightControl(
    beginTime: Long,
    endTime: Long
) : TimeControl(beginTime, endTime) {

    override fun checkInControl(timeMillis: Long): Boolean {
        return timeMillis > getFormatBeginTime() || timeMillis + 86400000L < getFormatEndTime()
    }

    fun getFormatBeginTime(): Long {
        return DateUtil.transTodayMillis(beginTime)
    }

    fun getFormatEndTime(): Long {
        return DateUtil.transTodayMillis(endTime) + 86400000L
    }
}
