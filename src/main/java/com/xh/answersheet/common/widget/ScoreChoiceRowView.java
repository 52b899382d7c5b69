/*
 * Lays out one row of choice items in a wrapping flex container, with one inflated child per list
 * entry. setRowData rebuilds the row from scratch on each call, so callers always pass the full
 * row together with the mode that every child should take.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.entity.ChoiceItemEntity;
import com.xh.common.util.Utils;

import java.util.List;

/**
 * 用于展示一行选择题
 */
public class ScoreChoiceRowView extends FlexboxLayout {


    public ScoreChoiceRowView(Context context) {
        this(context, null);
    }

    public ScoreChoiceRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreChoiceRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加一行题目数据
     */
    public void setRowData(List<ChoiceItemEntity> data, int mode) {
        // Children are removed before the empty check, so an empty list leaves the row blank
        // instead of keeping the previous items.
        removeAllViews();
        if (Utils.isListEmpty(data)) {
            return;
        }

        int size = data.size();
        ChoiceItemEntity entity;
        for (int index = 0; index < size; index++) {
            entity = data.get(index);

            // Inflated with this row as parent but not attached, so flex layout params apply;
            // addView attaches it after its number, mode and review info are set.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_score_choice_row_view, this, false);
            ChoiceTopicGroupView choiceTopicGroupView = view.findViewById(R.id.item_view_choice_topic_group);
            choiceTopicGroupView.setIndex(entity.getNumber());
            choiceTopicGroupView.setMode(mode);
            choiceTopicGroupView.setReViewModeInfo(entity.getAnswer(), entity.isRight(), entity.isSetAnswer());

            addView(view);
        }
    }

}
