/*
 * Three action strings, each the constant's own name in lower case.
 */
package com.xh.business_module.socketmsg;

public interface IWebSocketIntentAction {
    /**
     * webSocket相关广播事件
     */
    String ONLINEPERSONINTENTSERVICE_ACTION = "onlinepersonintentservice_action";
    String SOCKET_SEND_MSG_ACTION = "socket_send_msg_action";
    String DOWNLOAD_PHRASE = "download_phrase";
}
