/*
 * Holds one mark point as read-only data. Its ids, event type and offset decide what starts when
 * playback reaches it, while three separate MarkAside lists and a list of MarkAttacthmentRes carry
 * its audio and attachments. Every field has only a getter. toString prints a subset chosen for
 * logging.
 */
package com.xh.stusynplayer.stu.bean;

import java.util.List;

/**
 * One mark point (打点) the teacher set on the courseware: at {@link #getOffset()} milliseconds the
 * player pauses and the event of {@link #getEventType()} (quick answer, quick write, quick choice,
 * explain, file, reading ...) starts, with its asides and attachments.
 */
public class MarkpointStuRes {

    /**
     * Two separate ids are kept: cwpMarkpointId for the point itself and eventId for the event it
     * starts.
     */
    private String cwpMarkpointId;
    private String eventId;
    /**
     * A plain int code; no constants for its values are defined in this class.
     */
    private int eventType;
    private String name;
    /** 打点位置 毫秒 */
    private int offset;
    /**
     * pointMode and sourceStatus are opaque int codes passed through unchanged, with no range
     * enforced here.
     */
    private int pointMode;
    private int sourceStatus;
    /**
     * Kept as a raw string; any structure inside it is left to whoever reads it.
     */
    private String extend;
    /**
     * Read through isHasRest; the asides kept under the rest name are a separate list,
     * cwpMarkRestAsides.
     */
    private boolean hasRest;
    private String explainRule;
    private String explainUrl;
    /**
     * Getters return this list and the other lists as the stored instances, so a caller that
     * changes one changes this bean too.
     */
    private List<String> imgURLs;
    /**
     * A plain count with no check against the number of images or attachments.
     */
    private int totalTopicNum;
    private String materialId;
    private String materialName;
    private String materialTaskId;
    private String readFeedbackId;
    private String sourceId;
    /**
     * No unit is stated for this length, unlike offset, whose field comment gives milliseconds.
     */
    private int microRecordLength;
    /**
     * Each attachment repeats the material, explain and source fields of the point and adds
     * materialType, so one mark point can carry several such items besides its own.
     */
    private List<MarkAttacthmentRes> cwpMarkAttacthmentResList;
    /**
     * Three aside lists are kept apart, one each for the point, its attachments and its rest, and
     * each may hold any number of MarkAside entries.
     */
    private List<MarkAside> cwpMarkAsides;
    private List<MarkAside> cwpMarkAttacthmentAsides;
    private List<MarkAside> cwpMarkRestAsides;

    public String getCwpMarkpointId() {
        return cwpMarkpointId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }

    public int getPointMode() {
        return pointMode;
    }

    public int getSourceStatus() {
        return sourceStatus;
    }

    public String getExtend() {
        return extend;
    }

    public boolean isHasRest() {
        return hasRest;
    }

    public String getExplainRule() {
        return explainRule;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public List<String> getImgURLs() {
        return imgURLs;
    }

    public int getTotalTopicNum() {
        return totalTopicNum;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialTaskId() {
        return materialTaskId;
    }

    public String getReadFeedbackId() {
        return readFeedbackId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getMicroRecordLength() {
        return microRecordLength;
    }

    public List<MarkAttacthmentRes> getCwpMarkAttacthmentResList() {
        return cwpMarkAttacthmentResList;
    }

    public List<MarkAside> getCwpMarkAsides() {
        return cwpMarkAsides;
    }

    public List<MarkAside> getCwpMarkAttacthmentAsides() {
        return cwpMarkAttacthmentAsides;
    }

    public List<MarkAside> getCwpMarkRestAsides() {
        return cwpMarkRestAsides;
    }

    @Override
    public String toString() {
        // Leaves out the lists and the material, explain, extend and record fields to keep the log
        // line short; a new field that matters in logs has to be added here by hand.
        return "MarkpointStuRes{cwpMarkpointId='" + cwpMarkpointId + "', eventId='" + eventId + "', eventType=" + eventType
                + ", name='" + name + "', offset=" + offset + ", pointMode=" + pointMode + ", sourceStatus=" + sourceStatus
                + ", hasRest=" + hasRest + ", totalTopicNum=" + totalTopicNum + ", sourceId='" + sourceId + "'}";
    }

    /**
     * An attachment (file, material or micro-record) of a mark point.
     */
    public static class MarkAttacthmentRes {
        /**
         * Shares field names with the outer class but has no offset, event type, name or asides of
         * its own, so it is reached only through the mark point that holds it.
         */
        private String eventId;
        private String explainRule;
        private String explainUrl;
        private List<String> imgURLs;
        private String materialId;
        private String materialName;
        private String materialTaskId;
        /**
         * This field exists only on attachments, not on the mark point itself.
         */
        private int materialType;
        private int microRecordLength;
        private String readFeedbackId;
        private String sourceId;
        private int sourceStatus;

        public String getEventId() {
            return eventId;
        }

        public String getExplainRule() {
            return explainRule;
        }

        public String getExplainUrl() {
            return explainUrl;
        }

        public List<String> getImgURLs() {
            return imgURLs;
        }

        public String getMaterialId() {
            return materialId;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getMaterialTaskId() {
            return materialTaskId;
        }

        public int getMaterialType() {
            return materialType;
        }

        public int getMicroRecordLength() {
            return microRecordLength;
        }

        public String getReadFeedbackId() {
            return readFeedbackId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public int getSourceStatus() {
            return sourceStatus;
        }
    }
}
