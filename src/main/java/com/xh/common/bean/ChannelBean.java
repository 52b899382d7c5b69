/*
 * Plain holder for a classroom id and a channel id, both strings, as carried in the data of a
 * channel response.
 */
package com.xh.common.bean;

public class ChannelBean {

    /**
     * classroomId : 1804
     * channelId : 12020-2
     */

    private String classroomId;
    private String channelId;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
