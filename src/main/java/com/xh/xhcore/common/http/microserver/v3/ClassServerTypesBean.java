/*
 * Holds a class id with the list of server-type entries for it, as a plain mutable bean. The
 * getter hands back the stored list itself, and nothing is checked or defaulted, so serverTypes
 * starts null.
 */
package com.xh.xhcore.common.http.microserver.v3;

import com.xh.xhcore.common.http.XHMicroServerV2;

import java.util.List;

/**
 * The micro-server keys one class uses.
 */
public class ClassServerTypesBean {
    private int classId;
    private List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> getServerTypes() {
        return serverTypes;
    }

    public void setServerTypes(List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes) {
        this.serverTypes = serverTypes;
    }
}
