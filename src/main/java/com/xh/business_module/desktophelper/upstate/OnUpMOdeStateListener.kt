/*
 * Callback receiving the ClassMode passed to UpModeHelper.doOnModeStateChange.
 */
package com.xh.business_module.desktophelper.upstate

interface OnUpMOdeStateListener {
    fun upModeStateChange(upMode: ClassMode)
}
