/*
 * Keeps a weak reference to the most recent control dialog, so that building a new one first
 * dismisses the previous one if it is still showing.
 */
package com.zalnerex.service.control

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

object ControlDialogManager {
    private var controlDialogWeakReference: WeakReference<ControlDialog>? = null
    fun resetDialog(
        context: Context,
        controlCallBack: ControlDialog.ControlCallBack?
    ): ControlDialog {
        val lastDialog = controlDialogWeakReference?.get()
        if (null != lastDialog && lastDialog.isShowing) {
            lastDialog.context.let {
                // Dismissing is skipped unless the dialog's context is an Activity that is not
                // finishing.
                if (it is Activity && !it.isFinishing) {
                    lastDialog.dismiss()
                }
            }
        }
        return ControlDialog(context, controlCallBack)
            .also {
                controlDialogWeakReference = WeakReference(it)
            }
    }
}
