/*
 * Item wrapping an exercise topic group bean, with its mark derived from the bean's items rather
 * than stored; item type 2.
 */
package com.xh.answersheet.common.widget.entity;

import com.xh.answersheet.common.widget.bean.ExerciseTopicGroupBean;

/**
 * 练习题分组item
 */
public class ExerciseItemEntity extends BaseItemEntity {
    //题型信息
    private ExerciseTopicGroupBean data;

    public ExerciseItemEntity(ExerciseTopicGroupBean data) {
        this.data = data;
    }

    public ExerciseItemEntity() {
    }

    public ExerciseTopicGroupBean getData() {
        return data;
    }

    public void setData(ExerciseTopicGroupBean data) {
        this.data = data;
    }

    @Override
    public float getMark() {
        // Sums item marks, e.g. items of 2, 3 and 5 give 10; null data or a null item list gives
        // 0.
        float mark = 0;
        if(data != null && data.getItemList() != null){
            for(ExerciseTopicGroupBean.Item item : data.getItemList()){
                mark += item.getMark();
            }
        }
        return mark;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
