/*
 * Payload holding a set of user ids and a start and end time for a classroom task. initBuryName
 * gives the fixed name that a bury reporter attaches to it.
 */
package com.xh.business_module.synplayer.tea.bury.event;

import com.xh.business_module.synplayer.common.bury.BaseBuryEvent;

import java.util.HashSet;

public class MaxOnlineNumBuryEvent extends BaseBuryEvent {
    private final static String BURY_NAME_ID = "10224";
    private String classRoomId;
    private String taskId;
    /**
     * A HashSet, so an id added twice counts once. The setter stores the caller's set itself, so
     * changes made to that set before reporting show up in the serialized data.
     */
    private HashSet<Integer> userIdList;
    private long startTime;
    private long endTime;

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public HashSet<Integer> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(HashSet<Integer> userIdList) {
        this.userIdList = userIdList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
