/*
 * Logs whatever value a JavaScript evaluation hands back, under the evaluateJavascript tag.
 */
package com.xh.pptshell.core

import android.util.Log
import android.webkit.ValueCallback

internal object LogValueCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        Log.i("evaluateJavascript", "ValueCallback：$value")
    }
}
