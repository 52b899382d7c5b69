/*
 * Immutable value: the constructor fixes width, height, type and taskId, and only getters follow.
 * A receiver therefore reads exactly the area, type and task given at creation.
 */
package com.xh.business_module.bean;

/**
 * A tool entered synchronized mode: its area (width x height), type and task.
 */
public class ToolsSyncBean {
    private int width;
    private int height;
    private int type;
    private String taskId;

    public ToolsSyncBean(int width, int height, int type, String taskId) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.taskId = taskId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public String getTaskId() {
        return taskId;
    }

}
