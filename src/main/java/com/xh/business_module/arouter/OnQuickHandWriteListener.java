/*
 * Single callback that passes quick-handwriting status as an int.
 */
package com.xh.business_module.arouter;

/**
 * @Description: 监听快捷手写的各种状态
 */

public interface OnQuickHandWriteListener{

    public void onStatusChange(int status);
}
