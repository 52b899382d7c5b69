package com.zalnerex.service.control

/**
 * Rest after long use: the window (timestamps) in which the app must not be used.
 */
class LongTimeControl(
    beginTime: Long,
    endTime: Long
) : TimeControl(beginTime, endTime)
