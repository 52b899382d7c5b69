/*
 * Status codes for a raised-hand request: ignored, waiting or agreed.
 */
package com.xh.business_module.interfaces;

public interface IApplyOper {
    /** 举手请求忽略 */
    int APPLY_IGNORE = 0;
    /** 举手请求等待 */
    int APPLY_WAITING = 1;
    /** 举手请求同意 */
    int APPLY_AGREE = 2;
}
