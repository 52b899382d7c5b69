package com.xh.common.websocket.interfaces;

/**
 * 描述：常量--连接时间
 */

public interface IWsConnectTime {
    /**
     * The server uses ping-intervals in order to determine when a connection has been lost.
     */
    /**
     * 传递设备客户端连接到的时间
     */
    int CLIENT_CONNECTIONLOSTTIMEOUT = 6;

    /**
     * 本地传递到所有结点的时间
     */
    int SERVER_CONNECTIONLOSTTIMEOUT = 6;
}
