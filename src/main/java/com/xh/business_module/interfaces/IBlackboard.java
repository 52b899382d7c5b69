/*
 * Supplies the view containers for the blackboard and its handwriting toolbar.
 */
package com.xh.business_module.interfaces;

import android.view.ViewGroup;

public interface IBlackboard {
    /**
     * 获取黑板容器
     */
    ViewGroup getBlackboardContainer();

    /**
     * 获取黑板手写工具栏容器
     */
    ViewGroup getHandWritingToolContainer();
}
