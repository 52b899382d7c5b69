/*
 * Turns a list of report records into a combined bar-and-line chart. The constructor copies the
 * records and builds a ChartWidthHelper from the last record's time. initChart then sets up the
 * axes, the custom axis renderers and a vertical line at each CLEAR record. bindData builds the
 * data and sets the view's width. Each normal record gives a stacked bar of red, green and
 * remaining percentages. The red share is also drawn as filled line segments that break at every
 * CLOSE or CLEAR record.
 */
package com.xh.red_green_light.tea.ui.helper

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.xh.common.util.Utils
import com.xh.red_green_light.R
import com.xh.red_green_light.common.bean.RedGreenLightReportBean
import com.xh.red_green_light.tea.ui.widget.chart.CustomGradientDrawable
import com.xh.red_green_light.tea.ui.widget.chart.XAxisCustomRenderer
import com.xh.red_green_light.tea.ui.widget.chart.YAxisCustomRenderer

class ChartHelper(listBean: List<RedGreenLightReportBean>?) {
    
    /**
     * Copy of the input records in their original order; every generator indexes into it.
     */
    val values = ArrayList<RedGreenLightReportBean>()
    
    /**
     * Order matches the stack order built in generateBarData: red share, green share, then
     * remainder.
     */
    val COLORS = intArrayOf(
        Utils.getColor(R.color.color_f76262),
        Utils.getColor(R.color.color_22A565),
        Utils.getColor(R.color.color_E0E0E0)
    )
    
    /**
     * Top of both y axes, and the scale for line y values, so a line at maxValue reaches the axis
     * top.
     */
    var maxValue = 100
    
    var pointCount: Int = 0
    
    var chartWidthHelper: ChartWidthHelper? = null
    
    init {
        // The list must be non-null and non-empty: a null list throws here, and an empty one
        // throws at the last-element lookup below.
        pointCount = listBean!!.size
        listBean.indices.forEach { i ->
            values.add(listBean[i])
        }
        chartWidthHelper = ChartWidthHelper(values[values.size - 1].time)
    }
    
    fun initChart(chart: CombinedChart?) {
        chart!!.description.isEnabled = false
        chart.setDrawGridBackground(false)
        chart.setDrawBarShadow(false)
        chart.setHighlightFullBarEnabled(false)
        chart.setScaleEnabled(false)
        // Bars are drawn first so the line fills and icons lie on top of them.
        chart.drawOrder = arrayOf(
            CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        )
        
        val l = chart.legend
        l.isEnabled = false
        
        
        chart.setMaxVisibleValueCount(1000)
        chart.extraBottomOffset = 20f
        
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawLabels(true)
        xAxis.textSize = 18f
        xAxis.textColor = Utils.getColor(R.color.color_333333)
        xAxis.gridColor = Utils.getColor(R.color.color_333333)
        // The label count and axis maximum both come from ChartWidthHelper, and the forced count
        // spreads labels evenly from 0 to that maximum.
        xAxis.setLabelCount(chartWidthHelper!!.getPointCount(), true)
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = chartWidthHelper!!.getMaximum()!!
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String? {
                // Treats x values as seconds and prints minutes rounded half up, e.g. 90 gives 1.5
                // + 0.5 = 2.0, shown as "2".
                return (value / 60 + 0.5).toInt().toString()
            }
        }
        xAxis.setDrawGridLinesBehindData(false)
        
        // The custom renderer reuses the chart's own transformer, so labels map to the same pixel
        // positions as the data.
        chart.setXAxisRenderer(XAxisCustomRenderer(chart.viewPortHandler, xAxis, chart.rendererXAxis.transformer))
        
        
        val leftAxis = chart.axisLeft
        leftAxis.setDrawLabels(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor = Utils.getColor(R.color.color_cccccc)
        leftAxis.axisLineColor = Utils.getColor(R.color.color_cccccc)
        // 0..maxValue matches the line scaling and the bar percentages, which use 100 and so equal
        // maxValue as set here.
        leftAxis.axisMaximum = maxValue.toFloat()
        leftAxis.axisMinimum = 0f
        
        
        chart.setRendererLeftYAxis(
            YAxisCustomRenderer(
                chart.viewPortHandler,
                leftAxis,
                chart.rendererLeftYAxis.transformer
            )
        )
        
        val rightAxis = chart.axisRight
        rightAxis.setDrawLabels(false)
        rightAxis.setDrawGridLines(false)
        // The right axis is given the same range so any dataset on either side lines up with the
        // left grid.
        rightAxis.axisMaximum = maxValue.toFloat()
        rightAxis.axisLineColor = Utils.getColor(R.color.color_cccccc)
        rightAxis.axisMinimum = 0f
        
        
        // Runs last because it adds to the xAxis configured above.
        addCleanLine(xAxis)
    }
    
