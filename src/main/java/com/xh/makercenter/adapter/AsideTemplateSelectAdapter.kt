/*
 * Lists aside templates with a name, an aside count and a select button, marking the template
 * whose id equals curId as in use. Tapping another template's button passes a quick-click check,
 * reports the template through iAsideTemplateCallback, makes it current, and rebinds every row so
 * the previous one becomes selectable again. When no callback is set, a tap changes nothing.
 */
package com.xh.makercenter.adapter

import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.common.base.AppManager
import com.xh.common.util.QuickClickCheckHelper
import com.xh.makercenter.bean.TaskAsideTemplateBean
import com.xh.template.R

class AsideTemplateSelectAdapter(data: List<TaskAsideTemplateBean>): BaseQuickAdapter<TaskAsideTemplateBean, BaseViewHolder>(R.layout.adapter_aside_template_select, data) {
    /**
     * Id of the template shown as in use; TextUtils.equals is used for the comparison, so two
     * nulls also match.
     */
    var curId: String? = null
    @get:JvmName("getiAsideTemplateCallback")
    @set:JvmName("setiAsideTemplateCallback")
    var iAsideTemplateCallback: IAsideTemplateCallback? = null
    override fun convert(helper: BaseViewHolder, item: TaskAsideTemplateBean) {
        val tvName = helper.getView(R.id.tv_name) as TextView
        val tvCount = helper.getView(R.id.tv_count) as TextView
        val tvSelect = helper.getView(R.id.tv_select) as TextView
        if (TextUtils.equals(item.templateId, curId)) {
            tvSelect.setTextColor(ContextCompat.getColor(AppManager.getAppManager().currentActivity(), R.color.color_B2B2B2))
            tvSelect.text = "正在使用"
            // The listener is cleared because a recycled view may still carry one from an earlier
            // bind.
            tvSelect.setOnClickListener(null)
        } else {
            tvSelect.setTextColor(ContextCompat.getColor(AppManager.getAppManager().currentActivity(), R.color.color_22A565))
            tvSelect.text = "选用"
            tvSelect.setOnClickListener {
                // The shared helper drops rapid repeated taps.
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return@setOnClickListener
                }
                iAsideTemplateCallback?.let {
                    it.onSelected(item)
                    // The full refresh redraws both the old and the new current row.
                    curId = item.templateId
                    notifyDataSetChanged()
                }
            }
        }
        // A null id set counts as zero asides.
        tvCount.text = "${item.asideIdSet?.size?:0}条旁白"
        tvName.text = item.templateName
    }
    interface IAsideTemplateCallback {
        fun onSelected(asideTemplateBean: TaskAsideTemplateBean)
    }
}
