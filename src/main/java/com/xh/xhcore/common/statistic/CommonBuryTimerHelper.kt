/*
 * BuryTimerHelper subclass whose timer action only runs the parent's action.
 */
package com.xh.xhcore.common.statistic

class CommonBuryTimerHelper : BuryTimerHelper() {

    override fun doTimerAction() {
        super.doTimerAction()

    }
}
