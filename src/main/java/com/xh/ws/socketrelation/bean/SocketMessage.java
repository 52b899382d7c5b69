/*
 * Describes one socket message payload: a type number, a data string, a create tag taken from the
 * constants, a classroom id, a forward value and user ids. The chained setters change the object
 * they are called on but return the static instance from getInstance, so chains run on that one
 * shared object. Nothing is reset between messages, so a field not set again keeps its previous
 * value. toString prints all six fields.
 */
package com.xh.ws.socketrelation.bean;

import com.xh.common.util.GsonUtil;

public class SocketMessage {

    //message传递的内容类型
    private int type;//自定义ftype 类型

    /**
     * Only data is volatile, so only writes to it are guaranteed visible to other threads without
     * locking.
     */
    private volatile String data;//消息内容
    //map数据体Key常量
    public static final String CANVAS_TAG = "canvas_tag";
    //数据体Key常量
    public static final String WANGWZ_TAG = "wangwz_tag";
    //构造数据体对象
    public static final String FANGZL_TAG = "fangzl_tag";
    //在线数据流
    public static final String ONLINE_TAG = "online_tag";
    //默认数据流 小数据量传递
    public static final String DEFAULT_TAG = "default_tag";
    //默认数据流 小数据量传递  老师端
    public static final String SIMPLE_TEA_TAG = "simple_tea";
    //默认数据流 小数据量传递  Stu端
    public static final String SIMPLE_STU_TAG = "simple_stu";
    //服务器特殊处理标识
    public static final String SERVER_TAG = "server_tag";

    private String userIds;//需要发送的学员ID
    private String createTag;//构造方式
    private String classRoomId;//课堂ID
    private int forward = 0;//定向发送 ，默认所有人都发送
    //单例活性类
    private static SocketMessage socketMessage;

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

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

    public SocketMessage setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
        return socketMessage;
    }

    /**
     * 将Object 转换为string
     *
     * @param msgConentBean
     * @return
     */
    public SocketMessage setDataBean(Object msgConentBean) {
        data = GsonUtil.toJsonStr(msgConentBean);
        return socketMessage;
    }

    public SocketMessage setDataString(String content) {
        data = content;
        return socketMessage;
    }

    public SocketMessage setMessageType(int msgtype) {
        this.type = msgtype;
        return socketMessage;
    }

    public SocketMessage setMessageCreateByCanvas() {
        setCreateTag(CANVAS_TAG);
        return socketMessage;
    }

    public SocketMessage setMessageCreateByWwz() {
        setCreateTag(WANGWZ_TAG);
        return socketMessage;
    }

    /**
     * Picks the teacher or student simple tag, e.g. true gives SIMPLE_TEA_TAG.
     */
    public SocketMessage setMessageCreateBYSimple(boolean isTeacherSend) {
        if (isTeacherSend) {
            setCreateTag(SIMPLE_TEA_TAG);
        } else {
            setCreateTag(SIMPLE_STU_TAG);
        }
        return socketMessage;
    }

    public SocketMessage setMessageCreateBFzl() {
        setCreateTag(FANGZL_TAG);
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

    /**
     * This tag is a literal string, not one of the constants above.
     */
    public SocketMessage setMessageCreateStudentList() {
        setCreateTag("MessageHandleForStudentList");
        return socketMessage;
    }


    /**
     * data and userIds are printed raw, so a large JSON body makes this string equally large.
     */
    @Override
    public String toString() {
        return "SocketMessage{" +
                "type=" + type +
                ", data='" + data + '\'' +
                ", createTag='" + createTag + '\'' +
                ", classRoomId='" + classRoomId + '\'' +
                ", forward=" + forward +
                ", userIds=" + userIds +
                '}';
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

    /**
     * Any string is accepted; the setMessageCreate methods are shortcuts that pass the constants
     * here.
     */
    public void setCreateTag(String createTag) {
        this.createTag = createTag;
    }

    public static SocketMessage getSocketMessage() {
        return socketMessage;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
