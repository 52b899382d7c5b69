/*
 * Keeps every link a loaded page follows inside the same WebView, because it never takes over a
 * URL load.
 */
package com.xh.player.ppt;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ppt 课件页面的 WebViewClient：课件页面内的跳转都留在当前 WebView 中打开
 */
public class PowerPointWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
