/*
 * Groups the parts of a task detail: a material with its type and version name, an answer sheet
 * with its type and version name, and a flag for the submit button. It has only accessors, with no
 * persistence or Parcelable code, and callers reach it through SimpleTaskDetailBean.getData.
 */
package com.xh.business_module.db;

public class SimpleTaskDataBean {

    private MaterialInfoEntity material;

    private int materialType;

    /**
     * Paired with answerSheetType and answerSheetVersionName, which are set separately; nothing
     * here checks that they agree.
     */
    private ShortAnswerSheetBean answerSheet;

    private int answerSheetType;

    private String materialVersionName;
    private String answerSheetVersionName;
    /**
     * Kept as an int; no code here maps its values to showing or hiding the button.
     */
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

    public ShortAnswerSheetBean getAnswerSheet() {
        return answerSheet;
    }

    public void setAnswerSheet(ShortAnswerSheetBean answerSheet) {
        this.answerSheet = answerSheet;
    }

    public int getAnswerSheetType() {
        return answerSheetType;
    }

    public void setAnswerSheetType(int answerSheetType) {
        this.answerSheetType = answerSheetType;
    }
    public int getHideSubmitButton() {
        return this.hideSubmitButton;
    }

    public void setHideSubmitButton(int hideSubmitButton) {
        this.hideSubmitButton = hideSubmitButton;
    }
}
