/*
 * Carries a request to reorder micro records: a list of MicroRecordSortReq entries, each linking a
 * record id to a bizIndex, together with the base teacher-request context passed to the
 * superclass. The constructor stores the list reference as given, so later changes to the caller's
 * list show through the getter. The outer bizIndex and wkJson are never set by the constructor and
 * stay 0 and null unless their setters are used.
 */
package com.xh.microrecord.bean.req;

import com.xh.tea.bean.req.BaseTeaReqBean;

import java.util.List;

public class SortMicroRecordReqBean extends BaseTeaReqBean {

    private int bizIndex;
    private String wkJson;
    private List<MicroRecordSortReq> microRecordInfoRequestList;

    public SortMicroRecordReqBean(String classroomId, String desktopId, String taskId, int teaId, List<MicroRecordSortReq> microRecordInfoRequestList) {
        super(classroomId, desktopId, taskId, teaId);
        this.microRecordInfoRequestList = microRecordInfoRequestList;
    }

    /**
     * Pairs one record id with a bizIndex, and nothing in this bean rejects duplicate ids or
     * indices.
     */
    public static class MicroRecordSortReq  {

        private String microRecordId;
        private int bizIndex;

        public MicroRecordSortReq(String microRecordId, int bizIndex) {
            this.microRecordId = microRecordId;
            this.bizIndex = bizIndex;
        }

        public String getMicroRecordId() {
            return microRecordId;
        }

        public void setMicroRecordId(String microRecordId) {
            this.microRecordId = microRecordId;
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

    public List<MicroRecordSortReq> getMicroRecordInfoRequestList() {
        return microRecordInfoRequestList;
    }

    public void setMicroRecordInfoRequestList(List<MicroRecordSortReq> microRecordInfoRequestList) {
        this.microRecordInfoRequestList = microRecordInfoRequestList;
    }
}
