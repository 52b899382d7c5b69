/*
 * Carries one scoring message with the desktop and classroom ids, the student id, the score given
 * and an unscored count, all held as mutable fields.
 */
package com.xh.classrecord.common.bean;

/**
 * 评分
 */
public class MsgTeacherScoreBean {
    private String desktopId;
    private String classroomId;
    /**
     * stuId, score and unScoredCount are primitive ints, so an unset value reads as 0 rather than
     * as absent.
     */
    private int stuId;
    private int score;
    private int unScoredCount;

    public int getUnScoredCount() {
        return unScoredCount;
    }

    public void setUnScoredCount(int unScoredCount) {
        this.unScoredCount = unScoredCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }
}
