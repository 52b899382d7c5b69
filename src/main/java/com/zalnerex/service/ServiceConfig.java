/*
 * Immutable pair of a service key and a request timeout in ms; BaseService reads both, the key for
 * addressing and the timeout for its waits.
 */
package com.zalnerex.service;

/**
 * A cluster service: its micro-server key and the timeout of its requests (ms).
 */
public class ServiceConfig {

    private final String serviceType;
    private final long timeout;

    public ServiceConfig(String serviceType, long timeout) {
        this.serviceType = serviceType;
        this.timeout = timeout;
    }

    public String getServiceType() {
        return serviceType;
    }

    public long getTimeout() {
        return timeout;
    }
}
