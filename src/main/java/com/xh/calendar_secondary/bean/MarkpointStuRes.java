/*
 * Mutable mark-point record: every field starts at its default and is filled by a setter or a
 * field-based parser. name, sourceStatus, extend, materialId, materialName, materialTaskId and
 * microRecordLength have setters but no getters, so here only toString reads them. The nested
 * MarkAttacthmentRes repeats most of the material and explain fields for each attachment.
 */
package com.xh.calendar_secondary.bean;

import java.util.List;

/**
 * One mark point (打点) of the second-level calendar: at {@link #getOffset()} milliseconds of the lesson video the
 * event of {@link #getEventType()} starts (quick answer, quick write, quick choice, explain, file, reading ...),
 * with its attachments and asides. Filled from the server's mark point list or copied from the player's mark points.
 */
public class MarkpointStuRes {
    private String cwpMarkpointId;
    private String eventId;
    private int eventType;
    private String name;
    /**
     * No range check is done; an int holds up to 2147483647 milliseconds, about 596 hours, and a
     * negative value is stored as given.
     */
    private int offset;
    private int pointMode;
    private int sourceStatus;
    private String extend;
    /**
     * Its getter is isHasRest, so a bean-style reader sees the property as hasRest.
     */
    private boolean hasRest;
    private String explainRule;
    private String explainUrl;
    /**
     * Null until setImgURLs runs and kept as the same list object that was passed, so later edits
     * by the caller show through.
     */
    private List<String> imgURLs;
    private int totalTopicNum;
    private String materialId;
    private String materialName;
    private String materialTaskId;
    private String readFeedbackId;
    private String sourceId;
    private int microRecordLength;
    /**
     * Each of the four lists is null until its setter runs, and none is copied; callers must check
     * for null before iterating.
     */
    private List<MarkAttacthmentRes> cwpMarkAttacthmentResList;
    private List<MarkAside> cwpMarkAsides;
    private List<MarkAside> cwpMarkAttacthmentAsides;
    private List<MarkAside> cwpMarkRestAsides;
    /** run-time flag: the event of this mark point has been raised */
    private boolean sended;

    public String getCwpMarkpointId() {
        return cwpMarkpointId;
    }

