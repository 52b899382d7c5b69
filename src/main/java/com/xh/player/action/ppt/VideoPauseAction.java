/*
 * Records a paused or seeked video with its progress and optional thumbnail, appending them after
 * the fields written by BaseVideoAction.serialize.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseVideoAction;
import com.xh.player.util.FileUtils;
import com.xh.player.util.StringUtils;

/**
 * @decribe 视频暂停或拖动条被拖到时的状态（视频的进度拖到位置）
 */

public class VideoPauseAction extends BaseVideoAction {
    private int progress;
    private String thumbnailPath;//视频的缩略图
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(progress);
        stringBuilder.append(",");
        // The thumbnail field is written only when a path is set, so a line without one has one
        // field fewer. When present, the value is passed through FileUtils.getFileName rather than
        // written as the stored path.
        if (!StringUtils.isEmpty(thumbnailPath)) {
            stringBuilder.append(FileUtils.getFileName(thumbnailPath));
            stringBuilder.append(",");
        }
        stringBuilder.append("\n");
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
