/*
 * Serializable record of a teacher's correction on one student answer, holding either a score or a
 * revision drawing. The two full constructors set optType to 0 for a score and 1 for a revision,
 * so optType tells which field holds the data. Getters and setters let it be filled field by
 * field.
 */
package com.xh.business_module.classtrack.tea.bean;

import java.io.Serializable;

public class TeaCorrectBean implements Serializable {
    private int stuId;
    private String eventId;
    private String answerId;
    private int score;
    /**
     * 0 when built with a score, 1 when built with teaRevisionUrl; setOptType can change it on its
     * own.
     */
    private int optType;
    private String teaRevisionUrl;

    /**
     * Leaves every int at 0, so optType defaults to the score kind with neither value set.
     */
    public TeaCorrectBean() {
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTeaRevisionUrl() {
        return teaRevisionUrl;
    }

    public void setTeaRevisionUrl(String teaRevisionUrl) {
        this.teaRevisionUrl = teaRevisionUrl;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public TeaCorrectBean(int stuId, String eventId, String answerId, int score) {
        this.stuId = stuId;
        this.eventId = eventId;
        this.answerId = answerId;
        this.score = score;
        this.optType = 0;
    }

    public TeaCorrectBean(int stuId, String eventId, String answerId, String teaRevisionUrl) {
        this.stuId = stuId;
        this.eventId = eventId;
        this.answerId = answerId;
        this.teaRevisionUrl = teaRevisionUrl;
        this.optType = 1;
    }
}
