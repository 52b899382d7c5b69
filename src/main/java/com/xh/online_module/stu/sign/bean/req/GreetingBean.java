/*
 * Holds a task id and a greeting text as a plain mutable pair, set by the constructor and
 * changeable through setters, with no checks, so either field may be null.
 */
package com.xh.online_module.stu.sign.bean.req;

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
