/*
 * Only level is stored, and the item type is fixed, so the multi-type list adapter picks the
 * heading layout for every instance of this class.
 */
package com.xh.pdfmaterial.tea.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The heading row above the students of one reading level (1 = easy, 3 = hard) in the teacher's
 * feedback list; its item type is 1.
 */
public class ReadFeedbackTitleBean implements MultiItemEntity {

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
