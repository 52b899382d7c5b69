/*
 * Runs the PPT load pipeline as a suspend extension. It reports Download and then UnZip progress,
 * downloads and unzips the file, stores the load URL in the config and then shows the PPT on the
 * main thread. Any exception along the way is printed and shown as a load error on the main
 * thread.
 */
package com.xh.pptshell.core

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PPT展示逻辑
 */
internal suspend fun XHPPTBaseWebView.loadPpt() {
    try {
        mPPTConfig?.listener?.onProcess("Download")
        // 下载
        val pptPath = downloadPPT()
        mPPTConfig?.listener?.onProcess("UnZip")
        // 解压
        val unzipPPT = unzipPPT(pptPath)

        Log.i(tag, "pptPath = $unzipPPT")
        mPPTConfig?.loadUrl = getLoadUrl()
        withContext(Dispatchers.Main) {
            // 展示
            showPpt()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            showLoadError(e)
        }
    }
}
