/*
 * Describes one voice message: its id, audio URL, classroom, sender, length and creation time,
 * plus read and play states that can be changed after loading. getItemType returns isFrom
 * unchanged, so a multi-type list adapter picks the row layout from it, and setIsFrom therefore
 * also switches the layout of that item.
 */
package com.xh.responsebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A voice message of the classroom chat; isFrom 0 = received, 1 = sent by me.
 */
public class PhraseResponseBean implements MultiItemEntity {
    private String voiceId;
    private String voiceUrl;
    private String classroomId;
    private int fromId;
    private String fromName;
    private int isFrom;
    private int timeLength;
    private long createTime;
    private int readStatus;
    private int playStatus;

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public int getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    @Override
    public int getItemType() {
        // The item type is isFrom itself, so 0 and 1 are the only types given a meaning here; any
        // other value reaches the adapter as an unnamed type.
        return isFrom;
    }
}
