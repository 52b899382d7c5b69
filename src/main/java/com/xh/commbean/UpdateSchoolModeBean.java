/*
 * Mutable data holder linking a string classroom id to a numeric server class id, with a flag
 * saying whether school mode is on.
 */
package com.xh.commbean;

public class UpdateSchoolModeBean {
    /**
     * classroomId : 101
     * schoolMode : true
     */

    private String classroomId;
    /**
     * Defaults to false until set.
     */
    private boolean schoolMode;
    /**
     * Held as an int beside the string classroomId, so it reads 0 when never set.
     */
    private int serverClassId;

    public int getServerClassId() {
        return serverClassId;
    }

    public void setServerClassId(int serverClassId) {
        this.serverClassId = serverClassId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public boolean isSchoolMode() {
        return schoolMode;
    }

    public void setSchoolMode(boolean schoolMode) {
        this.schoolMode = schoolMode;
    }
}
