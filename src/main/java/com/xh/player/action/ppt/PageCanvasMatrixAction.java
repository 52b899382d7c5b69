/*
 * Records one page's canvas translation and zoom for multi-page courseware, and writes them as one
 * comma-separated recording line.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseAction;

/**
 * @describe 多页课件某一页画布的平移和缩放
 */
public class PageCanvasMatrixAction extends BaseAction {

    private int pageIndex;
    private float x;
    private float y;
    private float zoom;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Line format: action, time, x, y, zoom, page index, each followed by a comma, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(x);
        stringBuilder.append(",");
        stringBuilder.append(y);
        stringBuilder.append(",");
        stringBuilder.append(zoom);
        stringBuilder.append(",");
        // The page index is written after zoom, as the sixth field counting action and time, not
        // first as the fields are declared. E.g. x 10, y -20 and zoom 1.5 on page 2 end the line
        // with "10.0,-20.0,1.5,2,".
        stringBuilder.append(pageIndex);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
