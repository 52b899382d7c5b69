/*
 * Holds one micro record as carried in InsertMicroRecordResBean.data: its id, record and thumbnail
 * URLs, duration and bizIndex, mirroring the insert request's fields plus the id. The fields are
 * plain and mutable with no validation, and when unset the ints default to 0 and the strings to
 * null.
 */
package com.xh.microrecord.bean.res;

public class MicroRecordRes {

    private int bizIndex;
    private int duration;
    private String microRecordId;
    private String microRecordUrl;
    private String thumbnailUrl;

    public int getBizIndex() {
        return bizIndex;
    }

    public void setBizIndex(int bizIndex) {
        this.bizIndex = bizIndex;
    }

    public String getMicroRecordId() {
        return microRecordId;
    }

    public void setMicroRecordId(String microRecordId) {
        this.microRecordId = microRecordId;
    }

    public String getMicroRecordUrl() {
        return microRecordUrl;
    }

    public void setMicroRecordUrl(String microRecordUrl) {
        this.microRecordUrl = microRecordUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
