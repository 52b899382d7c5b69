/*
 * Touch-show variant of the PPT web view. It loads the URL from the config or, when that is empty,
 * the first index.html found by a depth-first search of savePPTPath. It blocks every navigation
 * that the page itself attempts.
 */
package com.xh.pptshell.core

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import java.io.File

/**
 * PPT视图类
 */
open class XHTouchShowViewer : XHPPTBaseWebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    @SuppressLint("AddJavascriptInterface")
    override fun initWebSettings(): XHPPTBaseWebView {
        settings.run {
            textZoom = 100
            javaScriptEnabled = true
            allowFileAccess = true // 是否可访问本地文件，默认值 true
            javaScriptCanOpenWindowsAutomatically = true
            setAppCacheEnabled(true)
            // Loads never use the cache, so the page is read fresh each time even though app cache
            // is enabled.
            cacheMode = WebSettings.LOAD_NO_CACHE
            defaultTextEncodingName = "utf-8"
            allowFileAccessFromFileURLs = true                      // 不同源的访问
        }

        // 首先识别PPT API
        addTouchShowInterface()
        // 设置WebView相关回调
        setWebViewClient(TouchShowWebViewClient())
        setWebChromeClient(XHBaseWebChromeClient())
        return this
    }

    /**
     * 加载地址：配置中的 loadUrl，为空时查找保存目录下的 index.html
     */
    override fun getLoadUrl(): String? {
        var loadUrl = mPPTConfig?.loadUrl
        if (loadUrl.isNullOrEmpty()) {
            val targetFilePath = findTargetFilePath(File(mPPTConfig?.savePPTPath), "index.html")
            if (targetFilePath.isNullOrEmpty()) return ""
            loadUrl = "file://$targetFilePath"
        }
        return loadUrl
    }

    /**
     * 递归遍历，查找指定文件的路径
     * @param file 父级文件
     * @param targetFileName 指定的文件名
     * @return targetFileName 所在的路径，不存在就返回null
     */
    private fun findTargetFilePath(file: File, targetFileName: String): String? {
        if (!file.exists()) return null
        if (file.isDirectory) {
            // Children are searched in listFiles order before the directory itself is tested, so
            // the first match found down any subfolder wins.
            file.listFiles().forEach { childFile ->
                val tempPath = findTargetFilePath(childFile, targetFileName)
                if (!tempPath.isNullOrEmpty()) {
                    return tempPath
                }
            }
        }
        // The name match ignores case, so INDEX.HTML also qualifies.
        if (file.isFile && targetFileName.equals(file.name, true)) {
            return file.absolutePath
        }
        return null
    }

    inner class TouchShowWebViewClient : WebViewClient() {
        /**
         * Returning true cancels every navigation the page starts, so links and redirects never
         * leave the loaded page.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return true
        }
    }
}
