/*
 * Callback interface that reports a load result as one boolean flag.
 */
package com.xh.notestu.ui.listener;

public interface ILoadListener {
    void onLoad(boolean suc);
}
