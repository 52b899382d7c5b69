/*
 * A mutable holder for one media sync message, with a plain getter and setter for each field and
 * no validation.
 */
package com.xh.commbean;

/**
 * A video or audio of a PPT played in sync: media type, play event, position, slide index and time.
 */
public class PptVideoOrAudioBean {

    private int mediaType;
    /**
     * This is easy to confuse with mediaType: per the class comment, it is the play event, not the
     * media kind.
     */
    private int type;
    /**
     * There is no range check, so negative or past-the-end positions are stored as given.
     */
    private int currentTime;
    private int index;
    private long timeStamp;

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

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
