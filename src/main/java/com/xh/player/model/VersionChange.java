package com.xh.player.model;

/**
 * Version numbers from which optional stroke data is present in a file.
 */
public class VersionChange {

    /**
     * 防止 此版本之前的 如果存在 ppt 笔宽 容错处理,此版本或者此版本之后才有笔宽
     */
    public static final int PEN_SIZE_SUPPORT_VERSION = 122;

    /**
     * 橡皮 大小控制
     */
    public static final int RUBBER_SIZE_SUPPORT_VERSION = 220;


}
