/*
 * Response model for all answers of one student in a class record. Data holds the student id and
 * the answer list. Each AnswersBean keeps ids, type, content and grading fields. Score, status and
 * the two revision fields have setters, so an answer held on screen can be updated in place after
 * grading. The revision fields are typed Object, so they keep whatever value the parser produced.
 */
package com.xh.classrecord.common;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 一个学生在课堂记录中的全部作答详情
 */
public class StuClassRecordDetailBean extends BaseResBean {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // code and msg come from BaseResBean; data prints through the nested toString methods.
        return "StuClassRecordDetailBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }

    public static class Data {
        private int stuId;
        private List<AnswersBean> answers;

        public int getStuId() {
            return stuId;
        }

        public List<AnswersBean> getAnswers() {
            // Returns the parsed list itself, so setter changes on its items are seen by every
            // reader of this bean.
            return answers;
        }

        @Override
        public String toString() {
            return "Data{stuId=" + stuId + ", answers=" + answers + '}';
        }

        /**
         * 一次作答：status 1 为已评分；eventType 0 快速作答（文字），1 快速书写（笔迹）
         */
        public static class AnswersBean {
            private String answerId;
            private String eventId;
            private String parentEventId;
            private int eventType;
            private String content;
            private int score;
            private int status;
            private int publishFlag;
            /**
             * The field is named isForce and its getter is isForce(), so tools that derive
             * property names from getters see a property called force.
             */
            private boolean isForce;
            /**
             * Typed Object, so any JSON shape is kept as the parser produced it; readers must
             * check the runtime type before using it as a string.
             */
            private Object revisionUrl;
            private Object teaRevisionUrl;

            public String getAnswerId() {
                return answerId;
            }

            public String getEventId() {
                return eventId;
            }

            public String getParentEventId() {
                return parentEventId;
            }

            public int getEventType() {
                return eventType;
            }

            public String getContent() {
                return content;
            }

            public int getScore() {
                return score;
            }

            /**
             * Together with setStatus, lets a local grade update the answer in place; status 1
             * then marks it scored.
             */
            public void setScore(int score) {
                this.score = score;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getPublishFlag() {
                return publishFlag;
            }

            public boolean isForce() {
                return isForce;
            }

            public Object getRevisionUrl() {
                return revisionUrl;
            }

            public void setRevisionUrl(Object revisionUrl) {
                this.revisionUrl = revisionUrl;
            }

            public Object getTeaRevisionUrl() {
                return teaRevisionUrl;
            }

            public void setTeaRevisionUrl(Object teaRevisionUrl) {
                this.teaRevisionUrl = teaRevisionUrl;
            }

            @Override
            public String toString() {
                // Prints the revision fields through their own toString, whatever their runtime
                // type.
                return "AnswersBean{answerId='" + answerId + "', eventId='" + eventId + "', parentEventId='" + parentEventId
                        + "', eventType=" + eventType + ", content='" + content + "', score=" + score + ", status=" + status
                        + ", publishFlag=" + publishFlag + ", isForce=" + isForce + ", revisionUrl=" + revisionUrl
                        + ", teaRevisionUrl=" + teaRevisionUrl + '}';
            }
        }
    }
}
