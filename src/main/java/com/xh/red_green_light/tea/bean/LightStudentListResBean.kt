/*
 * Groups students into red, green and not-selected lists, and any of the three may be null.
 */
package com.xh.red_green_light.tea.bean

class LightStudentListResBean {
    var redIds: List<LightUser>? = null
    var greenIds: List<LightUser>? = null
    var notSelectedIds: List<LightUser>? = null
}
