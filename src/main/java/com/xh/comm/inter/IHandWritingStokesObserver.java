/*
 * Single no-argument callback for changes to locally held strokes.
 */
package com.xh.comm.inter;

/**
 * 描述:本地笔画快满了 持续在画,保存本地笔画文件
 */
public interface IHandWritingStokesObserver {

    public void onLocalStrokesChanged();

}
