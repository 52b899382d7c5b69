/*
 * Builds the request body from a status type and a list of per-classroom entries; the outer class
 * can be read back, but ClassRoomBean is write-only and filled only through its setters.
 */
package com.xh.pdf.http.bean.req;

import java.util.List;

/**
 * Asks for one page of students of the given status type, over the listed classrooms.
 */
public class CloudBeanCorrectStuListReqBean {

    /**
     * The status type is chosen by the caller; nothing here limits its values, and 0 is sent if it
     * is never set.
     */
    private int type;
    private List<ClassRoomBean> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ClassRoomBean> getList() {
        return list;
    }

    public void setList(List<ClassRoomBean> list) {
        this.list = list;
    }

    /**
     * One classroom with its task and the desks to read.
     */
    public static class ClassRoomBean {
        private String classroomId;
        private String[] desktopIds;
        private String taskId;

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public void setDesktopIds(String[] desktopIds) {
            this.desktopIds = desktopIds;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
