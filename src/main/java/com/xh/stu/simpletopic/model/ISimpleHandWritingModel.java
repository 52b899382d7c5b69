package com.xh.stu.simpletopic.model;

/**
 * 简单作答
 * 手写题
 */

public interface ISimpleHandWritingModel {
}
