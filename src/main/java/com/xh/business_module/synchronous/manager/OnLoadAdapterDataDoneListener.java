/*
 * Single callback that a caller invokes once adapter data has finished loading.
 */
package com.xh.business_module.synchronous.manager;

public interface OnLoadAdapterDataDoneListener {
    /**
     * 判断 adapter 数据是否加载完成的
     */
    void onLoadDone();
}
