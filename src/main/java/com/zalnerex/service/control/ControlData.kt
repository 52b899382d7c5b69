/*
 * Base for usage controls. A subclass decides from a timestamp whether it applies, and isEnable
 * combines that answer with the policy switch at the current time. A top-level extension asks the
 * same question of a control that may be null.
 */
package com.zalnerex.service.control

/**
 * A control the platform's policy puts on the use of the app: [checkInControl] tells whether a
 * moment falls in it; [switchOn] is false when the policy has this control switched off (or
 * there is no policy).
 */
abstract class ControlData(var switchOn: Boolean = true) {

    abstract fun checkInControl(timeMillis: Long): Boolean

    /**
     * The control is switched on and holds now.
     */
    fun isEnable(): Boolean = switchOn && checkInControl(System.currentTimeMillis())
}

/**
 * No control (null) never holds.
 */
fun ControlData?.isEnable(): Boolean = this?.isEnable() ?: false
