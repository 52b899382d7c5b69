/*
 * Carries the result of closing a quick exercise: the fastest students, per-option answer
 * statistics, the correct answer, a desktop id for the ranking, a score list and the question
 * range as a start index plus a total count. Every field is a plain mutable property with no
 * validation, so null lists and zero counts pass through unchanged.
 */
package com.xh.quickchoice.common.bean;

import java.util.List;

public class QuickChoiceCloseBean {

    /** 最快答题学生 */
    private List<PackingResultBean.BestStuBean.StuBean> bestStu;
    /** 选项列表 */
    private List<List<Integer>> answerStatistics;

    /** 本次正确答案 */
    private long answers;

    /** 短练ID用于排行榜展示id*/
    private String desktopId;

    /** 分数列表 */
    private List<ScoreStuBean> scoreList;

    /** 题号开始 */
    private int startIndex;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /** 题号总数 */
    private int totalQuestionNum;

    public int getTotalQuestionNum() {
        return totalQuestionNum;
    }

    public void setTotalQuestionNum(int totalQuestionNum) {
        this.totalQuestionNum = totalQuestionNum;
    }

    public long getAnswers() {
        return answers;
    }

    /**
     * The parameter is named answer, but it is stored in the answers field read by getAnswers.
     */
    public void setAnswers(long answer) {
        answers = answer;
    }


    public List<List<Integer>> getAnswerStatistics() {
        return answerStatistics;
    }

    public void setAnswerStatistics(List<List<Integer>> answerStatistics) {
        this.answerStatistics = answerStatistics;
    }

    public List<PackingResultBean.BestStuBean.StuBean> getBestStu() {
        return bestStu;
    }

    public void setBestStu(List<PackingResultBean.BestStuBean.StuBean> bestStu) {
        this.bestStu = bestStu;
    }

    public List<ScoreStuBean> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ScoreStuBean> scoreList) {
        this.scoreList = scoreList;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    @Override
    public String toString() {
        // Only the three list fields appear here; answers, desktopId, startIndex and
        // totalQuestionNum are left out of the logged text.
        return "QuickChoiceCloseBean{" +
                "answerStatistics=" + answerStatistics +
                ", bestStu=" + bestStu +
                ", scoreList=" + scoreList +
                '}';
    }

    /**
     * Not the type the bestStu field holds: that list uses PackingResultBean.BestStuBean.StuBean,
     * and no field of the outer class refers to this nested class.
     */
    public static class BestStuBean {

        private String name;
        private String stuId;
        private long time;


        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            // Unlike the outer toString, this one prints all three fields.
            return "BestStuBean{" +
                    "name='" + name + '\'' +
                    ", stuId='" + stuId + '\'' +
                    ", time=" + time +
                    '}';
        }
    }
}
