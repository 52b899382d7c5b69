package com.xh.business_module.desktophelper.upstate

/**
 * 直播录播模式
 */
class LiveMode(private val liveState: ClassState) : ClassMode(liveState, 0)
