/*
 * Keeps a student-side red/green light panel in step with status messages from the teacher, and
 * sends the student's choice back. init registers the status listener with
 * StuRedGreenLightIMMHelper and a sync-state listener. onStatusChanged switches on the status code
 * to show, hide, clear or close the panel, or to resend the current choice. The panel is only
 * shown while the sync state is SYN or COMMENT. It is built lazily, and after each show stuRecover
 * asks the model for the stored choice so that it can be preselected.
 */
package com.xh.red_green_light.stu.manager

import android.app.Activity

import com.xh.business_module.classroomconfig.StudentClassRoomConfig
import com.xh.business_module.startservicehelper.StartServiceHelper
import com.xh.common.base.AppManager
import com.xh.common.log.HLog
import com.xh.communits.OnSyncStatusHelper
import com.xh.red_green_light.common.bean.RedGreenLightDetailBean
import com.xh.red_green_light.common.bean.RedGreenLightStatusBean
import com.xh.red_green_light.common.bean.StuRedGreenLightStatusBean
import com.xh.red_green_light.stu.model.StuRedGreenLightModel
import com.xh.red_green_light.stu.ui.StuRedGreenLightLayout
import com.xh.ws.socketrelation.bean.SocketMessage

import frame.activity.PageChangeHelper

/**
 * The constructor is private, so the only instance comes from get() in the companion object.
 */
class StuRedGreenLightManager private constructor() {
    var stuRedGreenLightLayout: StuRedGreenLightLayout? = null
    /**
     * Holds the last status bean from the teacher. The sync listener replays it when syncing
     * starts while this status is open.
     */
    var curRedGreenLightStatusBean: RedGreenLightStatusBean? = null
    var stuRedGreenLightModel: StuRedGreenLightModel? = null
    var isShow: Boolean = false
    /**
     * Set when an open message arrives, and reset to 0 by close and clearData.
     */
    var teaSendTime: Long = 0
    var teaTime: Long = 0
    /**
     * Only the sync listener writes this flag. It starts false, so no panel can appear until a SYN
     * or COMMENT state has been reported.
     */
    var isSynOrComment = false

    val TAG = "StuRedGreenLightManager"

    /**
     * Holds the value 0 and has a private setter. Nothing shown here changes it.
     */
    var STATUS_CLOSE = 0
        private set
    val STATUS_OPEN = 1 //开启
    val STATUS_CLEAR = 2 //清空
    val STATUS_HIDE = 3 //学生会隐藏
    val STATUS_SHOW = 4 //学生会显示
    val STATUS_REQUEST = 6 //请求当前选中状态


