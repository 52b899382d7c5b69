/*
 * Loads a task's aside (narration) detail for the current classroom and hands the aside list and
 * its template to the attached view. A progress dialog is shown before the request and hidden by
 * either callback, so every request must end in one of them. View calls go through mView?, so a
 * callback that arrives after the view is detached updates nothing.
 */
package com.xh.makercenter.presenter.impl

import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.ToastUtils
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.TaskAsideTemplateBean
import com.xh.makercenter.bean.resbean.TaskAsideDetailResBean
import com.xh.makercenter.model.AsideSettingModel
import com.xh.makercenter.presenter.IAsideSettingPresenter
import com.xh.makercenter.ui.IAsideSettingView
import com.xh.xhcore.common.base.XhBasePresenter

class AsideSettingPresenter : XhBasePresenter<IAsideSettingView>() ,IAsideSettingPresenter{
    private val asideSettingModel = AsideSettingModel()

    /**
     * The detail request goes through AsideSettingModel's static-style getTaskAsideDetail, not
     * through asideSettingModel. Null info only hides the dialog and shows nothing. Either the
     * list or the template handed to the view may be null.
     */
    fun getTaskAsideDetail(taskId: String) {
        CommonDialogHelper.getInstance().showProgress()
        AsideSettingModel.getTaskAsideDetail(ClassRoomConfig.getInstance().classRoomId,
                taskId,
                object : AsideSettingModel.TaskAsideDetailInfoListener {
                    override fun getAsideDetailSuccess(info: TaskAsideDetailResBean.TaskAsideDetailBean?) {
                        CommonDialogHelper.getInstance().hideProgress()
                        if (info == null)
                            return
                        val asideList:List<AsideBean>? = info.asideList
                        val asideTemplate:TaskAsideTemplateBean? = info.asideTemplate
                        mView?.showAsideDetailInfo(asideList, asideTemplate)
                    }
                    override fun getAsideDetailFailed(code: Int, msg: String) {
                        CommonDialogHelper.getInstance().hideProgress()
                        ToastUtils.showShortSafe("获取旁白失败：code：$code msg: $msg")
                    }
                })
    }

    /**
     * Uses the instance model and passes taskId before classRoomId, the reverse of the detail
     * call's argument order. Nothing in this presenter receives or shows the result.
     */
    fun getTaskAsideStatus(taskId: String) {
        asideSettingModel.getTaskAsideStatus(taskId,ClassRoomConfig.getInstance().classRoomId)
    }
}
