/*
 * Carries one light-session report: a phase code, red and green counts, a participant total and a
 * time value.
 */
package com.xh.red_green_light.common.bean

class RedGreenLightReportBean(
        // 0开始 1结束 3上报 4清空重置
        var status:Int
        // 红灯
        , var redCount: Int
        // 绿灯
        , var greenCount: Int
        // 参与人数
        , var total: Int
        , var time: Long) {

    /**
     * As a plain class, this type compares by identity, so only this hand-written toString exposes
     * the field values.
     */
    override fun toString(): String {
        return "RedGreenLightReportBean(status=$status, redCount=$redCount, greenCount=$greenCount, total=$total, time=$time)"
    }

   companion object{
       val OPEN = 0
       var CLOSE = 1
           private set
       var REPORT = 3
           private set
       var CLEAR = 4
           private set
   }

}
