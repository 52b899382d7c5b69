/*
 * Records a command on an audio or video element inside one PowerPoint page, with the media's own
 * position, the element and a parameter. It writes the eight fields as one comma-ended line, and
 * ActionReader reads them back in the same order.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseAction;

/**
 * @describe ppt中音视频的操作（播放10001、暂停10002、定位10003、音量10004、倍速10005）
 */
public class PowerPointMediaAction extends BaseAction implements PowerPointAction {

    /**
     * 1 video, other values audio.
     */
    private int mediaType;
    /**
     * The command code; the class comment lists the known codes, and nothing here limits the value
     * to them.
     */
    private int type;
    /**
     * The media's own position in ms when the action happened.
     */
    private int currentTime;
    /**
     * The media element on the page.
     */
    private int index;
    /**
     * The command's time stamp (or the volume/speed value) handed on to the page.
     */
    private long param;
    /**
     * The page that holds the media element; it is the last field of the line.
     */
    private int pptIndex;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getParam() {
        return param;
    }

    public void setParam(long param) {
        this.param = param;
    }

    @Override
    public int getPptIndex() {
        return pptIndex;
    }

    @Override
    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    /**
     * Line format: action, time, media type, type, current time, index, param, page index, each
     * followed by a comma, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(mediaType);
        stringBuilder.append(",");
        stringBuilder.append(type);
        stringBuilder.append(",");
        stringBuilder.append(currentTime);
        stringBuilder.append(",");
        stringBuilder.append(index);
        stringBuilder.append(",");
        // Written as a long, and ActionReader reads it back with nextLong; read with nextInt, a
        // value such as 1700000000000 would fail the int parse, go through the float fallback and
        // end clamped to the int maximum.
        stringBuilder.append(param);
        stringBuilder.append(",");
        stringBuilder.append(pptIndex);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
