/*
 * Read-only, with no setters; a field missing from the data is null.
 */
package com.xh.pdf.http.bean.res;

/**
 * One teacher comment: its text and, for a picture comment, the image url.
 */
public class CloudBeanCommentBean {

    private String content;
    private String contentUrl;

    public String getContent() {
        return content;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
