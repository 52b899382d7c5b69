/*
 * Payload of a task-detail response: the task's material and material type, its answer sheet and
 * sheet type, and a version name for each. It pairs a MaterialInfoEntity from the database layer
 * with a CompletionAnswerSheetBean, and CompletionTaskDetailResBean wraps it.
 */
package com.xh.tea.completion.bean.responsebean;

import com.xh.business_module.db.MaterialInfoEntity;

public class CompletionTaskDetailBean {

    private int answerSheetType;
    private MaterialInfoEntity material;
    private int materialType;
    private CompletionAnswerSheetBean answerSheet;
    private String materialVersionName;
    private String answerSheetVersionName;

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

    public CompletionAnswerSheetBean getAnswerSheet() {
        return answerSheet;
    }

    public void setAnswerSheet(CompletionAnswerSheetBean answerSheet) {
        this.answerSheet = answerSheet;
    }

    public int getAnswerSheetType() {
        return answerSheetType;
    }

    public void setAnswerSheetType(int answerSheetType) {
        this.answerSheetType = answerSheetType;
    }

    @Override
    public String toString() {
        // Prints material, materialType, answerSheet and answerSheetType but leaves out both
        // version names, so two details that differ only in version log the same.
        // CompletionAnswerSheetBean defines no toString, so the sheet shows as a class name and
        // hash.
        return "CompletionTaskDetailBean{" +
                "material=" + material +
                ", materialType=" + materialType +
                ", answerSheet=" + answerSheet +
                ", answerSheetType=" + answerSheetType +
                '}';
    }
}
