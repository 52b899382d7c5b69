/*
 * Singleton that forwards the teacher's red-green-light status broadcasts to one registered
 * listener and sends this student's light-status message to the teacher. init stores the listener
 * and registers messageListener with ContextMessage. clear unregisters it and drops the listener,
 * so the two calls should be paired. Incoming messages with the status action are parsed from JSON
 * and passed to onStatusChanged, except in simple-app mode.
 */
package com.xh.red_green_light.stu.manager

import com.xh.business_module.classroomconfig.StudentClassRoomConfig
import com.xh.business_module.startservicehelper.StartServiceHelper
import com.xh.common.clientrole.RoleJudgmentHelper
import com.xh.common.log.HLog
import com.xh.common.util.ContextMessage
import com.xh.common.util.GsonUtil
import com.xh.red_green_light.common.bean.RedGreenLightStatusBean
import com.xh.ws.socketrelation.bean.SocketMessage

class StuRedGreenLightIMMHelper {

    companion object{
        /**
         * Lazy holder idiom: the single instance is built when InstanceHelper is first touched.
         */
        val instance : StuRedGreenLightIMMHelper
            get() = InstanceHelper.holder
    }
    private object InstanceHelper{
        val holder = StuRedGreenLightIMMHelper()
    }
    interface RedGreenLightListener {
        fun lightSwitch(isOn: Boolean)

        fun onStatusChanged(redGreenLightStatusBean: RedGreenLightStatusBean)
    }

    /**
     * Holds only one listener, so a later init replaces the earlier one.
     */
    var redGreenLightListener : RedGreenLightListener? = null

    fun init(redGreenLightListener: RedGreenLightListener) {
        this.redGreenLightListener = redGreenLightListener
        ContextMessage.addMessageListener(messageListener)
    }

    fun clear() {
        ContextMessage.removeMessageListener(messageListener)
        redGreenLightListener = null
    }

    var messageListener : ContextMessage.IMessageListener = object : ContextMessage.IMessageListener{
        override fun onMessage(action: String?, `object`: Any?) {
            if (action == "action_tea_red_green_light_status") {
                // The payload for this action must be a String holding JSON, because any other
                // type makes this cast throw.
                val message: String = `object` as String
                HLog.d("StuRedGreenLightIMMHelper", message)
                // In simple-app mode the message is only logged and never parsed or dispatched.
                if (!RoleJudgmentHelper.getInstance().isSimpleApp) {
                    val redGreenLightStatusBean = GsonUtil.fromJson(RedGreenLightStatusBean::class.java, message)
                    // A null parse result is dropped without any callback.
                    redGreenLightStatusBean?.let {
                        // After clear the listener is null, so the status is discarded here.
                        redGreenLightListener?.onStatusChanged(it)
                    }
                }
            }
        }

    }


    /**
     * 给老师端发送一条带当前学生 ID 的红绿灯状态消息
     */
    fun sendLightStatusMsgToTea() {
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(SocketMessage().apply {
            setMessageType(629)
            setMessageCreateByWwz()
            // The payload carries only the student ID as text, and the second argument routes the
            // message to the configured teacher.
            data=StudentClassRoomConfig.getInstance().studentId.toString()
        }, StudentClassRoomConfig.getInstance().teacherId)
    }
}
