/*
 * Carries the parameters of a chat-message request: user, session, page size, user type and
 * desktop id. It is Serializable so that a GroupMsgBean subclass can travel as an Intent extra,
 * which GetChatMsgIntentService reads back with getSerializableExtra.
 */
package com.xh.sign.common.bean.req;

import java.io.Serializable;

/**
 * @description 获取最新的消息
 */


public class LatestMsgBean implements Serializable{
    private long userId;
    private String sessionId;
    private int msgSize;
    private String userType;
    private String desktopId;
    public LatestMsgBean() {

    }

    /**
     * Leaves userType and desktopId null; the intent services set them from the client role before
     * sending the request.
     */
    public LatestMsgBean(long userId,String sessionId,int msgSize) {
        this.userId=userId;
        this.sessionId=sessionId;
        this.msgSize=msgSize;
    }

    public int getMsgSize() {
        return msgSize;
    }

    public void setMsgSize(int msgSize) {
        this.msgSize = msgSize;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
