/*
 * Holds a class state and type number; isEndClass and isUpClass compare the state, and subclasses
 * may override them.
 */
package com.xh.business_module.desktophelper.upstate

abstract class ClassMode(val state: ClassState = ClassState.DEFAULT_UP_CLASS,
                         val classType: Int = -1) {

    /**
     * 是否可以退出上课
     */
    open fun isEndClass(): Boolean {
        return state == ClassState.END_UP_CLASS
    }

    /**
     * 是否已经正式上课
     */
    open fun isUpClass(): Boolean {
        return state == ClassState.UP_CLASS
    }
}
