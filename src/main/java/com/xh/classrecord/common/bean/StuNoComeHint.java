/*
 * A header row in the student score list. It holds preformatted label text and a flag for drawing
 * a divider line, and its view type is the constant 1, while StuScoreInfo rows use 0.
 */
package com.xh.classrecord.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 学生得分列表里的分组标题（如“已答 3”“未答 2”）
 */
public class StuNoComeHint implements MultiItemEntity {
    /**
     * Display text, not a number; it is set once in the constructor.
     */
    private final String count;
    private boolean showLine;

    public StuNoComeHint(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    /**
     * 与 StuScoreInfoAdapter.TYPE_NO_COME_HINT 一致
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
