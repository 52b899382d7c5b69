/*
 * One aside entry for a classroom task: type, index, task and backup task ids, aside id, address,
 * name and time, a usable flag and a nested AsideRuleBean. CalendarSedServiceManager keeps a list
 * of these, sorts it by asideRule offset and passes it to a dispatcher when a task scheme opens.
 * No field is validated, and asideRule may be null unless the list is sorted.
 */
package com.xh.calendar_sed.bean;

/*
 * 课堂旁白任务bean
 * */
public class ClassroomAsideDetailBean {

    /**
     * An int, matched by dispatchers against TaskDetail types such as 8, 11, 14, 18 and 23.
     */
    private int taskType;
    private int index;
    private String backupTaskId;
    private String taskId;
    private String asideId;
    private String asideUrl;
    private String asideName;
    private int asideTime;
    private boolean usable;
    /**
     * Must be non-null for every entry passed to setAsideList, whose comparator reads its offset.
     */
    private AsideRuleBean asideRule;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // asideRule is printed through AsideRuleBean.toString, or as null when unset.
        return "ClassroomAsideDetailBean{" +
                "taskType=" + taskType +
                ", index=" + index +
                ", backupTaskId='" + backupTaskId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", asideId='" + asideId + '\'' +
                ", asideUrl='" + asideUrl + '\'' +
                ", asideName='" + asideName + '\'' +
                ", asideTime=" + asideTime +
                ", usable=" + usable +
                ", asideRule=" + asideRule +
                '}';
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getAsideId() {
        return asideId;
    }

    public void setAsideId(String asideId) {
        this.asideId = asideId;
    }

    public String getAsideUrl() {
        return asideUrl;
    }

    public void setAsideUrl(String asideUrl) {
        this.asideUrl = asideUrl;
    }

    public String getAsideName() {
        return asideName;
    }

    public void setAsideName(String asideName) {
        this.asideName = asideName;
    }

    public int getAsideTime() {
        return asideTime;
    }

    public void setAsideTime(int asideTime) {
        this.asideTime = asideTime;
    }

    public boolean isUsable() {
        return usable;
    }

    public String getBackupTaskId() {
        return backupTaskId;
    }

    public void setBackupTaskId(String backupTaskId) {
        this.backupTaskId = backupTaskId;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public AsideRuleBean getAsideRule() {
        return asideRule;
    }

    public void setAsideRule(AsideRuleBean asideRule) {
        this.asideRule = asideRule;
    }
}
