/*
 * Carries a forced end-of-class message: the classroom id plus the class detail response and the
 * OpocStuDetail, each stored and returned by plain getters and setters with no checks.
 */
package com.xh.business_module.socketmsg.bean;

import com.xh.responsebean.ClassDetailResponseDataBean;
import com.xh.responsebean.OpocStuDetail;

/**
 * 下课数据对象
 */
public class ServiceForceEndClassBean {
    /**
     * 上课对象
     */
    private ClassDetailResponseDataBean classroomDetail;
    /**
     * 上课id
     */
    private String classroomId;

    /**
     * opoc学生查询课堂实体对象
     */
    private OpocStuDetail opocStuDetail;

    public OpocStuDetail getOpocStuDetail() {
        return opocStuDetail;
    }

    public void setOpocStuDetail(OpocStuDetail opocStuDetail) {
        this.opocStuDetail = opocStuDetail;
    }

    /**
     * Leaves all three fields null until the setters run, so readers must handle any of them being
     * absent.
     */
    public ServiceForceEndClassBean() {
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public ClassDetailResponseDataBean getClassroomDetail() {
        return classroomDetail;
    }

    public void setClassroomDetail(ClassDetailResponseDataBean classroomDetail) {
        this.classroomDetail = classroomDetail;
    }
}