    private fun addCleanLine(xAxis: XAxis?) {
        // Charts in a list may be reused for another row, so old limit lines are cleared to keep
        // them from building up.
        xAxis?.removeAllLimitLines()
        
        values.indices.forEach { i ->
            if (values[i].status == RedGreenLightReportBean.CLEAR) {
                // The vertical line sits at the CLEAR record's time, in the same x units as the
                // bars.
                val line = LimitLine(values[i].time.toFloat())
                line.lineWidth = ChartWidthHelper.CLEAR_LINE_WIDTH
                line.lineColor = Utils.getColor(R.color.color_cccccc)
                xAxis?.addLimitLine(line)
            }
        }
    }
    
    fun bindData(chart: CombinedChart?) {
        val data = CombinedData()
        // Bars and lines share one CombinedData, and the drawing order comes from initChart.
        data.setData(generateBarData())
        data.setData(generateLineData())
        chart?.data = data
        chart?.invalidate()
        // The width is computed from the records, so wider data gives a wider chart.
        val params = RelativeLayout.LayoutParams(
            ChartWidthHelper.actualItemWidth(values),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        chart?.layoutParams = params
    }
    
    
    private fun generateLineData(): LineData {
        // This local list shadows the field, so records are read through this.values while entries
        // collect here.
        var values = ArrayList<Entry>()
        val set = ArrayList<ILineDataSet>()
        
        // Statuses [normal, normal, CLOSE, normal, CLEAR, normal] give segments {0,1} and {3}, a
        // CLEAR icon set at 4, then {5}. CLOSE ends a segment with no mark, while CLEAR also adds
        // its icon.
        this.values.indices.forEach { i ->
            if (this.values[i].status == RedGreenLightReportBean.CLOSE) {
                if (values.size > 0) {
                    set.add(getLineDataSet(values))
                }
                values = ArrayList<Entry>()
            } else if (this.values[i].status == RedGreenLightReportBean.CLEAR) {
                if (values.size > 0) {
                    set.add(getLineDataSet(values))
                }
                set.add(getClearStatusLineDataSet(this.values[i]))
                values = ArrayList<Entry>()
            } else {
                // The y value is the red share scaled to maxValue, e.g. red 3 of total 12 gives 3
                // × 100 / 12 = 25. This is float division, so a total of zero gives a non-finite
                // y.
                values.add(
                    Entry(
                        this.values[i].time.toFloat(),
                        this.values[i].redCount.toFloat() * maxValue / this.values[i].total
                    )
                )
            }
        }
        
        // Flushes the trailing segment, which no CLOSE or CLEAR record ended.
        if (values.size > 0) {
            set.add(getLineDataSet(values))
        }
        
        return LineData(set)
    }
    
    private fun getClearStatusLineDataSet(bean: RedGreenLightReportBean): LineDataSet {
        val values = ArrayList<Entry>()
        // A single entry at y 0 carries the shape_clear icon, and circles, values and highlights
        // are turned off so only the icon shows.
        values.add(Entry(bean.time.toFloat(), 0f, Utils.getContext().resources.getDrawable(R.drawable.shape_clear)))
        val line = LineDataSet(values, "")
        line.setDrawIcons(true)
        line.setDrawValues(false)
        line.setDrawCircles(false)
        line.setDrawCircleHole(false)
        line.setDrawVerticalHighlightIndicator(false)
        line.setDrawHorizontalHighlightIndicator(false)
        return line
    }
    
    private fun getLineDataSet(values: ArrayList<Entry>): LineDataSet {
        val set1 = LineDataSet(values, "")
        set1.setDrawIcons(true)
        // Moves icons up and to the left of their points.
        set1.iconsOffset = MPPointF.getInstance(-30f, -30f)
        // The stroke and circles are transparent, so only the gradient fill under the segment is
        // visible.
        set1.color = Utils.getColor(R.color.color_transparent)
        set1.setCircleColor(Color.TRANSPARENT)
        set1.setDrawCircles(false)
        set1.lineWidth = 1f
        set1.circleRadius = 3f
        set1.setDrawCircleHole(false)
        set1.setDrawVerticalHighlightIndicator(false)
        set1.setDrawHorizontalHighlightIndicator(false)
        set1.setDrawValues(false)
        set1.enableDashedHighlightLine(10f, 5f, 0f)
        set1.setDrawFilled(true)
        val gradientDrawable = CustomGradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                Utils.getColor(R.color.color_f76262), Utils.getColor(R.color.color_transparent)
            )
        )
        // Finds the segment's peak y; it starts at 0, so an all-zero segment gives a ratio of 0.
        var max = 0f
        values.forEach { value ->
            if (value.y > max) {
                max = value.y
            }
        }
        // Gives the drawable the peak's share of the axis height, e.g. a peak of 40 with maxValue
        // 100 gives 0.4.
        gradientDrawable.maxHeightRatio = max / maxValue
        set1.fillDrawable = gradientDrawable
        return set1
    }
    
    private fun generateCandleData(): CandleData? {
        val data = CandleData()
        val values = ArrayList<CandleEntry>()


        this.values.indices.forEach { i ->
            if (this.values[i].status == RedGreenLightReportBean.CLEAR) {
                values.add(
                    CandleEntry(
                        this.values[i].time.toFloat(),
                        maxValue.toFloat(),
                        0f,
                        maxValue.toFloat(),
                        0f
                    )
                )
            }
        }

        if (values.size == 0) {
            return null
        }

        val set: CandleDataSet = CandleDataSet(values, "")

        set.decreasingColor = Utils.getColor(R.color.color_E0E0E0)
        set.increasingColor = Utils.getColor(R.color.color_E0E0E0)
        set.shadowColor = Utils.getColor(R.color.color_E0E0E0)

        set.barSpace = 0f

        set.setDrawVerticalHighlightIndicator(false)
        set.setDrawHorizontalHighlightIndicator(false)
        set.setDrawValues(false)

        data.addDataSet(set)

        return data
    }


    private fun generateBarData(): BarData {

        val values1 = ArrayList<BarEntry>()


        // CLOSE records get an empty bar, CLEAR records get none, and all other records get a
        // three-part stack.
        values.indices.forEach { i ->
            if (values[i].status == RedGreenLightReportBean.CLOSE) {
                // A stack of three zeros keeps an entry at this time but draws no height.
                values1.add(
                    BarEntry(
                        values[i].time.toFloat(),
                        floatArrayOf(0f, 0f, 0f),
                    )
                )
            } else if (values[i].status != RedGreenLightReportBean.CLEAR) {
                values1.add(
                    BarEntry(
                        values[i].time.toFloat(),
                        floatArrayOf(
                            values[i].redCount.toFloat() * 100 / values[i].total,
                            values[i].greenCount.toFloat() * 100 / values[i].total,
                            (values[i].total.toFloat() - values[i].greenCount
                                .toFloat() - values[i].redCount.toFloat()) * 100 / values[i].total
                        ),
                    )
                )
            }
        }

        val set = BarDataSet(values1, "")
        // Stacked values take these colors by position within each stack.
        set.colors = COLORS.toList()
        set.form = Legend.LegendForm.NONE
        set.setDrawIcons(false)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set)

        val barData = BarData(dataSets)
        // The bar width comes from ChartWidthHelper in the same x units as the record times.
        barData.barWidth = chartWidthHelper!!.getBarWidthInSeconds()
        barData.setDrawValues(false)
        barData.isHighlightEnabled = false//图表不可点击
        return barData
    }

}
