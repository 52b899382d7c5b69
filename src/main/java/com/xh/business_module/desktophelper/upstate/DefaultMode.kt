/*
 * Fallback mode with DEFAULT_UP_CLASS state and class type -1.
 */
package com.xh.business_module.desktophelper.upstate

object DefaultMode : ClassMode()
