/*
 * Loads a PPT package into a WebView and passes playback events between the page and native code.
 * Callers set it up in order: init stores the PPTConfig and applies the subclass's web settings,
 * and setAdapter supplies the download and unzip work. load then runs download and unzip in an IO
 * coroutine, loads the configured URL on the main thread, and reports progress or failure through
 * the config's listener. Page events arrive through the powerPointUtil JavaScript object and go to
 * mPPTListener, while restoreAction turns a recorded JSON action back into a JavaScript call in
 * the page.
 */
package com.xh.pptshell.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

abstract class XHPPTBaseWebView : WebView {
    protected var mAdapter: PPTAdapter? = null
    internal var mPPTConfig: PPTConfig? = null
    internal val tag = javaClass.simpleName
    protected var mPPTListener: XHPPTListener? = null
    /**
     * load uses this IO dispatcher plus Job. coroutineScope is built once from the initial value,
     * so assigning coroutineContext later does not change where load runs.
     */
    protected var coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    protected var coroutineScope: CoroutineScope = CoroutineScope(coroutineContext)

    @SuppressLint("SetJavaScriptEnabled")
    internal abstract fun initWebSettings(): XHPPTBaseWebView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    @SuppressLint("JavascriptInterface")
    protected fun addTouchShowInterface() {
        // Page scripts see TouchShowJsInterface as window.powerPointUtil, and each
        // @JavascriptInterface method can be called from the page.
        this.addJavascriptInterface(TouchShowJsInterface(), "powerPointUtil")
    }

    /**
     * 必须 - 初始化WebView加载PPT
     * */
    fun init(PPTConfig: PPTConfig): XHPPTBaseWebView {
        this.mPPTConfig = PPTConfig
        // The config is stored before initWebSettings runs, so subclass settings can read
        // mPPTConfig.
        initWebSettings()
        return this
    }

    /**
     * 必须 - 设置PPT逻辑业务适配器。
     * 比如下载，解压等
     * */
    fun setAdapter(adapter: PPTAdapter): XHPPTBaseWebView {
        this.mAdapter = adapter
        return this
    }

    /**
     * 可选 - 设置监听器
     * */
    fun setXHPPTListener(pptListener: XHPPTListener?): XHPPTBaseWebView {
        this.mPPTListener = pptListener
        return this
    }


    /**
     * 加载PPT
     * */
    fun load() {
        // The listener used here is the one inside mPPTConfig, not mPPTListener. "Start" is sent
        // on the calling thread before any work starts, and "Show" or onFail follow later on the
        // main thread.
        mPPTConfig?.listener?.onProcess("Start")
        this.coroutineScope.launch {
            try {
                // Unzip needs the path that download returns. If either step fails, control jumps
                // to the catch block and the URL is never loaded.
                val zipPath = downloadPPT()
                unzipPPT(zipPath)
                // WebView calls must run on the main thread
                withContext(Dispatchers.Main) {
                    initLoadUrl()
                    mPPTConfig?.listener?.onProcess("Show")
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    mPPTConfig?.listener?.onFail(e)
                }
            }
        }
    }

    /**
     * The WebView calls these bridge methods on its own background thread, not the main thread, so
     * mPPTListener receives these events off the UI thread.
     */
    inner class TouchShowJsInterface {
        @JavascriptInterface
        fun sendCurrentTimeLine(
            index: Int,
            step: Int,
            trigger: Int,
            isBack: Boolean,
            timeStamp: Long
        ) {
            mPPTListener?.sendCurrentTimeLine(index, step, trigger, isBack, timeStamp)
        }

        @JavascriptInterface
        fun sendMediaTimeLine(
            mediaType: Int,
            type: Int,
            currentTime: Int,
            index: Int,
            timeStamp: Long
        ) {
            mPPTListener?.sendMediaTimeLine(mediaType, type, currentTime, index, timeStamp)
        }

        @JavascriptInterface
        fun sendMediaTimeLineExactly(
            mediaType: Int,
            type: Int,
            currentTime: Int,
            index: Int,
            timeStamp: Long,
            page: Int
        ) {
            mPPTListener?.sendMediaTimeLineExactly(
                mediaType,
                type,
                currentTime,
                index,
                timeStamp,
                page
            )
        }

        @JavascriptInterface
        fun sendFullScreen(isFullScreen: Boolean) {
            mPPTListener?.sendFullScreen(isFullScreen);
        }

        @JavascriptInterface
        fun onPageLoaded() {
            mPPTListener?.onPageLoaded()
        }

        @JavascriptInterface
        fun log(str: String) {
            mPPTListener?.log(str)
        }
    }

