/*
 * Single callback that passes teacher reading status as an int.
 */
package com.xh.business_module.arouter;

/**
 * 状态回调
 * */
public interface OnTeaReadingListener {
    void onStatusChange(int status);
}
