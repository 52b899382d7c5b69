/*
 * Sends the narration-template and narration HTTP requests for the current teacher and hands each
 * outcome to a caller-supplied listener. Every request method follows one path: show the progress
 * dialog, store its listener in the matching field (getAsideList excepted), build a URL from
 * ClassRoomConfig's userId plus query parameters, and pass a callback to HttpBusinessBaseReq. In
 * each inline callback the progress dialog is hidden first. A body code of 200 then goes to the
 * listener's success method, while any other code, like a request failure, goes to its failure
 * method. Because the fields are read only when a response arrives, a later call or clear()
 * changes who receives an earlier request's result.
 */
package com.xh.makercenter.model

import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.business_module.http.HttpBusinessBaseReq
import com.xh.common.base.BaseResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.log.HLog
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.TemplateListBean
import com.xh.makercenter.bean.TemplateReqBean
import com.xh.makercenter.bean.TemplateTypeListBean
import com.xh.networkclient.HttpRequest
import java.util.Locale

/**
 *功能描述 : 旁白库相关请求数据处理 Model
 */
class NarratorLibraryModel {
    companion object{
        /**
         * Log tag taken from the class's simple name and shared by every log line in this class.
         */
        internal val TAG = NarratorLibraryModel::class.java.simpleName
    }

    /**
     * These fields are written by their request methods and by clear(), and read only inside the
     * response callbacks, so each one holds whichever listener was passed last. When a field is
     * null the result is still logged but goes nowhere.
     */
    var mOnTemplateTypeListener : OnTemplateTypeListener? = null
    var mOnAddTemplateListener : OnAddTemplateListener? = null
    var mOnEditTemplateListener : OnEditTemplateListener? = null
    var mOnTemplateListListener : OnTemplateListListener? = null
    var mOnDeleteTemplateListener : OnDeleteTemplateListener? = null
    var mOnDeleteAsideListener : OnDeleteAsideListener? = null
    var mOnRemoveAsideListener : OnRemoveAsideListener? = null
    var mOnAddToTemplateListener : OnAddToTemplateListener? = null
    var mOnCopyTemplateListener : OnCopyTemplateListener? = null

    /**
     * Result of getTemplateTypeList; onSuccess receives the data list from the response body
     * unchanged.
     */
    interface OnTemplateTypeListener{
        fun onSuccess(templateTypeListBean: List<TemplateTypeListBean.TemplateType>)
        fun onFailed(code: Int, msg: String?)
    }

    /**
     * onSuccess gets back the same Data object that editTemplate sent, not data read from the
     * response.
     */
    interface OnEditTemplateListener{
        fun onSuccess(templateReqBean:TemplateListBean.Data)
        fun onFailed(code: Int, msg: String?)
    }

    /**
     * Used by addTemplate. Success carries no data; nothing from the response beyond code and msg
     * is passed on.
     */
    interface OnAddTemplateListener{
        fun onSuccess()
        fun onFailed(code: Int, msg: String?)
    }

