/*
 * Records a hide or show of the handwriting layer and writes it as one line: action value, time
 * and layer action, each followed by a comma.
 */
package com.xh.player.action.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @decribe 菜单点击隐藏显示
 */

public class HandWritingLayerAction extends BaseAction{

    private int layerAction;

    /**
     * Holds the allowed values LAYER_HIDE = 0 and LAYER_SHOW = 1; setLayerAction stores any int it
     * is given.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface LayerAction{
        int LAYER_HIDE = 0;
        int LAYER_SHOW = 1;
    }

    public int getLayerAction() {
        return layerAction;
    }

    public void setLayerAction(@LayerAction int layerAction) {
        this.layerAction = layerAction;
    }

    @Override
    public void serialize(StringBuilder stringBuilder) {
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getLayerAction());
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
