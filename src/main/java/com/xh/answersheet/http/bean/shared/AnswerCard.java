/*
 * Data holder for one answer card: identifiers, timestamps, number style, give-out and hand-in
 * flags and a scan topic list. CreateAnswerCardModel reads only the card ID and the scan topics
 * from it when it builds a request.
 */
package com.xh.answersheet.http.bean.shared;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 答题卡实体
 * 创建 答题卡接口需要，见 {@link com.xh.answersheet.http.CreateAnswerCardModel#createAnswerCard(AnswerCard, boolean, com.xh.answersheet.http.CreateAnswerCardModel.Callback)}
 */
public class AnswerCard extends BaseResBean {

    /**
     * 答题卡ID
     */
    private String answerCardId;
    /**
     * 老师用户ID
     */
    private String teacherId;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 选项编号样式，默认 1
     */
    private int numberSet = 1;
    /**
     * 课堂ID
     */
    private String classroomId;
    /**
     * 绑定的任务ID
     */
    private String bindTaskId;
    /**
     * 桌面ID
     */
    private String desktopId;
    /**
     * 老师是否发放答题卡:true=已发答题卡 false=未发答题卡
     */
    private boolean giveOut;

    /**
     * true  教师已收卷     false 教师未收卷
     */
    private boolean handIn;


    /**
     * 扫描答题卡列表
     */
    private List<ScanTopic> scanTopic;

    /**
     * Leaves the defaults: null strings and list, zero timestamps, false flags and numberSet 1.
     */
    public AnswerCard() {
    }

    /**
     * Sets every field except scanTopic, which stays null until setScanTopic is called; the
     * numberSet argument replaces the default 1.
     */
    public AnswerCard(String answerCardId, String teacherId, long createTime, long updateTime, int numberSet, String classroomId, String bindTaskId, String desktopId, boolean giveOut, boolean handIn) {
        this.answerCardId = answerCardId;
        this.teacherId = teacherId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.numberSet = numberSet;
        this.classroomId = classroomId;
        this.bindTaskId = bindTaskId;
        this.desktopId = desktopId;
        this.giveOut = giveOut;
        this.handIn = handIn;
    }

    public boolean isHandIn() {
        return handIn;
    }

    public void setHandIn(boolean handIn) {
        this.handIn = handIn;
    }

    public String getAnswerCardId() {
        return answerCardId;
    }

    /**
     * This ID is what the create request sends as answerCardId.
     */
    public void setAnswerCardId(String answerCardId) {
        this.answerCardId = answerCardId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list reference, or null when none was set; CreateAnswerCardModel puts
     * this same reference into its request bean.
     */
    public List<ScanTopic> getScanTopic() {
        return scanTopic;
    }

    public void setScanTopic(List<ScanTopic> scanTopic) {
        this.scanTopic = scanTopic;
    }

    /**
     * CreateAnswerCardModel does not read this value and takes numberSet from AnswerCardConfig
     * instead.
     */
    public int getNumberSet() {
        return numberSet;
    }

    public void setNumberSet(int numberSet) {
        this.numberSet = numberSet;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getBindTaskId() {
        return bindTaskId;
    }

    public void setBindTaskId(String bindTaskId) {
        this.bindTaskId = bindTaskId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    /**
     * giveOut and handIn are independent flags; this class does not tie one to the other.
     */
    public boolean isGiveOut() {
        return giveOut;
    }

    public void setGiveOut(boolean giveOut) {
        this.giveOut = giveOut;
    }

}
