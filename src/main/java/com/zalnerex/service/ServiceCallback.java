/*
 * Holds the two callback types of the checks: one status for one service and class, or a whole
 * cluster for a request.
 */
package com.zalnerex.service;

/**
 * Results of service checks.
 */
public class ServiceCallback {

    /**
     * One service for one class.
     */
    public interface ServerCheck {
        void onFinish(ServiceStatus serviceStatus);
    }

    /**
     * Every service and class a request asked for.
     */
    public interface ServerClusterCheck {
        void onFinish(ServiceCluster serviceCluster);
    }
}
