/*
 * Groups the detail of one task: the material entity with its type and version name, and the
 * answer sheet with its type and version name. It is a plain holder with no logic, and the two
 * nested objects are reached through getMaterial and getAnswerSheet.
 */
package com.xh.tea.choice.bean.newresponsebean;

import com.xh.business_module.db.MaterialInfoEntity;

/**
 * desc   : 新版的 任务详情
 *
 */

public class ChoiceNewTaskDetailBean {


    /**
     * 资料信息
     */
    private MaterialInfoEntity material;

    /**
     * 类型（1-富文本，2-通过id获取题目，3-模板id + [id] + scope,4-纯左右题)
     */
    private int materialType;

    /**
     * 资料版本名（material|material_id|material_type|answersheet|answersheet_id|answersheet_style）
     */
    private String materialVersionName;

    /**
     * 答题卡 信息
     */
    private ChoiceNewAnswerSheet answerSheet;

    /**
     * 答题卡类型 对应answersheet_style  （1-随堂练,2-课后练,3-单测试,4-小测验,5-教师批改）
     */
    private int answerSheetType;

    /**
     * 答题卡版本名（title|answersheet_id|answersheet_style）
     */
    private String answerSheetVersionName;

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

    /**
     * Returns the same ChoiceNewAnswerSheet instance held here, so any change made through it also
     * shows in this bean.
     */
    public ChoiceNewAnswerSheet getAnswerSheet() {
        return answerSheet;
    }

    public void setAnswerSheet(ChoiceNewAnswerSheet answerSheet) {
        this.answerSheet = answerSheet;
    }

    /**
     * answerSheetType is kept apart from the answer sheet's own style field, and nothing in this
     * class keeps the two in step.
     */
    public int getAnswerSheetType() {
        return answerSheetType;
    }

    public void setAnswerSheetType(int answerSheetType) {
        this.answerSheetType = answerSheetType;
    }

    public String getMaterialVersionName() {
        return materialVersionName;
    }

    public void setMaterialVersionName(String materialVersionName) {
        this.materialVersionName = materialVersionName;
    }

    @Override
    public String toString() {
        // answerSheetVersionName has no getter or setter in this class, so toString is the only
        // place here that reads it.
        return "ChoiceNewTaskDetailBean{" +
                "material=" + material +
                ", materialType=" + materialType +
                ", materialVersionName='" + materialVersionName + '\'' +
                ", answerSheet=" + answerSheet +
                ", answerSheetType=" + answerSheetType +
                ", answerSheetVersionName='" + answerSheetVersionName + '\'' +
                '}';
    }
}
