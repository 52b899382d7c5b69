/*
 * Carries a sync-recovery request as a plain mutable holder. It has a no-argument constructor plus
 * getters and setters, so classRoomId and userIds read null and studentId reads zero until they
 * are set.
 */
package com.xh.business_module.bean;

/**
 * A student asks for the sync state of a classroom; userIds are the students to answer.
 */
public class ClassRoomTaskSyncRecovery {
    private String classRoomId;
    private int studentId;
    /**
     * userIds is one String rather than a list, and this class neither splits nor checks it.
     */
    private String userIds;

    public ClassRoomTaskSyncRecovery() {
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

}
