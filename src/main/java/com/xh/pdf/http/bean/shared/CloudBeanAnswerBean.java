/*
 * Holds one student's answer record for a task: IDs, per-question answers, scores, review status
 * and an extension payload kept as JSON text. sameContent compares two records field by field. It
 * hands the answer list to isSameAnswerList and strings to same, so two nulls count as equal.
 * getExtend and setExtend convert between ExtendBean and the stored string through GsonUtil on
 * every call. clone copies fields one level deep, so a copy shares its answers list with the
 * original.
 */
package com.xh.pdf.http.bean.shared;

import com.xh.common.util.GsonUtil;

import java.util.List;

/**
 * 答案相关数据bean
 */
public class CloudBeanAnswerBean implements Cloneable {

    /**
     * Lower than every other status code, so isPassed returns false for it.
     */
    public static final int STATUS_NULL = -1;
    /**
     * 做答中
     */
    public static final int STATUS_DOING = 0;
    /**
     * 未批阅(待批阅)
     */
    public static final int STATUS_ANSWERED = 1;
    /**
     * 批阅通过
     */
    public static final int STATUS_ANSWER_PASS = 2;
    /**
     * 申请修改
     */
    public static final int STATUS_MODIFIED = 3;
    /**
     * 修改通过
     */
    public static final int STATUS_MODIFY_PASS = 4;
    /**
     * 放弃修改
     */
    public static final int STATUS_MODIFY_ABANDON = 5;

    private String desktopId;
    private String classroomId;
    private String taskId;
    private List<AnswersBean> answers;
    /**
     * 答题卡分数
     */
    private float answerCardMark;
    private boolean scoreStatus;//分数的状态（该分数是大题分数的总和）
    /**
     * Holds one of the STATUS_ constants; isPassed depends on their numeric order, so new codes
     * must be placed with that comparison in mind.
     */
    private int status;
    private boolean isFinal;//是否为终稿 true 是 false 否
    private boolean isTag;//新题标签是否展示 true 展示 false 不展示
    private int finalScore;//最高分
    private int stuId;
    private String className;
    private String stuName;
    private int modifyCount;//可以重做次数
    private int totalCostTime;//总耗时 单位秒
    /**
     * Kept as JSON text rather than an ExtendBean, so changing an ExtendBean returned by getExtend
     * does not alter this field until setExtend is called with it.
     */
    private String extend;// 扩展字段，以JSON字符串保存

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getModifyCount() {
        return modifyCount;
    }

    public void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }

    public int getFinalScore() {
        return finalScore;
    }

    public void setFinalScore(int finalScore) {
        this.finalScore = finalScore;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getTotalCostTime() {
        return totalCostTime;
    }

    public void setTotalCostTime(int totalCostTime) {
        this.totalCostTime = totalCostTime;
    }

    public boolean isTag() {
        return isTag;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    /**
     * Returns false for null or for an object of another runtime class. It compares status,
     * modifyCount, isTag, finalScore, stuId, totalCostTime, isFinal, stuName, className and
     * answers only. Records that differ only in desktopId, classroomId, taskId, answerCardMark,
     * scoreStatus or extend are reported as the same.
     */
    public boolean sameContent(CloudBeanAnswerBean stuInfoBean) {
        if (stuInfoBean == null || getClass() != stuInfoBean.getClass()) {
            return false;
        }

        if (status != stuInfoBean.status
                || modifyCount != stuInfoBean.modifyCount
                || isTag != stuInfoBean.isTag
                || finalScore != stuInfoBean.finalScore
                || stuId != stuInfoBean.stuId
                || totalCostTime != stuInfoBean.totalCostTime
                || isFinal != stuInfoBean.isFinal
                || !same(stuName, stuInfoBean.getStuName())
                || !same(className, stuInfoBean.getClassName())
                || !isSameAnswerList(answers, stuInfoBean.getAnswers())) {
            return false;
        }
        return true;
    }

    /**
     * Two lists match when they are the same reference or both null. A single null fails.
     * Otherwise the sizes must be equal and the elements are compared by position, so the same
     * answers in a different order count as different.
     */
    private boolean isSameAnswerList(List<AnswersBean> answersBeans1, List<AnswersBean> answersBeans2) {
        if (answersBeans1 == answersBeans2) {
            return true;
        }
        if (answersBeans1 == null || answersBeans2 == null) {
            return false;
        }
        if (answersBeans1.size() != answersBeans2.size()) {
            return false;
        }
        for (int i = 0; i < answersBeans1.size(); i++) {
            AnswersBean answersBean1 = answersBeans1.get(i);
            AnswersBean answersBean2 = answersBeans2.get(i);
            // The same reference at this position, including both null, needs no field checks.
            if (answersBean1 == answersBean2) {
                continue;
            }
            if (answersBean1 == null || answersBean2 == null) {
                return false;
            }
            if (answersBean1.getCostTime() != answersBean2.getCostTime()) {
                return false;
            }
            if (answersBean1.getIndex() != answersBean2.getIndex()) {
                return false;
            }
            if (answersBean1.getScore() != answersBean2.getScore()) {
                return false;
            }
            if (answersBean1.getTime() != answersBean2.getTime()) {
                return false;
            }
            // The string fields go through same, so a null answer on both sides matches but null
            // against empty text does not.
            if (!same(answersBean1.getAnswer(), answersBean2.getAnswer())) {
                return false;
            }
            if (!same(answersBean1.getModifyAnswer(), answersBean2.getModifyAnswer())) {
                return false;
            }
            if (!same(answersBean1.getReply(), answersBean2.getReply())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-tolerant, case-sensitive string equality: two nulls are equal, one null is unequal,
     * otherwise String.equals decides.
     */
    private boolean same(String a, String b) {
        if (a == null && b == null) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        return a.equals(b);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (CloudBeanAnswerBean) super.clone();
    }

    public boolean isScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(boolean scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ExtendBean getExtend() {
        // Parses the stored JSON into a new ExtendBean on each call instead of caching one.
        return GsonUtil.fromJson(ExtendBean.class, extend);
    }

    public void setExtend(ExtendBean extend) {
        // Replaces the stored JSON with the serialized form of the given bean.
        this.extend = GsonUtil.toJsonStr(extend);
    }

    /**
     * 是否批阅通过
     */
    public boolean isPassed() {
        // Any status at or above STATUS_ANSWER_PASS (2) counts as passed, so STATUS_MODIFIED (3),
        // STATUS_MODIFY_PASS (4) and STATUS_MODIFY_ABANDON (5) also return true. STATUS_NULL,
        // STATUS_DOING and STATUS_ANSWERED return false.
        if (status >= STATUS_ANSWER_PASS) return true;
        return false;
    }

    public float getAnswerCardMark() {
        return answerCardMark;
    }

    public void setAnswerCardMark(float answerCardMark) {
        this.answerCardMark = answerCardMark;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
