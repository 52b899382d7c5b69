/*
 * Hosts a single PPT web view inside a FrameLayout and forwards the public API to it. init must
 * come first. It builds either a touch-show or a slide web view from the config and replaces any
 * earlier one. Every later call (adapter, listener, load, navigation, media, fullscreen) goes to
 * that view through a null-checked call, so calls made before init are silently ignored. The frame
 * also gates input: touches can be blocked as a whole, and left and right D-pad keys are always
 * consumed.
 */
package com.xh.pptshell.core

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * PPT视图类
 */
open class XHPPTViewer : FrameLayout {

    /**
     * When false, dispatchTouchEvent reports every touch as handled without passing it to the
     * children, so the slides cannot be touched.
     */
    private var mCanOperate = true
    private var mWebView: XHPPTBaseWebView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        initWebSettings()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (mCanOperate) super.dispatchTouchEvent(ev) else true
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            // Left and right D-pad presses are consumed here and never reach the web view, so
            // arrow keys cannot page the slides.
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> true
            else -> super.dispatchKeyEvent(event)
        }
    }

    fun setCanOperate(canOperate: Boolean): XHPPTViewer {
        mCanOperate = canOperate
        return this
    }

    fun getCanOperate(): Boolean {
        return mCanOperate
    }

    /**
     * 初始化
     * @param pptConfig PPT配置
     */
    fun init(pptConfig: PPTConfig): XHPPTViewer {
        // Removing the previous view keeps exactly one web view in the frame when init is called
        // again with a new config.
        if (mWebView != null) {
            removeView(mWebView)
        }
        mWebView = if (pptConfig.isUseTouchShow) XHTouchShowViewer(context) else XHSlideViewer(
            context
        )
        // -1 is MATCH_PARENT, so the web view fills the frame in both directions.
        addView(mWebView, LayoutParams(-1, -1))
        mWebView?.init(pptConfig)
        return this
    }

    /**
     * 设置适配器
     * @param adapter 适配器
     */
    fun setAdapter(adapter: PPTAdapter): XHPPTViewer {
        mWebView?.setAdapter(adapter)
        return this
    }

    /**
     * 设置监听器
     * @param pptListener 监听器
     */
    fun setXHPPTListener(pptListener: XHPPTListener?): XHPPTViewer {
        mWebView?.setXHPPTListener(pptListener)
        return this
    }

    /**
     * 加载PPT
     */
    fun load() {
        mWebView?.load()
    }

    /**
     * 直接加载url
     */
    fun loadUrl(url: String) {
        mWebView?.loadUrl(url)
    }


    /**
     * 获取 WebView，未调用 init 时返回 null
     * @return WebView
     */
    fun getWebView(): WebView? {
        return mWebView
    }

    private fun initWebSettings() {

    }

    /**
     * 恢复演示状态
     *
     * @param jsonAction 上下文ID的字符串
     */
    @Throws(IllegalArgumentException::class, Throwable::class)
    fun restoreAction(jsonAction: String) {
        // Exceptions thrown by the web view's restoreAction reach the caller, as the Throws
        // annotation declares.
        mWebView?.restoreAction(jsonAction)
    }

    /**
     * 直接演示到指定某一页
     *
     * @param  index 幻灯片索引
     * @param  step 步骤序号
     * @param  trigger 步骤操作序号
     * @param  isBack
     * true 后退
     * false 前进
     * @param  timeStamp 一个时间戳标记，返回给接口调用者用于标记唯一性
     */

    fun goToPosition(
        index: Int,
        step: Int,
        trigger: Int,
        isBack: Boolean,
        timeStamp: Long
    ) {
        mWebView?.goToPosition(index, step, trigger, isBack, timeStamp)
    }

    /**
     * @param mediaType
     * 0 audio
     * 1 video
     * @param type
     * 0 close
     * 1 start
     * @param  currentTime 时间
     * @param  index 背景音乐index
     * @param  timeStamp 一个时间戳标记，返回给接口调用者用于标记唯一性
     */
    fun goVideo(mediaType: Int, type: Int, currentTime: Int, index: Int, timeStamp: Long) {
        mWebView?.goVideo(mediaType, type, currentTime, index, timeStamp)
    }

    fun setFullscreen(isFullScreen: Boolean) {
        mWebView?.setFullscreen(isFullScreen)
    }
}
