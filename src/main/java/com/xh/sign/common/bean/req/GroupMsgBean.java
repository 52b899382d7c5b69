/*
 * Extends the latest-message request with a direction flag and a starting message id.
 * ChatMsgIntentService fills both to fetch missing messages, and GetChatMsgIntentService receives
 * the bean already filled in through an intent.
 */
package com.xh.sign.common.bean.req;

/**
 * @description 按条件获取消息
 */

public class GroupMsgBean extends LatestMsgBean{
    private boolean forward;
    private long msgIdBegin;

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public long getMsgIdBegin() {
        return msgIdBegin;
    }

    public void setMsgIdBegin(long msgIdBegin) {
        this.msgIdBegin = msgIdBegin;
    }
}
