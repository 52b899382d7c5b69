/*
 * Records a PowerPoint stroke path on a slide and writes the action value, time, the stroke
 * converted by GeometryViewStroke.convert, and the slide index on one line.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseStrokeAction;
import com.xh.player.util.GeometryViewStroke;

/**
 * @decribe 每点一个点都会刷新一下笔迹路径
 */

public class PowerPointStrokeAction extends BaseStrokeAction implements PowerPointAction {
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
        // Unlike its siblings, this serialize does not call super, so nothing from the superclass
        // precedes the action value.
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(GeometryViewStroke.convert(getStroke()));
        stringBuilder.append(",");
        stringBuilder.append(pptIndex);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
