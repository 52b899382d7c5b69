/*
 * Status codes for the teacher reading view, with separate show and hide codes for when material
 * exists.
 */
package com.xh.moduleconfig.reading;

public interface TeaReadingInterface {
    //显示状态
    int STATUS_SHOW = 1;
    //关闭状态
    int STATUS_CLOSE = 2;
    //隐藏状态
    int STATUS_HIDE = 3;
    //显示状态
    int STATUS_SHOW_WITH_MATERIAL = 4;
    //隐藏状态
    int STATUS_HIDE_WITH_MATERIAL = 5;
}
