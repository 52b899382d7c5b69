/*
 * Request body for one task that carries two int flags, one for showing student answers and one
 * for showing teacher answers, plus the task id handed to the base request.
 */
package com.xh.tea.bean.req;

/**
 * 设置学生和老师的答案显示状态请求体
 *
 * @description 作答任务-设置是否显示答案
 */
public class SetShowOrHideAnswer extends BaseTeaReqBean {

    private int isShowStuAnswer;
    private int isShowTeaAnswer;

    public SetShowOrHideAnswer(String taskId, int isShowStuAnswer, int isShowTeaAnswer) {
        super(taskId);
        this.isShowStuAnswer = isShowStuAnswer;
        this.isShowTeaAnswer = isShowTeaAnswer;
    }

    /**
     * Despite the is prefix this returns the raw int flag rather than a boolean; the value passes
     * through unchanged, as with the teacher flag below.
     */
    public int isShowStuAnswer() {
        return isShowStuAnswer;
    }

    public void setShowStuAnswer(int showStuAnswer) {
        isShowStuAnswer = showStuAnswer;
    }

    public int isShowTeaAnswer() {
        return isShowTeaAnswer;
    }

    public void setShowTeaAnswer(int showTeaAnswer) {
        isShowTeaAnswer = showTeaAnswer;
    }

    @Override
    public String toString() {
        // Also prints taskId, userId, desktopId and classroomId, which are fields inherited from
        // the base request.
        return "SetShowOrHideAnswer{" +
                "isShowStuAnswer=" + isShowStuAnswer +
                ", isShowTeaAnswer=" + isShowTeaAnswer +
                ", taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }
}
