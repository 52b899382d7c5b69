/*
 * View contract exposing the screen's X5WebView and the URL it loaded.
 */
package com.xh.yktwebview.ui;

import com.xh.common.widget.X5WebView;
import com.xh.xhcore.common.base.IBaseView;

public interface IYktWebViewView extends IBaseView {
    X5WebView getX5WebView();

    String getWebViewUrl();
}
