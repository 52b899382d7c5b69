/*
 * Holds one enum that names the request client; its only value is STRATEGY_OK_HTTP.
 */
package com.xh.xhcore.common.http.strategy;

/**
 * HTTP settings of the XHCore layer.
 */
public class HttpConst {

    /** Which client sends the requests; OkHttp is the one this build has. */
    public enum RequestStrategy {
        STRATEGY_OK_HTTP
    }
}
