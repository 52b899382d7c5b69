/*
 * Process-wide singleton that wraps the app's IXHAppConfig and passes its answers to the XHCore
 * classes. It starts with a default configuration, so calls made before init still get defaults.
 * init swaps in the app's configuration, and every getter then reads it at call time.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.statistic.strategy.IBuryConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's configuration ({@code XhBaseApplication.getAppConfig()}) for the XHCore
 * classes; with no app configuration the defaults of {@link BaseXHAppConfig} apply.
 */
public class XHAppConfigProxy {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile XHAppConfigProxy instance;

    private IXHAppConfig appConfig = new BaseXHAppConfig() {
    };

    public static XHAppConfigProxy getInstance() {
        if (instance == null) {
            synchronized (XHAppConfigProxy.class) {
                // The second check inside the lock keeps two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new XHAppConfigProxy();
                }
            }
        }
        return instance;
    }

    private XHAppConfigProxy() {
    }

    public void init(IXHAppConfig config) {
        // A null config is ignored and the previous one stays. A later non-null config replaces
        // the earlier one.
        if (config != null) {
            this.appConfig = config;
        }
    }

    public String getAppId() {
        return appConfig.getAppId();
    }

    /**
     * The statistics configuration; the apps set none, so the plain XH strategy is used.
     */
    public IBuryConfig getBuryConfig() {
        return null;
    }

    /**
     * The app's default micro-server map, read anew on each call (it depends on the signed-in
     * user's environment). Never null.
     */
    public Map<String, String> getMicroServerDefaultMap() {
        Map<String, String> map = appConfig.getMicroServerDefaultMap();
        // A null answer from the app becomes a new empty map, so XHMicroServer can call get and
        // keySet without null checks.
        return map == null ? new HashMap<String, String>() : map;
    }

    public DensityConfigBuilder getDensityConfigBuilder() {
        // Passed through as is, so an app override that returns null gives null here.
        return appConfig.getDensityConfigBuilder();
    }

    public AliyunOssConfig getAliyunOssConfig() {
        return appConfig.getAliyunOssConfig();
    }
}
