/*
 * Carries only a task id; nothing else about the change is in the message.
 */
package com.xh.pdf.http.bean.res;

/**
 * Socket message body telling the teacher that a student's cloud bean answer changed.
 */
public class CloudBeanStuStatusChangeMsg {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
