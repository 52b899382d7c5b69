/*
 * Records a video starting to play from a position, written as the parent video fields followed by
 * the progress, which ActionReader reads back with nextInt.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseVideoAction;

/**
 * @describe 视频开始播放（从progress毫秒处）
 */
public class VideoStartAction extends BaseVideoAction {

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Adds the progress after the parent fields, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(progress);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
