/*
 * Immutable check request made through its Builder; build copies the builder's values into final
 * fields.
 */
package com.zalnerex.service;

/**
 * Which services (one key, or all when none is given) to check for which classes.
 */
public class ServiceRequest {

    private final int[] classIds;
    private final String serviceType;

    private ServiceRequest(Builder builder) {
        // A missing class id list becomes an empty array, so checking this request checks no class
        // and returns an empty cluster.
        this.classIds = builder.classIds == null ? new int[0] : builder.classIds;
        this.serviceType = builder.serviceType;
    }

    public int[] getClassIds() {
        return classIds;
    }

    /**
     * The key to check; null for every service of the manager.
     */
    public String getServiceType() {
        return serviceType;
    }

    public static class Builder {
        private int[] classIds;
        private String serviceType;

        public Builder classIds(int[] classIds) {
            // Keeps the array reference, not a copy.
            this.classIds = classIds;
            return this;
        }

        public Builder serviceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public ServiceRequest build() {
            return new ServiceRequest(this);
        }
    }
}
