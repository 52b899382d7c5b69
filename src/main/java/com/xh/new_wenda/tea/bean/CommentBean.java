/*
 * Holds a single handwriting URL string behind a plain getter and setter.
 */
package com.xh.new_wenda.tea.bean;

public class CommentBean {
    private String handWritingUrl;

    public String getHandWritingUrl() {
        return handWritingUrl;
    }

    public void setHandWritingUrl(String handWritingUrl) {
        this.handWritingUrl = handWritingUrl;
    }
}
