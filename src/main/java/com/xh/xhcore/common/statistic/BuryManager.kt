/*
 * Lazily created, lock-guarded singleton that owns one CommonBuryTimerHelper; start restarts that
 * timer and logs a NoSuchMethodError instead of throwing it.
 */
package com.xh.xhcore.common.statistic

import com.xh.xhcore.common.http.strategy.LogUtils

class BuryManager private constructor() {
    val commonBuryTimerHelper: CommonBuryTimerHelper = CommonBuryTimerHelper()

    fun start() {
        try {
            commonBuryTimerHelper.restart()
        } catch (e: NoSuchMethodError) {
            LogUtils.e("$e")
        }
    }

    companion object {
        val instance: BuryManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BuryManager()
        }
    }
}
