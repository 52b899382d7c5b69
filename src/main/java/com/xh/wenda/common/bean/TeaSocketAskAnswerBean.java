/*
 * Carries a teacher's 804 judgement: the constructor fills all five fields and nothing changes
 * them afterwards, since the class has no setters.
 */
package com.xh.wenda.common.bean;

/**
 * The teacher's judgement of a student's answer (804): the screenshot, the answering student and
 * the pass status (0 not passed).
 */
public class TeaSocketAskAnswerBean {

    private String askAnswerId;
    private String picId;
    private int status;
    private int stuId;
    private String replyId;

    /**
     * Argument order matters because status and stuId are both ints, so swapping them still
     * compiles; WendaTeaSendHelper.sendTeaPassStatus passes passStatus first, then submitUserId.
     */
    public TeaSocketAskAnswerBean(String askAnswerId, String picId, int status, int stuId, String replyId) {
        this.askAnswerId = askAnswerId;
        this.picId = picId;
        this.status = status;
        this.stuId = stuId;
        this.replyId = replyId;
    }

    public String getPicId() {
        return picId;
    }

    public int getStatus() {
        return status;
    }

    public int getStuId() {
        return stuId;
    }

    @Override
    public String toString() {
        return "TeaSocketAskAnswerBean{askAnswerId='" + askAnswerId + "', picId='" + picId + "', status=" + status
                + ", stuId=" + stuId + ", replyId='" + replyId + "'}";
    }
}