    public void setCwpMarkpointId(String cwpMarkpointId) {
        this.cwpMarkpointId = cwpMarkpointId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPointMode() {
        return pointMode;
    }

    public void setPointMode(int pointMode) {
        this.pointMode = pointMode;
    }

    public void setSourceStatus(int sourceStatus) {
        this.sourceStatus = sourceStatus;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public boolean isHasRest() {
        return hasRest;
    }

    public void setHasRest(boolean hasRest) {
        this.hasRest = hasRest;
    }

    public String getExplainRule() {
        return explainRule;
    }

    public void setExplainRule(String explainRule) {
        this.explainRule = explainRule;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    public List<String> getImgURLs() {
        return imgURLs;
    }

    public void setImgURLs(List<String> imgURLs) {
        this.imgURLs = imgURLs;
    }

    public int getTotalTopicNum() {
        return totalTopicNum;
    }

    /**
     * Stored as given, so 0 means either unset or truly no topics.
     */
    public void setTotalTopicNum(int totalTopicNum) {
        this.totalTopicNum = totalTopicNum;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialTaskId(String materialTaskId) {
        this.materialTaskId = materialTaskId;
    }

    public String getReadFeedbackId() {
        return readFeedbackId;
    }

    public void setReadFeedbackId(String readFeedbackId) {
        this.readFeedbackId = readFeedbackId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setMicroRecordLength(int microRecordLength) {
        this.microRecordLength = microRecordLength;
    }

    public List<MarkAttacthmentRes> getCwpMarkAttacthmentResList() {
        return cwpMarkAttacthmentResList;
    }

    public void setCwpMarkAttacthmentResList(List<MarkAttacthmentRes> cwpMarkAttacthmentResList) {
        this.cwpMarkAttacthmentResList = cwpMarkAttacthmentResList;
    }

    public List<MarkAside> getCwpMarkAsides() {
        return cwpMarkAsides;
    }

    public void setCwpMarkAsides(List<MarkAside> cwpMarkAsides) {
        this.cwpMarkAsides = cwpMarkAsides;
    }

    public List<MarkAside> getCwpMarkAttacthmentAsides() {
        return cwpMarkAttacthmentAsides;
    }

    public void setCwpMarkAttacthmentAsides(List<MarkAside> cwpMarkAttacthmentAsides) {
        this.cwpMarkAttacthmentAsides = cwpMarkAttacthmentAsides;
    }

    public List<MarkAside> getCwpMarkRestAsides() {
        return cwpMarkRestAsides;
    }

    public void setCwpMarkRestAsides(List<MarkAside> cwpMarkRestAsides) {
        this.cwpMarkRestAsides = cwpMarkRestAsides;
    }

    public boolean isSended() {
        return sended;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    @Override
    public String toString() {
        // Prints every field, including those without getters, and each list through its items'
        // toString. MarkAside items print their fields, while MarkAttacthmentRes items, which have
        // no toString override, print only class name and hash.
        return "MarkpointStuRes{" +
                "cwpMarkpointId='" + cwpMarkpointId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", eventType=" + eventType +
                ", name='" + name + '\'' +
                ", offset=" + offset +
                ", pointMode=" + pointMode +
                ", sourceStatus=" + sourceStatus +
                ", extend='" + extend + '\'' +
                ", hasRest=" + hasRest +
                ", explainRule='" + explainRule + '\'' +
                ", explainUrl='" + explainUrl + '\'' +
                ", imgURLs=" + imgURLs +
                ", totalTopicNum=" + totalTopicNum +
                ", materialId='" + materialId + '\'' +
                ", materialName='" + materialName + '\'' +
                ", materialTaskId='" + materialTaskId + '\'' +
                ", readFeedbackId='" + readFeedbackId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", microRecordLength=" + microRecordLength +
                ", cwpMarkAttacthmentResList=" + cwpMarkAttacthmentResList +
                ", cwpMarkAsides=" + cwpMarkAsides +
                ", cwpMarkAttacthmentAsides=" + cwpMarkAttacthmentAsides +
                ", cwpMarkRestAsides=" + cwpMarkRestAsides +
                ", sended=" + sended +
                '}';
    }

    /**
     * Static nested class, so instances are built without an outer MarkpointStuRes. Getters exist
     * only for the explain, event, image, source and read-feedback fields. materialTaskId,
     * materialType, materialName, sourceStatus, microRecordLength and materialId can be written
     * but not read here.
     */
    public static class MarkAttacthmentRes {
        private String materialTaskId;
        private int materialType;
        private String materialName;
        private int sourceStatus;
        private String explainRule;
        private String explainUrl;
        private int microRecordLength;
        private String eventId;
        /**
         * Null until setImgURLs runs and stored as the same list object that was passed, just like
         * the outer imgURLs.
         */
        private List<String> imgURLs;
        private String materialId;
        private String sourceId;
        private String readFeedbackId;

        public void setMaterialTaskId(String materialTaskId) {
            this.materialTaskId = materialTaskId;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public void setSourceStatus(int sourceStatus) {
            this.sourceStatus = sourceStatus;
        }

        public String getExplainRule() {
            return explainRule;
        }

        public void setExplainRule(String explainRule) {
            this.explainRule = explainRule;
        }

        public String getExplainUrl() {
            return explainUrl;
        }

        public void setExplainUrl(String explainUrl) {
            this.explainUrl = explainUrl;
        }

        public void setMicroRecordLength(int microRecordLength) {
            this.microRecordLength = microRecordLength;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public List<String> getImgURLs() {
            return imgURLs;
        }

        public void setImgURLs(List<String> imgURLs) {
            this.imgURLs = imgURLs;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getReadFeedbackId() {
            return readFeedbackId;
        }

        public void setReadFeedbackId(String readFeedbackId) {
            this.readFeedbackId = readFeedbackId;
        }

    }
}
