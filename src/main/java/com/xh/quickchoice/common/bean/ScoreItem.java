/*
 * List entity with an int score and a constant row type.
 */
package com.xh.quickchoice.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.quickchoice.common.adapter.QuickChoiceAdapter;

/**
 * Score row of the quick choice list.
 */
public class ScoreItem implements MultiItemEntity {

    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Always QuickChoiceAdapter.TYPE_SCORE, so the adapter draws the score layout.
     */
    @Override
    public int getItemType() {
        return QuickChoiceAdapter.TYPE_SCORE;
    }
}
