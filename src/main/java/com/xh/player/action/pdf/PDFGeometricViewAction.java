/*
 * Serializes a PDF geometric shape as one line: action value, X, Y, status, time, pen size, pen
 * colour and the geometric stroke, each followed by a comma, then a newline.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BaseGeometricViewAction;

/**
 * @describe pdf的几何图形
 */

public class PDFGeometricViewAction extends BaseGeometricViewAction {
    @Override
    public void serialize(StringBuilder stringBuilder) {
        // Coordinates come before time here, unlike the area and strokes lines, which start with
        // action value and time.
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getAxisX() );
        stringBuilder.append(",");
        stringBuilder.append(getAxisY() );
        stringBuilder.append(",");
        stringBuilder.append(getStatus());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getPenSize());
        stringBuilder.append(",");
        stringBuilder.append(getPenColor());
        stringBuilder.append(",");
        stringBuilder.append(getGeoStroke());
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
