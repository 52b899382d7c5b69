/*
 * Write-only body: every field has a setter and no getter, so the values are only read when the
 * object is turned into the request body.
 */
package com.xh.requestbean;

/**
 * Body of POST /api/v1/chat/send: a voice phrase (its url as content, length in s) from one user to another (0: everyone) in a classroom desktop.
 */
public class CreatePhraseRequestBean {

    private String classroomId;
    private String desktopId;
    private int fromId;
    private int toId;
    private String content;
    /**
     * Held as an int, so a length is kept in whole seconds and fractions cannot be stored.
     */
    private int timeLength;

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
}
