/*
 * Immutable result of one check: class id, service key, the usable flag and a message. BaseService
 * stores it per class, and ServiceCluster keys it by service key and class.
 */
package com.zalnerex.service;

/**
 * Whether a service can be used for a class (class 0: the school's own), with the reason.
 */
public class ServiceStatus {

    private final int classId;
    private final String serverType;
    private final boolean enable;
    private final String msg;

    public ServiceStatus(int classId, String serverType, boolean enable, String msg) {
        this.classId = classId;
        this.serverType = serverType;
        this.enable = enable;
        // For a check that timed out, BaseService sets a fixed message here.
        this.msg = msg;
    }

    public int getClassId() {
        return classId;
    }

    public String getServerType() {
        return serverType;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ServiceStatus{classId=" + classId + ", serverType='" + serverType + "', enable=" + enable
                + ", msg='" + msg + "'}";
    }
}
