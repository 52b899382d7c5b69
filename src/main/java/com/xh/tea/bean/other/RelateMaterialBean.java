/*
 * Holds one request to link or unlink a material task to an answer-sheet task, along with the
 * material's type code; the constructor fills every field and each has a getter and setter.
 */
package com.xh.tea.bean.other;

/**
 * 关联资料的消息实体类
 */
public class RelateMaterialBean {
    private boolean isRelate; // 是否关联，关联为true，取消为false
    private String mAnswerSheetTaskId;
    private int mMaterialTaskType;// 关联的资料类型
    private String mMaterialTaskId;

    public RelateMaterialBean(boolean isRelate, String answerSheetTaskId, int materialTaskType,
                              String materialTaskId) {
        this.isRelate = isRelate;
        mAnswerSheetTaskId = answerSheetTaskId;
        mMaterialTaskType = materialTaskType;
        mMaterialTaskId = materialTaskId;
    }

    /**
     * Returns an empty string instead of null when no answer-sheet id was given, so callers can
     * compare or concatenate without a null check; the material id getter below does the same.
     */
    public String getAnswerSheetTaskId() {
        return mAnswerSheetTaskId == null ? "" : mAnswerSheetTaskId;
    }

    public void setAnswerSheetTaskId(String answerSheetTaskId) {
        mAnswerSheetTaskId = answerSheetTaskId;
    }

    public int getMaterialTaskType() {
        return mMaterialTaskType;
    }

    public void setMaterialTaskType(int materialTaskType) {
        mMaterialTaskType = materialTaskType;
    }

    public String getMaterialTaskId() {
        return mMaterialTaskId == null ? "" : mMaterialTaskId;
    }

    public void setMaterialTaskId(String materialTaskId) {
        mMaterialTaskId = materialTaskId;
    }

    public boolean isRelate() {
        return isRelate;
    }

    public void setRelate(boolean relate) {
        isRelate = relate;
    }
}
