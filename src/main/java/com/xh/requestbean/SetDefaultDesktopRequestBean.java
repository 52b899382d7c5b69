/*
 * Plain holder for a default-desktop request. It carries a default desktop id and name, a separate
 * desktopId, a taskId and a userId. With no constructor defined, the strings start null and userId
 * starts at 0 until the setters run.
 */
package com.xh.requestbean;

public class SetDefaultDesktopRequestBean {
    /**
     * A separate value from desktopId. Both are sent side by side and are set independently.
     */
    private String defaultDesktopId;
    private String defaultDesktopName;
    private String desktopId;
    private String taskId;
    private int userId;

    public String getDefaultDesktopId() {
        return defaultDesktopId;
    }

    public void setDefaultDesktopId(String defaultDesktopId) {
        this.defaultDesktopId = defaultDesktopId;
    }

    public String getDefaultDesktopName() {
        return defaultDesktopName;
    }

    public void setDefaultDesktopName(String defaultDesktopName) {
        this.defaultDesktopName = defaultDesktopName;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
