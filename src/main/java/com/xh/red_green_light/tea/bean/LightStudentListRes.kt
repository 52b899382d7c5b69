/*
 * Response envelope whose data field holds the red, green and unselected student lists.
 */
package com.xh.red_green_light.tea.bean

import com.xh.common.base.BaseResBean

class LightStudentListRes : BaseResBean() {
    var data: LightStudentListResBean? = null
}
