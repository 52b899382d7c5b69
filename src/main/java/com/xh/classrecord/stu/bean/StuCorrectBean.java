/*
 * Request item posted to the class-record endpoint, pairing an answer and event with the online
 * path of that answer's uploaded stroke file.
 */
package com.xh.classrecord.stu.bean;

import java.io.Serializable;

public class StuCorrectBean implements Serializable {
    String answerId;
    String eventId;
    String revisionUrl;

    public void setRevisionUrl(String revisionUrl) {
        this.revisionUrl = revisionUrl;
    }

    public StuCorrectBean(String answerId, String eventId, String revisionUrl) {
        this.answerId = answerId;
        this.eventId = eventId;
        this.revisionUrl = revisionUrl;
    }
}
