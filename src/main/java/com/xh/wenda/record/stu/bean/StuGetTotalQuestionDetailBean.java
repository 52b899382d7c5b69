/*
 * Holds a student's page of questions in list mode: overall counts, the page count and the entries
 * of the current page. No constructor is declared, so a new instance has zero counts and a null
 * list until its setters run. Each list entry is a PageBean that holds one question's ids,
 * thumbnail, asker and answerer, and int flag fields. toString prints the counts and then the
 * list, which calls each PageBean's toString in turn.
 */
package com.xh.wenda.record.stu.bean;

import java.util.List;

/**
 * @Desc 问题列表返回参数 列表模式 学生
 */
public class StuGetTotalQuestionDetailBean {

    /**
     * totalCount : 2
     * myAskAnswerCount : 0
     * schoolmateCount : 2
     * totalPage : 1
     * page : [{"picId":"1-2-3","thumbnailUrl":"111.png","userId":14,"askTag":1,
     * "answerUserId":14,"answerTag":0,"thanksTag":0,"anonymousTag":0,"status":1,
     * "askAnswerId":"1"}]
     */

    private int totalCount;
    /**
     * This count and schoolmateCount are long, while totalCount and totalPage are int, so a sum of
     * the two needs a cast before it can be compared or stored in totalCount.
     */
    private long myAskAnswerCount;
    private long schoolmateCount;
    /**
     * Nothing here derives this from totalCount or the page size; it holds whatever value is set.
     */
    private int totalPage;
    /**
     * The list stays null until setPage runs, so callers must check for null before they loop over
     * it; an empty page and an unset page are not the same.
     */
    private List<PageBean> page;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<PageBean> getPage() {
        // This returns the stored list itself, so changes the caller makes to it change this bean.
        return page;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public long getMyAskAnswerCount() {
        return myAskAnswerCount;
    }

    public void setMyAskAnswerCount(long myAskAnswerCount) {
        this.myAskAnswerCount = myAskAnswerCount;
    }

    public long getSchoolmateCount() {
        return schoolmateCount;
    }

    public void setSchoolmateCount(long schoolmateCount) {
        this.schoolmateCount = schoolmateCount;
    }

    @Override
    public String toString() {
        return "StuGetTotalQuestionDetailBean{" +
                "totalCount=" + totalCount +
                ", myAskAnswerCount=" + myAskAnswerCount +
                ", schoolmateCount=" + schoolmateCount +
                ", totalPage=" + totalPage +
                ", page=" + page +
                '}';
    }

    /**
     * One question entry in the page list. Like the outer class, it has only the implicit
     * no-argument constructor, so int fields start at 0 and strings at null.
     */
    public static class PageBean {
        /**
         * picId : 1-2-3
         * thumbnailUrl : 111.png
         * userId : 14
         * askTag : 1
         * answerUserId : 14
         * answerTag : 0
         * thanksTag : 0
         * anonymousTag : 0
         * status : 1
         * askAnswerId : 1
         */

        private String picId;
        private String thumbnailUrl;
        private int userId;
        /**
         * The sample entry has no name fields, so this and answerUserName may stay null while the
         * matching ids have values.
         */
        private String userName;
        /**
         * The meanings of the tag and status ints are not defined in this class; it stores them as
         * given.
         */
        private int askTag;
        private int answerUserId;
        private String answerUserName;
        private int answerTag;
        private int thanksTag;
        private int anonymousTag;
        private int status;
        private String askAnswerId;

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getAskTag() {
            return askTag;
        }

        public void setAskTag(int askTag) {
            this.askTag = askTag;
        }

        public int getAnswerUserId() {
            return answerUserId;
        }

        public void setAnswerUserId(int answerUserId) {
            this.answerUserId = answerUserId;
        }

        public String getAnswerUserName() {
            return answerUserName;
        }

        public void setAnswerUserName(String answerUserName) {
            this.answerUserName = answerUserName;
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

        public int getAnonymousTag() {
            return anonymousTag;
        }

        public void setAnonymousTag(int anonymousTag) {
            this.anonymousTag = anonymousTag;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAskAnswerId() {
            return askAnswerId;
        }

        public void setAskAnswerId(String askAnswerId) {
            this.askAnswerId = askAnswerId;
        }

        @Override
        public String toString() {
            return "PageBean{" +
                    "picId='" + picId + '\'' +
                    ", askAnswerId='" + askAnswerId + '\'' +
                    ", thumbnailUrl='" + thumbnailUrl + '\'' +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", askTag=" + askTag +
                    ", answerUserId=" + answerUserId +
                    ", answerUserName='" + answerUserName + '\'' +
                    ", answerTag=" + answerTag +
                    ", thanksTag=" + thanksTag +
                    ", anonymousTag=" + anonymousTag +
                    ", status=" + status +
                    '}';
        }
    }
}
