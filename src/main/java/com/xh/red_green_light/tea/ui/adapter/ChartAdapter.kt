/*
 * Binds one chart per list row: each bind makes a new ChartHelper from the row's report list, then
 * configures and fills the row's CombinedChart.
 */
package com.xh.red_green_light.tea.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.CombinedChart
import com.xh.red_green_light.R
import com.xh.red_green_light.tea.ui.bean.ListBean
import com.xh.red_green_light.tea.ui.helper.ChartHelper

class ChartAdapter(data: List<ListBean?>?) : BaseQuickAdapter<ListBean?, BaseViewHolder?>(R.layout.item_chart, data) {
    override fun convert(helper: BaseViewHolder?, item: ListBean?) {
        val chart: CombinedChart? = helper?.getView(R.id.chart)
        val chartHelper = ChartHelper(item?.listBean)
        // initChart must run before bindData, so axes and limit lines are set up before data
        // arrives.
        chartHelper.initChart(chart)
        chartHelper.bindData(chart)
    }
    
}
