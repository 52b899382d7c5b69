/*
 * Holds the data section of a material task detail response: the version names of the material and
 * its answer sheet, the material entity, their type codes and the hideSubmitButton flag, read and
 * written through plain getters and setters.
 */
package com.xh.business_module.db;

public class MaterialTaskDataBean {
    private String materialVersionName;
    private String answerSheetVersionName;
    private MaterialInfoEntity material;
    /**
     * Type codes are stored as received, and nothing here checks their range.
     */
    private int materialType;
    private int answerSheetType;

    //是否隐藏提交按钮
    private int hideSubmitButton;

    public String getMaterialVersionName() {
        return materialVersionName;
    }

    public void setMaterialVersionName(String materialVersionName) {
        this.materialVersionName = materialVersionName;
    }

    public String getAnswerSheetVersionName() {
        return answerSheetVersionName;
    }

    public void setAnswerSheetVersionName(String answerSheetVersionName) {
        this.answerSheetVersionName = answerSheetVersionName;
    }

    public MaterialInfoEntity getMaterial() {
        return material;
    }

    public void setMaterial(MaterialInfoEntity material) {
        this.material = material;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getAnswerSheetType() {
        return answerSheetType;
    }

    public void setAnswerSheetType(int answerSheetType) {
        this.answerSheetType = answerSheetType;
    }

    /**
     * Returned as a raw int; callers decide which values mean the button is hidden.
     */
    public int getHideSubmitButton() {
        return hideSubmitButton;
    }

    public void setHideSubmitButton(int hideSubmitButton) {
        this.hideSubmitButton = hideSubmitButton;
    }
}
