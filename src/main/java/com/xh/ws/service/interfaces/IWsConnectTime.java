/*
 * Shared connection-lost timeout values used for WebSocket heartbeat checks.
 */
package com.xh.ws.service.interfaces;

/**
 * 保持心跳包的时间定义
 */
public interface IWsConnectTime {

    /**
     * 服务端，连接超时（底层自动维持心跳包的超时时间）
     */
    int SERVER_CONNECTIONLOSTTIMEOUT = 6;
    int CLIENT_CONNECTIONLOSTTIMEOUT =6 ;


}
