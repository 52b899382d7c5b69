/*
 * Holds the counts of students who have and have not received a task, plus the task id. Gson maps
 * the JSON keys "0" and "1" onto the two count fields, which stay strings as sent.
 */
package com.xh.simple.tea.bean;

import com.google.gson.annotations.SerializedName;

public class ReceiveStudentCountChannelBean {

    /**
     * 0 未接收学生数量
     */
    @SerializedName("0")
    private String unReceiveStuCount;
    /**
     * 1 接受学生数量
     */
    @SerializedName("1")
    private String receiveStuCount;

    /**
     * 任务id
     */
    private String taskId;

    /**
     * Returns the raw string from key "0". Parse it before any arithmetic, and expect null when
     * the key was absent from the JSON.
     */
    public String getUnReceiveStuCount() {
        return unReceiveStuCount;
    }

    public void setUnReceiveStuCount(String unReceiveStuCount) {
        this.unReceiveStuCount = unReceiveStuCount;
    }

    public String getReceiveStuCount() {
        return receiveStuCount;
    }

    public void setReceiveStuCount(String receiveStuCount) {
        this.receiveStuCount = receiveStuCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
