/*
 * Time window with an optional message that never offers an advance reminder, so isInForward is
 * always false.
 */
package com.zalnerex.service.control

/**
 * 场景管理
 */
class SceneControl constructor(
    beginTime: Long,
    endTime: Long,
    val message: String? = null,
) : TimeControl(beginTime, endTime) {
    override fun getForwardMinute(timeMillis: Long, expectMin: Int): Int {
        //场景控制不需要提前提醒
        return -1
    }
}
