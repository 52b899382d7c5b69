/*
 * Carries one user's handwritten answer as a user id plus two URL strings, one for the full
 * handwriting and one for its thumbnail. It is a plain mutable holder: each field changes only
 * through its setter, the id defaults to 0 and the URLs to null, and toString prints all three.
 */
package com.xh.wenda.common.bean;

/**
 * Describe: 答案图片Bean
 */

public class AnswerStrokeBean {
    //当前用户id
    private int userId;
    //手写答案url
    private String handwritingUrl;
    //缩略图url
    private String thumbnailUrl;

    @Override
    public String toString() {
        return "AnswerStrokeBean{" +
                "userId=" + userId +
                ", handwritingUrl='" + handwritingUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                '}';
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHandwritingUrl() {
        return handwritingUrl;
    }

    public void setHandwritingUrl(String handwritingUrl) {
        this.handwritingUrl = handwritingUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
