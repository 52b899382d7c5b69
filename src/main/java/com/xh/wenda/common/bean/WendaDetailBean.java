/*
 * Models a detail response for one question: the outer class extends BaseResBean and adds a single
 * DataBean payload, which in turn holds a list of Reply entries. DataBean carries the question's
 * picture and handwriting URLs, its status code, student identity, current answerer, round and
 * position counters and a judging result; each Reply describes one user's contribution in a round.
 * The status constants on the outer class name the 0 to 4 codes stored in DataBean.status. All
 * three classes are mutable holders whose fields change only through setters, so keeping fields
 * consistent with each other is up to whoever fills them.
 */
package com.xh.wenda.common.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class WendaDetailBean extends BaseResBean {

    // 待发送
    public static final int WAIT_SEND = 0;
    // 待抢答
    public static final int WAIT_ROB = 1;
    // 正在回答
    public static final int ANSWERING = 2;
    // 待批改
    public static final int WAIT_AUDIT = 3;
    // 已批改
    public static final int AUDITED = 4;

    /**
     * Null until setData is called; toString then prints data=null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Delegates to DataBean.toString, so the nested payload and its replies appear in one string.
     */
    @Override
    public String toString() {
        return "WendaDetailBean{" +
                "data=" + data +
                '}';
    }

    /**
     * One entry in DataBean.replies, identified by replyId and tied to a round through roundIndex.
     */
    public static class Reply {
        /**
         * Starts at -1 rather than 0, so a reply whose user id was never set can be told apart
         * from user id 0.
         */
        private int userId = -1;

        /**
         * The tag fields are plain int codes; this class defines no values for them and stores
         * whatever is set.
         */
        private int anonymousTag;
        private int role;
        private String userName;
        private String handwritingUrl;
        private String thumbnailUrl;
        private int askTag;
        private int answerTag;
        private int thanksTag;
        private int roundIndex;

        private String replyId;

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getRoundIndex() {
            return roundIndex;
        }

        public void setRoundIndex(int roundIndex) {
            this.roundIndex = roundIndex;
        }

        public int getAnonymousTag() {
            return anonymousTag;
        }

        public void setAnonymousTag(int anonymousTag) {
            this.anonymousTag = anonymousTag;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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

        public int getAskTag() {
            return askTag;
        }

        public void setAskTag(int askTag) {
            this.askTag = askTag;
        }

        public int getAnswerTag() {
            return answerTag;
        }

        public void setAnswerTag(int answerTag) {
            this.answerTag = answerTag;
        }

        public int getThanksTag() {
            return thanksTag;
        }

        public void setThanksTag(int thanksTag) {
            this.thanksTag = thanksTag;
        }
    }

    /**
     * The payload of the detail response; apart from the replies list it is flat, with primitive
     * fields defaulting to 0 and object fields to null until set.
     */
    public static class DataBean {
        private String picId;
        private String basePicUrl;
        private String baseHandwritingUrl;
        /**
         * Stored as a String here, while Reply.askTag and WendaListBean.askTag are int.
         */
        private String askTag;
        //0:待发送 1:待抢答 2:回答中 3:待批改 4:已批改
        private int status;
        //只有匿名的时候回告诉前端
        private int stuId;
        //匿名后的名字
        private Object anonymousName;
        //学生的名字（知识，非匿名也有）
        private String stuName;
        /**
         * currentAnswerUserId and aliveTime are boxed, so they can be null and their getters
         * return the wrapper; unboxing a null into long or int throws NullPointerException.
         * currentAnswerUserId is a Long while stuId and Reply.userId are int, so comparing them
         * needs a conversion.
         */
        private Long currentAnswerUserId;
        private Integer aliveTime;
        private int currentIndex;
        private int totalCount;
        private int roundIndex;

        private String desktopId;

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getDesktopId() {
            return desktopId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        //判卷结果
        private int judgeNum;
        /**
         * Null until setReplies is called; getReplies hands back this same list, so changes made
         * through it show up in the bean.
         */
        private List<Reply> replies;

        public int getRoundIndex() {
            return roundIndex;
        }

        public void setRoundIndex(int roundIndex) {
            this.roundIndex = roundIndex;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public Integer getAliveTime() {
            return aliveTime;
        }

        public void setAliveTime(Integer aliveTime) {
            this.aliveTime = aliveTime;
        }

        public Long getCurrentAnswerUserId() {
            return currentAnswerUserId;
        }

        public void setCurrentAnswerUserId(Long currentAnswerUserId) {
            this.currentAnswerUserId = currentAnswerUserId;
        }

        public int getJudgeNum() {
            return judgeNum;
        }

        public void setJudgeNum(int judgeNum) {
            this.judgeNum = judgeNum;
        }

        /**
         * Typed as Object, so callers must check or cast the value; toString prints it through its
         * own toString.
         */
        public Object getAnonymousName() {
            return anonymousName;
        }

        public void setAnonymousName(Object anonymousName) {
            this.anonymousName = anonymousName;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public int getStuId() {
            return stuId;
        }

        public void setStuId(int stuId) {
            this.stuId = stuId;
        }

        public List<Reply> getReplies() {
            return replies;
        }

        public void setReplies(List<Reply> replies) {
            this.replies = replies;
        }

        public String getAskTag() {
            return askTag;
        }

        public void setAskTag(String askTag) {
            this.askTag = askTag;
        }

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getBasePicUrl() {
            return basePicUrl;
        }

        public void setBasePicUrl(String basePicUrl) {
            this.basePicUrl = basePicUrl;
        }

        public String getBaseHandwritingUrl() {
            return baseHandwritingUrl;
        }

        public void setBaseHandwritingUrl(String baseHandwritingUrl) {
            this.baseHandwritingUrl = baseHandwritingUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Lists every field, including replies through List.toString; Reply has no toString of its
         * own, so each entry prints in Object's default class@hash form.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "picId='" + picId + '\'' +
                    ", basePicUrl='" + basePicUrl + '\'' +
                    ", baseHandwritingUrl='" + baseHandwritingUrl + '\'' +
                    ", askTag='" + askTag + '\'' +
                    ", status=" + status +
                    ", stuId=" + stuId +
                    ", anonymousName=" + anonymousName +
                    ", stuName='" + stuName + '\'' +
                    ", currentAnswerUserId=" + currentAnswerUserId +
                    ", aliveTime=" + aliveTime +
                    ", currentIndex=" + currentIndex +
                    ", totalCount=" + totalCount +
                    ", roundIndex=" + roundIndex +
                    ", desktopId='" + desktopId + '\'' +
                    ", judgeNum=" + judgeNum +
                    ", replies=" + replies +
                    '}';
        }
    }
}
