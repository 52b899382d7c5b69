/*
 * A text-only row: content is stored as given, and nothing here builds it from the inherited
 * number or mark.
 */
package com.xh.answersheet.common.widget.entity;

/**
 * 大题下的分数说明行，如 "1~5题2分"；getItemType 返回 9，不占题号
 */
public class MarkItemEntity extends BaseItemEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return 9;
    }
}
