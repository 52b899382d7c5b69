/*
 * Section header row for the statistics list; the title is fixed at construction and the view type
 * comes from the StatisticsItemType title tag.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 统计列表的大题标题行
 */
public class StatisticsTitleEntity implements MultiItemEntity {
    private String title;

    public StatisticsTitleEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return StatisticsItemType.ITEM_TYPE_STATISTICS_TITLE_TAG;
    }
}
