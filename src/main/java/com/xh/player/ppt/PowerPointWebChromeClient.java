/*
 * Extends WebChromeClient, overriding progress updates only to pass them on to the base
 * implementation.
 */
package com.xh.player.ppt;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PowerPointWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
