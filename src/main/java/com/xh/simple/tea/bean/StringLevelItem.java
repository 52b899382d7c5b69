/*
 * List item for a multi-type adapter. It holds an int text id, its position, its selection state
 * and whether it can be clicked. getItemType returns the type fixed at construction, so the
 * adapter can pick a layout per item.
 */
package com.xh.simple.tea.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StringLevelItem implements MultiItemEntity {

    private int textStringId;
    /**
     * The constructor does not set this field, so every item starts unselected.
     */
    private boolean isSelect;
    private int position;
    private int itemType;
    private boolean isClickEnable;

    /**
     * Mind the argument order: position comes first, then the text id, then the item type and
     * clickability.
     */
    public StringLevelItem(int position, int strId,int itemType,boolean isClickEnable) {
        this.position = position;
        this.textStringId = strId;
        this.itemType = itemType;
        this.isClickEnable = isClickEnable;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getTextStringId() {
        return textStringId;
    }

    public void setTextStringId(int textStringId) {
        this.textStringId = textStringId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isClickEnable() {
        return isClickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
