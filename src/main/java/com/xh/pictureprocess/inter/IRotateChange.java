/*
 * Single-method callback that hands the implementer an integer angle.
 */
package com.xh.pictureprocess.inter;

/**
 * 角度转换监听器
 */
public interface IRotateChange {
    void rotate(int angle);
}
