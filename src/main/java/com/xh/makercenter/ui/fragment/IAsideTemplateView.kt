/*
 * View callbacks that show aside templates and the asides bound to them, and that report when
 * binding or unbinding succeeds.
 */
package com.xh.makercenter.ui.fragment

import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.TaskAsideTemplateBean
import com.xh.xhcore.common.base.IBaseView

interface IAsideTemplateView : IBaseView {

    fun showAsideTemplate(data: MutableList<TaskAsideTemplateBean>?)

    fun showBindAsideListDetail(asides: MutableList<AsideBean>?)

    // 取消关联旁白成功
    fun untieAsideSuccess()

    // 关联旁白成功
    fun bindAsideSuccess()


}
