/*
 * Keeps one replaceable process-wide config, set through setConfig, whose methods build service
 * configs from fixed identifiers that all share the timeout of 3000 returned by getTimeout.
 */
package com.zalnerex.service;

public class ServerConfig {

    private static ServerConfig commonConfig = new ServerConfig();

    public static ServerConfig getConfig() {
        return commonConfig;
    }

    public static void setConfig(ServerConfig config) {
        commonConfig = config;
    }

    public ServiceConfig boxFileServiceConfig() {
        return new ServiceConfig("SB103013", getTimeout());
    }

    public ServiceConfig controlServiceConfig() {
        return new ServiceConfig("SB103015", getTimeout());
    }

    public long getTimeout() {
        return 3000L;
    }
}
