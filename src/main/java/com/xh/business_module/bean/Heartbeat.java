/*
 * Mutable holder that names a task by type and id and a tool by type and id. According to its
 * field comment, the tool type uses ToolsType codes. Nothing is validated, so the ints stay 0 and
 * the ids null until set, and toString prints all four fields.
 */
package com.xh.business_module.bean;

public class Heartbeat {
    private int taskType;//任务类型
    private String taskId;//任务ID
    private int toolType;//工具类型，见ToolsType
    private String toolId;//工具ID

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getToolId() {
        return toolId;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    @Override
    public String toString() {
        return "Heartbeat{" +
                "taskType=" + taskType +
                ", taskId='" + taskId + '\'' +
                ", toolType=" + toolType +
                ", toolId='" + toolId + '\'' +
                '}';
    }
}
