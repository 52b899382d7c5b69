/*
 * Plain data holder that pairs a quick-answer id and a classroom id with a background image value.
 * The getters and setters only read and write the fields, and toString prints all three for
 * logging.
 */
package com.xh.business_module.upload.bean;

/**
 * 背景图关联bean
 * */
public class RelationBackgroundImg {

    private String quickAnswerId; // 快答id
    private String backgroundImg; // 背景图片
    private String classroomId; // 课堂id

    public String getQuickAnswerId() {
        return quickAnswerId;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so a null field prints as 'null' inside quotes.
        return "RelationBackgroundImg{" +
                "quickAnswerId='" + quickAnswerId + '\'' +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }
}