    /**
     * onSuccess also gets back the type and switchType arguments given to getTemplateList, so a
     * caller can tell which request a list belongs to.
     */
    interface OnTemplateListListener{
        fun onSuccess(data: List<TemplateListBean.Data>,type:Int,switchType:Boolean)
        fun onFailed(code: Int, msg: String?)
    }
    /**
     * Used by the deleteAside overload that removes a whole template; success echoes the
     * templateId that was requested.
     */
    interface OnDeleteTemplateListener{
        fun onDeleteTemplateSuccess(templateId: String)
        fun onDeleteTemplateFailed(code: Int, msg: String?)
    }
    /**
     * Unlike the other listeners, this one is never stored in a field. getAsideList hands it
     * straight to NarratorLibraryModelGetAsideListClosure, so clear() has no effect on it.
     */
    interface OnAsideListListener{
        fun onSuccess(libMarkAsides: List<AsideBean>,templateId:String)
        fun onFailed(code: Int, msg: String)
    }
    /**
     * Used by the three-argument deleteAside; success reports the templateId passed in, which that
     * request itself does not send.
     */
    interface OnDeleteAsideListener{
        fun onDeleteAsideSuccess(templateId: String?)
        fun onDeleteAsideFailed(code: Int, msg: String)
    }
    /**
     * Used by removeTemplate; success echoes the templateId that was placed in the URL path.
     */
    interface OnRemoveAsideListener{
        fun onRemoveAsideSuccess(templateId: String?)
        fun onRemoveAsideFailed(code: Int, msg: String?)
    }
    /**
     * Used by addToTemplate; success echoes the source templateId rather than targetTemplateId.
     */
    interface OnAddToTemplateListener{
        fun onAddToTemplateSuccess(templateId: String?)
        fun onAddToTemplateFailed(code: Int, msg: String?)
    }
    interface OnCopyTemplateListener{
        fun onSuccess()
        fun onFailed(code: Int, msg: String?)
    }
    /**
     * Drops all nine stored listeners so responses that arrive later are only logged. It does not
     * cancel requests or hide a progress dialog that is already showing.
     */
    fun clear() {
        mOnEditTemplateListener = null
        mOnTemplateTypeListener = null
        mOnAddTemplateListener = null
        mOnTemplateListListener = null
        mOnDeleteTemplateListener = null
        mOnCopyTemplateListener = null
        mOnDeleteAsideListener = null
        mOnRemoveAsideListener = null
        mOnAddToTemplateListener = null
    }

    /**
     * Fetches the template categories with a GET and no request body.
     */
    fun getTemplateTypeList(onTemplateTypeListener: OnTemplateTypeListener?) {
        // Shown before the request is sent; every path in the callback below hides it again,
        // whether the code is 200, another code, or a failure.
        CommonDialogHelper.getInstance().showProgress(false)
        // Stored before the request because the callback reads the field at response time. A
        // second call made before the first response replaces this listener for both responses.
        mOnTemplateTypeListener=onTemplateTypeListener
        // Read on every call, so a change of user in ClassRoomConfig applies from the next request
        // on.
        val teacherId = ClassRoomConfig.getInstance().userId
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/asideTemplate/type",
            teacherId
        )
        HLog.d(TAG,"旁白模板类型请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<TemplateTypeListBean>() {
                override fun successCallBack(resBean: TemplateTypeListBean) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"旁白模板类型成功： $resBean")
                    // Reaching successCallBack is not enough; the body code must also be 200. For
                    // example, code 500 with a msg goes to onFailed(500, msg).
                    if (resBean.code == 200) {
                        mOnTemplateTypeListener?.onSuccess(resBean.data)
                    } else {
                        HLog.d(TAG,"旁白模板类型失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnTemplateTypeListener?.onFailed(resBean.code, resBean.msg)
                    }
                }

