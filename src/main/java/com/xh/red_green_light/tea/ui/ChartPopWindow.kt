/*
 * Shows a popup chart of grouped report records beside an anchor view. show() first cleans the raw
 * groups with generateData and sums each remaining group's width through ChartWidthHelper. It then
 * gives that total to the chart container and binds a ChartAdapter to it. Finally it shows the
 * popup to the right of the anchor with their top edges aligned. Dismissal can come from the popup
 * itself or from the root ChartScrollView's close callback, and both reach the caller's listener.
 * The binding is inflated once, when the object is built, so every call to show reuses the same
 * views.
 */
package com.xh.red_green_light.tea.ui

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.xh.common.base.AppManager
import com.xh.common.base.BaseActivity
import com.xh.common.util.FileUtil
import com.xh.common.util.GsonUtil
import com.xh.red_green_light.common.bean.RedGreenLightReportBean
import com.xh.red_green_light.databinding.LayoutChartBinding
import com.xh.red_green_light.tea.bean.RedGreenLightReportRes
import com.xh.red_green_light.tea.ui.adapter.ChartAdapter
import com.xh.red_green_light.tea.ui.bean.ListBean
import com.xh.red_green_light.tea.ui.helper.ChartWidthHelper
import com.xh.red_green_light.tea.ui.widget.ChartScrollView
import frame.utils.ViewUtil

class ChartPopWindow : PopupWindow() {
    val TAG = ChartPopWindow::class.simpleName
    var activity: BaseActivity<*, *>?=null
    var content: View?=null
    val binding: LayoutChartBinding =
        LayoutChartBinding.inflate(LayoutInflater.from(AppManager.getAppManager().currentActivity()), null, false)
    var maxValue = 100
    var totalCount = 120
    var onDismissListener: OnDimissListener?=null
    fun show(anchor: View, reportList: List<List<RedGreenLightReportBean>>,onDismissListener: OnDimissListener) {
        this.onDismissListener=onDismissListener
        activity = AppManager.getAppManager().currentActivity()
        val listBeans: MutableList<ListBean> = generateData(reportList)
        var totalWidth = 0
        // The total is the sum of the per-group widths, so an empty result gives 0.
        listBeans!!.forEach {
            totalWidth += ChartWidthHelper.actualItemWidth(it.listBean)
        }
        // The total width is set before the adapter is bound, so the container knows its full
        // extent when the items are laid out.
        binding.rvChart.setTotalWidth(totalWidth)
        var adapter: ChartAdapter? = ChartAdapter(listBeans)
        adapter!!.bindToRecyclerView(binding.rvChart)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isClippingEnabled=false
        contentView = binding.root
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(BitmapDrawable())
        // A measure spec of 0 is UNSPECIFIED, so the root measures at its own preferred size.
        binding.root.measure(0, 0)
        val loc = IntArray(2)
        anchor.getLocationInWindow(loc)
        // A drop-down sits below the anchor's bottom-left corner. The x offset of anchor.width
        // moves it past the anchor's right edge, and the y offset of -anchor.height lifts it level
        // with the anchor's top.
        showAsDropDown(anchor, anchor.width, -anchor.height)
        // This forwards every dismissal to the listener passed to show.
        setOnDismissListener(object :OnDismissListener{
            override fun onDismiss() {
                onDismissListener.onDismiss()
            }
        })
        // The chart's own close gesture calls dismiss(), which fires the listener set just above.
        binding.root.onCloseListener = object : ChartScrollView.OnCloseListener {
            override fun onClose() {
                dismiss()
            }
        }
    }

    /**
     * This only detaches the root view and does not call dismiss(), so no dismiss listener is run
     * from here.
     */
    fun hide(){
        ViewUtil.removeFromParent(binding.root)
    }
    /**
     * 处理一下数据：同一分钟内，有可能多次选择了，需要去重
     * 没选择的，需要去掉
     */
    private fun generateData(reportList: List<List<RedGreenLightReportBean>>): MutableList<ListBean> {
        val list: ArrayList<ListBean> = ArrayList<ListBean>()
        // Each inner list is edited in place and must really be an ArrayList, or the casts below
        // throw.
        for (i in reportList!!.indices) {
            val listBean = ListBean()
            listBean.listBean = reportList!![i]
            //第一个是CLOSE，则屏蔽掉
            if (listBean.listBean!!.isNotEmpty() && listBean.listBean!![0].status == RedGreenLightReportBean.CLOSE) {

                (listBean.listBean as ArrayList<RedGreenLightReportBean>).removeAt(0)
            }
            // Only the first record is checked for CLOSE, so a second leading CLOSE stays.
            if (listBean.listBean!!.isNotEmpty()) {
                for (j in 0 until listBean.listBean!!.size-1) {
                    // The scan runs from the end toward j+1, so a removal never shifts an index
                    // still to be visited. This keeps the first record at each time. For times
                    // [1,1,2,1] it leaves [1,2].
                    for (k in listBean.listBean!!.size - 1 downTo j+1) {
                        if (listBean.listBean!![j].time == listBean.listBean!![k].time) {

                            (listBean.listBean as ArrayList<RedGreenLightReportBean>).removeAt(k)
                        }
                    }
                }
                // Groups that are empty after cleaning are left out of the chart.
                list.add(listBean)
            }
        }
        return list
    }

    fun mockData(): List<List<RedGreenLightReportBean>> {
        val redGreenLightReportRes: RedGreenLightReportRes = GsonUtil.fromJson(
            RedGreenLightReportRes::class.java,
            FileUtil.readFile("/sdcard/hahha.txt")
        )
        return redGreenLightReportRes?.data!!
    }

    /**
     * onDismiss has an empty default body, so an implementer may leave it out.
     */
    interface OnDimissListener{
        fun onDismiss() {}
    }

}
