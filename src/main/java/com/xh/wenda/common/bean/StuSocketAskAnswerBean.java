/*
 * Holds one student's entry in a question-and-answer session: student id and name, the answer id,
 * a picture id, an anonymity flag and a desktop id. Callers build it through one of three
 * constructors and fill the remaining fields through setters; toString prints every field,
 * printing unset strings as null.
 */
package com.xh.wenda.common.bean;

public class StuSocketAskAnswerBean {

    // 学生id
    private int stuId;
    // 图片id
    private String picId;
    // 问答答题id
    private String askAnswerId;
    // 学生姓名
    private String stuName;

    // 是否是匿名答题
    private boolean isAnonymous;

    private String desktopId;

    @Override
    public String toString() {
        return "StuSocketAskAnswerBean{" +
                "stuId=" + stuId +
                ", picId='" + picId + '\'' +
                ", askAnswerId='" + askAnswerId + '\'' +
                ", stuName='" + stuName + '\'' +
                ", isAnonymous=" + isAnonymous +
                ", desktopId='" + desktopId + '\'' +
                '}';
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public StuSocketAskAnswerBean() {

    }

    /**
     * Takes picId as its second argument; isAnonymous keeps its default false and desktopId stays
     * null.
     */
    public StuSocketAskAnswerBean(int stuId, String picId, String askAnswerId, String stuName) {
        this.stuId = stuId;
        this.picId = picId;
        this.askAnswerId = askAnswerId;
        this.stuName = stuName;
    }

    /**
     * Same arity as the constructor above, told apart by the boolean last argument; here the
     * second argument is askAnswerId, not picId, and picId and desktopId stay null.
     */
    public StuSocketAskAnswerBean(int stuId, String askAnswerId, String stuName, boolean isAnonymous) {
        this.stuId = stuId;
        this.askAnswerId = askAnswerId;
        this.stuName = stuName;
        this.isAnonymous = isAnonymous;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getAskAnswerId() {
        return askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    /**
     * Under JavaBeans naming this pair exposes the property as anonymous, while the field and
     * toString use isAnonymous.
     */
    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }
}
