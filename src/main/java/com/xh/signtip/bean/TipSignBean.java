/*
 * Carries the data of one sign-in prompt as plain fields with getters and setters. The only logic
 * is getSubTaskId, which chooses a per-desk task id when classMode is 1 and otherwise falls back
 * to taskId.
 */
package com.xh.signtip.bean;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

import java.util.HashMap;

/**
 * 签到弹框
 */
public class TipSignBean {
    private String classroomId;
    private String desktopId;
    private String classroomName;
    private String taskId;
    private int notifyType;
    private int invalid;
    private long remainTime;
    private boolean isClassDoing;
    /**
     * Maps desk ids to sub-task ids. Only getSubTaskId reads it, and it may be null.
     */
    private HashMap<String, String> subTaskIdRelationMap;
    private int classMode;
    private long serverTime;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isClassDoing() {
        return isClassDoing;
    }

    public void setClassDoing(boolean classDoing) {
        isClassDoing = classDoing;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public int getInvalid() {
        return invalid;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public HashMap<String, String> getSubTaskIdRelationMap() {
        return subTaskIdRelationMap;
    }

    public void setSubTaskIdRelationMap(HashMap<String, String> subTaskIdRelationMap) {
        this.subTaskIdRelationMap = subTaskIdRelationMap;
    }

    /**
     * With classMode 1, the current desk id from StudentClassRoomConfig is looked up in the map:
     * desk "D2" with map {"D2":"T7"} returns "T7". If the map is null or has no entry for that
     * desk, taskId is returned. Any other classMode returns taskId without looking at the map.
     */
    public String getSubTaskId() {
        if (classMode == 1) {
            String classRoomDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
            if (subTaskIdRelationMap != null && subTaskIdRelationMap.containsKey(classRoomDeskTopId)) {
                return subTaskIdRelationMap.get(classRoomDeskTopId);
            }
            return taskId;
        } else {
            return taskId;
        }
    }

    public int getClassMode() {
        return classMode;
    }

    public void setClassMode(int classMode) {
        this.classMode = classMode;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        // Prints all eleven fields. The map uses its own toString, and null fields print as
        // "null".
        return "TipSignBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", classroomName='" + classroomName + '\'' +
                ", taskId='" + taskId + '\'' +
                ", notifyType=" + notifyType +
                ", invalid=" + invalid +
                ", remainTime=" + remainTime +
                ", isClassDoing=" + isClassDoing +
                ", subTaskIdRelationMap=" + subTaskIdRelationMap +
                ", classMode=" + classMode +
                ", serverTime=" + serverTime +
                '}';
    }
}
