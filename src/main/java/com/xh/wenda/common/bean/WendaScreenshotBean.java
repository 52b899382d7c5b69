/*
 * Collects a request body that callers fill through setters; nothing here reads the fields back
 * except toString, which prints all five.
 */
package com.xh.wenda.common.bean;

/**
 * Body a student posts for a Q&A screenshot, answer or question: who sent it and the uploaded
 * picture, thumbnail and handwriting addresses ("-1" as picUrl when the picture is passed by picId).
 */
public class WendaScreenshotBean {

    /**
     * userId stays 0 when setUserId is never called, and the string fields stay null, which
     * toString prints as the text null.
     */
    private int userId;
    private String userName;
    private String picUrl;
    private String thumbnailUrl;
    private String handwritingUrl;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setHandwritingUrl(String handwritingUrl) {
        this.handwritingUrl = handwritingUrl;
    }

    @Override
    public String toString() {
        return "WendaScreenshotBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", handwritingUrl='" + handwritingUrl + '\'' +
                '}';
    }
}
