/*
 * Deletes one private aside of a classroom task with a DELETE request and reports the result to an
 * optional listener. The progress indicator is shown before sending and hidden on every result. A
 * response counts as success only with code 200; any other code or a transport failure reaches
 * onFail.
 */
package com.xh.makercenter.model

import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.business_module.http.HttpBusinessBaseReq
import com.xh.common.base.BaseResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest

import java.util.Locale

/**
 * 旁白列表相关的model
 */
class AsideListModel {
    /**
     * 删除任务旁白
     * @param taskId 任务Id
     * @param asideId 旁白Id
     */
    fun deleteAside(
        taskId: String?,
        asideId: String,
        iAsideDeleteCallback: IAsideDeleteCallback?
    ) {
        // The path is built from the classroom id in ClassRoomConfig plus taskId and asideId. A
        // null taskId is written as the text null.
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/aside/classroom/%s/task/%s/aside/%s/private",
            ClassRoomConfig.getInstance().classRoomId, taskId, asideId
        )
        HLog.d("xhhyj", "删除旁白请求url: $url")
        CommonDialogHelper.getInstance().showProgress(false)
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, url,
            null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d("xhhyj", "删除旁白成功,asideId:$asideId")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        iAsideDeleteCallback?.onSuc()
                    } else {
                        HLog.d("xhhyj", "删除旁白失败，code：" + resBean.code + ",msg:" + resBean.msg)
                        iAsideDeleteCallback?.onFail(resBean.code, resBean.msg)
                    }
                }

                // Failure without a response: after the indicator is hidden, the request layer's
                // code and description are forwarded unchanged.
                override fun failedCallBack(errorCode: Int, errorDes: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d("xhhyj", "删除旁白失败，code：$errorCode,msg:$errorDes")
                    iAsideDeleteCallback?.onFail(errorCode, errorDes)
                }
            })
    }


    /**
     * Listener defined in this class, separate from the same-named type in AsideAddModel.
     */
    interface IAsideDeleteCallback {
        fun onSuc()
        fun onFail(code: Int, msg: String)
    }
}
