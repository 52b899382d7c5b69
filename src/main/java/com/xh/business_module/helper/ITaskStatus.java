package com.xh.business_module.helper;

/**
 * Des: 课前任务的 状态
 */
public interface ITaskStatus {
    /**
     * 隐藏
     */
    int INVISIBLE = 0;
    /**
     * 已开启
     */
    int AVAILABLE = 1;
    /**
     * 已锁定
     */
    int LOCKED = 2;
    /**
     * 复习
     */
    int REVISE = 3;
}
