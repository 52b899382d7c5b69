/*
 * Holds one teacher action on a student's answer, identified by stuId, eventId and answerId:
 * either a score (optType 0) or a revision (optType 1) whose stroke data or uploaded online path
 * sits in teaRevisionUrl. TeaBaseClassRecordModel builds lists of these and posts them as the
 * request body, so the field values shape what the server receives.
 */
package com.xh.classrecord.tea.bean;

import java.io.Serializable;

/**
 * 教师修正实体bean
 *
 */
public class TeaCorrectBean implements Serializable {

    private int stuId;
    private String eventId;// 笔记id
    private String answerId; // 笔迹id
    private int score;
    private int optType; //操作类型 0: 打分   1: 批改/修改
    /**
     * Holds stroke data; the model writes it to a file and posts a copy of the bean that holds the
     * uploaded file's online path instead.
     */
    private String teaRevisionUrl;

    /**
     * Leaves optType and score at 0 and every String field null, so a bean built this way reads as
     * a score action until setOptType changes it.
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

    /**用于单次打分**/
    public TeaCorrectBean(int stuId, String eventId, String answerId, int score) {
        this.stuId = stuId;
        this.eventId = eventId;
        this.answerId = answerId;
        this.score = score;
        this.optType = 0;
    }

    /**用于单次修改、批改**/
    public TeaCorrectBean(int stuId, String eventId, String answerId, String teaRevisionUrl) {
        this.stuId = stuId;
        this.eventId = eventId;
        this.answerId = answerId;
        this.teaRevisionUrl = teaRevisionUrl;
        this.optType = 1;
    }

}
