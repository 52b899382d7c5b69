/*
 * Numeric codes for the four task kinds offered by the choice dialog.
 */
package com.xh.cropscreen.helper;

public interface ICreateTaskPosition {
    int CREATE_CHOOSE_TAG = 0;//新建选择或判断题
    int CREATE_INPUT_TAG = 1;//新建填空题
    int CREATE_SHORTANSWER_TAG = 2;//新建简答题
    int CREATE_SCRAWL_TAG = 3;//新建涂鸦
}
