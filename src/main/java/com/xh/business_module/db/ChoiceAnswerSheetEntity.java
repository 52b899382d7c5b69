/*
 * Plain greenDAO entity holding the columns of one choice answer sheet. The full constructor takes
 * every column in a single call, while the empty constructor plus setters let code build or change
 * a sheet field by field. Nothing here computes or checks a value. id is a boxed Long, so it can
 * be null, whereas the primitive columns default to zero. The DaoSession comes only through
 * __setDaoSession and is transient, so it never takes part in Java serialization.
 */
package com.xh.business_module.db;

import com.xh.greendao.DaoSession;

/**
 * Answer sheet of a choice task, one row of table "choice_answer_sheet_entity" (unique by taskId).
 */
public class ChoiceAnswerSheetEntity {
    private Long id;
    private String materialId;
    private String taskId;
    private String answerSheetId;
    private int style;
    /**
     * time is an int while createTime, endTime and nowTime are longs; the class never compares or
     * derives one from another.
     */
    private int time;
    private int points;
    private int num;
    private long createTime;
    private long endTime;
    private long nowTime;
    /**
     * isSetAnswer is an int, not a boolean. This class gives no meaning to its values and accepts
     * any number.
     */
    private int isSetAnswer;
    /**
     * extend is free text that this class stores without parsing.
     */
    private String extend;

    private transient DaoSession daoSession;

    public ChoiceAnswerSheetEntity(Long id, String materialId, String taskId, String answerSheetId, int style, int time,
                                   int points, int num, long createTime, long endTime, long nowTime, int isSetAnswer,
                                   String extend) {
        this.id = id;
        this.materialId = materialId;
        this.taskId = taskId;
        this.answerSheetId = answerSheetId;
        this.style = style;
        this.time = time;
        this.points = points;
        this.num = num;
        this.createTime = createTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.isSetAnswer = isSetAnswer;
        this.extend = extend;
    }

    public ChoiceAnswerSheetEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public int getIsSetAnswer() {
        return isSetAnswer;
    }

    public void setIsSetAnswer(int isSetAnswer) {
        this.isSetAnswer = isSetAnswer;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * With no call to this method, daoSession stays null for the life of the entity.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
