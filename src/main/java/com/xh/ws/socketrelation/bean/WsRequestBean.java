/*
 * Fields are filled through setters, and only userId can be read back. role is an int defaulting
 * to 0, so a request whose role is never set reads as a teacher login; tags and the string fields
 * stay null until set.
 */
package com.xh.ws.socketrelation.bean;

import java.util.List;

/**
 * Login of a classroom WebSocket connection, sent as the "Auth" header (JSON): boundId the
 * classroom, userId the user, role 0 teacher / 1 student, tags the desktops, v the protocol
 * ("cloud-tutor"). The server side keeps it as the connection's attachment.
 */
public class WsRequestBean {
    private String boundId;
    private String userId;
    private int role;
    private List<String> tags;
    private String v;

    public void setBoundId(String boundId) {
        this.boundId = boundId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setV(String v) {
        this.v = v;
    }
}
