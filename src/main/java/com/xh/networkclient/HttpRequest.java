/*
 * Holds no request logic, only five method constants; each constant's name is the exact method
 * token callers can send.
 */
package com.xh.networkclient;

/**
 * HTTP requests of the network client: the request methods the callers name
 * ({@code requestMethod.name()} is sent as the HTTP method by the XHCore request proxy).
 */
public class HttpRequest {

    public enum RequestMethod {
        GET,
        POST,
        PUT,
        DELETE,
        PATCH
    }
}
