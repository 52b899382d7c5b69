/*
 * Slide-player variant of the PPT web view. It always loads the bundled player page from the app
 * assets and feeds it the unpacked presentation by intercepting the page's requests. Requests for
 * data.js are answered from the config's savePPTPath, and requests under static/media are remapped
 * into that same folder. Detaching from the window cancels the coroutine scope inherited from the
 * base view. A private helper can unpack a zipped player from assets into a local folder and
 * reuses a copy that is already there.
 */
package com.xh.pptshell.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.xh.pptshell.core.utils.ZipUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * PPT视图类
 */
open class XHSlideViewer : XHPPTBaseWebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    companion object {
        private const val TAG = "XHSlideViewer"
    }

    @SuppressLint("AddJavascriptInterface")
    override fun initWebSettings(): XHPPTBaseWebView {
        settings.run {
            javaScriptEnabled = true
            allowFileAccess = true // 是否可访问本地文件，默认值 true
            loadWithOverviewMode = true
            useWideViewPort = true
            defaultTextEncodingName = "utf-8"
            allowFileAccessFromFileURLs = true // 不同源的访问
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets audio and video start from script without a user tap. The version check is
                // needed because this setter exists only from API 17.
                mediaPlaybackRequiresUserGesture = false // 设置播放video/audio需要用户手动？
            }
        }

        // 首先识别PPT API
        addTouchShowInterface()
        // 设置WebView相关回调
        setWebViewClient(XHSlideWebViewClient())
        setWebChromeClient(XHBaseWebChromeClient())
        return this
    }

    /**
     * 将asset的播放器copy到本地并解压，然后返回其路径
     * @param zipFileName assets路径下的zip文件名
     * @param dstPath 目标文件夹的路径
     */
    private fun copyXHSlidePlayer2Local(zipFileName: String, dstPath: String): String {
        // The folder name is the zip name up to its first dot, so "player.zip" under /data/x gives
        // /data/x/player and the returned path /data/x/player/index.html. A name with no dot gives
        // an empty name, so the folder is dstPath itself.
        val plusFile = File(dstPath, zipFileName.substringBefore(".", ""))
        val fileName = plusFile.absolutePath + File.separator + "index.html"

        // An existing folder is reused without copying or unzipping, and its index.html path is
        // returned directly.
        if (plusFile.exists() && plusFile.length() > 0) {
            Log.i(TAG, "示例PPT播放器已经存在，不需要复制！")
            return fileName
        }

        val file = File(dstPath, zipFileName)
        // 如果zip文件存在，就跳过复制
        val fileCopied = file.exists()
        try {
            if (!fileCopied) FileOutputStream(file).use {
                context.assets.open(zipFileName).copyTo(it)
            }
            // The zip is deleted once unpacked. Any failure is only printed, and the index.html
            // path is still returned whether or not that file exists.
            ZipUtils.unzipFile(file.absolutePath, dstPath)
            file.delete()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return fileName
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling on detach ends the coroutines launched in this scope.
        if (coroutineScope.isActive) {
            coroutineScope.cancel()
        }
    }

    /**
     * 加载地址
     */
    override fun getLoadUrl(): String? {
        // Always the asset player page. loadPpt stores this value as the config's loadUrl, and
        // this method never reads that field.
        return "file:///android_asset/dist/index.html"
    }


    inner class XHSlideWebViewClient : WebViewClient() {
        override fun shouldInterceptRequest(
            view: WebView?, url: String?
        ): WebResourceResponse? {
            if (url != null) {
                Log.i("XHSlideViewer", url)
                // data.js is always served from savePPTPath, whatever folder the page asked for.
                // If the file cannot be opened, the error is printed and the request falls
                // through.
                if (url.contains("data.js")) {
                    try {
                        val dataJsPath = "${mPPTConfig?.savePPTPath ?: ""}/data.js"
                        val inputStream = FileInputStream(dataJsPath)
                        return WebResourceResponse("application/x-javascript", "utf-8", inputStream)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (url.contains("static/media")) {
                    try {
                        val mediaPath = url.replace("file://", "")
                        val mediaFilePath =
                            mediaPath.replaceBefore("media", mPPTConfig?.savePPTPath ?: "")
                        val inputStream = FileInputStream(mediaFilePath)
                        // Every intercepted media file is labelled image/webp, whatever its actual
                        // type.
                        return WebResourceResponse("image/webp", "utf-8", inputStream)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Any request not answered above, including failed opens, gets the default
            // WebViewClient handling.
            return super.shouldInterceptRequest(view, url)
        }
    }
}
