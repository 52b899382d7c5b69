/*
 * Callbacks through which a presenter reports narration-library results to a screen that also
 * handles clicks. The results are template categories, template lists, delete, edit and
 * create-or-copy outcomes, marked narrations with a template id, and audio playback progress and
 * completion.
 */
package com.xh.makercenter.ui

import android.view.View

import com.xh.makercenter.bean.LibMarkAside
import com.xh.makercenter.bean.TemplateListBean
import com.xh.makercenter.bean.TemplateTypeListBean
import com.xh.xhcore.common.base.IBaseView

interface INarratorLibraryView : IBaseView, View.OnClickListener {
    /**
     * 设置旁白分类类型视图
     */
    fun setTemplateType(list: MutableList<TemplateTypeListBean.TemplateType>)

    /**
     * 获取模板列表成功
     */
    fun getTemplateListSuccess(list: MutableList<TemplateListBean.Data>)

    /**
     * 删除模板
     */
    fun deleteTemplateSuccess(templateId: String?)

    /**
     * 编辑模板
     */
    fun editTemplateSuccess(data: TemplateListBean.Data?)

    /**
     * 创建或复制模板成功
     */
    fun createOrCopyTemplateSuccess()

    fun onLibMarkAsideListSuccess(libMarkAsides: MutableList<LibMarkAside>?, templateId: String?)

    /**
     * Playback progress and completion are each reported together with the LibMarkAside they
     * concern.
     */
    fun onProgressChange(progress: Int, libMarkAside: LibMarkAside?)
    fun onCourseAudioPlayCompleted(libMarkAside: LibMarkAside?)
}
