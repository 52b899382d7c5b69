package com.xh.player.constant;

/**
 * 生成画笔的类型
 */
public class HandWritingType {

    /**
     * 常规画笔样式
     */
    public static final int TYPE_OLD_HANDWRITING = 1;

    /**
     * 适用于xh_compiler 绘制
     */
    public static final int TYPE_XH_HANDWRITING = 2;

    /**
     * 新画笔
     */
    public static final int TYPE_PDF_HANDWRITING = 3;
}
