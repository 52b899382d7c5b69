/*
 * Turns a ControlReq into one restriction and its dialog. Scene, night and long-time data come
 * from SceneControlManager and TimeControlManager, and each lookup runs only when the request's
 * matching need flag is set. getControlData picks one TimeControl, and createControlDialog
 * dispatches on its concrete type to the matching manager's dialog factory. checkControlStatus
 * only answers whether any requested restriction is enabled.
 */
package com.zalnerex.service.control

import android.content.Context
import com.zalnerex.service.control.scene.SceneControlManager
import com.zalnerex.service.control.time.TimeControlManager

object ControlManager {
    /**
     * @param forwardTipMinute 指定需要多早开始提醒（单位：分钟）
     */
    @JvmStatic
    @JvmOverloads
    fun createControlDialog(
        req: ControlReq,
        forwardTipMinute: Int = 5,
        controlCallBack: ControlDialog.ControlCallBack?
    ): ControlDialog? {
        // The same forwardTipMinute drives both the choice of control and the dialog's reminder.
        return createControlDialog(
            req.context,
            req.packageName,
            forwardTipMinute,
            getControlData(req, forwardTipMinute),
            controlCallBack
        )
    }

    /**
     * Returns at the first enabled restriction, checked in the order scene, long-time, night; a
     * flag left false skips that lookup.
     */
    @JvmStatic
    fun checkControlStatus(req: ControlReq): Boolean {
        val context = req.context
        val packageName = req.packageName
        var needControl = false
        if (req.needSceneControl) {
            needControl =
                SceneControlManager.getSceneControlData(
                    context,
                    packageName
                ).isEnable()
        }
        if (needControl) {
            return true
        }

        if (req.needLongTimeControl) {
            needControl =
                TimeControlManager.getLongTimeControlData(
                    context,
                    packageName
                ).isEnable()
        }
        if (needControl) {
            return true
        }

        if (req.needNightControl) {
            needControl =
                TimeControlManager.getNightControlData(context, packageName).isEnable()
        }
        return needControl

    }

    /**
     * Priority order: an enabled scene, an enabled night, an enabled long-time, then a night
     * starting within forwardTipMinute minutes, then a long-time likewise. Failing all of these,
     * it picks the one with the earliest beginTime among the three candidates.
     */
    @JvmStatic
    fun getControlData(req: ControlReq, forwardTipMinute: Int = 5): TimeControl? {
        var sceneControlData: SceneControl? = null
        var nightControlData: NightControl? = null
        var longTimeControlData: LongTimeControl? = null
        val context = req.context
        val packageName = req.packageName
        if (req.needSceneControl) {
            sceneControlData = SceneControlManager.getSceneControlData(context, packageName)
        }
        if (sceneControlData.isEnable()) {
            return sceneControlData
        }

        if (req.needNightControl) {
            nightControlData = TimeControlManager.getNightControlData(context, packageName)
        }

        if (nightControlData?.isEnable() == true) {
            return nightControlData
        }

        if (req.needLongTimeControl) {
            longTimeControlData =
                TimeControlManager.getLongTimeControlData(context, packageName)
        }


        // An upcoming night reminder beats an upcoming long-time one, but an active long-time
        // control beats an upcoming night one.
        if (longTimeControlData?.isEnable() == true) {
            return longTimeControlData
        } else if (nightControlData?.isInForward(expectMin = forwardTipMinute) == true) {
            return nightControlData
        } else if (longTimeControlData?.isInForward(expectMin = forwardTipMinute) == true) {
            return longTimeControlData
        }

        // Example: scene beginTime 9000, night 7000 and long-time 8000 give night from the inner
        // call, then night again against 8000.
        return findClosedControl(
            findClosedControl(sceneControlData, nightControlData),
            longTimeControlData
        )
    }

    /**
     * Returns the argument with the smaller beginTime, treating null as 0 and returning one on a
     * tie.
     */
    fun findClosedControl(one: TimeControl?, two: TimeControl?): TimeControl? {
        return if ((one?.beginTime ?: 0L) > (two?.beginTime ?: 0L)) {
            two
        } else {
            one
        }
    }

    @JvmStatic
    @JvmOverloads
    fun createControlDialog(
        context: Context,
        packageName: String,
        forwardTipMinute: Int = 5,
        timeControl: TimeControl?,
        controlCallBack: ControlDialog.ControlCallBack?
    ): ControlDialog? {
        // Each of the three known subclasses goes to its own factory; a plain TimeControl or null
        // yields no dialog.
        return when (timeControl) {
            is SceneControl -> {
                SceneControlManager.getSceneControlDialog(context, timeControl, controlCallBack)
            }

            is NightControl -> {
                TimeControlManager.getNightControlDialog(
                    context,
                    forwardTipMinute,
                    timeControl,
                    controlCallBack
                )
            }

            is LongTimeControl -> {
                // Only the long-time dialog also receives the package name.
                TimeControlManager.getLongTimeControlDialog(
                    context,
                    packageName,
                    forwardTipMinute,
                    timeControl,
                    controlCallBack
                )
            }

            else -> {
                null
            }
        }
    }

}
