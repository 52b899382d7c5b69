/*
 * Describes one entry of the classroom aside list. Each entry has a task and a backup task for
 * extending the time, a type, a priority index, the aside's id, url, name and time, a usable flag,
 * and the nested AsideRuleBean that governs playback. The class is a field-for-field holder with
 * getters, setters and a toString. Because toString includes the rule's own toString, logging one
 * entry also prints its full rule. Nothing in this class sorts entries by index or checks the
 * usable flag.
 */
package com.xh.narrator.bean;

public class ClassroomAsideDetailBean {
    private int taskType;//0 触发型； 1 强制型
    /**
     * For example, an entry with index 1 plays before one with index 3. The ordering itself is not
     * applied here.
     */
    private int index;//优先级，index 越小优先播放
    private String backupTaskId;//旁白延长时间任务 id
    private String taskId;
    private String asideId;
    private String asideUrl;
    private String asideName;
    private int asideTime;
    /**
     * A boolean defaults to false, so an entry whose usable value was never set reads as not
     * usable.
     */
    private boolean usable;//是否可用
    /**
     * Can be null when no rule was set. toString then prints asideRule=null, and getAsideRule
     * returns null, so callers must check before reading rule fields.
     */
    private AsideRuleBean asideRule;//旁白播放规则

    @Override
    public String toString() {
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

    public String getBackupTaskId() {
        return backupTaskId;
    }

    public void setBackupTaskId(String backupTaskId) {
        this.backupTaskId = backupTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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
