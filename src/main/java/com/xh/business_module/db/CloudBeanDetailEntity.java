/*
 * Holds a timed task's clock as raw numbers: a start time, a duration, the start of the current
 * pause and the pause time gathered so far, plus a status code and the stuStokes string. The class
 * only stores and returns these values. Nothing here computes elapsed or remaining time or moves
 * between statuses, so callers must keep the pause fields and the status consistent.
 */
package com.xh.business_module.db;

/**
 * Local state of a cloud-bean (timed) task, keyed by taskId: status 1 running, 2 paused, 3 time up, 4 ended.
 */
public class CloudBeanDetailEntity {
    /**
     * The row is identified by the String taskId alone; there is no separate numeric id field.
     */
    private String taskId;
    private long startTime;
    private long duration;
    private long pauseStartTime;
    private long pauseDuration;
    private int status;
    /**
     * stuStokes is kept as one String, which this class neither parses nor checks.
     */
    private String stuStokes;

    public CloudBeanDetailEntity(String taskId, long startTime, long duration, long pauseStartTime, long pauseDuration, int status, String stuStokes) {
        this.taskId = taskId;
        this.startTime = startTime;
        this.duration = duration;
        this.pauseStartTime = pauseStartTime;
        this.pauseDuration = pauseDuration;
        this.status = status;
        this.stuStokes = stuStokes;
    }

    public CloudBeanDetailEntity() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPauseStartTime() {
        return pauseStartTime;
    }

    public void setPauseStartTime(long pauseStartTime) {
        this.pauseStartTime = pauseStartTime;
    }

    public long getPauseDuration() {
        return pauseDuration;
    }

    public void setPauseDuration(long pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStuStokes() {
        return stuStokes;
    }

    public void setStuStokes(String stuStokes) {
        this.stuStokes = stuStokes;
    }

}
