/*
 * Holds a teacher's judgement request on one student reply: string ids for ask-answer, classroom,
 * desktop, picture, task and reply, a long teacher id, a nested ReplyDTOBean with the replying
 * user's id and two URLs, and an ask-answer status. The nested bean has to be built first and
 * passed into the outer constructor, which also sets the status to 1. toString calls into
 * ReplyDTOBean's own toString, so the dump shows both levels.
 */
package com.xh.wenda.record.tea.bean;

public class TeaJudgeAnswerReqBean {

    /**
     * teacherId : 3000
     * taskId : 3000-23456
     * classroomId : 858585
     * desktopId : B629304AD792557C
     * askAnswerId : 30300102cb21345600
     * picId : 30906AFEB7D8BBF2B76F11E9004DE354_p1
     * replyId : 3090630906291e6b36da7711e998b1a2
     * replyDTO : {"userId":2018,"handwritingUrl":"...","thumbnailUrl":"..."}
     */

    private String askAnswerId;
    private String classroomId;
    private String desktopId;
    private String picId;
    private long teacherId;
    private String taskId;
    private String replyId;
    /**
     * Held by reference; it can be null, in which case toString prints null for it.
     */
    private ReplyDTOBean replyDTO;
    /**
     * Fixed at 1 by the constructor; only setAskAnswerStatus changes it.
     */
    private int askAnswerStatus;

    /**
     * Parameter order follows field order. The six string ids sit around teacherId, so picId and
     * taskId, or replyId and any other id, can be swapped without a compile error.
     */
    public TeaJudgeAnswerReqBean(String askAnswerId, String classroomId, String desktopId, String picId, long teacherId, String taskId, String replyId, ReplyDTOBean replyDTO) {
        this.askAnswerId = askAnswerId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.picId = picId;
        this.teacherId = teacherId;
        this.taskId = taskId;
        this.replyId = replyId;
        this.replyDTO = replyDTO;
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
     * Unlike the other request beans' getters for this id, there is no empty-string fallback: a
     * null id is returned as null.
     */
    public String getAskAnswerId() {
        return askAnswerId;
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

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getAskAnswerStatus() {
        return askAnswerStatus;
    }

    public void setAskAnswerStatus(int askAnswerStatus) {
        this.askAnswerStatus = askAnswerStatus;
    }

    /**
     * Returns the same nested object, so setting a URL on it changes this request too.
     */
    public ReplyDTOBean getReplyDTO() {
        return replyDTO;
    }

    public void setReplyDTO(ReplyDTOBean replyDTO) {
        this.replyDTO = replyDTO;
    }

    @Override
    public String toString() {
        // askAnswerStatus is left out of the string.
        return "TeaJudgeAnswerReqBean{" +
                "askAnswerId='" + askAnswerId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", picId='" + picId + '\'' +
                ", teacherId=" + teacherId +
                ", taskId='" + taskId + '\'' +
                ", replyId='" + replyId + '\'' +
                ", replyDTO=" + replyDTO +
                '}';
    }

    public static class ReplyDTOBean {
        /**
         * userId : 2018
         */

        private long userId;
        private String handwritingUrl;
        private String thumbnailUrl;

        /**
         * The only constructor takes all three values; no field has a default beyond Java's 0 and
         * null.
         */
        public ReplyDTOBean(long userId, String handwritingUrl, String thumbnailUrl) {
            this.userId = userId;
            this.handwritingUrl = handwritingUrl;
            this.thumbnailUrl = thumbnailUrl;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getHandwritingUrl() {
            return handwritingUrl;
        }

        public void setHandwritingUrl(String handwritingUrl) {
            this.handwritingUrl = handwritingUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        @Override
        public String toString() {
            // The URLs are printed in full inside quotes.
            return "ReplyDTOBean{" +
                    "userId=" + userId +
                    ", handwritingUrl='" + handwritingUrl + '\'' +
                    ", thumbnailUrl='" + thumbnailUrl + '\'' +
                    '}';
        }
    }
}
