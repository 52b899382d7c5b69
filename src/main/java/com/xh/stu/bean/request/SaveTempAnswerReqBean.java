package com.xh.stu.bean.request;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SimpleTempAnswerBean;

import java.util.Map;

/**
 * - name: taskId
 *   required: true
 *   type: string
 *   in: formData
 * - name: userId
 *   required: true
 *   type: string
 *   in: formData
 * - name: desktopId
 *   required: true
 *   type: string
 *   in: formData
 * - name: classroomId
 *   required: true
 *   type: string
 *   in: formData
 * - name: temp
 *   required: true
 *   type: string
 *   in: formData
 */
public class SaveTempAnswerReqBean extends SimpleTempAnswerBean {

    /**
     * 任务(作业作答试卷)编号
     */
    protected String taskId;
    /**
     * 课堂Id(选填,学生端必传)
     */
    protected String classroomId;
    /**
     * 课桌编号(选填,学生端必传)
     */
    protected String desktopId;
    /**
     * 学生编号
     */
    protected int userId;

    /**
     * The time value and content are passed to SimpleTempAnswerBean, and only the ids are kept
     * here.
     */
    public SaveTempAnswerReqBean(String taskId, float second, Map<Integer, String> materialHandWritingImgPathMap, String wkJson, String keyboardText) {
        super(materialHandWritingImgPathMap, wkJson, keyboardText, second);
        this.taskId = taskId;
        this.classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        this.desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        this.userId = StudentClassRoomConfig.getInstance().getStudentId();
    }

    /**
     * Shortcut for an image-only draft: time 0 and empty wkJson and keyboard text.
     */
    public SaveTempAnswerReqBean(String taskId, Map<Integer, String> materialHandWritingImgPathMap) {
        this(taskId, 0, materialHandWritingImgPathMap, "", "");
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }
}
