package com.xh.comm.inter;

/**
 * 手写样式
 */

public interface IHandWritingToolType {

    /**
     * 基本手写入改类型从0开始
     */
    int TYPE_COMMON = -1;
    //黑色手写
    int TYPE_BLACK = 0;
    //草稿
    int TYPE_SCRATCH_PAPER = 1;
    //蓝色简化
    int TYPE_BLUE_SIMPLE = 2;
    //蓝色纵线
    int TYPE_BLUE_VERTICAL = 3;
    //蓝色背景板书
    int TYPE_BLUE_CAMERA = 4;
    //自定义背景板书
    int TYPE_COMMON_TRANSPARENT_BACKGROUND = 5;


    //包含设置的非自定义背景板其他一些屏蔽点击效果
    int TYPE_NO_COLOR_SELECT = 6;
}
