package com.xh.business_module.desktophelper.upstate

object UpModeHelper {

    private val onStateChangeListenerList = mutableListOf<OnUpMOdeStateListener>()

    @JvmStatic
    fun doOnModeStateChange(upMode: ClassMode) {
        // Iterates a copy of the list, so a listener adding or removing itself during the callback
        // does not disturb the notification of the others.
        onStateChangeListenerList.toList().forEach {
            it.upModeStateChange(upMode)
        }
    }

    @JvmStatic
    fun OnUpMOdeStateListener?.addUpModeStateListener() {
        // Duplicates are skipped, so each listener is notified once per change; null receivers are
        // ignored.
        if (onStateChangeListenerList.contains(this)) {
            return
        }
        this?.let { onStateChangeListenerList.add(it) }
    }

    @JvmStatic
    fun OnUpMOdeStateListener?.removeUpModeStateListener() {
        if (onStateChangeListenerList.contains(this) && this != null) {
            onStateChangeListenerList.remove(this)
        }
    }

    @JvmStatic
    fun clear() {
        if (onStateChangeListenerList.size > 0) {
            onStateChangeListenerList.clear()
        }
    }
}
