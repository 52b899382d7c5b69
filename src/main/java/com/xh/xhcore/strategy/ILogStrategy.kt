/*
 * Logging backend contract with one method per level, verbose through error; tag and message may
 * be null.
 */
package com.xh.xhcore.strategy

interface ILogStrategy {
    fun logV(tag: String?, msg: String?)
    fun logD(tag: String?, msg: String?)
    fun logI(tag: String?, msg: String?)
    fun logW(tag: String?, msg: String?)
    fun logE(tag: String?, msg: String?)
}
