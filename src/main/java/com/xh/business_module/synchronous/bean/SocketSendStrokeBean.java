/*
 * Socket payload for strokes on a task: the stroke data as one string, the sender's scale factor,
 * a draft flag and a teacher flag. Each constructor adds one more field to the one before, and
 * draftS is set only through its setter.
 */
package com.xh.business_module.synchronous.bean;

public class SocketSendStrokeBean {
    /**
     * Stroke data is held as a single string, so its encoding and decoding are handled outside
     * this class.
     */
    private String strokes;
    private String taskId;
    /**
     *  对等数据发送方的缩放系数
     */
    private float senderScareSize;

    /**
     * 是否为草稿
     */
    private boolean draftS;

    private boolean isFromTea;

    public boolean isDraftS() {
        return draftS;
    }

    public void setDraftS(boolean draftS) {
        this.draftS = draftS;
    }

    /**
     * All fields start at defaults: null strings, a scale of 0 and both flags false.
     */
    public SocketSendStrokeBean(){

    }

    /**
     * Leaves senderScareSize at 0; a receiver that scales by this value gets 0 unless it handles
     * that case.
     */
    public SocketSendStrokeBean(String strokes, String taskId) {
        this.strokes = strokes;
        this.taskId = taskId;
    }

    public SocketSendStrokeBean(String strokes, String taskId, float senderScareSize) {
        this.strokes = strokes;
        this.taskId = taskId;
        this.senderScareSize = senderScareSize;
    }

    /**
     * Only constructor that marks the strokes as coming from the teacher.
     */
    public SocketSendStrokeBean(String strokes, String taskId, float senderScareSize, boolean isFromTea) {
        this.strokes = strokes;
        this.taskId = taskId;
        this.senderScareSize = senderScareSize;
        this.isFromTea = isFromTea;
    }

    public float getSenderScareSize() {
        return senderScareSize;
    }

    public void setSenderScareSize(float senderScareSize) {
        this.senderScareSize = senderScareSize;
    }

    public boolean isFromTea() {
        return isFromTea;
    }

    public void setFromTea(boolean fromTea) {
        isFromTea = fromTea;
    }

    public String getStrokes() {
        return strokes;
    }

    public void setStrokes(String strokes) {
        this.strokes = strokes;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Includes every field, so the full stroke string appears in logs.
     */
    @Override
    public String toString() {
        return "SocketSendStrokeBean{" +
                "isFromTea=" + isFromTea +
                ", senderScareSize=" + senderScareSize +
                ", strokes='" + strokes + '\'' +
                ", taskId='" + taskId + '\'' +
                ", draftS=" + draftS +
                '}';
    }
}
