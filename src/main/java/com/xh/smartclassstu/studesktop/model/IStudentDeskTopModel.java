/*
 * Student desktop data requests for the classroom detail, the task list and the newest task; each
 * returns void.
 */
package com.xh.smartclassstu.studesktop.model;

public interface IStudentDeskTopModel {
    /**
     * 获取教室详情
     */
    void getClassRoomDetail(String classRoomId);

    /**
     * 获取班级所有任务
     */
    void getAllTaskListByDeskTopId(int desktopId, String classroomId);

    /**
     * 当前是否有新任务
     */
    void getCurrentNewTask();
}
