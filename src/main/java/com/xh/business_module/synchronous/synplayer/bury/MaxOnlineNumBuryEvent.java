/*
 * Data holder for a peak-online tracking event. It holds a classroom id, a task id, a set of
 * online user ids, and long start and end times of the live session. initBuryName returns the
 * class constant.
 */
package com.xh.business_module.synchronous.synplayer.bury;

import java.util.HashSet;

public class MaxOnlineNumBuryEvent extends BaseBuryEvent {
    /**
     * 最高在线埋点
     */
    private static final String BURY_NAME_ID = "10224";
    /**
     * 教室id
     */
    private String classRoomId;
    /**
     * 任务id
     **/
    private String taskId;
    /**
     * 在线学生列表
     */
    private HashSet<Integer> userIdList;

    /**
     * 进入直播间的时间
     **/
    private long startTime;

    /**
     * 直播结束的时间
     **/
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

    /**
     * Stores the caller's set reference as is, so later additions by the caller are seen here, and
     * getUserIdList hands out that same set.
     */
    public void setUserIdList(HashSet<Integer> userIdList) {
        this.userIdList = userIdList;
    }


    public long getStartTime() {
        return startTime;
    }

    /**
     * A long field; no check relates startTime to endTime.
     */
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
