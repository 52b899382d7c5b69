/*
 * Groups several judgement question entities into one list row reported as
 * ITEM_TYPE_JUDGEMENT_ROW_TAG. The constructor keeps the passed list itself, and the public
 * rowData field can be reassigned directly.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.JudgmentItemEntity;

import java.util.List;

public class JudgementRowEntity extends BaseItemEntity implements MultiItemEntity {
    public List<JudgmentItemEntity> rowData;

    public JudgementRowEntity(List<JudgmentItemEntity> data) {
        this.rowData = data;
    }

    public List<JudgmentItemEntity> getRowData() {
        return rowData;
    }

    @Override
    public int getItemType() {
        return StatisticsItemType.ITEM_TYPE_JUDGEMENT_ROW_TAG;
    }
}
