/*
 * Single-method callback with no arguments, invoked so a screen can get ready to save.
 */
package com.xh.stu.answer.upload;

public interface OnReadySaveListener {
    /**
     * 用于界面准备保存
     */
    void readyCall();
}
