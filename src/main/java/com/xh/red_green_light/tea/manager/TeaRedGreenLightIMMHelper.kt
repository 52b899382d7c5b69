/*
 * Routes app-wide ContextMessage events for the teacher's red-green light feature and sends light
 * status over the socket service. One shared instance is used: init stores the UI listener and
 * registers messageListener, and clear unregisters it, so init must run before any event is
 * handled. Incoming actions first pass through sync and recovery checks that resend the light
 * state to listed students via TeaRedGreenLightManager. Other actions are cast or parsed from JSON
 * and forwarded to the RedGreenLightListener. The send methods wrap a status bean or a message
 * type in a new SocketMessage and hand it to StartServiceHelper for all students, one student or
 * the teacher.
 */
package com.xh.red_green_light.tea.manager

import android.text.TextUtils
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery
import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.business_module.desktophelper.KeepSyncManager
import com.xh.business_module.desktophelper.UpClassStateHelper
import com.xh.business_module.startservicehelper.StartServiceHelper
import com.xh.common.clientrole.RoleJudgmentHelper
import com.xh.common.log.HLog
import com.xh.common.util.ContextMessage
import com.xh.common.util.GsonUtil
import com.xh.common.util.ToastUtils
import com.xh.communits.OnSyncStatusHelper
import com.xh.red_green_light.common.bean.RedGreenLightDetailBean
import com.xh.red_green_light.common.bean.RedGreenLightStatusBean
import com.xh.red_green_light.common.bean.SelectedStudentListBean
import com.xh.red_green_light.common.bean.StuRedGreenLightStatusBean
import com.xh.ws.socketrelation.bean.SocketMessage

class TeaRedGreenLightIMMHelper {
    companion object {
        val TAG = "TeaRedGreenLightIMMHelper"

        /**
         * Shared instance taken from the private holder object, so every caller gets the same
         * helper and the same registered listener.
         */
        val instance = TeaRedGreenLightIMMHelperHolder.getHolder()
    }

    private object TeaRedGreenLightIMMHelperHolder {
        private val holder = TeaRedGreenLightIMMHelper()

        fun getHolder() = holder
    }

    /**
     * Set by init and null until then. Every forward uses a safe call, so events that arrive with
     * no listener are dropped silently.
     */
    var redGreenLightListener: RedGreenLightListener? = null

    /**
     * Replaces any earlier listener and registers messageListener with ContextMessage; pair each
     * call with clear.
     */
    fun init(redGreenLightListener: RedGreenLightListener) {
        this.redGreenLightListener = redGreenLightListener
        ContextMessage.addMessageListener(messageListener)
    }

