/*
 * Shows a list of toggleable condition labels and reports each selection change to an optional
 * IAsideConditionClick listener. convert binds a row's text and selected state and attaches a
 * click handler. The handler toggles the item and notifies the listener. For type 2 or 3 it also
 * calls exclusive to clear the opposite type and then refreshes every row. The bean's isSelected
 * flag is the shared state: the click handler writes it, exclusive clears it, and each rebind
 * reads it.
 */
package com.xh.makercenter.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.makercenter.bean.AsideConditionBean
import com.xh.template.R

class AsideConditionAdapter(private val taskType: Int,data: MutableList<AsideConditionBean>?) :
    BaseQuickAdapter<AsideConditionBean, BaseViewHolder>(R.layout.adapter_aside_condition,data) {
    private var iAsideConditionClick: IAsideConditionClick? = null
    override fun convert(helper: BaseViewHolder, item: AsideConditionBean) {
        val tvCondition = helper.getView<TextView>(R.id.tv_condition)
        tvCondition.text = item.name
        tvCondition.isSelected = item.isSelected
        // Each bind of a selected item reports it with isClick=false. This includes the full
        // refresh after a type 2/3 click, so the listener hears again about every item still
        // selected.
        if (item.isSelected) {
            iAsideConditionClick?.onItemClick(item, false)
        }

        tvCondition.setOnClickListener {
            // for task type 23, a selected type-0 condition cannot be deselected
            if(taskType == 23 && item.type == 0 ){
                if(tvCondition.isSelected){
                    return@setOnClickListener
                }
            }
            // The view's state is flipped first and then copied into the bean, so the next rebind
            // shows the same state.
            tvCondition.isSelected = !tvCondition.isSelected
            item.isSelected = tvCondition.isSelected
            if (iAsideConditionClick != null) {
                iAsideConditionClick?.onItemClick(item, true)
            }
            // Only type 2 and 3 clicks redraw every row, because exclusive can change other items
            // that are already on screen.
            if (item.getType() == 2 || item.getType() == 3) {
                exclusive(item)
                notifyDataSetChanged()
            }
        }
    }

    // conditions of type 2 and type 3 exclude each other
    private fun exclusive(item: AsideConditionBean) {
        // Reads the adapter's own item list.
        val data = data
        // Deselecting an item never clears any other item. Only a new selection of type 2 or 3
        // clears the other type.
        if (!item.isSelected) {
            return
        }
        if (data != null && data.size > 0) {
            if (item.getType() == 2) {
                data?.forEach { c ->
                    if (c.getType() == 3) {
                        c.setSelected(false)
                    }
                }
            } else if (item.getType() == 3) {
                data?.forEach { c ->
                    if (c.getType() == 2) {
                        c.setSelected(false)
                    }
                }
            }
        }
    }

    fun getiAsideConditionClick(): IAsideConditionClick? {
        return iAsideConditionClick
    }

    fun setiAsideConditionClick(iAsideConditionClick: IAsideConditionClick?) {
        this.iAsideConditionClick = iAsideConditionClick
    }

    interface IAsideConditionClick {
        fun onItemClick(item: AsideConditionBean, isClick: Boolean)
    }
}
