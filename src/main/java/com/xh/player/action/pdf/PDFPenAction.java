/*
 * Writes one PDF pen sample per line for replay: action value, X, Y, status, time, pen size, pen
 * colour, pressure and rubber size, each comma-terminated.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BasePenAction;

/**
 * @describe pdf画笔
 */

public class PDFPenAction extends BasePenAction {

    @Override
    public void serialize(StringBuilder stringBuilder) {
        // BaseAction.serialize appends nothing, so the line starts with the action value; a reader
        // must take the fields in this exact order, since nothing labels them.
        super.serialize(stringBuilder);

        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getAxisX());
        stringBuilder.append(",");
        stringBuilder.append(getAxisY());
        stringBuilder.append(",");
        stringBuilder.append(getStatus());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getPenSize());
        stringBuilder.append(",");
        stringBuilder.append(getPenColor());
        stringBuilder.append(",");
        stringBuilder.append(getPressure());
        stringBuilder.append(",");
        stringBuilder.append(getRubberSize());
        stringBuilder.append(",");

        //结束符
        stringBuilder.append("\n");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
