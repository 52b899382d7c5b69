/*
 * Plain holder that pairs a material value and its int type with a nested
 * RaiseHandTaskAnswerSheetBean and its int type; RaiseHandTaskDetailResBean carries one as its
 * data.
 */
package com.xh.stu.bean.result;

public class RaiseHandTaskDataBean {

    /**
     * Typed as Object, so any value can be stored; readers need a cast, and nothing here checks it
     * against materialType.
     */
    private Object material;
    private int materialType;
    private RaiseHandTaskAnswerSheetBean answerSheet;
    private int answerSheetType;

    public Object getMaterial() {
        return material;
    }

    public void setMaterial(Object material) {
        this.material = material;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public RaiseHandTaskAnswerSheetBean getAnswerSheet() {
        return answerSheet;
    }

    public void setAnswerSheet(RaiseHandTaskAnswerSheetBean answerSheet) {
        this.answerSheet = answerSheet;
    }

    public int getAnswerSheetType() {
        return answerSheetType;
    }

    public void setAnswerSheetType(int answerSheetType) {
        this.answerSheetType = answerSheetType;
    }
}
