/*
 * Shows template tabs plus an add-template row, chosen by each item's itemType, and colours the
 * selected template's name green. The helpers find items by templateId with TextUtils.equals. The
 * lookup, rename and delete helpers act on the first match only: reading its classroom list,
 * copying a new name, or removing it. setSelect recomputes the flag on every item.
 */
package com.xh.makercenter.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.common.util.Utils
import com.xh.makercenter.bean.TemplateListBean
import com.xh.template.R

/**
 * No initial list is passed; items are supplied later.
 */
class NarratorTemplateAdapter : BaseMultiItemQuickAdapter<TemplateListBean.Data, BaseViewHolder>(null) {
    companion object {
        const val TYPE_TEMPLATE = 0x00
        const val TYPE_ADD_TEMPLATE = 0x01
    }

    init {
        addItemType(TYPE_TEMPLATE, R.layout.item_narrator_template)
        addItemType(TYPE_ADD_TEMPLATE, R.layout.item_add_narrator_template)
    }

    override fun convert(helper: BaseViewHolder, bean: TemplateListBean.Data) {
        // Registered before the type check, so it applies to both view types.
        helper.addOnClickListener(R.id.iv_more)
        if (bean.itemType == TYPE_TEMPLATE) {
            helper.setText(R.id.tv_template_name, bean.templateName)
            // In this library, setGone with false hides the view, so the "全部" tab shows no more
            // icon while every other template shows one.
            if (TextUtils.equals(bean.templateName, "全部")) {
                helper.setGone(R.id.iv_more, false)
            } else {
                helper.setGone(R.id.iv_more, true)
            }
            if (bean.isSelect) {
                helper.setTextColor(R.id.tv_template_name, Utils.getColor(R.color.color_22A565))
            } else {
                helper.setTextColor(R.id.tv_template_name, Utils.getColor(R.color.color_666666))
            }
        }
    }

    /**
     * Returns the classroom list of the first template with a matching id, or null when none
     * matches; a null id matches an item whose id is null.
     */
    fun getTemplateToClassList(templateId: String?): MutableList<TemplateListBean.ClassroomTDOS>?{
        val size = data.size
        for (i in 0 until size) {
            val bean = data[i]
            if (TextUtils.equals(bean.templateId,templateId)) {
                return data[i].classroomTDOS
            }
        }
        return null
    }

    fun updateData(infoBean: TemplateListBean.Data) {
        val size = data.size
        for (i in 0 until size) {
            val bean = data[i]
            if (TextUtils.equals(bean.templateId,infoBean.templateId)) {
                // Only the name is copied; the other fields of infoBean are ignored.
                data[i].templateName = infoBean.templateName
                notifyItemChanged(i)
                break
            }
        }
    }

    fun deleteTemplate(templateId: String?) {
        val size = data.size
        for (i in 0 until size) {
            val bean = data[i]
            if (TextUtils.equals(bean.templateId,templateId)) {
                // The loop stops right after removal, so the now-stale size is never used to index
                // past the removed item.
                data.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
    }

    fun setSelect(templateId: String?) {
        val size = data.size
        for (i in 0 until size) {
            // Every item is recomputed, which clears the previous selection; a null templateId
            // selects items whose id is also null.
            data[i].isSelect = TextUtils.equals(templateId, data[i].templateId)
        }
        notifyDataSetChanged()
    }
}
