/*
 * Holds one corrected note before upload: the stroke text plus the event, answer, task and record
 * ids. saveCorrect and saveAllCorrect write the strokes to a file named from answerId inside an
 * eventId folder, and put taskId and recordId into the request path.
 */
package com.xh.business_module.classtrack.stu.bean;

public class CorrectNoteBean {
    private String eventId;
    private String strokes;
    private String answerId;
    private String taskId;
    private String recordId;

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
