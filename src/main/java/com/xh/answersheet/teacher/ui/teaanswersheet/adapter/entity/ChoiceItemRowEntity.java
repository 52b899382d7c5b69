/*
 * Groups several choice question entities into one list row reported as ITEM_TYPE_CHOICE_ROW_TAG.
 * The constructor and setter store the given list itself, so later edits to that list show up in
 * the row.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.ChoiceItemEntity;

import java.util.List;

public class ChoiceItemRowEntity extends BaseItemEntity implements MultiItemEntity {
    private List<ChoiceItemEntity> list;

    public ChoiceItemRowEntity(List<ChoiceItemEntity> data) {
        this.list = data;
    }

    public List<ChoiceItemEntity> getList() {
        return list;
    }

    public void setList(List<ChoiceItemEntity> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return StatisticsItemType.ITEM_TYPE_CHOICE_ROW_TAG;
    }
}
