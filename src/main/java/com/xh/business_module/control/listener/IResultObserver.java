/*
 * Empty callbacks, so subclasses override only the outcome they need.
 */
package com.xh.business_module.control.listener;

public class IResultObserver {
    public void onSuccess(Object data) {
    }

    public void onFailed(int code, String msg) {
    }
}
