/*
 * Holds the request for one question's detail as a student. The constructor fills the ids, the
 * page offset, the student id and the flag, then fixes askAnswerStatus at 1 and turns a null
 * askAnswerId into an empty string. After that, each field can be changed through its setter. The
 * getter for askAnswerId applies the null-to-empty rule again, so it still holds after
 * setAskAnswerId(null). toString gives a one-line text of the fields for logging.
 */
package com.xh.wenda.record.stu.bean;

/**
 * @Desc 得到题详情 学生
 */
public class StuGetSingleQuestionReqBean {

    private String classroomId;
    private String desktopId;
    private String taskId;
    private String askAnswerId;
    private String picId;
    private int offset;  //页数
    private long stuId;
    /**
     * The constructor takes no argument for this field, so it starts at 1 and changes only through
     * setAskAnswerStatus.
     */
    private int askAnswerStatus;
    private int type;  //主页小黄点的标识  0:不取消    1:取消


    public StuGetSingleQuestionReqBean(String classroomId, String desktopId, String taskId, String askAnswerId,
                                       String picId, int offset, long stuId, int type) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskId = taskId;
        // A null argument is stored as "", so a bean built with null prints askAnswerId='' in
        // toString, not 'null'.
        this.askAnswerId = askAnswerId == null ? "" : askAnswerId;
        this.picId = picId;
        this.offset = offset;
        this.stuId = stuId;
        this.type = type;
        // This is set after all the arguments, whatever they are, so every new bean starts with
        // status 1.
        this.askAnswerStatus = 1;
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

    public String getAskAnswerId() {
        // The setter stores null as given, so the null check is repeated here and callers always
        // get a non-null string: after setAskAnswerId(null) this returns "".
        return askAnswerId == null ? "" : askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        // There is no null check here, unlike the constructor; the getter covers the null case on
        // read, but toString will print 'null'.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "StuGetSingleQuestionListReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", askAnswerId='" + askAnswerId + '\'' +
                ", picId='" + picId + '\'' +
                ", offset=" + offset +
                ", stuId=" + stuId +
                ", type=" + type +
                '}';
    }
}
