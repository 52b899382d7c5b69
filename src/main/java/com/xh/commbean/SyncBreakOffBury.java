/*
 * Plain data holder for one participant's classroom sync report: room, channel, role, user, time
 * and three status codes, all kept as strings with a getter and setter each and no checks or
 * conversion.
 */
package com.xh.commbean;

public class  SyncBreakOffBury{
    private String classRoomId;
    private String channelName;
    private String userRole;
    private String userId;
    /**
     * Stored as a string, not a number, so whoever writes it and whoever reads it must agree on
     * its format; nothing here parses or orders it.
     */
    private String timestamp;
    //弹出对话框后掉线，等为同步断线
    private String synchronizeStatus;
    //上麦2，下麦1
    private String channelStatus;
    //reconStart回退状态：1，reconStop重连状态：2，activeCounter主动同步：3
    private String networkStatus;


    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSynchronizeStatus() {
        return synchronizeStatus;
    }

    public void setSynchronizeStatus(String synchronizeStatus) {
        this.synchronizeStatus = synchronizeStatus;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The value is returned exactly as set, with no mapping of the codes listed on the field
     * above.
     */
    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }
}
