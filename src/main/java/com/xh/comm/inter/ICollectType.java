package com.xh.comm.inter;

/**
 * 描述：通用功能收录接口
 */

public interface ICollectType {

    //收录图片（默认）
    int TYPE_IMAGE = 1;
    //收录键盘数据
    int TYPE_KEYBOARD_SIMPLE = 2;
    //收录手写简化数据
    int TYPE_HANDWRITNG_SIMPLE = 3;

}
