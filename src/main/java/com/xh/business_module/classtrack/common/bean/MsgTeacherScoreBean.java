/*
 * Plain data holder pairing a classroom and a desktop, both string ids, with a student's integer
 * id, a score and a count of unscored items; it has no logic beyond a getter and setter for each
 * field.
 */
package com.xh.business_module.classtrack.common.bean;

public class MsgTeacherScoreBean {

    private String classroomId;
    private String desktopId;
    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int unScoredCount;
    private int score;
    private int stuId;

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
