/*
 * Sends aside write requests: add or edit a template aside, add or edit a private aside tied to a
 * classroom task, and delete a private aside. Each method builds a path from ids in
 * ClassRoomConfig plus its arguments, shows a progress indicator, and passes the request to
 * HttpBusinessBaseReq. The callback hides the indicator on every outcome. It maps response code
 * 200 to onSuc, and any other code or a transport failure to onFail. Results reach callers only
 * through nullable listeners.
 */
package com.xh.makercenter.model

import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.business_module.http.HttpBusinessBaseReq
import com.xh.common.base.BaseResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.log.HLog
import com.xh.makercenter.bean.AsideBean
import com.xh.networkclient.HttpRequest

import java.util.Locale

/**
 * 旁白相关的model
 */
class AsideAddModel {

    /**
     * @param asideTemplateId 模版id
     * @param asideBean 请求body
     * @param iAddAsideCallback 回调
     */
    fun addAsideTemplate(
        asideTemplateId: String?,
        asideBean: AsideBean?,
        isAdd: Boolean,
        iAddAsideCallback: IAddAsideCallback?
    ) {
        // isAdd picks the path here and the HTTP method below: POST to the template's add path, or
        // PUT to the edit path. The edit pattern has one placeholder, so String.format fills it
        // with the user id and ignores asideTemplateId. A null id is written as the text null.
        val url = String.format(
            Locale.getDefault(),
            if (isAdd) "/api/v1/teachers/%s/asideTemplate/%s/aside/add" else "/api/v1/teachers/%s/aside/edit",
            ClassRoomConfig.getInstance().userId,
            asideTemplateId
        )
        HLog.d("xhhyj", "${if (isAdd) "添加" else "更新"}模板旁白请求url: $url")
        // Shown before the request. Each callback path below hides it again, so any new early
        // return must also call hideProgress.
        CommonDialogHelper.getInstance().showProgress(false)
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            if (isAdd) HttpRequest.RequestMethod.POST else HttpRequest.RequestMethod.PUT, url,
            asideBean,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d("xhhyj", (if (isAdd) "添加" else "更新") + "模板旁白成功")
                    CommonDialogHelper.getInstance().hideProgress()
                    // A delivered response still counts as a failure unless its code is exactly
                    // 200. For example, code 500 goes to onFail with the server's msg.
                    if (resBean.code == 200) {
                        iAddAsideCallback?.onSuc()
                    } else {
                        HLog.d(
                            "xhhyj",
                            (if (isAdd) "添加" else "更新") + "模板旁白失败，code：" + resBean.code + ",msg:" + resBean.msg
                        )
                        iAddAsideCallback?.onFail(resBean.code, resBean.msg)
                    }
                }

                // Transport-level failure with no response bean: the code and message come from
                // the request layer and are passed on unchanged.
                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(
                        "xhhyj",
                        (if (isAdd) "添加" else "更新") + "模板旁白失败，code：" + code + ",msg:" + msg
                    )
                    iAddAsideCallback?.onFail(code, msg)
                }
            }
        )
    }

    /**
     * Result listener shared by the template and private add methods. onFail receives either the
     * server's non-200 code or the request layer's failure code.
     */
    interface IAddAsideCallback {
        fun onSuc()
        fun onFail(code: Int, msg: String)
    }


    /**
     * @param asideBean 请求body
     * @param iAddAsideCallback 回调
     */
    fun addAsidePrivate(
        saveId: String?,
        asideBean: AsideBean?,
        isAdd: Boolean,
        iAddAsideCallback: IAddAsideCallback?
    ) {
        // Unlike the template path, this one uses the classroom id instead of the user id. The
        // same path serves both POST and PUT, so isAdd changes only the method. saveId fills the
        // task slot.
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/aside/classroom/%s/task/%s/aside/private",
            ClassRoomConfig.getInstance().classRoomId,
            saveId
        )
        HLog.d("xhhyj", "${if (isAdd) "添加" else "更新"}私有旁白请求url: $url")
        CommonDialogHelper.getInstance().showProgress(false)
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
            if (isAdd) HttpRequest.RequestMethod.POST else HttpRequest.RequestMethod.PUT, url,
            asideBean,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d("xhhyj", (if (isAdd) "添加" else "更新") + "私有旁白成功")
                    CommonDialogHelper.getInstance().hideProgress()
                    // Same outcome rule as the template request: only code 200 reaches onSuc.
                    if (resBean.code == 200) {
                        iAddAsideCallback?.onSuc()
                    } else {
                        HLog.d(
                            "xhhyj",
                            (if (isAdd) "添加" else "更新") + "私有旁白失败，code：" + resBean.code + ",msg:" + resBean.msg
                        )
                        iAddAsideCallback?.onFail(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(
                        "xhhyj",
                        (if (isAdd) "添加" else "更新") + "私有旁白失败，code：" + code + ",msg:" + msg
                    )
                    iAddAsideCallback?.onFail(code, msg)
                }
            }
        )
    }


    /**
     * 删除任务旁白
     * @param taskId 任务Id
     * @param asideId 旁白Id
     */
    fun deletePrivateAside(
        taskId: String?,
        asideId: String,
        iAsideDeleteCallback: IAsideDeleteCallback?
    ) {
        // The three placeholders are filled in order with the classroom id, taskId and asideId.
        // DELETE sends no body, so null is passed below.
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/aside/classroom/%s/task/%s/aside/%s/private",
            ClassRoomConfig.getInstance().classRoomId, taskId, asideId
        )
        HLog.d("xhhyj", "删除旁白请求url: $url")
        CommonDialogHelper.getInstance().showProgress(false)
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, url, null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d("xhhyj", "删除旁白成功,asideId:$asideId")
                    CommonDialogHelper.getInstance().hideProgress()
                    // Success requires code 200. Any other code is reported through onFail with
                    // the server's msg.
                    if (resBean.code == 200) {
                        iAsideDeleteCallback?.onSuc()
                    } else {
                        HLog.d("xhhyj", "删除旁白失败，code：" + resBean.code + ",msg:" + resBean.msg)
                        iAsideDeleteCallback?.onFail(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(errorCode: Int, errorDes: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d("xhhyj", "删除旁白失败，code：$errorCode,msg:$errorDes")
                    iAsideDeleteCallback?.onFail(errorCode, errorDes)
                }
            })
    }


    /**
     * Listener for deletePrivateAside. It has the same shape as IAddAsideCallback but is a
     * separate type.
     */
    interface IAsideDeleteCallback {
        fun onSuc()
        fun onFail(code: Int, msg: String)
    }

}
