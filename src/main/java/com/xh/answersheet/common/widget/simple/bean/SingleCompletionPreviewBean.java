/*
 * Wraps one exercise item for a multi-type list adapter and picks its view type from the item's
 * hand-writing mode.
 */
package com.xh.answersheet.common.widget.simple.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;

public class SingleCompletionPreviewBean implements MultiItemEntity {


    private NewExerciseItemEntity mItemEntity;

    public SingleCompletionPreviewBean(NewExerciseItemEntity newExerciseItemEntity) {
        mItemEntity = newExerciseItemEntity;
    }

    public NewExerciseItemEntity getItemEntity() {
        return mItemEntity;
    }

    @Override
    public int getItemType() {
        // Returns 3 in hand-writing mode and 2 otherwise. A null entity passed to the constructor
        // makes this call throw.
        return mItemEntity.isHandWritingMode() ? 3 : 2;
    }
}
