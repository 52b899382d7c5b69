/*
 * Response bean for a transcript: its data holds a class average score and a list of per-student
 * rows. These rows carry hand-in and review-complete flags, rank, mark, a numeric student id and a
 * string task id. All of these are plain fields filled through setters.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class TranscriptsResBean extends BaseResBean {

    /**
     * Null until setData runs, so callers must check it before reading the average or the list.
     */
    private TranscriptsDataBean data;

    public TranscriptsDataBean getData() {
        return data;
    }

    public void setData(TranscriptsDataBean data) {
        this.data = data;
    }

    public static class TranscriptsDataBean {

        /**
         * A float that stays 0 when the payload never sets it.
         */
        private float avgScore;
        /**
         * The field name is used as it stands. It stays null until set, so an absent list is
         * distinct from an empty one.
         */
        private List<TranscriptsBean> studentCompeleteStatis;

        public List<TranscriptsBean> getStudentCompeleteStatis() {
            return studentCompeleteStatis;
        }

        public void setStudentCompeleteStatis(List<TranscriptsBean> studentCompeleteStatis) {
            this.studentCompeleteStatis = studentCompeleteStatis;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }
    }

    /**
     * Per-student row. Unlike StatisticsDataTopicBean it is not Serializable.
     */
    public static class TranscriptsBean {

        //学生是否交卷
        private boolean handIn;
        //排名
        private int rankNo;
        //分数
        private float mark;
        //学生主键
        private long stuId;
        //学生名称
        private String studentName;
        //任务主键
        private String taskId;
        //主观题回评是否完成
        private boolean correctComplete;

        public boolean isHandIn() {
            return handIn;
        }

        public boolean isCorrectComplete() {
            return correctComplete;
        }

        public void setCorrectComplete(boolean correctComplete) {
            this.correctComplete = correctComplete;
        }

        public void setHandIn(boolean handIn) {
            this.handIn = handIn;
        }

        public int getRankNo() {
            return rankNo;
        }

        public void setRankNo(int rankNo) {
            this.rankNo = rankNo;
        }

        public float getMark() {
            return mark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public long getStuId() {
            return stuId;
        }

        public void setStuId(long stuId) {
            this.stuId = stuId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskId() {
            return taskId;
        }
    }
}