                // Failures reported by BaseRequestCallBack go to the same onFailed as a non-200
                // code, so the listener cannot tell the two apart by which method is called.
                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"旁白模板类型失败： code: $code msg: $msg")
                    mOnTemplateTypeListener?.onFailed(code, msg)
                }
            })

    }

    /**
     * Creates a template by POSTing templateReqBean as the body; a null bean is passed through
     * unchanged.
     */
    fun addTemplate(templateReqBean : TemplateReqBean?, onAddTemplateListener: OnAddTemplateListener?) {
        CommonDialogHelper.getInstance().showProgress(false)
        mOnAddTemplateListener=onAddTemplateListener

        val teacherId = ClassRoomConfig.getInstance().userId
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/asideTemplate/add",
            teacherId
        )
        HLog.d(TAG,"新增旁白模板请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            url,
            templateReqBean,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG,"新增旁白模板成功： $resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        mOnAddTemplateListener?.onSuccess()
                    } else {
                        HLog.d(TAG,"新增旁白模板失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnAddTemplateListener?.onFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"新增旁白模板失败： code: $code msg: $msg")
                    mOnAddTemplateListener?.onFailed(code, msg)
                }
            })
    }
    /**
     * Updates a template with PUT, sending the Data object as the body; that same object is what
     * onSuccess receives back.
     */
    fun editTemplate(templateReqBean : TemplateListBean.Data, onEditTemplateListener: OnEditTemplateListener?) {
        CommonDialogHelper.getInstance().showProgress(false)
        mOnEditTemplateListener=onEditTemplateListener

        val teacherId = ClassRoomConfig.getInstance().userId
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/asideTemplate/edit",
            teacherId
        )
        HLog.d(TAG,"编辑旁白模板请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.PUT,
            url,
            templateReqBean,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG,"编辑旁白模板成功： $resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        // No updated data is read from the response, so the listener gets the
                        // caller's own object back.
                        mOnEditTemplateListener?.onSuccess(templateReqBean)
                    } else {
                        HLog.d(TAG,"编辑旁白模板失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnEditTemplateListener?.onFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"编辑旁白模板失败： code: $code msg: $msg")
                    mOnEditTemplateListener?.onFailed(code, msg)
                }
            })
    }
    /**
     * Deletes a whole template by POST with no body. It shares its name with the
     * narration-deleting overload below, which takes an extra asideId and a different listener.
     */
    fun deleteAside(templateId: String, onDeleteTemplateListener: OnDeleteTemplateListener?) {
        CommonDialogHelper.getInstance().showProgress(false)
        mOnDeleteTemplateListener=onDeleteTemplateListener
        val teacherId = ClassRoomConfig.getInstance().userId
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/asideTemplate/delete",
            teacherId
        )
        // templateId goes in the query; for example, id "t1" gives
        // ".../asideTemplate/delete?templateId=t1".
        url += "?templateId=$templateId"

        HLog.d(TAG,"删除旁白模板请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            url,
            null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG,"删除旁白模板成功： $resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        // The captured templateId parameter is reported, so the listener learns
                        // which template went away.
                        mOnDeleteTemplateListener?.onDeleteTemplateSuccess(templateId)
                    } else {
                        HLog.d(TAG,"删除旁白模板失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnDeleteTemplateListener?.onDeleteTemplateFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"删除旁白模板失败： code: $code msg: $msg")
                    mOnDeleteTemplateListener?.onDeleteTemplateFailed(code, msg)
                }
            })

    }
    /**
     * Asks the server to copy a template by POST with templateId in the query; success carries no
     * id for the new copy.
     */
    fun copyTemplate(templateId: String, onCopyTemplateListener: OnCopyTemplateListener?) {
        CommonDialogHelper.getInstance().showProgress(false)
        mOnCopyTemplateListener=onCopyTemplateListener
        val teacherId = ClassRoomConfig.getInstance().userId
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/asideTemplate/copy",
            teacherId
        )
        url += "?templateId=$templateId"

        HLog.d(TAG,"复制旁白模板请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            url,
            null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG,"复制旁白模板成功： $resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        mOnCopyTemplateListener?.onSuccess()
                    } else {
                        HLog.d(TAG,"复制旁白模板失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnCopyTemplateListener?.onFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"复制旁白模板失败： code: $code msg: $msg")
                    mOnCopyTemplateListener?.onFailed(code, msg)
                }
            })

    }

    /**
     * Lists templates of one type via GET. switchType is not sent to the server; it is only passed
     * back with the result.
     */
    fun getTemplateList(type: Int, switchType:Boolean,onTemplateListListener: OnTemplateListListener?){
        CommonDialogHelper.getInstance().showProgress(false)
        mOnTemplateListListener=onTemplateListListener

        val teacherId = ClassRoomConfig.getInstance().userId
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/asideTemplate/list",
            teacherId
        )
        // For example, type 2 gives "?templateType=2".
        url += "?templateType=$type"

        HLog.d(TAG,"旁白模板列表请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<TemplateListBean>() {
                override fun successCallBack(resBean: TemplateListBean) {
                    HLog.d(TAG,"旁白模板列表成功： $resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        // type and switchType come from this call's closure rather than from a
                        // field, so they always belong to this request even if the listener field
                        // was replaced.
                        mOnTemplateListListener?.onSuccess(resBean.data,type,switchType)
                    } else {
                        HLog.d(TAG,"旁白模板列表失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnTemplateListListener?.onFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"旁白模板列表失败： code: $code msg: $msg")
                    mOnTemplateListListener?.onFailed(code, msg)
                }
            })
    }
    /**
     * Lists narrations of one type, optionally limited to one template. It neither stores the
     * listener nor defines a callback here, and no code in this method hides the progress dialog
     * it shows.
     */
    fun getAsideList(type: Int, templateId: String?, onTemplateListListener: OnAsideListListener?){
        CommonDialogHelper.getInstance().showProgress(false)
        val teacherId = ClassRoomConfig.getInstance().userId
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/aside/list",
            teacherId
        )
        // templateId is appended only when it is non-null. Type 1 with "t9" gives
        // "?asideType=1&templateId=t9", while type 1 with null gives just "?asideType=1".
        url += "?asideType=$type${if(templateId!=null)"&templateId=$templateId" else ""}"
        HLog.d(TAG,"旁白列表请求url: $url")
        // The closure is given both the listener and templateId, so each request keeps its own
        // pair instead of sharing a field.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            NarratorLibraryModelGetAsideListClosure(onTemplateListListener,templateId)
        )
    }


    /**
     * Deletes one narration with HTTP DELETE and asideId in the query. templateId is not sent; it
     * is only echoed to the listener on success.
     */
    fun deleteAside(templateId: String?,asideId: String, onDeleteAsideListener: OnDeleteAsideListener?) {
        CommonDialogHelper.getInstance().showProgress(false)
        mOnDeleteAsideListener=onDeleteAsideListener
        val teacherId = ClassRoomConfig.getInstance().userId
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/aside/delete",
            teacherId
        )
        // For example, asideId "a5" gives ".../aside/delete?asideId=a5".
        url += "?asideId=$asideId"

        HLog.d(TAG,"删除旁白请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.DELETE,
            url,
            null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG,"删除旁白成功： $resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        mOnDeleteAsideListener?.onDeleteAsideSuccess(templateId)
                    } else {
                        HLog.d(TAG,"删除旁白失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnDeleteAsideListener?.onDeleteAsideFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"删除旁白失败： code: $code msg: $msg")
                    mOnDeleteAsideListener?.onDeleteAsideFailed(code, msg)
                }
            })
    }
    /**
     * Removes a narration from one template via POST. templateId goes into the path and asideId
     * into the query, for example ".../asideTemplate/t1/aside/remove?asideId=a5".
     */
    fun removeTemplate(templateId: String?,asideId: String, onRemoveAsideListener: OnRemoveAsideListener?) {
        CommonDialogHelper.getInstance().showProgress(false)
        mOnRemoveAsideListener=onRemoveAsideListener
        val teacherId = ClassRoomConfig.getInstance().userId
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/asideTemplate/%s/aside/remove",
            teacherId, templateId
        )
        url += "?asideId=$asideId"

        HLog.d(TAG,"移除旁白请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            url,
            null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG,"移除旁白成功： $resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        mOnRemoveAsideListener?.onRemoveAsideSuccess(templateId)
                    } else {
                        HLog.d(TAG,"移除旁白失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnRemoveAsideListener?.onRemoveAsideFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"移除旁白失败： code: $code msg: $msg")
                    mOnRemoveAsideListener?.onRemoveAsideFailed(code, msg)
                }
            })
    }
    /**
     * Copies a narration into another template via POST with asideId and targetTemplateId in the
     * query. templateId is not sent; it is only echoed on success.
     */
    fun addToTemplate(templateId: String?,asideId: String,targetTemplateId: String,
                      onAddToTemplateListener: OnAddToTemplateListener?
    ) {
        CommonDialogHelper.getInstance().showProgress(false)
        mOnAddToTemplateListener=onAddToTemplateListener
        val teacherId = ClassRoomConfig.getInstance().userId
        var url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/aside/copyAside",
            teacherId
        )
        // For example, asideId "a5" with target "t2" gives "?asideId=a5&targetTemplateId=t2".
        url += "?asideId=$asideId&targetTemplateId=$targetTemplateId"

        HLog.d(TAG,"添加至模板请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            url,
            null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG,"添加至模板成功： $resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    if (resBean.code == 200) {
                        mOnAddToTemplateListener?.onAddToTemplateSuccess(templateId)
                    } else {
                        HLog.d(TAG,"添加至模板失败： code: ${resBean.code} msg: ${resBean.msg}")
                        mOnAddToTemplateListener?.onAddToTemplateFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d(TAG,"添加至模板失败： code: $code msg: $msg")
                    mOnAddToTemplateListener?.onAddToTemplateFailed(code, msg)
                }
            })
    }


}
