/*
 * Gives a default for every IXHAppConfig setting, so an app subclass overrides only what it needs.
 * XHAppConfigProxy uses an empty anonymous subclass until init is given a configuration.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.HashMap;
import java.util.Map;

/**
 * App configuration with defaults; an app overrides what it sets
 * ({@code XhBaseApplication.getAppConfig()}).
 */
public abstract class BaseXHAppConfig implements IXHAppConfig {

    @Override
    public Map<String, String> getMicroServerDefaultMap() {
        // A new empty map on each call. With no override, every key therefore resolves to an empty
        // address.
        return new HashMap<>();
    }

    @Override
    public WholeLinkEnvironment getWholeLinkEnvironment() {
        return WholeLinkEnvironment.RELEASE;
    }

    @Override
    public HttpConst.RequestStrategy getRequestStrategy() {
        return HttpConst.RequestStrategy.STRATEGY_OK_HTTP;
    }

    @Override
    public MicroServerVersion getMicroServerVersion() {
        return MicroServerVersion.VERSION2;
    }

    @Override
    public AliyunOssConfig getAliyunOssConfig() {
        // Null means no OSS access pair. XHAppConfigProxy passes it on unchanged.
        return null;
    }

    @Override
    public DensityConfigBuilder getDensityConfigBuilder() {
        // A fresh builder per call, so changes a caller makes to it are gone on the next call.
        return new DensityConfigBuilder();
    }

    @Override
    public int getAppRoleType() {
        // 1 is the student role listed in IXHAppConfig.
        return 1;
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public boolean isAppBuildTypeDebug() {
        return false;
    }

    @Override
    public TinkerConfig getTinkerConfig() {
        // A new instance each call, with every switch false.
        return new TinkerConfig();
    }

    @Override
    public boolean enableExtendDNS() {
        return false;
    }
}
