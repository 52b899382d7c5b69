/*
 * Records a zoom step as a centre point and a scale factor, and writes them as one comma-separated
 * recording line after BaseAction's own output.
 */
package com.xh.player.action.base;

/**
 * @describe 画布缩放
 */
public class BaseCanvasZoomAction extends BaseAction {

    /**
     * The zoom centre as a fraction of the view size, e.g. 0.5 is the middle.
     */
    private float pointX;
    private float pointY;
    private float zoom;

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Line format: action, time, pointX, pointY, zoom, each followed by a comma, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        // super.serialize runs first, so its output comes before this line. E.g. centre 0.5, 0.25
        // with zoom 2.0 ends the line with "0.5,0.25,2.0," before the newline.
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(pointX);
        stringBuilder.append(",");
        stringBuilder.append(pointY);
        stringBuilder.append(",");
        stringBuilder.append(zoom);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
