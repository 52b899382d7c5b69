/*
 * Turns millisecond timestamps into a weekday label or a pattern-formatted string, reusing one
 * shared Calendar and SimpleDateFormat across calls.
 */
package com.xh.business_module.desktophelper.upstate

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {

    private val calendar: Calendar by lazy { Calendar.getInstance() }
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    private val simpleDateFormat: SimpleDateFormat = SimpleDateFormat()

    @JvmStatic
    fun way(millisecond:Long = System.currentTimeMillis()):String{
        calendar.time = Date(millisecond)
        // DAY_OF_WEEK runs 1 for Sunday to 7, so Monday (2) gives index 1, 周一.
        val i = calendar[Calendar.DAY_OF_WEEK] - 1
        return weeks[i]
    }

    /**
     * 时间转换
     */
    @JvmStatic
    fun timeConvert(format: String = "yyyy:MM:dd HH:mm", time :Long = System.currentTimeMillis()): String {

        return try {
            simpleDateFormat.applyPattern(format)
            simpleDateFormat.format(time)
        }catch (e:Exception){
            // Invalid patterns yield an empty string.
            e.printStackTrace()
            ""
        }
    }
}
