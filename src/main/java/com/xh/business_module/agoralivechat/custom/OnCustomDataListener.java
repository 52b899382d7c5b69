/*
 * Receives each recorded PCM chunk as a byte count and buffer.
 */
package com.xh.business_module.agoralivechat.custom;

/**
 * <br/>类描述: 自定义录音取数作业监听
 */
public interface OnCustomDataListener {
    void onData(int size, byte[] data);
}
