/*
 * Read-only message naming a task and a student, with showPic telling whether that student's
 * sign-in photo is shown; toString prints all three fields.
 */
package com.xh.sign.common.bean;

/**
 * 老师屏蔽/取消屏蔽学生签到照片的消息（server_tag 100002）
 */
public class PicShieldMsg {
    private String taskId;
    private int studentId;
    private boolean showPic;

    public String getTaskId() {
        return taskId;
    }

    public int getStudentId() {
        return studentId;
    }

    public boolean isShowPic() {
        return showPic;
    }

    @Override
    public String toString() {
        return "PicShieldMsg{taskId='" + taskId + "', studentId=" + studentId + ", showPic=" + showPic + '}';
    }
}
