package com.xh.player.ppt;

/**
 * <p>功能</p>
 * 渲染Call
 *
 */

public interface RenderCall {
    /**
     * 绘制程完成
     */
    void onRenderComplete();

    /**
     * 执行绘制
     */
    void onRender();
}
