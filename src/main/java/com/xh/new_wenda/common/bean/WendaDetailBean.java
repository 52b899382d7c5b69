/*
 * Models the response for one question's detail: the base response wrapper plus a Data payload.
 * Data holds the question's image and handwriting URLs, its like, collect and recommend states and
 * counts, its author, and its answers. Each Answer is a MultiItemEntity whose item type is its
 * role, so a multi-type list can lay out TEACHER (1), STUDENT (2) and RAW_QUESTION (-2) rows
 * differently. Answers mix server fields with client-side view state and nest their own Comments.
 * Each toString prints its children in turn, so logging the wrapper dumps the whole tree.
 */
package com.xh.new_wenda.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.base.BaseResBean;

import java.util.List;

public class WendaDetailBean extends BaseResBean {

    /**
     * Null until set, so callers of getData must handle a response that has no payload.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WendaDetailBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Question detail payload with plain fields and matching getters and setters.
     */
    public static class Data {

        private String image;
        private String handWritingUrl;
        private int likeStatus;
        private int collectStatus;
        private int recommendStatus;
        private long createTime;
        private String questionId;
        private int userId;
        private String userName;
        private int likeNum;
        private int collectNum;
        /**
         * Null unless set; the getter hands back this same list, so adding or removing answers
         * through it changes this Data.
         */
        private List<Answer> answers;

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public int getCollectStatus() {
            return collectStatus;
        }

        public void setCollectStatus(int collectStatus) {
            this.collectStatus = collectStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getHandWritingUrl() {
            return handWritingUrl;
        }

        public void setHandWritingUrl(String handWritingUrl) {
            this.handWritingUrl = handWritingUrl;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(int likeStatus) {
            this.likeStatus = likeStatus;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public int getRecommendStatus() {
            return recommendStatus;
        }

        public void setRecommendStatus(int recommendStatus) {
            this.recommendStatus = recommendStatus;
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

        public List<Answer> getAnswers() {
            return answers;
        }

        public void setAnswers(List<Answer> answers) {
            this.answers = answers;
        }

        /**
         * Concatenating answers calls each Answer's toString, which prints its comments in turn; a
         * null list prints as null.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "image='" + image + '\'' +
                    ", handWritingUrl='" + handWritingUrl + '\'' +
                    ", likeStatus=" + likeStatus +
                    ", collectStatus=" + collectStatus +
                    ", recommendStatus=" + recommendStatus +
                    ", createTime=" + createTime +
                    ", questionId='" + questionId + '\'' +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", likeNum=" + likeNum +
                    ", collectNum=" + collectNum +
                    ", answers=" + answers +
                    '}';
        }


        /**
         * One row of the detail list; its role alone decides the item type it reports.
         */
        public static class Answer implements MultiItemEntity {
            public static final int STUDENT = 2;    //  学生
            public static final int TEACHER = 1;    //  老师
            /**
             * Negative, so it cannot clash with the TEACHER and STUDENT role values; an Answer
             * given this role reports -2 as its item type.
             */
            public static final int RAW_QUESTION = -2;

            private boolean isStrokeChange;     //  判断在详情中回答是否有改变
            private boolean isSelect;           //  用于是否被选中

            private int likeStatus;             //  判断是否被点赞
            private String answerId;
            private long createTime;
            private int duration;
            private int userId;
            private int currentProgress;        //  当前进度

            private String handWritingUrl;
            private String image;
            //  回答的评论
            private List<Comment> comments;

            private int markStatus;
            private int topStatus;
            private int likeNum;
            /**
             * The value returned by getItemType; compare it with TEACHER, STUDENT and
             * RAW_QUESTION.
             */
            private int role;
            private String microRecordUrl;
            private String userName;

            /**
             * Includes the client-side flags and progress, so a log line shows view state next to
             * the server data.
             */
            @Override
            public String toString() {
                return "Answer{" +
                        "userName='" + userName + '\'' +
                        ", role=" + role +
                        ", markStatus=" + markStatus +
                        ", topStatus=" + topStatus +
                        ", likeNum=" + likeNum +
                        ", duration=" + duration +
                        ", answerId='" + answerId + '\'' +
                        ", createTime=" + createTime +
                        ", microRecordUrl='" + microRecordUrl + '\'' +
                        ", handWritingUrl='" + handWritingUrl + '\'' +
                        ", comments=" + comments +
                        ", isStrokeChange=" + isStrokeChange +
                        ", likeStatus=" + likeStatus +
                        ", image='" + image + '\'' +
                        ", userId=" + userId +
                        ", currentProgress=" + currentProgress +
                        ", isSelect=" + isSelect +
                        '}';
            }

            /**
             * Returns the stored list itself, not a copy; null when the answer has no comments
             * set.
             */
            public List<Comment> getComments() {
                return comments;
            }

            public void setComments(List<Comment> comments) {
                this.comments = comments;
            }

            public boolean isStrokeChange() {
                return isStrokeChange;
            }

            /**
             * The boolean accessors use the property names strokeChange and select, not the field
             * names.
             */
            public void setStrokeChange(boolean strokeChange) {
                isStrokeChange = strokeChange;
            }

            public int getLikeStatus() {
                return likeStatus;
            }

            public void setLikeStatus(int likeStatus) {
                this.likeStatus = likeStatus;
            }

            public String getHandWritingUrl() {
                return handWritingUrl;
            }

            public void setHandWritingUrl(String handWritingUrl) {
                this.handWritingUrl = handWritingUrl;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getCurrentProgress() {
                return currentProgress;
            }

            /**
             * Stored as given, with no bounds check here; callers keep the value in range.
             */
            public void setCurrentProgress(int currentProgress) {
                this.currentProgress = currentProgress;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getAnswerId() {
                return answerId;
            }

            public void setAnswerId(String answerId) {
                this.answerId = answerId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public int getMarkStatus() {
                return markStatus;
            }

            public void setMarkStatus(int markStatus) {
                this.markStatus = markStatus;
            }

            public String getMicroRecordUrl() {
                return microRecordUrl;
            }

            public void setMicroRecordUrl(String microRecordUrl) {
                this.microRecordUrl = microRecordUrl;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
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

            public int getTopStatus() {
                return topStatus;
            }

            public void setTopStatus(int topStatus) {
                this.topStatus = topStatus;
            }

            /**
             * Returns role unchanged. For example, role 2 (STUDENT) yields item type 2, and any
             * other role value passes through as is.
             */
            @Override
            public int getItemType() {
                return role;
            }

            /**
             * One comment on an answer: its author's user id and a handwriting URL.
             */
            public static class Comment {

                private int userId;
                private String handWritingUrl;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getHandWritingUrl() {
                    return handWritingUrl;
                }

                public void setHandWritingUrl(String handWritingUrl) {
                    this.handWritingUrl = handWritingUrl;
                }

                /**
                 * Printed as part of the parent Answer's comments list.
                 */
                @Override
                public String toString() {
                    return "Comment{" +
                            "userId=" + userId +
                            ", handWritingUrl='" + handWritingUrl + '\'' +
                            '}';
                }
            }
        }
    }
}
