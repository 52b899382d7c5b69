/*
 * Records showing or hiding the handwriting layer of one page of a multi-page courseware, and
 * writes it as one comma-ended line that ActionReader reads back field by field in the same order.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.HandWritingLayerAction;

/**
 * @describe 多页课件某一页的笔迹图层显示/隐藏
 */
public class PageHandwritingLayerAction extends HandWritingLayerAction {

    /**
     * The page the layer change applies to; it is the last field of the line.
     */
    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Line format: action, time, layer action, page index, each followed by a comma, then a
     * newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getLayerAction());
        stringBuilder.append(",");
        stringBuilder.append(pageIndex);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