    /**
     * Dispatches on the action string. Each action expects a fixed payload type
     * (ClassRoomTaskSyncRecovery, Boolean, JSON String or numeric text), and the payload is cast
     * directly to that type.
     */
    var messageListener: ContextMessage.IMessageListener = object : ContextMessage.IMessageListener {
        override fun onMessage(action: String?, `object`: Any?) {
            when (action) {
                "action_socket_stu_get_sync_task_action" -> {
                    // Resends the light state to a rejoining student only while the teacher side
                    // is not in sync and a class is running.
                    if (OnSyncStatusHelper.getInstance().isNotSync && UpClassStateHelper.isUpClass()) {
                        HLog.d(TAG, "学生上线 测试")
                        val classRoomTaskSyncRecovery = `object` as ClassRoomTaskSyncRecovery
                        val classRoomConfig = ClassRoomConfig.getInstance()
                        // Drops recovery requests that come from a different classroom.
                        if (classRoomConfig.classRoomId == classRoomTaskSyncRecovery.classRoomId) {
                            val ids = classRoomTaskSyncRecovery.userIds
                            // TextUtils.isEmpty treats both null and an empty id string as empty,
                            // so either one sends nothing.
                            if (!TextUtils.isEmpty(ids)) {
                                TeaRedGreenLightManager.instance.sendReaGreenLightToStu(ids, true)
                            }
                        }
                    }
                }
                "teacher_connbax_status" -> {
                    val recovered = `object` as Boolean
                }
                else -> {
                    // Recovery actions are tested before the named actions below, so any action
                    // that KeepSyncManager treats as a recover action never reaches them. Its ids
                    // are sent with the false flag, unlike the true flag used for the
                    // student-online sync above.
                    if (KeepSyncManager.isRecoverAction(action)) {
                        HLog.d(TAG, " action=" + action + "  ")
                        val ids = KeepSyncManager.getRecoverActionUserIds(`object` as Any)
                        if (!TextUtils.isEmpty(ids)) {
                            HLog.d("xhhyj", "恢复：" + action)
                            TeaRedGreenLightManager.instance.sendReaGreenLightToStu(ids, false)
                        }
                    } else {
                        when (action) {
                            "ACTION_TEA_RED_GREEN_LIGHT" -> {
                                // The payload is a Boolean that switches the lights on or off.
                                val isOpen = `object` as Boolean
                                redGreenLightListener?.lightSwitch(isOpen)
                            }
                            "SHOW_OR_HIDE_SYN_HEAD_BAR" -> {
                                val isOpen = `object` as Boolean
                                HLog.d(TAG, "右侧工具isOpen：" + " " + isOpen)
                                // Visibility is the inverse of the side toolbar state, so an open
                                // toolbar hides the lights.
                                redGreenLightListener?.lightVisible(!isOpen)
                            }
                            "action_stu_red_green_light_status" -> {
                                // The payload is JSON text. A null parse result shows a toast and
                                // returns from onMessage without notifying the listener.
                                val data = GsonUtil.fromJson(StuRedGreenLightStatusBean::class.java, `object` as String)
                                if (data == null) {
                                    ToastUtils.showShort("数据错误")
                                    return
                                }

                                // stuId is converted with toLong before it reaches the listener.
                                redGreenLightListener?.stuLightStatus(data.stuId.toLong(), data.status)
                            }
                            "action_stu_red_green_light_time" -> {
                                // Answers one student's time request with the manager's current
                                // time and the negated visibility flag. The payload is the student
                                // id as text, and toInt throws NumberFormatException if that text
                                // is not an integer.
                                sendLightStatusMsgToSingle(
                                    RedGreenLightStatusBean(
                                        false,
                                        !TeaRedGreenLightManager.instance.getRedGreenVisible(),
                                        TeaRedGreenLightManager.instance.getRedGreenTime()
                                    ),
                                    `object`.toString().toInt()
                                )
                            }
                            "action_tea_red_green_light_status" -> {
                                HLog.d("xhhyj", "红绿灯 action = " + action)
                                // Only the simple app or the assistant role applies teacher status
                                // broadcasts; every other role returns here.
                                if (!RoleJudgmentHelper.getInstance().isSimpleApp && !RoleJudgmentHelper.getInstance().isAssistant) {
                                    return
                                }
                                // A null JSON result is ignored without a toast, unlike in the
                                // student status case.
                                val data: RedGreenLightStatusBean? = GsonUtil.fromJson(RedGreenLightStatusBean::class.java, `object` as String?)
                                if (null != data) {
                                    redGreenLightListener?.onStatusChanged(data)
                                }
                            }
                            "action_simple_red_green_light_time" -> {
                                redGreenLightListener?.simpleTimeClick()
                            }
                            "action_red_green_light_data" -> {
                                HLog.d(TAG, "红绿灯 action = " + action)
                                // Selected student data is applied only on the simple app.
                                if (RoleJudgmentHelper.getInstance().isSimpleApp) {
                                    val data = GsonUtil.fromJson(SelectedStudentListBean::class.java, `object` as String)
                                    if (null != data) {
                                        redGreenLightListener?.setData(data.data)
                                    }
                                }
                            }
                            "classroom_stu_relation_finish" -> {
                                val id = `object`.toString()
                                HLog.d("xhhyj","课堂班级关系处理完毕id:"+id+",dtId:"+ClassRoomConfig.getInstance().beginClassRoomDeskTopId)
                                // The raw payload, not its logged string form, is compared with
                                // the begin-class desktop id, and only a match restores the light
                                // status.
                                if (`object` == ClassRoomConfig.getInstance().beginClassRoomDeskTopId) {
                                    redGreenLightListener?.recoverRedGreenLightStatus()
                                }
                            }
                            "action_tea_studying_list_show" -> {
                                redGreenLightListener?.studyingListShow()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 给全部学生发送消息
     */
    fun sendLightStatusMsgToAll(lightStatusBean: RedGreenLightStatusBean) {
        // Builds a fresh SocketMessage on each call, with the bean as its data.
        val socketMessage = SocketMessage()
        socketMessage.setDataBean(lightStatusBean)
        socketMessage.setMessageCreateByWwz()
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage)
    }

    /**
     * 给特定学生发送消息
     */
    fun sendLightStatusMsgToSingle(lightStatusBean: RedGreenLightStatusBean, stuId: Int) {
        val socketMessage = SocketMessage()
        socketMessage.setDataBean(lightStatusBean)
        socketMessage.setMessageCreateByWwz()

        // Addresses a single student by stuId; otherwise the message is built the same way as in
        // sendLightStatusMsgToAll.
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage,stuId)
    }

    /**
     * Sends a message that carries only a type and no data bean, passing this client's userId from
     * ClassRoomConfig.
     */
    fun simpleToTeaTimeClick() {
        val socketMessage = SocketMessage()
        // 简易端点击倒计时，通知老师端
        socketMessage.setMessageType(631)
        socketMessage.setMessageCreateByWwz()
        StartServiceHelper.getInstance()
                .sendSocketMsgStudentToTeacher(
                        socketMessage,
                        ClassRoomConfig.getInstance().userId
                )
    }

    fun clear() {
        // Unregisters messageListener but keeps redGreenLightListener, so calling init again
        // resumes event handling.
        ContextMessage.removeMessageListener(messageListener)
    }

    /**
     * Implemented by the light UI. messageListener maps each handled action to one of these
     * callbacks, and stuLightStatus receives the student id already converted to Long.
     */
    interface RedGreenLightListener {
        fun lightSwitch(isOn: Boolean)
        fun lightVisible(isVisible: Boolean)
        fun lightData(): ArrayList<RedGreenLightDetailBean>?
        fun onStatusChanged(redGreenLightStatusBean: RedGreenLightStatusBean)
        fun simpleTimeClick()
        fun setData(dataList: ArrayList<RedGreenLightDetailBean>?)
        fun stuLightStatus(stuId:Long,status:Int)
        fun recoverRedGreenLightStatus()
        fun studyingListShow()
    }
}
