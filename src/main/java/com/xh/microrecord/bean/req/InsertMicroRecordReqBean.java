/*
 * Carries a request to add one micro record. The nested MicroRecordReq holds the record's
 * bizIndex, thumbnail URL, record URL and duration. The outer bean has its own bizIndex and
 * wkJson, which neither constructor sets, so they stay 0 and null until their setters are called.
 * One constructor also passes the classroom, desktop, task and teacher ids to the superclass. The
 * other stores only the nested request, so Java runs the superclass's no-argument constructor.
 */
package com.xh.microrecord.bean.req;

import com.xh.tea.bean.req.BaseTeaReqBean;

public class InsertMicroRecordReqBean extends BaseTeaReqBean {

    /**
     * This outer bizIndex is separate from MicroRecordReq.bizIndex, and setting one does not
     * change the other.
     */
    private int bizIndex;
    private String wkJson;
    private MicroRecordReq microRecordInfoRequest;

    public InsertMicroRecordReqBean(MicroRecordReq microRecordInfoRequest) {
        this.microRecordInfoRequest = microRecordInfoRequest;
    }

    public InsertMicroRecordReqBean(String classroomId, String desktopId, String taskId, int teaId, MicroRecordReq microRecordInfoRequest) {
        super(classroomId, desktopId, taskId, teaId);
        this.microRecordInfoRequest = microRecordInfoRequest;
    }

    /**
     * Being static, it can be built without an outer instance, and its four constructor arguments
     * fill every field.
     */
    public static class MicroRecordReq  {

        private int bizIndex;
        private String thumbnailUrl;
        private String microRecordUrl;
        private int duration;

        public MicroRecordReq(int bizIndex, String thumbnailUrl, String microRecordUrl, int duration) {
            this.bizIndex = bizIndex;
            this.thumbnailUrl = thumbnailUrl;
            this.microRecordUrl = microRecordUrl;
            this.duration = duration;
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

        public int getBizIndex() {
            return bizIndex;
        }

        public void setBizIndex(int bizIndex) {
            this.bizIndex = bizIndex;
        }
    }

    public int getBizIndex() {
        return bizIndex;
    }

    public void setBizIndex(int bizIndex) {
        this.bizIndex = bizIndex;
    }

    public String getWkJson() {
        return wkJson;
    }

    public void setWkJson(String wkJson) {
        this.wkJson = wkJson;
    }

    public MicroRecordReq getMicroRecordInfoRequest() {
        return microRecordInfoRequest;
    }

    public void setMicroRecordInfoRequest(MicroRecordReq microRecordInfoRequest) {
        this.microRecordInfoRequest = microRecordInfoRequest;
    }
}
