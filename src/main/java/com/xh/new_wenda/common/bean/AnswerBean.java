/*
 * Holds one answer's media: a handwriting URL, an image, and a micro-record URL with its duration.
 * Plain getters and setters, plus toString for logging.
 */
package com.xh.new_wenda.common.bean;

public class AnswerBean {

    private String handWritingUrl;
    private int microRecordDuration;
    private String microRecordUrl;
    private String image;

    /**
     * Strings are wrapped in quotes, so an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "AnswerBean{" +
                "handWritingUrl='" + handWritingUrl + '\'' +
                ", microRecordDuration=" + microRecordDuration +
                ", microRecordUrl='" + microRecordUrl + '\'' +
                ", image='" + image + '\'' +
                '}';
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHandWritingUrl() {
        return handWritingUrl;
    }

    public void setHandWritingUrl(String handWritingUrl) {
        this.handWritingUrl = handWritingUrl;
    }

    public int getMicroRecordDuration() {
        return microRecordDuration;
    }

    public void setMicroRecordDuration(int microRecordDuration) {
        this.microRecordDuration = microRecordDuration;
    }

    public String getMicroRecordUrl() {
        return microRecordUrl;
    }

    public void setMicroRecordUrl(String microRecordUrl) {
        this.microRecordUrl = microRecordUrl;
    }
}
