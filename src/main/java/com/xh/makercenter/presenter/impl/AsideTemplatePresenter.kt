/*
 * Drives the aside template screen: fetching a teacher's template list, binding, replacing or
 * removing a task's template, and showing the asides of the template already bound. Each action
 * opens a progress dialog first and closes it in both the success and failure callbacks. Failures
 * show a toast with the server code and message. Successes go to the view through mView?, so
 * nothing is shown once the view is detached. Bind and replace-bind share one listener, so the
 * view cannot tell which of them succeeded.
 */
package com.xh.makercenter.presenter.impl

import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.util.ToastUtils
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.TaskAsideTemplateBean
import com.xh.makercenter.bean.resbean.TaskAsideDetailResBean
import com.xh.makercenter.model.AsideSettingModel
import com.xh.makercenter.model.AsideTemplateModel
import com.xh.makercenter.presenter.IAsideTemplatePresenter
import com.xh.makercenter.ui.fragment.IAsideTemplateView
import com.xh.xhcore.common.base.XhBasePresenter

class AsideTemplatePresenter : XhBasePresenter<IAsideTemplateView>(), IAsideTemplatePresenter {

    private val TAG = "AsideTemplatePresenter"
    private val asideTemplateModel = AsideTemplateModel()

    /**
     * The list is requested by the config's userId, not the classroom id. A null list hides the
     * dialog without updating the view. On failure the toast is raised before the dialog is
     * hidden, the reverse of the other handlers.
     */
    override fun getTemplateList(templateType: Int) {
        CommonDialogHelper.getInstance().showProgress()
        asideTemplateModel.getTeaAsideTemplateList(ClassRoomConfig.getInstance().userId,
                templateType,
                object : AsideTemplateModel.TeaAsideTemplateListListener {
                    override fun getTemplateListSuccess(data: MutableList<TaskAsideTemplateBean>?) {
                        CommonDialogHelper.getInstance().hideProgress()
                        if (data != null)
                            mView?.showAsideTemplate(data)
                    }

                    override fun getTemplateListFailed(code: Int, msg: String) {
                        ToastUtils.showShortSafe("模板列表失败! code: $code msg: $msg")
                        CommonDialogHelper.getInstance().hideProgress()
                    }
                })
    }

    /**
     * This one listener is shared by bindAsideTemplateToTask and replaceBindAsideTemplateToTask,
     * so both end in bindAsideSuccess or the same failure toast. Any change here alters both
     * flows.
     */
    private val onBindAsideTemplateListener = object : AsideTemplateModel.OnBindAsideTemplateListener {
        override fun bindSuccess() {
            CommonDialogHelper.getInstance().hideProgress()
            HLog.d(TAG, "绑定成功 ")
            mView?.bindAsideSuccess()
        }

        override fun bindFailed(code: Int, msg: String) {
            CommonDialogHelper.getInstance().hideProgress()
            HLog.d(TAG, "绑定失败code: $code msg: $msg")
            ToastUtils.showShortSafe("绑定失败code: $code msg: $msg")
        }

    }

    /**
     * Opens the dialog with showProgress(false), unlike the no-argument form used for the two
     * loads. The result is reported through the shared bind listener.
     */
    override fun bindAsideTemplateToTask(taskId: String, templateId: String) {
        CommonDialogHelper.getInstance().showProgress(false)
        asideTemplateModel.bindAsideTemplateToTask(ClassRoomConfig.getInstance().classRoomId,
                taskId,
                templateId,
                onBindAsideTemplateListener
        )
    }

    /**
     * The success log includes the captured taskId. On failure only a toast is shown and the view
     * is not told.
     */
    override fun untieAsideTemplateFromTask(taskId: String) {
        CommonDialogHelper.getInstance().showProgress(false)
        asideTemplateModel.untieAsideTemplateFromTask(ClassRoomConfig.getInstance().classRoomId,
                taskId,
                object : AsideTemplateModel.UntieAsideTemplateListener {
                    override fun untieAsideSuccess() {
                        CommonDialogHelper.getInstance().hideProgress()
                        HLog.d(TAG, "移除模板成功 taskId： $taskId")
                        mView?.untieAsideSuccess()
                    }

                    override fun untieAsideFailed(code: Int, msg: String) {
                        CommonDialogHelper.getInstance().hideProgress()
                        ToastUtils.showShortSafe("移除失败code: $code msg: $msg")
                    }

                })


    }

    /**
     * Uses the same classroom id, the same arguments and the same shared listener as a first bind,
     * so its success is reported through bindAsideSuccess as well.
     */
    override fun replaceBindAsideTemplateToTask(taskId: String, templateId: String) {
        CommonDialogHelper.getInstance().showProgress(false)
        asideTemplateModel.replaceBindAsideTemplateToTask(ClassRoomConfig.getInstance().classRoomId,
                taskId,
                templateId,
                onBindAsideTemplateListener
        )
    }

    /**
     * Uses the same detail request as AsideSettingPresenter but reads only the asides of the bound
     * template, not info.asideList. If info or its template is null, the view is never called. A
     * template whose asides are null still passes null to the view.
     */
    override fun getBindAsideListDetail(taskId: String) {
        CommonDialogHelper.getInstance().showProgress()
        AsideSettingModel.getTaskAsideDetail(ClassRoomConfig.getInstance().classRoomId,
                taskId,
                object : AsideSettingModel.TaskAsideDetailInfoListener {
                    override fun getAsideDetailSuccess(info: TaskAsideDetailResBean.TaskAsideDetailBean?) {
                        CommonDialogHelper.getInstance().hideProgress()
                        if (info == null)
                            return
                        val asideTemplate: TaskAsideTemplateBean? = info.asideTemplate
                        if (asideTemplate != null) {
                            val asideList: MutableList<AsideBean>? = asideTemplate.asides
                            mView?.showBindAsideListDetail(asideList)
                        }
                    }
                    override fun getAsideDetailFailed(code: Int, msg: String) {
                        CommonDialogHelper.getInstance().hideProgress()
                        ToastUtils.showShortSafe("获取旁白失败：code：$code msg: $msg")
                    }
                })
    }
}
