/*
 * Request body for sending a group message: content and type, the target desktop and session, the
 * sender id and nickname, and the classroom. The shorter constructor leaves extend null, and the
 * longer one delegates to it before setting extend. The lists sessionIds and desktopIds start null
 * and are filled only through their setters, so a caller aiming at several sessions or desktops
 * must call those setters before the bean is sent.
 */
package com.xh.sign.common.bean.req;

import java.util.ArrayList;

/**
 * @description 发送群消息
 */
public class MsgBean {
    private String content;
    private int msgType;
    private String desktopId;
    private String sessionId;
    private int fromId;
    private String nickname;
    private String classroomId;
    private String extend;
    private ArrayList<String> sessionIds;
    private ArrayList<String> desktopIds;

    public MsgBean(String content, int msgType, String desktopId, String sessionId, int fromId, String nickname,
                   String classroomId) {
        this.content = content;
        this.msgType = msgType;
        this.desktopId = desktopId;
        this.sessionId = sessionId;
        this.fromId = fromId;
        this.nickname = nickname;
        this.classroomId = classroomId;
    }

    public MsgBean(String content, int msgType, String desktopId, String sessionId, int fromId, String nickname,
                   String classroomId, String extend) {
        // Delegating keeps the seven shared fields assigned in one place.
        this(content, msgType, desktopId, sessionId, fromId, nickname, classroomId);
        this.extend = extend;
    }

    public void setSessionIds(ArrayList<String> sessionIds) {
        this.sessionIds = sessionIds;
    }

    public void setDesktopIds(ArrayList<String> desktopIds) {
        this.desktopIds = desktopIds;
    }

    @Override
    public String toString() {
        return "MsgBean{content='" + content + "', msgType=" + msgType + ", desktopId='" + desktopId
                + "', sessionId='" + sessionId + "', fromId=" + fromId + ", nickname='" + nickname
                + "', classroomId='" + classroomId + "', extend='" + extend + "', sessionIds=" + sessionIds
                + ", desktopIds=" + desktopIds + '}';
    }
}
