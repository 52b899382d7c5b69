/*
 * Shared codes for the PPT player: the index page file name, media types 1 and 2 passed as
 * goVideo's first argument, and operation codes, of which sendMediaTimeLine acts only on
 * TYPE_SEEK.
 */
package com.xh.player.ppt;

public class PowerPointConstant {
    /**
     * 播放PPT index 页面
     */
    public static final String PPT_INDEX_HTML = "index.html";

    /**
     * 视频
     */
    public static final int MEDIA_TYPE_VIDEO = 1;

    /**
     * 音频
     */
    public static final int MEDIA_TYPE_AUDIO = 2;

    /**
     * 播放
     */
    public static final int TYPE_START = 10001;
    /**
     * 暂停
     */
    public static final int TYPE_PAUSE = 10002;

    public final static int TYPE_SEEK = 10003;


    public final static int TYPE_VIDEO_VOLUME = 10004;

    public final static int TYPE_AUDIO_SPEED = 10004;

    public final static int TYPE_VIDEO_SPEED = 10005;
}
