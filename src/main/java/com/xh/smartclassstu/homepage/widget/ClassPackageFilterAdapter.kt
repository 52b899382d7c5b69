/*
 * Grid adapter for filter items that marks one item, found by matching code, as the checked
 * choice.
 */
package com.xh.smartclassstu.homepage.widget

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.smartclassstu.R

class ClassPackageFilterAdapter(
    statusList: List<FilterItem>?,
    var checkCode: Int
) : BaseQuickAdapter<FilterItem, BaseViewHolder>(
    R.layout.item_class_package_filter_layout, statusList
) {
    override fun convert(helper: BaseViewHolder?, item: FilterItem?) {
        helper?.setText(R.id.tv_content, item?.content)
        val textView = helper?.getView<TextView>(R.id.tv_content)
        // Only the item whose code equals checkCode is disabled; a null item stays enabled.
        textView?.isEnabled = item == null || item.code != checkCode
    }

    /**
     * position must be within data; a full rebind refreshes both the previously checked cell and
     * the new one.
     */
    fun setCheckPosition(position: Int) {
        this.checkCode = data[position].code
        notifyDataSetChanged()
    }

}
