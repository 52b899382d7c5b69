/*
 * Records a board clear on a PowerPoint slide and writes it as action value, time and slide index,
 * each comma-terminated, then a newline.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseClearCanvasAction;

/**
 * @describe ppt中的黑板清屏
 */

public class PowerPointClearCanvasAction extends BaseClearCanvasAction implements PowerPointAction {

    private int pptIndex;

    @Override
    public int getPptIndex() {
        return pptIndex;
    }

    @Override
    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    @Override
    public void serialize(StringBuilder stringBuilder) {
        // BaseClearCanvasAction adds no serialize of its own, so this appends nothing before the
        // action value.
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getPptIndex());
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
