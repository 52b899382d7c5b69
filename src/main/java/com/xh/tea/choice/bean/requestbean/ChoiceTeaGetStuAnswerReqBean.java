/*
 * Immutable query of five values set once in the constructor, with no getters, so only toString
 * reads them here.
 */
package com.xh.tea.choice.bean.requestbean;

/**
 * 老师获取学生答案（选择题、填空题）的请求参数：只取 timestamp 之后提交的答案，每次 size 条。
 */
public class ChoiceTeaGetStuAnswerReqBean {

    private String taskId;
    private int teacherId;
    private String desktopId;
    private int size;
    private long timestamp;

    /**
     * Argument order is taskId, teacherId, desktopId, size, timestamp. teacherId and size are both
     * int, so swapping them compiles without error.
     */
    public ChoiceTeaGetStuAnswerReqBean(String taskId, int teacherId, String desktopId, int size, long timestamp) {
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.desktopId = desktopId;
        this.size = size;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ChoiceTeaGetStuAnswerReqBean{" +
                "taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", desktopId='" + desktopId + '\'' +
                ", size=" + size +
                ", timestamp=" + timestamp +
                '}';
    }
}
