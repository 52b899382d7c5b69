/*
 * Adds only a task-id constructor that delegates to BaseTeaReqBean; it declares no fields of its
 * own.
 */
package com.xh.tea.bean.req;

/**
 * The teacher's classroom, desktop and task of a request.
 */
public class BaseTeacherReqBean extends BaseTeaReqBean {
    public BaseTeacherReqBean(String taskId) {
        super(taskId);
    }
}
