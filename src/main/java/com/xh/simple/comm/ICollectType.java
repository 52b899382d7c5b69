package com.xh.simple.comm;

/**
 * @Description 刷题卡学生答题 回收
 */
public interface ICollectType {
    /** 图片*/
    int TYPE_IMAGE =1;
    /** 小键盘或者画笔(通过usertype来区分)*/
    int TYPE_KEYBOARD_SIMPLE =2;
    /** 手写*/
    int TYPE_HANDWRITNG_SIMPLE =3;
}
