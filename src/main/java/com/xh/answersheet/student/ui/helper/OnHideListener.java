/*
 * Receives a container and the view shown in it to hide.
 */
package com.xh.answersheet.student.ui.helper;

import android.view.View;
import android.view.ViewGroup;

/**
 * Description: 关闭刷题页入口+刷题页可返回监听
 */
public interface OnHideListener {
    void onHide(ViewGroup container, View view);
}
