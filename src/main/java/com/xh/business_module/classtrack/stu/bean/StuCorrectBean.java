/*
 * One entry of the correction request body: which answer and event were corrected, plus the URL of
 * the uploaded stroke file, stored as revisionUrl.
 */
package com.xh.business_module.classtrack.stu.bean;

import java.io.Serializable;

public class StuCorrectBean implements Serializable {
    String answerId;
    String eventId;
    String revisionUrl;

    public void setRevisionUrl(String revisionUrl) {
        this.revisionUrl = revisionUrl;
    }

    public StuCorrectBean(String answerId, String eventId, String url) {
        this.answerId = answerId;
        this.eventId = eventId;
        this.revisionUrl = url;
    }
}
