/*
 * Handles the reply to a request for the asides under one template, closing the shared progress
 * dialog on every outcome before it tells the listener. The internal constructor limits creation
 * to this module. The stored templateId is passed back with the list so the listener knows which
 * template the list belongs to.
 */
package com.xh.makercenter.model

import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.log.HLog
import com.xh.makercenter.bean.LibMarkAsideListResBean

/**
 * 获取指定模板下的旁白列表回调
 */
class NarratorLibraryModelGetAsideListClosure internal constructor(
    private val onTemplateListListener: NarratorLibraryModel.OnAsideListListener?,
    private val templateId: String
) :
    BaseRequestCallBack<LibMarkAsideListResBean>() {
    override fun successCallBack(resBean: LibMarkAsideListResBean) {
        HLog.d(NarratorLibraryModel.TAG, "旁白列表成功： $resBean")
        CommonDialogHelper.getInstance().hideProgress()
        // Non-200 codes go to onFailed with the body's code and msg, the same method that
        // failedCallBack uses.
        if (resBean.code == 200) {
            onTemplateListListener?.onSuccess(resBean.data, templateId)
        } else {
            HLog.d(
                NarratorLibraryModel.TAG,
                "旁白列表失败： code: " + resBean.code + " msg: " + resBean.msg
            )
            onTemplateListListener?.onFailed(resBean.code, resBean.msg)
        }
    }

    override fun failedCallBack(code: Int, msg: String) {
        CommonDialogHelper.getInstance().hideProgress()
        HLog.d(NarratorLibraryModel.TAG, "旁白列表失败： code: $code msg: $msg")
        onTemplateListListener?.onFailed(code, msg)
    }
}
