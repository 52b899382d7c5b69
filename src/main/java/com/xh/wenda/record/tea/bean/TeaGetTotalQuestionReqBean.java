/*
 * Holds a paged teacher-side request: ids for teacher, classroom, desktop, task and ask-answer,
 * page and size, and two int selectors, model and type. The two constructors differ in whether an
 * ask-answer id is given. There is no ask-answer status field here.
 */
package com.xh.wenda.record.tea.bean;

public class TeaGetTotalQuestionReqBean {

    private long teacherId;
    private String classroomId;
    private String desktopId;
    private String taskId;
    private String askAnswerId;
    private int page;
    private int size;
    private int model;
    private int type;

    /**
     * Without an ask-answer id, this form stores "" for it, and its int parameters run model,
     * page, size, type.
     */
    public TeaGetTotalQuestionReqBean(long teacherId, String classroomId, String desktopId, String taskId, int model, int page, int size, int type) {
        this.teacherId = teacherId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.model = model;
        this.page = page;
        this.size = size;
        this.type = type;
        this.askAnswerId = "";
    }


    /**
     * Here the ints run page, size, model, type, a different order from the other constructor.
     * Passing 1, 0, 20, 1 there gives model 1, page 0, size 20, but here it gives page 1, size 0,
     * model 20, and both calls compile.
     */
    public TeaGetTotalQuestionReqBean(long teacherId, String classroomId, String desktopId, String taskId, String askAnswerId, int page, int size, int model, int type) {
        this.teacherId = teacherId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.askAnswerId = askAnswerId;
        this.page = page;
        this.size = size;
        this.model = model;
        this.type = type;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * No null guard: a null passed to the second constructor or to the setter comes back as null.
     */
    public String getAskAnswerId() {
        return askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // askAnswerId is printed without quotes, so an empty id shows as nothing between the comma
        // and the next field.
        return "TeaGetTotalQuestionReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", askAnswerId=" + askAnswerId +
                ", page=" + page +
                ", size=" + size +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", model=" + model +
                ", type=" + type +
                '}';
    }
}
