/*
 * Attach-state listener with an empty attach callback, so subclasses implement only detach.
 */
package com.xh.microrecord.lisener;

import android.view.View;

/**
 * 处理window销毁回调
 */
public abstract class DetachFromWindowCallBack implements View.OnAttachStateChangeListener {

  @Override public void onViewAttachedToWindow(View v) {

  }
}
