package com.xh.stu.simpletopic.model.impl;

import com.xh.stu.simpletopic.model.ISimpleKeyboardModel;

/**
 * 简单作答
 * 键盘题
 */

public class SimpleKeyboardModel implements ISimpleKeyboardModel {
}
