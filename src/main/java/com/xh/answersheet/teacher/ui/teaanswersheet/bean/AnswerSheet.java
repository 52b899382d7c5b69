/*
 * Plain in-memory record of one answer card: its owner, times, question count, classroom, bound
 * task, desktop, and whether the card has been handed out and collected. The constructor fills
 * every field except dataList, which stays null until setDataList is called. Every field has a
 * matching getter and setter, and the class does no validation, so callers decide what values are
 * consistent.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

//答题卡
//用answerCardId来区分
public class AnswerSheet {

    private String answerCardId;//答题卡ID

    private String teacherId;//教师ID

    private long createTime;//创建时间

    private long updateTime;//更新时间

    private int numberSet;//答题卡设置的题数

    private String classroomId;//服务器上的教室ID

    private String bindTaskId;//绑定的作业ID

    private String desktopId;

    private boolean giveOut;//是否发卷

    private boolean handIn;//是否收卷

    /**
     * Holds mixed item types through MultiItemEntity, so an adapter can pick a row layout per item
     * from its item type.
     */
    private List<MultiItemEntity> dataList;
    // 进行收卷时的数据保存

    public AnswerSheet(String answerCardId, String teacherId, long createTime, long updateTime, int numberSet,
                       String classroomId, String bindTaskId, String desktopId, boolean giveOut, boolean handIn) {
        // Only plain assignments; dataList is not set here, so getDataList() returns null for a
        // freshly built sheet.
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

    public String getAnswerCardId() {
        return answerCardId;
    }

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

    public boolean isGiveOut() {
        return giveOut;
    }

    public void setGiveOut(boolean giveOut) {
        this.giveOut = giveOut;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<MultiItemEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MultiItemEntity> dataList) {
        this.dataList = dataList;
    }

    public boolean isHandIn() {
        return handIn;
    }

    public void setHandIn(boolean handIn) {
        this.handIn = handIn;
    }
}
