/*
 * Response wrapper holding one task's aside status. Unlike the other response beans, its data is a
 * required constructor value, and equality compares data and, inside it, taskId and asideStatus.
 */
package com.xh.makercenter.bean.resbean

import com.xh.common.base.BaseResBean

/**
 * 任务旁白状态的响应bean
 */
data class TaskAsideStatusResBean(var data: TaskAsideStatus) : BaseResBean() {
    override fun toString(): String {
        return "TaskAsideStatusResBean{" +
                "data=" + data +
                '}'
    }

    data class TaskAsideStatus(var taskId: String, var asideStatus: Int) {
        override fun toString(): String {
            return "TaskAsideStatus{" +
                    "taskId='" + taskId + '\'' +
                    ", asideStatus=" + asideStatus +
                    '}'
        }
    }
}
