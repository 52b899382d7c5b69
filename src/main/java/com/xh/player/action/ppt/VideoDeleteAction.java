/*
 * Records a video deletion; its line is whatever BaseVideoAction.serialize appends, ended by a
 * newline.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseVideoAction;

/**
 * @describe 视频删除操作
 */

public class VideoDeleteAction extends BaseVideoAction {

    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append("\n");
    }
}
