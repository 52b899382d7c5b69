/*
 * Response wrapper for a task's aside detail. Its data nests a bean that pairs the task's aside
 * list with its aside template, and both may be null.
 */
package com.xh.makercenter.bean.resbean

import com.xh.common.base.BaseResBean
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.TaskAsideTemplateBean

/**
 * 任务旁白详情的响应bean
 */
class TaskAsideDetailResBean : BaseResBean() {
    var data: TaskAsideDetailBean? = null

    override fun toString(): String {
        return "TaskAsideDetailResBean{" +
                "data=" + data +
                '}'
    }

    /**
     * Both fields start null and are only set from outside, so readers must handle either one
     * being absent.
     */
    class TaskAsideDetailBean {

        var asideList: List<AsideBean>? = null
        var asideTemplate: TaskAsideTemplateBean? = null

        override fun toString(): String {
            return "TaskAsideDetailResBean{" +
                    "asideList=" + asideList +
                    ", asideTemplate=" + asideTemplate +
                    '}'
        }
    }
}
