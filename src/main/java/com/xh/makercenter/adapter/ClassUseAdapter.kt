/*
 * Binds classroom items to rows, showing each classroom name after a leading dot; no list is
 * passed to the base adapter, so data is supplied later.
 */
package com.xh.makercenter.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.makercenter.bean.TemplateListBean
import com.xh.template.R

class ClassUseAdapter: BaseQuickAdapter<TemplateListBean.ClassroomTDOS, BaseViewHolder>(R.layout.item_class_use) {
    override fun convert(helper: BaseViewHolder?, item: TemplateListBean.ClassroomTDOS?) {
        helper?.setText(R.id.tv_class_name, "·" + item?.classroomName);
    }
}
