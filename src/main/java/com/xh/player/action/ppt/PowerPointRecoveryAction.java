/*
 * Records a recovery on a PowerPoint slide and writes it as action value, time and slide index,
 * each comma-terminated, then a newline.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseRecoveryAction;

/**
 * @describe ppt里的恢复操作，带有pptIndex
 */

public class PowerPointRecoveryAction extends BaseRecoveryAction implements PowerPointAction {

    private int pptIndex;

    @Override
    public void serialize(StringBuilder stringBuilder) {
        // BaseRecoveryAction declares no serialize, so BaseAction's empty one runs and the line
        // starts with the action value.
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getPptIndex());
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }

    @Override
    public int getPptIndex() {
        return pptIndex;
    }

    @Override
    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }
}
