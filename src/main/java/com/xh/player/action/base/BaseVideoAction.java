/*
 * Base for video actions. It names the video by its recorded address and writes the fields every
 * video action shares, leaving the line open for a subclass to finish.
 */
package com.xh.player.action.base;

/**
 * @describe 插入视频的操作（插入、播放、暂停、音量、删除）
 */
public class BaseVideoAction extends BaseAction {

    /**
     * The video's address as recorded; it names the video in every video action.
     */
    private String videoUrl;
    /**
     * The local copy of the video, set at playback; not serialized.
     */
    private String videoPath;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Writes action, time and video address, each followed by a comma; the subclasses add their
     * own fields and the newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        // StringBuilder appends a null videoUrl as the four letters null, not as an empty field.
        stringBuilder.append(videoUrl);
        stringBuilder.append(",");
    }
}
