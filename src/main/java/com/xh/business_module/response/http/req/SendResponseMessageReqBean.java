/*
 * Both fields are set only by the constructor and have no getters or setters.
 */
package com.xh.business_module.response.http.req;

/**
 * Body of the teacher-to-student response message (POST /api/v4/msg/teacher/{id}/student/{id}/send):
 * the text and the MessageType ordinal.
 */
public class SendResponseMessageReqBean {

    private String content;
    /**
     * An int holding the ordinal, not the enum itself.
     */
    private int type;

    public SendResponseMessageReqBean(String content, int type) {
        this.content = content;
        this.type = type;
    }
}
