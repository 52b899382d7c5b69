/*
 * Records a pdf recovery step. Its line holds only the action value and time, written after
 * whatever BaseRecoveryAction's serialize puts first.
 */
package com.xh.player.action.pdf;

import com.xh.player.action.base.BaseRecoveryAction;

/**
 * @describe pdf的恢复
 */
public class PDFRecoveryAction extends BaseRecoveryAction {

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
