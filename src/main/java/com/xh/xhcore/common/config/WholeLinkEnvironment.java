/*
 * Deployment environments, with RELEASE as the only value and the default of BaseXHAppConfig.
 */
package com.xh.xhcore.common.config;

/**
 * Which deployment the app runs against.
 */
public enum WholeLinkEnvironment {
    RELEASE
}
