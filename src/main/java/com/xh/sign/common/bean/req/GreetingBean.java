/*
 * Holds a task id and a greeting text for a greeting request. The constructor sets both fields,
 * and the getters and setters read or replace them without checking either value.
 */
package com.xh.sign.common.bean.req;

/**
 * @description 发送问候语
 */

public class GreetingBean {

    private String taskId;
    private String greeting;

    public GreetingBean(String taskId, String greeting) {
        this.taskId = taskId;
        this.greeting = greeting;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

}
