/*
 * Declares the callbacks a host implements to receive log messages, WebView and page load events,
 * fullscreen requests, and the slide and media timeline positions the presentation reports. Each
 * timeline call carries the caller's timestamp, so the host can match it to its own request.
 * XHPPTViewer.setXHPPTListener hands the implementation to the underlying web view.
 */
package com.xh.pptshell.core

import android.webkit.WebView

/**
 * 监听PPT相关信息，PPT加载情况，控制操作等
 */
interface XHPPTListener {

    fun log(message: String)

    /**
     * Receives the WebView itself, unlike onPageLoaded, so the host can act on the view directly.
     */
    fun onWebViewLoadFinished(webView: WebView)

    fun onPageLoaded()

    /**
     * 开始、暂停、跳转 演示
     * @param  index 幻灯片索引
     * @param  step 步骤序号
     * @param  trigger 步骤操作序号
     * @param isBack
     * true 后退
     * false 前进
     * @param  timeStamp 一个时间戳标记，返回给接口调用者用于标记唯一性
     */
    fun sendCurrentTimeLine(index: Int, step: Int, trigger: Int, isBack: Boolean, timeStamp: Long)

    /**
     * 该场景输入源类型，开始循环时，把类型发送到 iMedia
     * @param mediaType
     * 0 audio
     * 1 video
     * @param type
     * 0 close
     * 1 start
     * @param  currentTime 时间
     * @param index 背景音乐index
     * @param  timeStamp 一个时间戳标记，返回给接口调用者用于标记唯一性
     */
    fun sendMediaTimeLine(mediaType: Int, type: Int, currentTime: Int, index: Int, timeStamp: Long)

    /**
     * 该场景输入源类型，开始演示时，把类型发送到 iMedia
     * @param mediaType
     * 0 audio
     * 1 video
     * @param type
     * 0 close
     * 1 start
     * @param  currentTime 时间
     * @param index 背景音乐index
     * @param  timeStamp 一个时间戳标记，返回给接口调用者用于标记唯一性
     * @param page 跳转到当前页面后，要跳转哪一页
     */
    fun sendMediaTimeLineExactly(
        mediaType: Int, type: Int, currentTime: Int, index: Int, timeStamp: Long, page: Int
    )

    /**
     * 演示中有弹出框，需要全屏演示
     */
    fun sendFullScreen(isFullScreen: Boolean)
}
