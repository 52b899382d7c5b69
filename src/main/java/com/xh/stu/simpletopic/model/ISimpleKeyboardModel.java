package com.xh.stu.simpletopic.model;

/**
 * 简单作答
 * 键盘题
 */

public interface ISimpleKeyboardModel {
}
