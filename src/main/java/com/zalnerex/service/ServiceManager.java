/*
 * Keeps the services a subclass registers and checks them in turn for a request, merging every
 * status into one ServiceCluster.
 */
package com.zalnerex.service;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set of cluster services checked together.
 */
public abstract class ServiceManager {

    /**
     * Copy-on-write, so a running check can iterate while services are being added.
     */
    private final List<BaseService> services = new CopyOnWriteArrayList<>();

    protected void addCustomService(BaseService service) {
        services.add(service);
    }

    /**
     * Checks the requested services (all when the request names none) for each class of the
     * request and waits for the answers. Not on the main thread.
     */
    public ServiceCluster syncCheckServiceStatus(ServiceRequest request) {
        ServiceCluster cluster = new ServiceCluster();
        for (BaseService service : services) {
            // A null key matches every service; otherwise only services with an equal key are
            // checked.
            if (request.getServiceType() != null && !TextUtils.equals(request.getServiceType(), service.getServiceType())) {
                continue;
            }
            // Checks run one after another, so the waits add up: two services and three classes
            // can take six times (timeout plus one second). A request with no class ids gives an
            // empty cluster.
            for (int classId : request.getClassIds()) {
                cluster.put(service.syncCheck(classId));
            }
        }
        return cluster;
    }

    /**
     * The same check in the background; the callback (may be null) gets the cluster.
     */
    public abstract void asyncCheckServiceCluster(ServiceRequest request, ServiceCallback.ServerClusterCheck callBack);
}