    inner class XHBaseWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Only the final progress value of 100 reports completion, and intermediate values are
            // ignored.
            if (newProgress == 100) {
                mPPTListener?.onWebViewLoadFinished(view)
            }
        }
    }

    internal suspend fun downloadPPT(): String {
        var zipFilePath = ""
        // With an adapter set, the coroutine waits for the adapter's callback. onSuccess resumes
        // with the adapter's path, and onFail resumes with an IllegalArgumentException that load
        // catches. A missing config value is passed as "".
        mAdapter?.let {
            return suspendCancellableCoroutine { continuation ->
                mAdapter!!.downloadPPT(
                    mPPTConfig?.downloadUrl ?: "",
                    mPPTConfig?.saveZipPath ?: "",
                    object : PPTAdapter.Callback {
                        override fun onSuccess(result: String) {
                            continuation.resume(result)
                        }

                        override fun onFail(msg: String) {
                            val exception = IllegalArgumentException(msg)
                            continuation.resumeWithException(exception)
                        }
                    })
            }
        }
        // Without an adapter, nothing is downloaded and the configured zip path is returned, or ""
        // when there is no config.
        return mPPTConfig?.saveZipPath ?: zipFilePath
    }

    internal suspend fun unzipPPT(zipPath: String): String {
        var PPTFolderPath = ""
        mAdapter?.let {
            return suspendCancellableCoroutine { continuation ->
                mAdapter?.unzipPPT(
                    zipPath,
                    mPPTConfig?.savePPTPath ?: "",
                    object : PPTAdapter.Callback {
                        override fun onSuccess(result: String) {
                            continuation.resume(result)
                        }

                        override fun onFail(msg: String) {
                            val exception = IllegalArgumentException(msg)
                            continuation.resumeWithException(exception)
                        }
                    })
            }
        }
        // Without an adapter, nothing is unzipped and the configured PPT folder is returned, or ""
        // when there is no config.
        return mPPTConfig?.savePPTPath ?: PPTFolderPath
    }

    private fun initLoadUrl() {
        val loadUrl = mPPTConfig?.loadUrl
        // A missing or empty URL only logs an error. No failure reaches the listener, and load and
        // showPpt still report "Show".
        if (loadUrl == null || loadUrl.isEmpty()) {
            Log.e(tag, "未找到可以加载的PPT入口！")
            return
        }
        loadUrl(loadUrl)
    }

    // loadPpt() (XHPPTBaseWebViewLoadPpt.kt) shows the unzipped PPT and reports a failed load as load() does
    internal fun showPpt() {
        initLoadUrl()
        mPPTConfig?.listener?.onProcess("Show")
    }

    internal fun showLoadError(e: Exception) {
        mPPTConfig?.listener?.onFail(e)
    }

    internal open fun getLoadUrl(): String? {
        return ""
    }

    @Throws(IllegalArgumentException::class)
    fun restoreAction(jsonAction: String) {
        // Malformed text makes the JSONObject constructor throw JSONException, not
        // IllegalArgumentException.
        val action = JSONObject(jsonAction)
        val namespace = action.optString("namespace")
        if ("XHTouchShowViewer" != namespace) {
            throw IllegalArgumentException("命名空间不匹配！期望为：XHTouchShowViewer；实际为：$namespace")
        }
        val method = action.optString("method")
        // The value of "method" names the key that holds the arguments. For example,
        // {"namespace":"XHTouchShowViewer","method":"sendFullScreen","sendFullScreen":{"isFullScreen":true}}
        // ends in setFullscreen(true). getJSONObject throws JSONException if that key is absent.
        val methodObj = action.getJSONObject(method)
            ?: throw IllegalArgumentException("jsonAction可能被篡改！")
        when (method) {
            "sendCurrentTimeLine" -> goToPosition(methodObj)
            "sendMediaTimeLine" -> goVideo(methodObj)
            "sendFullScreen" -> setFullscreen(methodObj)
            else -> {
                Log.w(tag, "未知方法类型：$method")
            }
        }
    }

    /**
     * Missing keys fall back to the opt defaults of 0 and false. The key read here is "timestamp"
     * in lower case, unlike the bridge parameter timeStamp.
     */
    private fun goToPosition(methodObj: JSONObject) {
        goToPosition(
            methodObj.optInt("index"),
            methodObj.optInt("step"),
            methodObj.optInt("trigger"),
            methodObj.optBoolean("isBack"),
            methodObj.optLong("timestamp")
        )
    }

    /**
     * Keys absent from the recorded object become 0, and mediaType, type, currentTime and index
     * keep the order goVideo expects.
     */
    private fun goVideo(methodObj: JSONObject) {
        goVideo(
            methodObj.optInt("mediaType"),
            methodObj.optInt("type"),
            methodObj.optInt("currentTime"),
            methodObj.optInt("index"),
            methodObj.optLong("timestamp")
        )
    }

    private fun setFullscreen(methodObj: JSONObject) {
        setFullscreen(methodObj.optBoolean("isFullScreen"))
    }

    fun goToPosition(index: Int, step: Int, trigger: Int, isBack: Boolean, timeStamp: Long) {
        // The arguments are written into the script as literals, so index 3, step 1, trigger 0,
        // isBack false and timeStamp 0 produce goToPosition(3,1,0,false,0).
        val url = "javascript:" +
                "goToPosition(${index},${step},${trigger},${isBack},${timeStamp})"
        restoreActionInner(url)
    }

    fun goVideo(mediaType: Int, type: Int, currentTime: Int, index: Int, timeStamp: Long) {
        val url = "javascript:" +
                "goVideo(${mediaType},${type},${currentTime},${index},${timeStamp})"
        restoreActionInner(url)
    }

    fun setFullscreen(isFullScreen: Boolean) {
        val url = "javascript:" +
                "setFullscreen($isFullScreen)"
        restoreActionInner(url)
    }

    private fun restoreActionInner(url: String) {
        // Below API 19 the script runs by loading a javascript: URL. From API 19 on,
        // evaluateJavascript runs it and the empty callback drops the result. Like other WebView
        // calls, this must be called on the main thread.
        if (Build.VERSION.SDK_INT < 19) {
            loadUrl(url)
        } else if (Build.VERSION.SDK_INT >= 19) {
            Log.i("evaluateJavascript", url)
            evaluateJavascript(url, ValueCallback<String> { })
        }
    }
}
