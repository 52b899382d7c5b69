/*
 * Records a change of a video's volume, written after the parent video fields as a float that
 * ActionReader reads back with nextFloat; an empty field reads as 0.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseVideoAction;

/**
 * @describe 视频音量（0到1）
 */
public class VideoVolumeAction extends BaseVideoAction {

    private float volume;

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Adds the volume after the parent fields, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(volume);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
