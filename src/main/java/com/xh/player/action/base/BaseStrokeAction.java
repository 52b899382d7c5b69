/*
 * Records the board's full stroke data as one string and writes it as a single field of a
 * comma-separated recording line.
 */
package com.xh.player.action.base;

import com.xh.player.util.GeometryViewStroke;

/**
 * @describe 整个画板的笔迹（开始录制时的已有笔迹）
 */
public class BaseStrokeAction extends BaseAction {

    /**
     * The strokes as the handwriting view saves them.
     */
    private String stroke;

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    /**
     * Line format: action, time, the strokes with their commas turned to "_", then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        // A null stroke writes an empty field, so the line keeps the same number of fields either
        // way.
        stringBuilder.append(stroke == null ? "" : GeometryViewStroke.convert(stroke));
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
