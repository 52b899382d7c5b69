/*
 * Carries the parameters of one paged query about a single blank of a fill-in-blank task. They are
 * set once through the constructor and read back only through getters, so a different page or
 * filter needs a new instance.
 */
package com.xh.tea.completion.bean.requestbean;

/**
 * 填空题某一空的作答详情查询参数（答对/答错/未填的学生、错误答案），分页。
 */
public class CompletionDetailBean {

    private String classroomId;
    private String desktopId;
    private int page;
    private int size;
    private String taskId;
    private int teacherId;
    /**
     * 第几空，从1开始
     */
    private int topicIndex;
    /**
     * 按答案内容筛选，空串表示不筛选
     */
    private String content;

    /**
     * Values are stored as given, with no checks; topicIndex keeps the 1-based numbering, and page
     * and size are passed on unchanged, so their range is set by whoever reads them.
     */
    public CompletionDetailBean(String classroomId, String desktopId, int page, int size, String taskId, int teacherId, int topicIndex, String content) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.page = page;
        this.size = size;
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.topicIndex = topicIndex;
        this.content = content;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public String getContent() {
        return content;
    }
}
