/*
 * Name row entity for QuickChoiceAdapter: three independent name slots, each null until set, and a
 * fixed item type that picks the row layout.
 */
package com.xh.quickchoice.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.quickchoice.common.adapter.QuickChoiceAdapter;

/**
 * Row of up to three student names under a score.
 */
public class NameItem implements MultiItemEntity {

    private String name1;
    private String name2;
    private String name3;

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    /**
     * Returns QuickChoiceAdapter.TYPE_NAME for every instance, so the adapter always draws this as
     * a name row.
     */
    @Override
    public int getItemType() {
        return QuickChoiceAdapter.TYPE_NAME;
    }
}
