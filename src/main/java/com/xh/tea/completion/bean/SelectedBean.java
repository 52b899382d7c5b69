/*
 * List item with a text and a fixed item type. getItemType returns the constructor's itemType, so
 * the multi-type adapter picks the row layout from it. content is mutable, so an edited entry can
 * store its new text in place.
 */
package com.xh.tea.completion.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 填空题设置答案弹框中的一项：一个答案（NORMAL_TYPE）或末尾的输入框（EDIT_TYPE）。
 */
public class SelectedBean implements MultiItemEntity {

    private String content;
    /**
     * itemType has no setter, so a row cannot change its layout kind after creation.
     */
    private int itemType;

    public SelectedBean(String content, int itemType) {
        this.content = content;
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "SelectedBean{content='" + content + "', itemType=" + itemType + '}';
    }
}
