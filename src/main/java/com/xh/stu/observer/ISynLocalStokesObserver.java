package com.xh.stu.observer;

/**
 * 同步笔迹数据，网络请求观察者
 */
public interface ISynLocalStokesObserver {

    /**
     * @param isHaveStrokes 是否包含有本地的笔迹数据，需要同步
     */
    void onSynLocalStrokesChanged(boolean isHaveStrokes);
}
