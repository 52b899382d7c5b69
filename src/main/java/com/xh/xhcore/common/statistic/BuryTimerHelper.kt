/*
 * Drives periodic writing of the statistics with a main-looper Handler and a self-reposting
 * Runnable. Nothing runs until restart().
 */
package com.xh.xhcore.common.statistic

import android.os.Handler
import android.os.Looper

/**
 * Runs [doTimerAction] every [periodMs] on the main thread once [restart] is called; the
 * action writes the collected statistics out.
 */
open class BuryTimerHelper(private val periodMs: Long = 5 * 60 * 1000L) {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            doTimerAction()
            // The tick posts itself again after the action, so each period is counted from the end
            // of the previous action.
            handler.postDelayed(this, periodMs)
        }
    }

    fun restart() {
        // Removing before posting keeps a single chain alive and restarts the countdown on every
        // call.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, periodMs)
    }

    open fun doTimerAction() {
        DataCollectionUtil.dumpBury()
    }
}
