/*
 * Shared string keys for custom messages about downloads.
 */
package com.xh.common.service;

/**
 * 类描述： 自定义消息
 */

public interface IMesaageCode {
    public static String CANCEL_DOWNLOAD = "cancel_download";
    public static String CUR_RESOURCEID = "cur_resourceid";
}
