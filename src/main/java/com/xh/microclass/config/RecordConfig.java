/*
 * Stores and reads one integer per user and cwpUniqueId in XHSPUtil, under a key made by joining
 * RECORD_INDEX, the user id and the cwpUniqueId.
 */
package com.xh.microclass.config;

import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 录播的配置：记录某个模板的第n个录播文件
 *
 */
public class RecordConfig {
    private final static String RECORD_INDEX = "RECORD_INDEX";

    public static void setRecordIndex(long userId, String cwpUniqueId, int value) {
        XHSPUtil.put(RECORD_INDEX + userId + cwpUniqueId, value);
    }

    public static int getRecordIndex(long userId, String cwpUniqueId) {
        return XHSPUtil.get(RECORD_INDEX + userId + cwpUniqueId, 1);
    }

}
