/*
 * Extends BaseItemEntity with sub-number display, a numbers array, step count, subjective flag,
 * stroke and bitmap data, plus string IDs linking the item to its parent, scan topic, topic, group
 * item, small item and top level. setNumber keeps the first entry of numbers equal to the
 * inherited number. getItemType returns -1 here and is overridden by subtypes.
 */
package com.xh.answersheet.common.widget.entity;

/**
 * 在BaseItemEntity基础上增加了小题号、步骤、笔迹等字段
 */
public class NewItemEntity extends BaseItemEntity {

    //是否显示小题号
    protected boolean showSmallNumber;
    //题号[a,b,c,d]
    protected int[] numbers;
    //步骤数
    protected int step;
    //是否主观题
    protected boolean subjective;
    //笔锋信息
    protected String strokes;
    //手写中位图路径
    protected String bitmapPath;

    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isShowSmallNumber() {
        return showSmallNumber;
    }

    public void setShowSmallNumber(boolean showSmallNumber) {
        this.showSmallNumber = showSmallNumber;
    }

    public int[] getNumbers() {
        return numbers;
    }

    /**
     * The array is kept by reference, so later setNumber calls write into the caller's array.
     */
    public void setNumbers(int[] numbers) {
        this.numbers = numbers;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isSubjective() {
        return subjective;
    }

    public void setSubjective(boolean subjective) {
        this.subjective = subjective;
    }

    /**
     * Returns the stored mark, unlike ExerciseItemEntity, which sums its items.
     */
    @Override
    public float getMark() {
        return mark;
    }

    public String getStrokes() {
        return strokes;
    }

    public void setStrokes(String strokes) {
        this.strokes = strokes;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    @Override
    public void setNumber(int number) {
        super.setNumber(number);
        // E.g. numbers {3, 1} and setNumber(5) give {5, 1}; with a null or empty array only the
        // base number changes.
        if (numbers != null && numbers.length > 0){
            numbers[0] = number;
        }
    }

    private String scanTopicId;
    /**
     * 该小题对应的题目id
     */
    private String topicId;

    /**
     * 题组里面的小题id
     */
    private String itemId;

    private String smallItemId;

    private String topLevelId;
    public String getScanTopicId() {
        return scanTopicId;
    }

    public void setScanTopicId(String scanTopicId) {
        this.scanTopicId = scanTopicId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSmallItemId() {
        return smallItemId;
    }

    public void setSmallItemId(String smallItemId) {
        this.smallItemId = smallItemId;
    }

    public String getTopLevelId() {
        return topLevelId;
    }

    public void setTopLevelId(String topLevelId) {
        this.topLevelId = topLevelId;
    }

    /**
     * Subtypes replace -1 with their own code, such as 7 or 8.
     */
    @Override
    public int getItemType() {
        return -1;
    }
}
