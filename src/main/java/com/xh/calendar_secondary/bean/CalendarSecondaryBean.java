/*
 * Immutable snapshot built by one nine-argument constructor and read only through getters. The
 * three totals are durations and counts gathered by the caller. The remaining values record which
 * event was in progress, and where, when the snapshot was taken.
 */
package com.xh.calendar_secondary.bean;

/**
 * Snapshot of the second-level calendar of one task (interaction count and times, pause time, the
 * current event and its offset); saved as JSON with the calendar progress and read back by
 * CalendarSecondaryHelper.resetData.
 */
public class CalendarSecondaryBean {

    private String mTaskId;
    //交互总时长
    private long interactionTotalTime;
    //交互总数
    private int interactionCount;
    //暂停总时长
    private long pauseTotalTime;
    private int curType;
    private int curOffset;
    private int status;
    private String eventId;
    private int offsetTime;

    /**
     * Argument order matters: pauseTotalTime, curType, curOffset, status and later offsetTime are
     * adjacent numeric values, so swapping two of them still compiles.
     */
    public CalendarSecondaryBean(String mTaskId, long interactionTotalTime, int interactionCount, long pauseTotalTime,
                                 int curType, int curOffset, int status, String eventId, int offsetTime) {
        this.mTaskId = mTaskId;
        this.interactionTotalTime = interactionTotalTime;
        this.interactionCount = interactionCount;
        this.pauseTotalTime = pauseTotalTime;
        this.curType = curType;
        this.curOffset = curOffset;
        this.status = status;
        this.eventId = eventId;
        this.offsetTime = offsetTime;
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public long getInteractionTotalTime() {
        return interactionTotalTime;
    }

    public int getInteractionCount() {
        return interactionCount;
    }

    public long getPauseTotalTime() {
        return pauseTotalTime;
    }

    public int getCurType() {
        return curType;
    }

    public int getCurOffset() {
        return curOffset;
    }

    public int getStatus() {
        return status;
    }

    public String getEventId() {
        return eventId;
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    @Override
    public String toString() {
        // Lists every field for logging; mTaskId and eventId are quoted, so a null shows as
        // 'null'.
        return "CalendarSecondaryBean{" +
                "mTaskId='" + mTaskId + '\'' +
                ", interactionTotalTime=" + interactionTotalTime +
                ", interactionCount=" + interactionCount +
                ", pauseTotalTime=" + pauseTotalTime +
                ", curType=" + curType +
                ", curOffset=" + curOffset +
                ", status=" + status +
                ", eventId='" + eventId + '\'' +
                ", offsetTime=" + offsetTime +
                '}';
    }
}
