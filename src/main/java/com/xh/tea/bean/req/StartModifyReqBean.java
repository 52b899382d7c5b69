/*
 * Request with a modify count on top of BaseTeaReqBean; the two constructors differ only in
 * whether the user id comes from ClassRoomConfig or from the caller.
 */
package com.xh.tea.bean.req;

public class StartModifyReqBean extends BaseTeaReqBean {
    private int modifyCount;

    public StartModifyReqBean(String taskId, int modifyCount) {
        super(taskId);
        this.modifyCount = modifyCount;
    }

    public StartModifyReqBean(String taskId, int userId, int modifyCount) {
        // Classroom and desktop ids still come from ClassRoomConfig; only the user id is taken as
        // given.
        super(taskId, userId);
        this.modifyCount = modifyCount;
    }

    public int getModifyCount() {
        return modifyCount;
    }

    public void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }

    @Override
    public String toString() {
        return "StartModifyReqBean{" +
                "modifyCount=" + modifyCount +
                ", taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }
}
