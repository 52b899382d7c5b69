/*
 * A single-method interface, so a lambda can implement it.
 */
package com.xh.common.listener;

/**
 * Back key interceptor of a page (BaseActivity.addBackInterpolator): true when it handled the
 * back key.
 */
public interface Interpolator {

    boolean interpolator();
}
