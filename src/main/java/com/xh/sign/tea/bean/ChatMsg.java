/*
 * Holds one message of the sign-in chat and serves it both to a multi-type list and to Parcel
 * transfer between Android components. getItemType turns msgType and the sender into the adapter's
 * row type, comparing fromId with the current user id from XHApplication. writeToParcel and the
 * Parcel constructor must keep exactly the same field order, because a Parcel is read back by
 * position, not by name.
 */
package com.xh.sign.tea.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.base.XHApplication;

/**
 * 签到聊天的一条消息（服务端推送或拉取的群消息）
 * msgType：1 学生签到通知，2 文字消息，3 禁言通知
 */
public class ChatMsg implements Parcelable, MultiItemEntity {
    private static final int MSG_TYPE_SIGN = 1;
    private static final int MSG_TYPE_TEXT = 2;
    private static final int MSG_TYPE_SILENT = 3;

    private long msgId;
    private int msgType;
    private String fromId;
    private String nickname;
    private String content;
    private String extend;
    private String sessionId;
    private long createTime;

    public long getMsgId() {
        return msgId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * 与 ChatAdapter 的类型一致：1 自己的消息，-1 别人的消息，2 禁言通知，3 签到通知
     */
    @Override
    public int getItemType() {
        if (msgType == MSG_TYPE_SIGN) {
            return 3;
        }
        if (msgType == MSG_TYPE_SILENT) {
            return 2;
        }
        // Text messages and any unknown msgType fall through to here, and a null fromId counts as
        // someone else's message; for example msgType 2 from the current user gives 1, from anyone
        // else -1.
        return fromId != null && fromId.equals(XHApplication.getXHUserId()) ? 1 : -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: long, int, five strings, long; a new field
        // has to be added at the same place in both.
        dest.writeLong(this.msgId);
        dest.writeInt(this.msgType);
        dest.writeString(this.fromId);
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        dest.writeString(this.extend);
        dest.writeString(this.sessionId);
        dest.writeLong(this.createTime);
    }

    protected ChatMsg(Parcel in) {
        this.msgId = in.readLong();
        this.msgType = in.readInt();
        this.fromId = in.readString();
        this.nickname = in.readString();
        this.content = in.readString();
        this.extend = in.readString();
        this.sessionId = in.readString();
        this.createTime = in.readLong();
    }

    public static final Creator<ChatMsg> CREATOR = new Creator<ChatMsg>() {
        @Override
        public ChatMsg createFromParcel(Parcel source) {
            return new ChatMsg(source);
        }

        @Override
        public ChatMsg[] newArray(int size) {
            return new ChatMsg[size];
        }
    };

    @Override
    public String toString() {
        return "ChatMsg{msgId=" + msgId + ", msgType=" + msgType + ", fromId='" + fromId + "', nickname='" + nickname
                + "', content='" + content + "', extend='" + extend + "', sessionId='" + sessionId + "'}";
    }
}
