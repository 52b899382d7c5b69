/*
 * Callback with a single no-argument onScroll that returns a boolean.
 */
package com.xh.business_module.synchronous.listener;

public interface OnScrollerListener {
    boolean onScroll();
}
