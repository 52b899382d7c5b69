package com.xh.note.ui.listener;

/**
 * Description : 给需要显示加载状态（比如正在加载或已完成）的场景，需要实现此接口，以便
 * 加载状态的显示。正在执行加载前调用 onLoad(true)，处理完成后调用 onLoad(false)。
 */

public interface ILoadListener {

    /**
     * Called with true before loading starts and false when it ends.
     */
    void onLoad(boolean isLoading);
}