    /**
     * clearStuRedGreenLight clears the IMM helper and removes the sync listener, so init must run
     * again after it before further status messages are handled.
     */
    fun init() {
        StuRedGreenLightIMMHelper.instance.init(redGreenLightListener)
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSynStatusListener)
        pageChangeHelper.setPageIndex(1)
        pageChangeHelper.setPageChangeListener(pageChangeListener)
    }

    /**
     * 显示学生红绿灯
     */
    private fun showStuRedGreenLight(time: Long) {
        if (!isSynOrComment) {
            HLog.d("xhhyj", "非桌面 而且不是同步中 不显示红绿灯")
            return
        }
        // Removing any existing panel first keeps repeated open messages from stacking panels, but
        // it also resets the timers and isShow.
        close()
        isShow = true
        if (stuRedGreenLightLayout == null) {
            stuRedGreenLightLayout = StuRedGreenLightLayout()
        }
        val activity = AppManager.getAppManager().currentActivity()
        // Passing lastStatus lets a choice made earlier survive a reshow.
        stuRedGreenLightLayout!!.show(activity, time, lastStatus)
        stuRedGreenLightLayout!!.setStuRedGreenLightClick(object :
            StuRedGreenLightLayout.IStuRedGreenLightClick {
            override fun onClick(type: Int) {
                // A click that reports UNSELECTED is ignored. Any other choice is sent over the
                // socket, reported through the model, and then kept as lastStatus, which
                // STATUS_REQUEST resends later.
                if (type != RedGreenLightDetailBean.UNSELECTED) {
                    HLog.d("xhhyj", "学生选中了$type")
                    sendOnLineNotification(type)
                    report(type)
                    lastStatus = type
                }
            }

        })
        stuRecover()
    }

    /**
     * Reset to UNSELECTED by clearStuRedGreenLight, by STATUS_CLEAR, and by open, show or hide
     * messages that carry realRest.
     */
    var lastStatus = RedGreenLightDetailBean.UNSELECTED

    /**
     * The callback arrives later, so the layout may be null by then. A null bean, or a stored
     * status of UNSELECTED, preselects GREEN_LIGHT; any other stored status is selected as it is.
     */
    fun stuRecover() {
        if (stuRedGreenLightModel == null) stuRedGreenLightModel = StuRedGreenLightModel()
        stuRedGreenLightModel?.stuGetStatus(object : StuRedGreenLightModel.IStuStatusCallback {
            override fun onSuc(stuRedGreenLightStatusBean: StuRedGreenLightStatusBean?) {
                if (stuRedGreenLightStatusBean != null) {
                    val status = stuRedGreenLightStatusBean.status
                    HLog.d("xhhyj", "学生恢复选中了$status")
                    if (status == RedGreenLightDetailBean.UNSELECTED) {
                        stuRedGreenLightLayout?.onSelect(RedGreenLightDetailBean.GREEN_LIGHT)
                    } else {
                        stuRedGreenLightLayout?.onSelect(status)
                    }
                } else {
                    stuRedGreenLightLayout?.onSelect(RedGreenLightDetailBean.GREEN_LIGHT)
                }
            }
        })
    }

    /**
     * Returns true only when the simple class name of the current activity is
     * StudentDeskTopActivity. The `!!` throws if there is no current activity.
     */
    private fun checkActivity(): Boolean {
        val activity = AppManager.getAppManager().currentActivity()!!
        val simpleName = activity.javaClass.simpleName
        return "StudentDeskTopActivity" == simpleName
    }

    /**
     * 发送上线通知
     */
    fun sendOnLineNotification(type: Int) {
        // Builds a message of type 627 that carries the student id and the choice, and sends it to
        // the configured teacherId.
        val studentConfig = StudentClassRoomConfig.getInstance()
        val studentId = studentConfig.studentId
        val bean = StuRedGreenLightStatusBean(studentId, type)
        val message = SocketMessage()
        message.setDataBean(bean)
        message.setMessageType(627)
        message.setMessageCreateByWwz()
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, StudentClassRoomConfig.getInstance().teacherId)
    }

    /**
     * 清除个人端的红绿灯
     */
    fun clearStuRedGreenLight() {
        // This is a full teardown, unlike close, which keeps the layout object and both listeners.
        lastStatus = RedGreenLightDetailBean.UNSELECTED
        stuRedGreenLightLayout?.remove()
        StuRedGreenLightIMMHelper.instance.clear()
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSynStatusListener)
        stuRedGreenLightLayout = null
        curRedGreenLightStatusBean = null
    }

    fun close() {
        stuRedGreenLightLayout?.remove()
        isShow = false
        teaTime = 0
        teaSendTime = 0
    }

    fun setVisible(time: Long) {
        stuRedGreenLightLayout?.reShow(time)
    }

    fun setInVisible() {
        stuRedGreenLightLayout?.hide()
    }

    /**
     * Keeps the panel on screen but empties its data. close removes the panel instead.
     */
    fun clearData() {
        stuRedGreenLightLayout?.clearData()
        isShow = false
        teaTime = 0
        teaSendTime = 0
    }

    /**
     * 红绿灯开关状态监听
     */
    var redGreenLightListener: StuRedGreenLightIMMHelper.RedGreenLightListener = object : StuRedGreenLightIMMHelper.RedGreenLightListener {
        // For example, STATUS_SHOW with no layout: the first branch shows the panel and sets
        // isShow to true, so the second branch is skipped, and then setVisible(0) runs. If syncing
        // is off, both show calls return early, the layout stays null, and setVisible does
        // nothing.
        override fun onStatusChanged(redGreenLightStatusBean: RedGreenLightStatusBean) {
            curRedGreenLightStatusBean = redGreenLightStatusBean
            val status = redGreenLightStatusBean.status
            HLog.d("xhhyj", "学生收到老师红绿灯状态status:  $status")
            if (status == STATUS_CLOSE) {
                close()
            } else if (status == STATUS_OPEN) {
                // realRest starts a new round as unselected, although stuRecover may still
                // preselect a choice from the stored status.
                if (redGreenLightStatusBean.realRest) {
                    lastStatus = RedGreenLightDetailBean.UNSELECTED
                }
                showStuRedGreenLight(redGreenLightStatusBean.time)
                teaTime = redGreenLightStatusBean.time
                teaSendTime = System.currentTimeMillis()
            } else if (status == STATUS_SHOW) {
                if (stuRedGreenLightLayout == null) {
                    if (redGreenLightStatusBean.realRest) {
                        lastStatus = RedGreenLightDetailBean.UNSELECTED
                    }
                    showStuRedGreenLight(redGreenLightStatusBean.time)
                }
                if (!isShow) {
                    showStuRedGreenLight(redGreenLightStatusBean.time)
                }
                setVisible(0)
            } else if (status == STATUS_HIDE) {
                if (stuRedGreenLightLayout == null) {
                    if (redGreenLightStatusBean.realRest) {
                        lastStatus = RedGreenLightDetailBean.UNSELECTED
                    }
                    showStuRedGreenLight(redGreenLightStatusBean.time)
                }
                // A hide message still builds the panel if it is missing, so that a later show can
                // reuse it.
                setInVisible()
            } else if (status == STATUS_CLEAR) {
                // The selection is reset before any creation, so a panel built here starts
                // unselected.
                lastStatus = RedGreenLightDetailBean.UNSELECTED
                if (stuRedGreenLightLayout == null) {
                    showStuRedGreenLight(redGreenLightStatusBean.time)
                }
                clearData()
            } else if (status == STATUS_REQUEST) {
                // Answers the teacher's request with the current choice, which may be UNSELECTED.
                sendOnLineNotification(lastStatus)
            }
        }

        override fun lightSwitch(isOn: Boolean) {
        }
    }

    /**
     * 报告学生的选中状态
     */
    fun report(type: Int) {
        if (stuRedGreenLightModel == null) stuRedGreenLightModel = StuRedGreenLightModel()
        stuRedGreenLightModel?.stuReport(type)
    }

    var mSynStatusListener: OnSyncStatusHelper.OnSyncStatusListener =
        object : OnSyncStatusHelper.OnSyncStatusListener() {
            override fun isSync(isSync: Boolean) {}

            override fun synState(synState: OnSyncStatusHelper.SynState) {
                super.synState(synState)
                // True only for SYN or COMMENT. Any other state turns showing off for later
                // messages but does not remove a panel that is already shown.
                this@StuRedGreenLightManager.isSynOrComment =
                    synState === OnSyncStatusHelper.SynState.SYN || synState === OnSyncStatusHelper.SynState.COMMENT
                HLog.d(
                    "xhhyj",
                    ("同步状态 isSynOrComment: " + this@StuRedGreenLightManager.isSynOrComment + " ,curRedGreenLightStatusBean:" + this@StuRedGreenLightManager.curRedGreenLightStatusBean + " ,status:" + curRedGreenLightStatusBean?.status)
                )
                // Only an OPEN status is replayed when syncing starts; show, hide and clear
                // messages received earlier are not replayed.
                if (this@StuRedGreenLightManager.isSynOrComment && curRedGreenLightStatusBean != null) {
                    if (curRedGreenLightStatusBean!!.status == this@StuRedGreenLightManager.STATUS_OPEN) {
                        this@StuRedGreenLightManager.showStuRedGreenLight(this@StuRedGreenLightManager.curRedGreenLightStatusBean!!.time)
                    }
                }
            }
        }

    /**
     * Reads the current activity's application, so a current activity must exist when the
     * singleton is first built.
     */
    var pageChangeHelper: PageChangeHelper =
        PageChangeHelper(AppManager.getAppManager().currentActivity().application, "红绿灯")
    var pageChangeListener: PageChangeHelper.BasePageChangeListener =
        object : PageChangeHelper.BasePageChangeListener() {
            // Only logs the resumed activity.
            override fun activityResume(activity: Activity?) {
                super.activityResume(activity)
                HLog.d(TAG, "当前activity: $activity")
            }
        }

    companion object {
        private var instance: StuRedGreenLightManager? = null
            get() {
                // The getter creates the instance on first access, so instance is never null when
                // get() reads it.
                if (field == null) field = StuRedGreenLightManager()
                return field
            }
            private set

        @Synchronized
        fun get(): StuRedGreenLightManager {
            return instance!!
        }

    }
}
