/*
 * Holds the fields for a teacher-side request about one question: teacher and student ids as
 * longs, six string ids, three int selectors and an ask-answer status. The two sample blocks above
 * list different key sets, and the fields here are exactly their union. The constructor takes
 * eleven values and sets askAnswerStatus to 1; setters can change any field afterwards.
 */
package com.xh.wenda.record.tea.bean;

public class TeaGetSingleQuestionReqBean {


    /**
     * stuId : 2020
     * desktopId : B629304AD792557C
     * askAnswerId : 2020aa65e859e9344d
     * picId : 2020aa65e859e9344d9824
     * askAnswerStatus : 1
     * classroomId : 858585
     * teacherId : 1818
     * offset : 1
     * targetDesktopId : B629304AD792557C
     * model : 1
     */

    /**
     * teacherId : 3000
     * taskId : 3000-23456
     * classroomId : 858585
     * desktopId : B629304AD792557C
     * askAnswerId : 30300102cb21345600
     * type : 1
     * model : 2
     * targetDesktopId : F0160AB8954FE88C
     * stuId : 2002
     * offset : 1
     */
    private long teacherId;

    private String classroomId;
    private String desktopId;
    private String taskId;
    private String askAnswerId;
    private long stuId;
    private String picId;
    /**
     * offset, model and type are plain ints with no range check; the samples above use 1 and 2.
     */
    private int offset;
    private int model;
    private String targetDesktopId;
    private int type;
    /**
     * Not a constructor parameter; it starts at 1 and changes only through setAskAnswerStatus.
     */
    private int askAnswerStatus;

    /**
     * Parameter order differs from field order: stuId comes between taskId and askAnswerId.
     * Because taskId, askAnswerId, picId and targetDesktopId are all Strings, and offset, model
     * and type are all ints, swapping two of them still compiles, so callers must match positions
     * exactly. For example, (..., taskId, 2002L, askAnswerId, picId, 1, 2, target, 1) stores
     * offset 1, model 2 and type 1.
     */
    public TeaGetSingleQuestionReqBean(long teacherId, String classroomId, String desktopId, String taskId, long stuId, String askAnswerId, String picId, int offset, int model, String targetDesktopId, int type) {
        this.teacherId = teacherId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        this.askAnswerId = askAnswerId;
        this.stuId = stuId;
        this.picId = picId;
        this.offset = offset;
        this.model = model;
        this.targetDesktopId = targetDesktopId;
        this.type = type;
        this.askAnswerStatus = 1;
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
     * Returns "" in place of a null ask-answer id, but toString still shows the raw field, so it
     * can print null.
     */
    public String getAskAnswerId() {
        return askAnswerId == null ? "" : askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public int getAskAnswerStatus() {
        return askAnswerStatus;
    }

    public void setAskAnswerStatus(int askAnswerStatus) {
        this.askAnswerStatus = askAnswerStatus;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getTargetDesktopId() {
        return targetDesktopId;
    }

    public void setTargetDesktopId(String targetDesktopId) {
        this.targetDesktopId = targetDesktopId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Quotes the numeric stuId, offset and model as if they were strings, and leaves
        // askAnswerStatus out.
        return "TeaGetSingleQuestionListReqBean{" +
                "teacherId=" + teacherId +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", stuId='" + stuId + '\'' +
                ", askAnswerId='" + askAnswerId + '\'' +
                ", picId='" + picId + '\'' +
                ", offset='" + offset + '\'' +
                ", model='" + model + '\'' +
                ", targetDesktopId='" + targetDesktopId + '\'' +
                ", type=" + type +
                '}';
    }
}
