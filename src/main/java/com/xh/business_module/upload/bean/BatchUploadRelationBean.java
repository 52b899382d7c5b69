/*
 * Write-only request item: the three setters fill eventId, eventType and backgroundImg. No getters
 * exist, so nothing in this class reads them back.
 */
package com.xh.business_module.upload.bean;

/**
 * One screenshot in the batch relation request: the event (quick answer, quick write, quick
 * choice) it belongs to and the uploaded picture's URL.
 */
public class BatchUploadRelationBean {

    private String eventId;
    private int eventType;
    private String backgroundImg;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }
}
