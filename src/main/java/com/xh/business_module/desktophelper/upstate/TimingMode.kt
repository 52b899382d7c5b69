package com.xh.business_module.desktophelper.upstate

/**
 * 定时录播模式
 */
class TimingMode(private val timingState: ClassState): ClassMode(timingState, 2)
