package com.xh.business_module.desktophelper.upstate

/**
 * 自主录播模式
 */
class AutonomyMode(private val myState: ClassState) :ClassMode(myState, 3)
