/*
 * Sends teacher-side aside template requests: a GET that lists a teacher's templates of one type,
 * and PUT requests that bind a template to a classroom task, replace the bound template, or remove
 * it. Each method builds its path with String.format, sends it with a null body through
 * HttpBusinessBaseReq, and maps the reply onto a small listener interface. In every method, both a
 * non-200 body code and failedCallBack end in the listener's failure method, so listeners cannot
 * tell the two routes apart. Listeners are nullable; with null, the request still goes out and
 * only the log records the result.
 */
package com.xh.makercenter.model

import com.xh.business_module.http.HttpBusinessBaseReq
import com.xh.common.base.BaseResBean
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.log.HLog
import com.xh.makercenter.bean.TaskAsideTemplateBean
import com.xh.makercenter.bean.resbean.AsideTemplateResBean
import com.xh.networkclient.HttpRequest
import java.util.Locale

/**
 * 老师端旁白模板获取类
 */
class AsideTemplateModel {
    /**
     * This is an instance field, not a companion constant, so each model object holds its own copy
     * of the tag.
     */
    private val TAG = "AsideTemplateModel"
    fun getTeaAsideTemplateList(
        teaCherId: Int,
        templateType: Int,
        templateListener: TeaAsideTemplateListListener?
    ) {
        // teaCherId is an Int passed to %s, which prints it with toString, so the digits in the
        // path do not depend on the default locale.
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/teachers/%s/asideTemplate/list",
            teaCherId
        )
        // The query string is appended by hand after formatting: teacher 12 and type 1 give
        // /api/v1/teachers/12/asideTemplate/list?templateType=1.
        val realUrl = "$url?templateType=$templateType"
        HLog.d(TAG, "旁白模板列表：url： ${realUrl}templateType : $templateType")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "", HttpRequest.RequestMethod.GET,
            realUrl, null,
            object : BaseRequestCallBack<AsideTemplateResBean>() {
                override fun successCallBack(resBean: AsideTemplateResBean) {
                    HLog.d(TAG, "旁白模板列表 success resBean: $resBean")
                    // Success rests on the code alone, and resBean.data is passed to the listener
                    // as received.
                    if (resBean.code == 200) {
                        val templates = resBean.data
                        templateListener?.getTemplateListSuccess(templates)
                    } else {
                        HLog.d(TAG, "旁白模板列表，code：${resBean.code},msg:${resBean.msg}")
                        templateListener?.getTemplateListFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "旁白模板列表，code：$code,msg:$msg")
                    templateListener?.getTemplateListFailed(code, msg)
                }
            })
    }

    /**
     * Binds templateId to the task with a PUT that carries all ids in the path. It shares
     * OnBindAsideTemplateListener with replaceBindAsideTemplateToTask, so a listener used for both
     * cannot tell which call answered.
     */
    fun bindAsideTemplateToTask(
        classroomId: String, taskId: String, templateId: String,
        onBindListener: OnBindAsideTemplateListener?
    ) {
        //        /api/v1/aside/classroom/{class_id}/task/{task_id}/template/{template_id}/bind
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/aside/classroom/%s/task/%s/template/%s/bind",
            classroomId, taskId, templateId
        )
        HLog.d(TAG, "任务绑定模板：url： $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
            HttpRequest.RequestMethod.PUT, url, null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG, "任务绑定模板success resBean: $resBean")
                    if (resBean.code == 200) {
                        onBindListener?.bindSuccess()
                    } else {
                        // Non-200 replies are forwarded here without being logged; only
                        // failedCallBack writes a failure log.
                        onBindListener?.bindFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "任务绑定模板，code：$code,msg:$msg")
                    onBindListener?.bindFailed(code, msg)
                }
            })
    }

    /**
     * No template id is sent; the path names only the classroom and the task.
     */
    fun untieAsideTemplateFromTask(
        classroomId: String, taskId: String,
        untieListener: UntieAsideTemplateListener?
    ) {
//        /api/v1/aside/classroom/{class_id}/task/{task_id}/template/untie
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/aside/classroom/%s/task/%s/template/untie",
            classroomId, taskId
        )

        HLog.d(TAG, "解除任务模板：url： $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "", HttpRequest.RequestMethod.PUT,
            url, null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG, "解除任务模板success resBean: $resBean")
                    // As with binding, only code 200 counts as success; any other code goes to
                    // untieAsideFailed with the body's msg.
                    if (resBean.code == 200) {
                        untieListener?.untieAsideSuccess()
                    } else {
                        untieListener?.untieAsideFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "解除任务模板，code：$code,msg:$msg")
                    untieListener?.untieAsideFailed(code, msg)
                }
            })
    }

    /**
     * Uses the same path shape as bindAsideTemplateToTask, with replaceBind as the last segment,
     * and the same listener type and success rule.
     */
    fun replaceBindAsideTemplateToTask(
        classroomId: String, taskId: String,
        templateId: String, onBindListener: OnBindAsideTemplateListener?
    ) {
//        /api/v1/aside/classroom/{class_id}/task/{task_id}/template/{template_id}/replaceBind
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/aside/classroom/%s/task/%s/template/%s/replaceBind",
            classroomId, taskId, templateId
        )
        HLog.d(TAG, "换绑任务模板：url： $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "", HttpRequest.RequestMethod.PUT,
            url, null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(resBean: BaseResBean) {
                    HLog.d(TAG, "换绑任务模板success$resBean")
                    if (resBean.code == 200) {
                        onBindListener?.bindSuccess()
                    } else {
                        onBindListener?.bindFailed(resBean.code, resBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "换绑任务模板，code：$code,msg:$msg")
                    onBindListener?.bindFailed(code, msg)
                }
            })
    }

    /**
     * Receives the template list on code 200, or a code and msg on any failure.
     */
    interface TeaAsideTemplateListListener {
        fun getTemplateListSuccess(templates: List<TaskAsideTemplateBean>)
        fun getTemplateListFailed(code: Int, msg: String)
    }

    interface OnBindAsideTemplateListener {
        fun bindSuccess()
        fun bindFailed(code: Int, msg: String)
    }

    interface UntieAsideTemplateListener {
        fun untieAsideSuccess()
        fun untieAsideFailed(code: Int, msg: String)
    }


}
