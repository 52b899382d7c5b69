/*
 * Both fields are final and set only by the constructor, with no getters, so only serialization
 * reads them.
 */
package com.xh.requestbean;

/**
 * Body of a task creation: the task's own request (as JSON text) and the task type.
 */
public class CreateTaskRequestBean {

    private final String body;
    private final int type;

    public CreateTaskRequestBean(String body, int type) {
        this.body = body;
        this.type = type;
    }
}
