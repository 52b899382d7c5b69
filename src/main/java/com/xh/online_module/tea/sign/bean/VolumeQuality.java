/*
 * Enumerates voice-broadcast quality codes 0 to 4 with display text, matching the volumeQuality
 * values carried by StudentSignInfo.
 */
package com.xh.online_module.tea.sign.bean;

/**
 * 音量品质
 */
public enum VolumeQuality {
    CLOSE(0, "语音广播未开启"),
    GOOD(1, "通话质量佳"),
    POOR(2, " 通话质量一般"),
    BAD(3, " 通话质量差"),
    BREAK_OFF(4, " 通话断开");


    private int code;
    private String msg;

    VolumeQuality(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
