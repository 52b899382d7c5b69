/*
 * Builds JSON message strings for a viewer: each method puts its arguments in an inner object and
 * nests that under a fixed namespace, a method name and a key equal to that name. The methods
 * share no state and can be called in any order. Each returns serialized text, and @Throws
 * declares JSONException for Java callers.
 */
package com.xh.pptshell.core.utils

import org.json.JSONException
import org.json.JSONObject

/**
 * Touchshow工具类
 */
object TouchShowUtils {

    /**
     * 时间戳信息
     */
    @Throws(JSONException::class)
    fun currentTimeLine2Json(
        index : Int, step :Int, trigger :Int, isBack:Boolean, timeStamp:Long
    ): String {
        val currentTimeLine = JSONObject()
        currentTimeLine.put("index",index)
        currentTimeLine.put("step",step)
        currentTimeLine.put("trigger",trigger)
        currentTimeLine.put("isBack",isBack)
        // The key is lowercase "timestamp" even though the parameter is timeStamp, and receivers
        // see only the key text.
        currentTimeLine.put("timestamp",timeStamp)
        val jsonObj = JSONObject()
        jsonObj.put("namespace", "XHTouchShowViewer")
        jsonObj.put("method", "sendCurrentTimeLine")
        // The payload key must match the "method" value above, so keep the two strings in step
        // when renaming.
        jsonObj.put("sendCurrentTimeLine",currentTimeLine)
        return jsonObj.toString()
    }

    /**
     * 多媒体时间戳信息
     */
    @Throws(JSONException::class)
    fun mediaTimeLine2Json(mediaType : Int, type :Int, currentTime :Int, index:Int, timeStamp:Long): String {
        val currentTimeLine = JSONObject()
        currentTimeLine.put("mediaType",mediaType)
        currentTimeLine.put("type",type)
        currentTimeLine.put("currentTime",currentTime)
        currentTimeLine.put("index",index)
        currentTimeLine.put("timestamp",timeStamp)
        val jsonObj = JSONObject()
        jsonObj.put("namespace", "XHTouchShowViewer")
        jsonObj.put("method", "sendMediaTimeLine")
        jsonObj.put("sendMediaTimeLine",currentTimeLine)
        return jsonObj.toString()
    }

    /**
     * 全屏信息发送
     */
    @Throws(JSONException::class)
    fun fullScreen2Json(isFullScreen : Boolean): String {
        val fullScreen = JSONObject()
        fullScreen.put("isFullScreen",isFullScreen)
        val jsonObj = JSONObject()
        jsonObj.put("namespace", "XHTouchShowViewer")
        jsonObj.put("method", "sendFullScreen")
        jsonObj.put("sendFullScreen",fullScreen)
        return jsonObj.toString()
    }
}
