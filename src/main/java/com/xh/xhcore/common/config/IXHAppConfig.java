/*
 * The contract an app implements to give the XHCore layer its server defaults, environment,
 * request stack, storage keys, density settings, role, id and feature switches.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.Map;

/**
 * What an app tells the XHCore layer about itself (see {@link BaseXHAppConfig}).
 */
public interface IXHAppConfig {

    /**
     * Which generation of the micro-server address list the app reads.
     */
    enum MicroServerVersion {
        /**
         * BaseXHAppConfig answers VERSION2 unless overridden.
         */
        VERSION2,
        VERSION3
    }

    /** Micro-server key (for example "SA201003") to base URL, used until the list is fetched. */
    Map<String, String> getMicroServerDefaultMap();

    WholeLinkEnvironment getWholeLinkEnvironment();

    /**
     * Selects the HTTP stack; BaseXHAppConfig defaults to OkHttp.
     */
    HttpConst.RequestStrategy getRequestStrategy();

    MicroServerVersion getMicroServerVersion();

    AliyunOssConfig getAliyunOssConfig();

    DensityConfigBuilder getDensityConfigBuilder();

    /** 1 student, 2 teacher. */
    int getAppRoleType();

    String getAppId();

    boolean isAppBuildTypeDebug();

    TinkerConfig getTinkerConfig();

    /**
     * BaseXHAppConfig answers false.
     */
    boolean enableExtendDNS();
}
