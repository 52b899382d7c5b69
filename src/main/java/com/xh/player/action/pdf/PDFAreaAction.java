/*
 * Serializes a PDF area change as one comma-terminated line of action value, time, the rectangle's
 * left, top, right and bottom, and the X and Y offsets, ending with a newline.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BaseAreaAction;

/**
 * @describe PDF TreeNode里的缩放，POS调节等操作
 */

public class PDFAreaAction extends BaseAreaAction {

    @Override
    public void serialize(StringBuilder stringBuilder) {
        // Whatever the superclass appends comes before this line; getAction and getRectF must be
        // non-null here.
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getRectF().left);
        stringBuilder.append(",");
        stringBuilder.append(getRectF().top);
        stringBuilder.append(",");
        stringBuilder.append(getRectF().right);
        stringBuilder.append(",");
        stringBuilder.append(getRectF().bottom);
        stringBuilder.append(",");
        stringBuilder.append(getOffsetX());
        stringBuilder.append(",");
        stringBuilder.append(getOffsetY());
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
