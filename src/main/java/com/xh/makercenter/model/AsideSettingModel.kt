/*
 * Issues GET requests for a task's aside settings in a classroom and routes the two replies
 * differently. The status reply is written into the local task store through TaskDetailDaoHelper
 * and reaches no caller, while the detail reply goes only to a TaskAsideDetailInfoListener. The
 * status call is an instance method and the detail call sits in the companion object, so only the
 * first needs an AsideSettingModel object.
 */
package com.xh.makercenter.model

import com.xh.business_module.dbhelper.TaskDetailDaoHelper
import com.xh.business_module.http.HttpBusinessBaseReq
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.log.HLog
import com.xh.makercenter.bean.resbean.TaskAsideDetailResBean
import com.xh.makercenter.bean.resbean.TaskAsideStatusResBean
import com.xh.networkclient.HttpRequest
import java.util.Locale

/**
 * 提供任务旁白设置相关的接口请求
 */
class AsideSettingModel {


    /**
     * Arguments arrive as (taskId, classroomId), but the path puts the classroom first: taskId t9
     * and classroomId c1 give /api/v1/aside/classroom/c1/task/t9/aside/status.
     */
    fun getTaskAsideStatus(taskId: String, classroomId: String) {
        val url = String.format(
            Locale.getDefault(),
            "/api/v1/aside/classroom/%s/task/%s/aside/status",
            classroomId, taskId
        )
        HLog.d(TAG, "获取当前任务旁白设置状态url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET, url, null,
            object : BaseRequestCallBack<TaskAsideStatusResBean>() {
                override fun successCallBack(resBean: TaskAsideStatusResBean) {
                    HLog.d(TAG, "获取任务旁白状态success resBean:  $resBean")
                    // Only code 200 with non-null data is stored; any other reply is logged and
                    // the database is not touched.
                    if (resBean.code == 200 && resBean.data != null) {
                        val asideStatus = resBean.data.asideStatus
                        // This value is taken from the reply and shadows the parameter, so the row
                        // updated is the one the server names.
                        val taskId = resBean.data.taskId
                        TaskDetailDaoHelper.getInstance().updateTaskAsideStatus(taskId, asideStatus)
                    } else {
                        HLog.d(TAG, "获取任务旁白状态 异常，code：${resBean.code},msg:${resBean.msg}")
                    }
                }

                // The failure is only logged, and no caller is told.
                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "获取任务旁白状态 失败，code：$code,msg:$msg")
                }

            })
    }

    /**
     * Each reply handled below calls exactly one of these methods.
     */
    interface TaskAsideDetailInfoListener {
        fun getAsideDetailSuccess(info: TaskAsideDetailResBean.TaskAsideDetailBean)

        fun getAsideDetailFailed(code: Int, msg: String)
    }

    companion object {
        private const val TAG = "AsideSettingModel"

        /**
         * 获取任务的旁白设置详情（使用模板的话参数包含使用的模板，没有使用的话参数中不包含模板旁白内容只有个人旁白）
         */
        fun getTaskAsideDetail(
            classroomId: String,
            taskId: String,
            detailInfoListener: TaskAsideDetailInfoListener?
        ) {
            // Here the arguments are already in path order.
            val url = String.format(
                Locale.getDefault(),
                "/api/v1/aside/classroom/%s/task/%s/detail",
                classroomId, taskId
            )
            HLog.d(TAG, "获取当前任务旁白详情(模板+私有) url: $url")
            HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET, url, null,
                object : BaseRequestCallBack<TaskAsideDetailResBean>() {
                    override fun successCallBack(resBean: TaskAsideDetailResBean) {
                        HLog.d(TAG, "获取当前任务旁白详情success resBean:  $resBean")
                        val data = resBean.data
                        // Code 200 with null data also counts as failure; the body's code and msg
                        // then reach the same listener method that failedCallBack uses.
                        if (resBean.code == 200 && data != null) {
                            detailInfoListener?.getAsideDetailSuccess(data)
                        } else {
                            HLog.d(TAG, "获取当前任务旁白失败，code：${resBean.code},msg:${resBean.msg}")
                            detailInfoListener?.getAsideDetailFailed(resBean.code, resBean.msg)
                        }
                    }

                    override fun failedCallBack(code: Int, msg: String) {
                        HLog.d(TAG, "获取当前任务旁白详情，code：$code,msg:$msg")
                        detailInfoListener?.getAsideDetailFailed(code, msg)
                    }
                })
        }
    }

}
