package com.xh.stu.simpletopic.model.impl;

import com.xh.stu.simpletopic.model.ISimpleHandWritingModel;

/**
 * 简单作答
 * 手写题
 */

public class SimpleHandWritingModel implements ISimpleHandWritingModel {
}
