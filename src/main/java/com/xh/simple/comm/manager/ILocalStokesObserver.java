package com.xh.simple.comm.manager;

/**
* @desc 本地刷题卡的回调
*/
public interface ILocalStokesObserver {
    /**
     * 图片是否显示 （主要用于 学生在做习题时候的回显  以及老师批阅处做回显后的笔迹控制）
     * @param isHasImageHandWriteStroke =true 有手写笔迹
     */
    void onLocalStrokesChanged(boolean isHasImageHandWriteStroke);

}
