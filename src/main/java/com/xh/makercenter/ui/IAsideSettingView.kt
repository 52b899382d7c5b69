/*
 * Contract through which the presenter hands AsideSettingActivity a task's narration list and
 * template, and later a changed template name and count.
 */
package com.xh.makercenter.ui

import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.TaskAsideTemplateBean
import com.xh.xhcore.common.base.IBaseView

interface IAsideSettingView : IBaseView {
    fun showAsideDetailInfo(asideList: MutableList<AsideBean>?, asideTemplate: TaskAsideTemplateBean?)

    /**
     * @param taskAsideTemplateBean 新模板
     */
    fun updateTemplateNameAndCount(taskAsideTemplateBean: TaskAsideTemplateBean?, templateName: String?, count: Int)
}
