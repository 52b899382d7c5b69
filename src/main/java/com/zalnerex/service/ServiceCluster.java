/*
 * Collects the statuses of one check under a "service key#class id" string, kept in the order they
 * were put.
 */
package com.zalnerex.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The statuses of one check, by service and class.
 */
public class ServiceCluster {

    private final Map<String, ServiceStatus> serviceStatusMap = new LinkedHashMap<>();

    static String key(String serviceType, int classId) {
        // key("SB103013", 0) gives "SB103013#0". A second put with the same pair replaces the
        // status and keeps its first position.
        return serviceType + "#" + classId;
    }

    public void put(ServiceStatus status) {
        serviceStatusMap.put(key(status.getServerType(), status.getClassId()), status);
    }

    /**
     * "key#classId" to status.
     */
    public Map<String, ServiceStatus> getServiceStatusMap() {
        // Returns the live map, not a copy, so changes made by the caller affect later lookups.
        return serviceStatusMap;
    }

    public boolean isServerEnable(String serviceType, int classId) {
        ServiceStatus status = serviceStatusMap.get(key(serviceType, classId));
        return status != null && status.isEnable();
    }
}
