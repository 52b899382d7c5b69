/*
 * Lays out one row of true/false items in a wrapping flex container, with one inflated child per
 * list entry. setRowData rebuilds the row from scratch on each call, so callers always pass the
 * full row together with the mode that every child should take.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.entity.JudgmentItemEntity;
import com.xh.common.util.Utils;

import java.util.List;

/**
 * 用于展示一行判断题
 */
public class ScoreJudgementRowView extends FlexboxLayout {

    public ScoreJudgementRowView(Context context) {
        this(context, null);
    }

    public ScoreJudgementRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreJudgementRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加一行题目数据
     */
    public void setRowData(List<JudgmentItemEntity> data, int mode) {
        // Children are removed before the empty check, so an empty list leaves the row blank
        // instead of keeping the previous items.
        removeAllViews();
        if (Utils.isListEmpty(data)) {
            return;
        }

        int size = data.size();
        JudgmentItemEntity entity;
        for (int index = 0; index < size; index++) {
            entity = data.get(index);

            // Inflated with this row as parent but not attached, so flex layout params apply;
            // addView attaches it after its mode, number and review info are set.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_score_judgment_row_view, this, false);
            JudgementTopicGroupView judgementTopicGroupView = view.findViewById(R.id.item_view_judgement_topic_group);

            judgementTopicGroupView.setMode(mode);
            judgementTopicGroupView.setIndex(entity.getNumber());
            judgementTopicGroupView.setReViewModeInfo(entity.getAnswer(), entity.isRight(), entity.isSetAnswer());

            addView(view);

        }
    }

}
