/*
 * Names the voice broadcast and network quality levels 0 to 4 stored in StudentSignInfo's
 * volumeQuality, each with its own display text.
 */
package com.xh.sign.tea.bean;

public enum VolumeQuality {
    /**
     * 音量以及签到网络质量，0：未开启语音广播，1：通话质量佳，2：通话质量一般，3：通话质量差，4：通话断开
     */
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
