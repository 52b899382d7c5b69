/*
 * Carries one answer's pending handwritten correction between the activity, presenter and model:
 * the stroke text plus the event, answer, task and record ids that name its local file and build
 * the upload URL.
 */
package com.xh.classrecord.stu.bean;

public class CorrectNoteBean {
    /**
     * Serialized stroke data, written unchanged to the answer's local .txt file.
     */
    private String strokes;//笔记
    private String eventId;
    private String answerId;
    private String taskId;
    private String recordId;//课堂反馈简报记录ID
    public String getStrokes() {
        return strokes;
    }

    public void setStrokes(String strokes) {
        this.strokes = strokes;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

}
