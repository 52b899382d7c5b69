/*
 * Payload of a note-cache response: a list of GetNoteCacheDataChildResponseBean handwritings, a
 * long version, a taskId, integer teaAreaHeight and teaAreaWidth, and a float teaScale.
 * GetNoteCacheResponseBean holds one of these as its data field, and every accessor here is a
 * plain field read or write.
 */
package com.xh.business_module.notemanager.bean;

import java.util.ArrayList;

public class GetNoteCacheDataResponseBean {
    private ArrayList<GetNoteCacheDataChildResponseBean> handwritings;
    /**
     * Held as a long, so version values beyond the int range are kept without loss; it reads 0
     * when never set.
     */
    private long version;
    private String taskId;
    private int teaAreaHeight;
    private int teaAreaWidth;

    private float teaScale;

    public float getTeaScale() {
        return teaScale;
    }

    public void setTeaScale(float teaScale) {
        this.teaScale = teaScale;
    }

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public ArrayList<GetNoteCacheDataChildResponseBean> getHandwritings() {
        return handwritings;
    }

    public void setHandwritings(ArrayList<GetNoteCacheDataChildResponseBean> handwritings) {
        this.handwritings = handwritings;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
