/*
 * Response with one student's answer on an interaction record, seen by the teacher. Data holds who
 * answered, what kind of answer it is and the answer itself: content, a background image and
 * revision urls for written kinds, or per-question choices in myAnswers. Alongside these it keeps
 * the teacher's marks: score, checked, publicFlag, a force flag and the standard-answer status.
 * Only score, checked and publicFlag have setters, so after parsing these three are the only
 * values the app can change on the object; everything else stays as the server sent it.
 */
package com.xh.newclassrecord.common.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 一个学生在一条互动记录上的作答详情（教师端查看）
 */
public class ClassRecordDetailBean extends BaseResBean {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * eventType：0 快速作答（content 为文字），1 快速书写（content 为笔迹地址），2 快速选择（myAnswers）
     */
    public static class Data {
        private int stuId;
        private String stuName;
        private int eventType;
        private String backgroundImgUrl;
        private String content;
        private String eventNote;
        private String revisionUrl;
        private String teaRevisionUrl;
        private int score;
        private boolean checked;
        private boolean publicFlag;
        private boolean isForce;
        private int standardAnswerSetStatus;
        /**
         * Each entry pairs the student's choice with the standard answer; it is null when the
         * response holds no such list.
         */
        private List<MyAnswers> myAnswers;

        public int getStuId() {
            return stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public int getEventType() {
            return eventType;
        }

        public String getBackgroundImgUrl() {
            return backgroundImgUrl;
        }

        public String getContent() {
            return content;
        }

        public String getEventNote() {
            return eventNote;
        }

        public String getRevisionUrl() {
            return revisionUrl;
        }

        public String getTeaRevisionUrl() {
            return teaRevisionUrl;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isPublicFlag() {
            return publicFlag;
        }

        public void setPublicFlag(boolean publicFlag) {
            this.publicFlag = publicFlag;
        }

        public boolean isIsForce() {
            return isForce;
        }

        public int getStandardAnswerSetStatus() {
            return standardAnswerSetStatus;
        }

        public List<MyAnswers> getMyAnswers() {
            return myAnswers;
        }

        /**
         * 快速选择的一题：passed 1 为答对
         */
        public static class MyAnswers {
            private String myAnswer;
            private String standardAnswer;
            private int passed;

            public String getMyAnswer() {
                return myAnswer;
            }

            public String getStandardAnswer() {
                return standardAnswer;
            }

            public int getPassed() {
                return passed;
            }
        }
    }
}
