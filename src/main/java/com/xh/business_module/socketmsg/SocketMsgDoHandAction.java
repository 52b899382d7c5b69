/*
 * Contract for a socket message handler: it handles one message object and reports a tag.
 */
package com.xh.business_module.socketmsg;

public interface SocketMsgDoHandAction {
    void doHandleMsg(Object object);
    String getCreateTag();
}
