/*
 * Response envelope whose data is a nested list of report rows, grouped as lists of lists.
 */
package com.xh.red_green_light.tea.bean

import com.xh.common.base.BaseResBean
import com.xh.red_green_light.common.bean.RedGreenLightReportBean

class RedGreenLightReportRes : BaseResBean() {
    var data: List<List<RedGreenLightReportBean>>? = null
}
