/*
 * Carries a request to delete one micro record: the base teacher-request context passed to the
 * superclass, plus the record id, which the constructor sets and the setter can replace.
 */
package com.xh.microrecord.bean.req;

import com.xh.tea.bean.req.BaseTeaReqBean;

public class DeleteMicroRecordReqBean extends BaseTeaReqBean {

    String microRecordId;

    public DeleteMicroRecordReqBean(String classroomId, String desktopId, String taskId, int teaId, String microRecordId) {
        super(classroomId, desktopId, taskId, teaId);
        this.microRecordId = microRecordId;
    }

    public String getMicroRecordId() {
        return microRecordId;
    }

    public void setMicroRecordId(String microRecordId) {
        this.microRecordId = microRecordId;
    }
}
