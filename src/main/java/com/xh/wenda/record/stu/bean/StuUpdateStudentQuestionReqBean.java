/*
 * Holds a student's request to save a question screenshot, as the class comment says. It carries
 * the classroom, desk, student, task and picture ids, plus a nested ScreenshotParam with the
 * handwriting, picture and thumbnail URLs and a user id and name. Both classes are built through
 * constructors that store every argument as given, and setters can replace any value later.
 * toString prints the outer fields and then the nested object's own toString.
 */
package com.xh.wenda.record.stu.bean;

/**
 * @Desc 向PHS保存请求参数 学生
 */
public class StuUpdateStudentQuestionReqBean {

    private String classroomId;
    private String desktopId;
    private long stuId;
    private String taskId;
    private String picId;
    /**
     * This holds a reference to the caller's object, not a copy, so changes made later through the
     * ScreenshotParam's setters show up in this request.
     */
    private ScreenshotParam screenshotParam;


    /**
     * No argument is checked; a null screenshotParam is stored, and getScreenshotParam then
     * returns null.
     */
    public StuUpdateStudentQuestionReqBean(String classroomId, String desktopId, long stuId, String taskId,
                                           String picId, ScreenshotParam screenshotParam) {
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.stuId = stuId;
        this.taskId = taskId;
        this.picId = picId;
        this.screenshotParam = screenshotParam;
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

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public ScreenshotParam getScreenshotParam() {
        return screenshotParam;
    }

    public void setScreenshotParam(ScreenshotParam screenshotParam) {
        this.screenshotParam = screenshotParam;
    }

    @Override
    public String toString() {
        return "StuUpdateStudentQuestionReqBean{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", stuId=" + stuId +
                ", taskId='" + taskId + '\'' +
                ", picId='" + picId + '\'' +
                ", screenshotParam=" + screenshotParam +
                '}';
    }


    /**
     * The nested screenshot payload. It has no no-argument constructor, so it can only be built
     * with all five values at once, and then changed through its setters.
     */
    public static class ScreenshotParam {
        private String handwritingUrl;
        private String picUrl;
        private String thumbnailUrl;
        /**
         * This is a long, like the outer stuId, but the two fields are set on their own and
         * nothing here requires them to match.
         */
        private long userId;
        private String userName;

        public ScreenshotParam(String handwritingUrl, String picUrl, String thumbnailUrl, long userId, String userName) {
            this.handwritingUrl = handwritingUrl;
            this.picUrl = picUrl;
            this.thumbnailUrl = thumbnailUrl;
            this.userId = userId;
            this.userName = userName;
        }

        public String getHandwritingUrl() {
            return handwritingUrl;
        }

        public void setHandwritingUrl(String handwritingUrl) {
            this.handwritingUrl = handwritingUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            return "ScreenshotParam{" +
                    "handwritingUrl='" + handwritingUrl + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", thumbnailUrl='" + thumbnailUrl + '\'' +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }
}
