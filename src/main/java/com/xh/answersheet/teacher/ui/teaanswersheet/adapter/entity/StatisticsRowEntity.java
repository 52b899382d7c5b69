/*
 * Holds one row of per-topic statistics beans, reported as ITEM_TYPE_STATISTICS_ROW_TAG, together
 * with a column count. The constructor only stores the given list, so columnSize stays 0 until
 * setColumnSize is called. Both fields are public and can also be changed without the accessors.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;

import java.util.List;

public class StatisticsRowEntity extends BaseItemEntity implements MultiItemEntity {
    public List<StatisticsResBean.StatisticsDataTopicBean> rowData;
    public int columnSize;

    public StatisticsRowEntity(List<StatisticsResBean.StatisticsDataTopicBean> data) {
        this.rowData = data;
    }

    public List<StatisticsResBean.StatisticsDataTopicBean> getRowData() {
        return rowData;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    @Override
    public int getItemType() {
        return StatisticsItemType.ITEM_TYPE_STATISTICS_ROW_TAG;
    }
}
