/*
 * Status of one aside event: its type, whether it plays, its offset in seconds from task start,
 * the aside id and a mark-point id. Only plain accessors exist.
 */
package com.xh.calendar_sed.bean;

public class AsideStatusBean {


    /**
     * 事件类型
     */
    private int asideType;
    /**
     * 是否播放
     */
    private boolean isPlay;
    /**
     * 播放撑任务开始的时间 单位秒
     */
    private int offset;
    /**
     * 旁白id
     */
    private String asideId;

    private String cwpMarkpointId;

    public String getCwpMarkpointId() {
        return cwpMarkpointId;
    }

    public void setCwpMarkpointId(String cwpMarkpointId) {
        this.cwpMarkpointId = cwpMarkpointId;
    }

    public int getAsideType() {
        return asideType;
    }

    public void setAsideType(int asideType) {
        this.asideType = asideType;
    }

    /**
     * The getter and setter drop the "is" from the field name, so the boolean field isPlay is read
     * through isPlay() and written through setPlay().
     */
    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getAsideId() {
        return asideId;
    }

    public void setAsideId(String asideId) {
        this.asideId = asideId;
    }
}
