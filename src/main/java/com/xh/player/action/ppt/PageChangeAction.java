/*
 * Records a switch to another page of multi-page courseware, keeping just the new page index.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseAction;

/**
 * @describe 多页课件的换页
 */
public class PageChangeAction extends BaseAction {

    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Line format: action, time, page index, each followed by a comma, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        // The index is appended as an int, so page 4 writes "4," as the third field after the
        // action value and time.
        stringBuilder.append(pageIndex);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
