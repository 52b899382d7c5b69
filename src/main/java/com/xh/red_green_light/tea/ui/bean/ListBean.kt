/*
 * Holds one row's report records for ChartAdapter.
 */
package com.xh.red_green_light.tea.ui.bean

import com.xh.red_green_light.common.bean.RedGreenLightReportBean

class ListBean {
    var listBean: List<RedGreenLightReportBean> = ArrayList()
}
