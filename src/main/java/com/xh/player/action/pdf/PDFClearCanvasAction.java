/*
 * Records a pdf clear-screen. Its line holds only the action value and time, written after
 * whatever BaseClearCanvasAction's serialize puts first.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BaseClearCanvasAction;

/**
 * @describe pdf的清屏
 */
public class PDFClearCanvasAction extends BaseClearCanvasAction {

    /**
     * Line format: action, time, each followed by a comma, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
