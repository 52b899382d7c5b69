/*
 * Item type values returned by the statistics row entities; each value must be unique within one
 * adapter.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity;

public class StatisticsItemType {
    // 标准 Item 内容
    public static final int ITEM_TYPE_STATISTICS_ROW_TAG = 0;
    // 标题
    public static final int ITEM_TYPE_STATISTICS_TITLE_TAG = 1;
    // 选择题行内容
    public static final int ITEM_TYPE_CHOICE_ROW_TAG = 5;
    // 判断题行内容
    public static final int ITEM_TYPE_JUDGEMENT_ROW_TAG = 6;
}
