/*
 * Socket message carrying a type, a string payload (raw or JSON), a source tag, a classroom id and
 * a forward value. It also keeps one shared instance, which getInstance creates lazily. The
 * chained setters write to the object they are called on but always return that shared instance. A
 * chain started from getInstance() therefore mutates the single shared object, and a later chain
 * overwrites the fields an earlier one set. Fields a chain does not touch, such as classRoomId or
 * forward, keep their previous values.
 */
package com.xh.business_module.socketmsg;

import com.xh.common.util.GsonUtil;

public class SocketMessage {

    private int forward;

    /**
     * 消息类型
     */
    private int type = 0;
    /**
     * data is volatile, so a write on one thread is visible to reads on others; the other fields
     * have no such guarantee.
     */
    private volatile String data;
    private String createTag;
    private String classRoomId;
    /**
     * 消息来源标签
     */
    public static final String WANGWZ_TAG = "wangwz_tag";
    /**
     * 消息来源标签 在线版
     */
    public static final String ONLINE_TAG = "online_tag";
    /**
     * 消息来源标签 画板
     */
    public static final String CANVAS_TAG = "canvas_tag";
    /**
     * 消息来源标签 服务器
     */
    public static final String SERVER_TAG = "server_tag";
    /**
     * 消息来源标签
     */
    public static final String YUNJJ_TAG = "yunjj_tag";
    /**
     * 消息来源标签
     */
    public static final String ZEG_TAG = "z_tag";

    public static final String DEFAULT_TAG = "default_tag";
    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    /**
     * Shared instance returned by getInstance and by every chained setter; it stays null until
     * getInstance first runs.
     */
    private static SocketMessage socketMessage;

    /**
     * The method-level lock already serializes callers, and the inner check still guarantees that
     * only one instance is ever created.
     */
    public static synchronized SocketMessage getInstance() {
        if (socketMessage == null) {
            synchronized (SocketMessage.class) {
                if (socketMessage == null) {
                    socketMessage = new SocketMessage();
                }
            }
        }
        return socketMessage;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    /**
     * Returns the shared instance rather than this, so chaining from any other SocketMessage
     * continues on the shared one.
     */
    public SocketMessage setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
        return socketMessage;
    }

    public SocketMessage setDataBean(Object o) {
        // Serializes o to a JSON string through GsonUtil and replaces any earlier payload.
        data = GsonUtil.toJsonStr(o);
        return socketMessage;
    }

    public SocketMessage setDataString(String data) {
        this.data = data;
        return socketMessage;
    }

    public SocketMessage setMessageType(int type) {
        this.type = type;
        return socketMessage;
    }

    /**
     * Each setMessageCreate* shortcut only sets createTag to one tag constant; SERVER_TAG has no
     * shortcut.
     */
    public SocketMessage setMessageCreateByCanvas() {
        setCreateTag(CANVAS_TAG);
        return socketMessage;
    }

    public SocketMessage setMessageCreateByWwz() {
        setCreateTag(WANGWZ_TAG);
        return socketMessage;
    }

    public SocketMessage setMessageCreateBYjj() {
        setCreateTag(YUNJJ_TAG);
        return socketMessage;
    }


    public SocketMessage setMessageCreateBDefault() {
        setCreateTag(DEFAULT_TAG);
        return socketMessage;
    }

    public SocketMessage setMessageCreateOnline() {
        setCreateTag(ONLINE_TAG);
        return socketMessage;
    }

    public SocketMessage setMessageCreateZtag() {
        setCreateTag(ZEG_TAG);
        return socketMessage;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCreateTag() {
        return createTag;
    }

    public void setCreateTag(String createTag) {
        this.createTag = createTag;
    }

    /**
     * Returns the shared instance without creating it, so the result is null until getInstance has
     * run.
     */
    public static SocketMessage getSocketMessage() {
        return socketMessage;
    }

    @Override
    public String toString() {
        return "SocketMessage{" +
                "type=" + type +
                ", data='" + data + '\'' +
                ", createTag='" + createTag + '\'' +
                ", classRoomId='" + classRoomId + '\'' +
                ", forward=" + forward +
                '}';
    }
}
