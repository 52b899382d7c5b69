/*
 * A one-field write-only body; reply stays null until setReply is called.
 */
package com.xh.pdf.http.bean.req;

/**
 * Body of the request that replaces the teacher's correction strokes (the uploaded file url).
 */
public class CloudBeanUpdateCorrectStrokeReqBean {

    private String reply;

    public void setReply(String reply) {
        this.reply = reply;
    }
}
