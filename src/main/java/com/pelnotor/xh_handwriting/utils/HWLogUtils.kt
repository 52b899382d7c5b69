/*
 * Forwards handwriting log calls at five levels (v, d, i, w, e) unchanged to LogUtils. Each level
 * has four overloads: tag with throwable, throwable alone, tag with message and an optional
 * throwable, and message alone. The companion's init registers this class's name with LogUtils
 * before any of them runs.
 */
package com.pelnotor.xh_handwriting.utils

import com.xh.xhcore.common.http.strategy.LogUtils

/**
 * @description: 手写日志util
 */
class HWLogUtils {

    companion object {

        /**
         * Runs once, when the companion is first initialized, so the registration comes before
         * every forwarded call.
         */
        init {
            LogUtils.registerLogClass(HWLogUtils::class.java.name)
        }

        /**
         * A Kotlin call with only a Throwable resolves to v(tr) below, because overload resolution
         * prefers the candidate that needs no default. The empty tag default applies only when tr
         * is passed by name. Java callers must always pass tag.
         */
        @JvmStatic
        fun v(tag: String = "", tr: Throwable) {
            LogUtils.v(tag, tr)
        }

        fun v(tr: Throwable) {
            LogUtils.v(tr)
        }

        @JvmStatic
        @JvmOverloads
        fun v(tag: String, msg: String, tr: Throwable? = null) {
            LogUtils.v(tag, msg, tr)
        }

        @JvmStatic
        fun v(msg: String) {
            LogUtils.v(msg)
        }

        @JvmStatic
        fun d(tag: String = "", tr: Throwable) {
            LogUtils.d(tag, tr)
        }

        @JvmStatic
        fun d(tr: Throwable) {
            LogUtils.d(tr)
        }

        @JvmStatic
        @JvmOverloads
        fun d(tag: String, msg: String, tr: Throwable? = null) {
            LogUtils.d(tag, msg, tr)
        }

        @JvmStatic
        fun d(msg: String) {
            LogUtils.d(msg)
        }

        @JvmStatic
        fun i(tag: String = "", tr: Throwable) {
            LogUtils.i(tag, tr)
        }

        @JvmStatic
        fun i(tr: Throwable) {
            LogUtils.i(tr)
        }

        @JvmStatic
        @JvmOverloads
        fun i(tag: String, msg: String, tr: Throwable? = null) {
            LogUtils.i(tag, msg, tr)
        }

        @JvmStatic
        fun i(msg: String) {
            LogUtils.i(msg)
        }

        @JvmStatic
        fun w(tag: String = "", tr: Throwable) {
            LogUtils.w(tag, tr)
        }

        @JvmStatic
        fun w(tr: Throwable) {
            LogUtils.w(tr)
        }

        @JvmStatic
        @JvmOverloads
        fun w(tag: String, msg: String, tr: Throwable? = null) {
            LogUtils.w(tag, msg, tr)
        }

        @JvmStatic
        fun w(msg: String) {
            LogUtils.w(msg)
        }

        /**
         * Same four forwarding shapes as the other levels. A call to e(tag, msg) forwards a null
         * throwable.
         */
        @JvmStatic
        fun e(tag: String = "", tr: Throwable) {
            LogUtils.e(tag, tr)
        }

        @JvmStatic
        fun e(tr: Throwable) {
            LogUtils.e(tr)
        }

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, msg: String, tr: Throwable? = null) {
            LogUtils.e(tag, msg, tr)
        }

        @JvmStatic
        fun e(msg: String) {
            LogUtils.e(msg)
        }
    }
}
