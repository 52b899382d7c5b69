/*
 * Payload a student sends to the teacher with message type 104 through
 * StudentListChannelManager.studentSendSelfState, carrying the classroom ID, the student ID and
 * whether that student is doing homework.
 */
package com.xh.studentlist.bean;

public class StudentStateChannelBean {

    private String classRoomId;

    private int stuId;

    private boolean isDoingHomeWork;

    public StudentStateChannelBean(String classRoomId, int stuId, boolean isDoingHomeWork) {
        this.classRoomId = classRoomId;
        this.stuId = stuId;
        this.isDoingHomeWork = isDoingHomeWork;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public boolean isDoingHomeWork() {
        return isDoingHomeWork;
    }

    public void setDoingHomeWork(boolean doingHomeWork) {
        isDoingHomeWork = doingHomeWork;
    }
}
