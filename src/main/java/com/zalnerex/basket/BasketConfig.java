/*
 * Holds the configs for the four basket services and the re-check switch, reached through one
 * static instance. Every config is built with the same timeout from getTimeout.
 */
package com.zalnerex.basket;

import com.zalnerex.service.ServiceConfig;

/**
 * 篮子的整个服务Config。
 */
public class BasketConfig {
    private static BasketConfig basketConfig = new BasketConfig();

    public static BasketConfig getBasketConfig() {
        return basketConfig;
    }

    public ServiceConfig basketSmartClassConfig() {
        return new ServiceConfig("", getTimeout());
    }

    public ServiceConfig basketFileServiceConfig() {
        return new ServiceConfig("", getTimeout());
    }

    public ServiceConfig schoolBasketSmartClassConfig() {
        return new ServiceConfig("", getTimeout());
    }

    public ServiceConfig schoolBasketFileServiceConfig() {
        return new ServiceConfig("", getTimeout());
    }

    public boolean autoReCheck() {
        return true;
    }

    /**
     * Gives 15 * 1000, i.e. 15000. It is protected, so a subclass can override it and all four
     * configs pick up the new value.
     */
    protected long getTimeout() {
        return 15 * 1000;
    }
}
