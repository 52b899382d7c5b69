/*
 * Holds the identifiers needed to save a preview record: task, desk and classroom ids as strings,
 * a teacher id as an int, and a time value.
 */
package com.xh.smartclassstu.bean;

public class PreviewRecordSaveBean {
    /**
     * The constructor does not set this, so it reads 0 until setTime is called.
     */
    private long time;
    private String previewTaskId;
    private String previewDeskId;
    private String previewClassRoomId;
    private int previewTchId;

    /**
     * Takes the four identifiers in field order; time keeps its default of 0.
     */
    public PreviewRecordSaveBean(String previewTaskId, String previewDeskId, String previewClassRoomId, int previewTchId) {
        this.previewTaskId = previewTaskId;
        this.previewDeskId = previewDeskId;
        this.previewClassRoomId = previewClassRoomId;
        this.previewTchId = previewTchId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPreviewTaskId() {
        return previewTaskId;
    }

    public void setPreviewTaskId(String previewTaskId) {
        this.previewTaskId = previewTaskId;
    }

    public String getPreviewDeskId() {
        return previewDeskId;
    }

    public void setPreviewDeskId(String previewDeskId) {
        this.previewDeskId = previewDeskId;
    }

    public String getPreviewClassRoomId() {
        return previewClassRoomId;
    }

    public void setPreviewClassRoomId(String previewClassRoomId) {
        this.previewClassRoomId = previewClassRoomId;
    }

    public int getPreviewTchId() {
        return previewTchId;
    }

    public void setPreviewTchId(int previewTchId) {
        this.previewTchId = previewTchId;
    }
}
