/*
 * A single shared instance drives the teacher-side red/green light overlay. It reacts to class
 * state, sync state, desk changes and activity resumes, and funnels most of these through
 * refreshStatus. refreshStatus decides whether to build the overlay (RedGreenWaveController) or
 * tear it down. A per-student status list feeds the red, green and total counts. State changes go
 * out to students as socket messages, and counts go to the server through TeaRedGreenLightModel,
 * on a repeating 15-second runnable while reporting is active. init must run before the listeners
 * fire, and clear undoes what init registered.
 */
package com.xh.red_green_light.tea.manager

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.business_module.customview.SynPermissionMenu
import com.xh.business_module.desktophelper.PrepareDeskChangeHelper
import com.xh.business_module.desktophelper.UpClassStateHelper
import com.xh.business_module.startservicehelper.StartServiceHelper
import com.xh.common.base.AppManager
import com.xh.common.clientrole.RoleJudgmentHelper
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.log.LLog
import com.xh.common.manager.RelationManager
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.communits.OnSyncStatusHelper
import com.xh.red_green_light.common.bean.RedGreenLightDetailBean
import com.xh.red_green_light.common.bean.RedGreenLightReportBean
import com.xh.red_green_light.common.bean.RedGreenLightStatusBean
import com.xh.red_green_light.tea.bean.LightStudentListResBean
import com.xh.red_green_light.tea.model.TeaRedGreenLightModel
import com.xh.red_green_light.tea.ui.UnselectStudentPopWindow
import com.xh.red_green_light.tea.widget.RedGreenWaveController
import com.xh.signtip.SignTipTeaManager
import com.xh.signtip.listener.OnTimeHelper
import com.xh.ws.socketrelation.bean.SocketMessage
import com.xh.xhcore.common.base.XhBaseApplication

import frame.activity.PageChangeHelper

/**
 * All feature state lives in fields of one instance reached through `instance`, and every listener
 * object below closes over it, so a change made in one callback is seen by all the others.
 */
class TeaRedGreenLightManager {

    val TAG = "TeaRedGreenLightManager"
    /**
     * These codes are written into currentStatus and into RedGreenLightStatusBean.status when
     * sending, and statusChanged maps the same values back to actions when receiving, so both
     * sides must agree on them.
     */
    val STATUS_OPEN = 1
    val STATUS_CLEAR = 2
    val STATUS_HIDE = 3
    val STATUS_SHOW = 4
    val STATUS_SHOW_REPORT_NOT = 5
    /**
     * Declared as a var with a private setter, but it is never reassigned here, so it stays 0.
     */
    var STATUS_CLOSE = 0
        private set
    /**
     * While this equals STATUS_CLOSE, sendReaGreenLightToAll and sendReaGreenLightToStu send
     * nothing; hide puts it back to STATUS_CLOSE.
     */
    var currentStatus = STATUS_CLOSE

    /**
     * Starts true and is recomputed by mDeskChangeListener from the viewpager default position;
     * refreshStatus shows the overlay on a desktop activity only when this is false.
     */
    var isPrepareDesktop = true
    /**
     * Set when a class starts on a non-zero default page; the class-state listener uses it so the
     * end-of-class close is broadcast once, not on every callback.
     */
    var isUpClass = false
    var isSynOrComment = false
    /**
     * lastClassStatus and lastSynStatus hold the previous callback value, so the listeners can
     * tell a transition from a repeat.
     */
    var lastClassStatus = UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS
    var lastSynStatus = OnSyncStatusHelper.SynState.NOT_SYN

    /**
     * The holder object is initialized on first access to `holder`, so exactly one manager is
     * created.
     */
    private object TeaRedGreenLightManagerHolder {
        val holder = TeaRedGreenLightManager()
    }

    companion object {
        val instance = TeaRedGreenLightManagerHolder.holder
    }

    var isShow = false
    var handler: Handler? = null
    var teaRedGreenLightModel: TeaRedGreenLightModel? = null
    var redGreenWaveController: RedGreenWaveController? = null

    /**
     * At class end, if a class was active, this stops the timer, broadcasts STATUS_CLOSE, stops
     * reporting and clears isUpClass. While in class on a non-zero default page, it calls
     * refreshStatus when the previous state was END_UP_CLASS or NOT_UP_CLASS; otherwise it calls
     * recoverRedGreenLight. Example: NOT_UP_CLASS followed by a class start leads to
     * refreshStatus, while a repeated in-class callback leads to recoverRedGreenLight.
     */
    var mUpClassStateListener = object : UpClassStateHelper.OnUpClassStateListener {
        override fun upClassState(upClassState: UpClassStateHelper.UpClassState?) {
            HLog.d("xhhyj", "上课状态变化： $upClassState" + " 上课状态 $isUpClass")
            if (UpClassStateHelper.isEndUpClass() && isUpClass) {
                redGreenWaveController?.toggleTime(false)
                sendCloseToAll(STATUS_CLOSE)
                openOrCloseReport(false)
                isUpClass = false
            }
            if (upClassStatus()) {
                if (ClassRoomConfig.getInstance().classRoomViewpagerDefaultPosition != 0) {
                    isUpClass = true
                    if (lastClassStatus == UpClassStateHelper.UpClassState.END_UP_CLASS || lastClassStatus == UpClassStateHelper.UpClassState.NOT_UP_CLASS) {
                        refreshStatus()
                    } else {
                        recoverRedGreenLight()
                    }
                }
            }
            // lastClassStatus is updated only after the branch above has compared against the old
            // value; a null state leaves it unchanged.
            upClassState?.let {
                lastClassStatus = it
            }
        }

    }

    /**
     * Rebuilds the student list from RelationManager with every entry UNSELECTED, zeroes the
     * counts and timer, then restarts the timer, broadcasts and starts reporting.
     * unselectedStudentList must already be non-null, which init guarantees.
     */
    fun recoverRedGreenLight() {
        initStudentFromLocal()
        resetData()
        redGreenWaveController?.setTotalCount(unselectedStudentList!!.size)
        redGreenWaveController?.toggleTime(true)
        sendReaGreenLightToAll()
        openOrCloseReport(true)
    }

    /**
     * Decides show versus hide. It does nothing in the simple app or when the class state is
     * NOT_UP_CLASS or DEFAULT_UP_CLASS. It shows when permission entry 9 is on and either a
     * sync/comment is running or a desktop activity is current while not on the prepare desktop.
     * In every other case it hides, cancels reporting and broadcasts STATUS_CLOSE.
     */
    fun refreshStatus() {
        if (RoleJudgmentHelper.getInstance().isSimpleApp) {
            return
        }
        if (UpClassStateHelper.getUpClassState() != UpClassStateHelper.UpClassState.NOT_UP_CLASS &&
                UpClassStateHelper.getUpClassState() != UpClassStateHelper.UpClassState.DEFAULT_UP_CLASS
        ) {
            HLog.d(
                "xhhyj",
                " refreshStatus: " + SynPermissionMenu.getInstance().getPermission(9).isOn + "  " + isSynOrComment +
                        "  " + checkActivity() + "  " + isPrepareDesktop
            )
            if (SynPermissionMenu.getInstance().getPermission(9).isOn
                && (isSynOrComment || (checkActivity() && !isPrepareDesktop))
            ) {
                // Counts restart from zero only when a sync or comment session drives the overlay.
                if (isSynOrComment) {
                    resetData()
                }
                show()
                // Outside class there is no live data, so the wave is seeded from the last
                // uploaded record.
                if (!upClassStatus()) {
                    getReportList(true)
                }
                // openOrCloseReport applies its own conditions, so this call may not start any
                // reporting.
                openOrCloseReport(true)
            } else {
                hide()
                if (upClassStatus() && (RoleJudgmentHelper.getInstance().isAssistant || !RoleJudgmentHelper.getInstance().isSimpleApp)) {
                    // CLOSE is reported only when the previous sync state was SYN or COMMENT. The
                    // sync listener calls this method before it updates lastSynStatus, so this
                    // check still sees the state being left.
                    if (lastSynStatus == OnSyncStatusHelper.SynState.SYN || lastSynStatus == OnSyncStatusHelper.SynState.COMMENT) {
                        report(RedGreenLightReportBean.CLOSE)
                    }
                    handler?.removeCallbacks(countDownRunnable)
                }
                sendCloseToAll(STATUS_CLOSE)
            }
        } else {
            HLog.d("xhhyj", "refreshStatus return")
        }

    }

    /**
     * When opening, this acts only in class. It returns early unless a sync or comment is running,
     * or the user is an assistant who is not on a desktop activity. If it gets past that check, it
     * reports OPEN and schedules the periodic reports. Example: a non-assistant teacher who is not
     * syncing returns at the early check, and nothing is reported. When closing, it reports CLOSE
     * under the same conditions but always cancels the pending runnable.
     */
    private fun openOrCloseReport(isOpen: Boolean) {
        LLog.d("xhhyj", "openOrCloseReport:" + isOpen)
        if (RoleJudgmentHelper.getInstance().isSimpleApp && !RoleJudgmentHelper.getInstance().isAssistant) {
            return
        }
        if (isOpen) {
            if (upClassStatus()) {
                if (!isSynOrComment && (!RoleJudgmentHelper.getInstance().isAssistant || checkActivity())) {
                    return
                }
                report(RedGreenLightReportBean.OPEN)
                teaReport()
            }
        } else {
            if (isSynOrComment
                || (RoleJudgmentHelper.getInstance().isAssistant && !checkActivity())
            ) {
                report(RedGreenLightReportBean.CLOSE)
            }
            handler?.removeCallbacks(countDownRunnable)
        }
    }

    /**
     * Handles sync-state callbacks from OnSyncStatusHelper; only the synState override does any
     * work.
     */
    var mSynStatusListener = object : OnSyncStatusHelper.OnSyncStatusListener() {
        override fun isSync(isSync: Boolean) {
        }

        override fun synState(synState: OnSyncStatusHelper.SynState?) {
            super.synState(synState)
            HLog.d("xhhyj", "同步状态 synState: " + synState!!.ordinal + "  lastSynStatus: " + lastSynStatus.ordinal)
            // The flag is updated before the duplicate check, so it follows the latest state even
            // when the callback repeats the previous one. synState must not be null, because the
            // log line above dereferences it with !!.
            isSynOrComment =
                synState == OnSyncStatusHelper.SynState.SYN || synState == OnSyncStatusHelper.SynState.COMMENT
            if (lastSynStatus.ordinal == synState.ordinal) {
                HLog.d("xhhyj", "相同状态回调，不处理 ")
                return
            }
            // refreshStatus runs before lastSynStatus is overwritten, which is what lets it see
            // the state being left.
            refreshStatus()
            lastSynStatus = synState
        }
    }

    /**
     * True when the current activity's simple class name is one of the three desktop activities.
     * This reads AppManager's current activity, which must not be null.
     */
    private fun checkActivity(): Boolean {
        val currentName = AppManager.getAppManager().currentActivity()!!.javaClass.simpleName
        return "MainDeskTopActivity".equals(currentName) ||
                "AssistantDeskTopActivity".equals(currentName) ||
                "SimpleDeskTopActivity".equals(currentName)
    }

    /**
     * Keeps the latest remaining time in `time`, which getReportBean includes in every report.
     */
    private val mTimeListener = object : OnTimeHelper.OnTimeListener {
        override fun onTimeFrame(isShow: Boolean, isRemainTime: Boolean, remainTime: Long) {
            time = remainTime
        }
    }

    /**
     * Page position 0 counts as the prepare desktop. Both flags are recomputed before
     * refreshStatus reads them.
     */
    var mDeskChangeListener = object : PrepareDeskChangeHelper.IDeskChangeListener {
        override fun onChange() {
            isPrepareDesktop =
                ClassRoomConfig.getInstance().classRoomViewpagerDefaultPosition == 0
            isUpClass = upClassStatus()
            HLog.d("xhhyj", "备课桌面: $isPrepareDesktop")
            refreshStatus()
        }
    }
    /**
     * Holds every student entry together with its current status, not only unselected ones.
     * updateRedGreenWave and showUnselectedPop derive counts and lists from it.
     */
    var unselectedStudentList: ArrayList<RedGreenLightDetailBean>? = null

    var pageChangeHelper = PageChangeHelper(XhBaseApplication.getXhBaseApplication() as Application, "红绿灯")
    var curActivity = ""
    /**
     * Calls refreshStatus only on a switch to a different activity, and only when the current
     * activity is a desktop. The first resume, while curActivity is still empty, and repeated
     * resumes of the same activity only record the name.
     */
    var pageChangeListener = object : PageChangeHelper.BasePageChangeListener() {
        override fun activityResume(activity: Activity?) {
            super.activityResume(activity)
            HLog.d("xhhyj", "当前activity: " + activity + " " + activity!!.javaClass.simpleName)
            val simpleName = activity!!.javaClass.simpleName
            if (curActivity != "" && curActivity != simpleName && checkActivity()) {
                refreshStatus()
            }
            curActivity = simpleName
        }
    }

    /**
     * Receives callbacks from TeaRedGreenLightIMMHelper, which are registered in init. A null list
     * passed to setData is ignored.
     */
    var redGreenLightListener = object : TeaRedGreenLightIMMHelper.RedGreenLightListener {
        override fun setData(dataList: ArrayList<RedGreenLightDetailBean>?) {
            if (dataList != null) {
                unselectedStudentList = dataList
                updateRedGreenWave()
            }
        }

        override fun lightData(): ArrayList<RedGreenLightDetailBean>? {
            return unselectedStudentList
        }

        override fun simpleTimeClick() {
            timeClick()
        }

        override fun onStatusChanged(redGreenLightStatusBean: RedGreenLightStatusBean) {
            statusChanged(redGreenLightStatusBean)
        }

        // Every entry with a matching stuId takes the new status. An unknown id changes nothing,
        // but the counts are still recomputed and redrawn.
        override fun stuLightStatus(stuId: Long, status: Int) {
            for (redGreenLightDetailBean in unselectedStudentList!!) {
                if (redGreenLightDetailBean.stuId == stuId) {
                    redGreenLightDetailBean.status = status
                }
            }
            updateRedGreenWave()
        }

        // Applies only while a controller exists: it records STATUS_SHOW or STATUS_HIDE, toggles
        // the overlay and broadcasts the new status.
        override fun lightVisible(visible: Boolean) {
            if (redGreenWaveController != null) {
                currentStatus = if (visible) STATUS_SHOW else STATUS_HIDE
                redGreenWaveController?.setVisible(visible)
                sendReaGreenLightToAll()
            }
            if (isShow) {
                if (SynPermissionMenu.getInstance().getPermission(9).isOn) {
                }
            }
        }

        // isOpen is only logged. The actual state is recomputed by refreshStatus, and the status
        // is broadcast again when permission entry 9 is on and a sync or comment is running.
        override fun lightSwitch(isOpen: Boolean) {
            HLog.d("xhhyj", "开关红绿灯 $isOpen")
            refreshStatus()
            if (SynPermissionMenu.getInstance().getPermission(9).isOn && isSynOrComment) {
                sendReaGreenLightToAll()
            }
        }

        override fun studyingListShow() {
            redGreenWaveController?.closeChart()
        }

        override fun recoverRedGreenLightStatus() {
            recoverRedGreenLight()
        }
    }

    /**
     * Registers the IMM listener, creates the empty student list and captures the class state.
     * Page, sync, desk and class listeners are added only outside the simple app; the time
     * listener is always added.
     */
    fun init() {
        HLog.d(TAG, "红绿灯 init")
        TeaRedGreenLightIMMHelper.instance.init(redGreenLightListener)
        unselectedStudentList = ArrayList()
        isUpClass = upClassStatus()
        if (!RoleJudgmentHelper.getInstance().isSimpleApp) {
            pageChangeHelper.setPageIndex(1)
            pageChangeHelper.setPageChangeListener(pageChangeListener)
            OnSyncStatusHelper.getInstance().addSyncStatusListener(mSynStatusListener)
            PrepareDeskChangeHelper.getInstance().addDeskChangeHelperListener(mDeskChangeListener)
            UpClassStateHelper.addUpStateChangeListener(mUpClassStateListener)
        }
        SignTipTeaManager.getInstance().addTimeListener(mTimeListener)
    }

    /**
     * Clears and refills the list, so every student starts as UNSELECTED. A null list from
     * teaAllStudents throws at the size log line.
     */
    private fun initStudentFromLocal() {
        unselectedStudentList?.clear()
        val teaStudentList = RelationManager.getInstance().teaAllStudents
        HLog.d(TAG, " init ：课堂 size: " + teaStudentList!!.size)
        for (teaBean in teaStudentList) {
            unselectedStudentList?.add(
                RedGreenLightDetailBean(
                    teaBean.stuName,
                    teaBean.stuUserId,
                    RedGreenLightDetailBean.UNSELECTED
                )
            )
        }
    }

    /**
     * Applies a status received through the IMM helper. CLEAR, HIDE and SHOW build an overlay only
     * if none is referenced yet, then apply their action. OPEN and SHOW_REPORT_NOT always rebuild
     * the overlay through show. Example: STATUS_HIDE with no controller first creates the overlay,
     * then setInVisible hides it.
     */
    private fun statusChanged(redGreenLightStatusBean: RedGreenLightStatusBean) {
        val status = redGreenLightStatusBean.status
        HLog.d("xhhyj", "大屏接收到小屏状态： $status")
        when (status) {
            STATUS_CLOSE -> {
                hide()
            }
            STATUS_CLEAR -> {
                if (redGreenWaveController == null) {
                    showSimpleRedGreenLight(redGreenLightStatusBean.time)
                    redGreenWaveController?.updateTimer(redGreenLightStatusBean.time)
                }
                resetData()
            }
            STATUS_HIDE -> {
                if (redGreenWaveController == null) {
                    showSimpleRedGreenLight(redGreenLightStatusBean.time)
                    redGreenWaveController?.updateTimer(redGreenLightStatusBean.time)
                }
                setInVisible()
            }
            STATUS_OPEN -> {
                resetData()
                showSimpleRedGreenLight(redGreenLightStatusBean.time)
                redGreenWaveController?.updateTimer(redGreenLightStatusBean.time)
            }
            STATUS_SHOW -> {
                if (redGreenWaveController == null) {
                    showSimpleRedGreenLight(redGreenLightStatusBean.time)
                    redGreenWaveController?.updateTimer(redGreenLightStatusBean.time)
                }
                setVisible(0L)
            }
            STATUS_SHOW_REPORT_NOT -> {
                showSimpleRedGreenLight(redGreenLightStatusBean.time)
                redGreenWaveController?.updateTimer(redGreenLightStatusBean.time)
            }
        }
    }

    /**
     * The time argument is ignored; only the visibility changes.
     */
    fun setVisible(time: Long) {
        redGreenWaveController?.setVisible(true)
    }

    fun setInVisible() {
        redGreenWaveController?.setVisible(false)
    }

    /**
     * The time argument is ignored; callers apply the timer themselves through updateTimer.
     */
    fun showSimpleRedGreenLight(time: Long) {
        show()
    }

    /**
     * Last remaining time from mTimeListener, 0 until the first callback.
     */
    var time = 0L
    /**
     * Counts RED_LIGHT and GREEN_LIGHT entries on the calling thread; UNSELECTED and any other
     * status count toward the total only. The controller update is posted to Utils.sHandler.
     * Example: with 30 entries, 12 green and 5 red, totalCount becomes 30 and updateData(12, 5) is
     * called.
     */
    private fun updateRedGreenWave() {
        val redStudentList = ArrayList<RedGreenLightDetailBean>()
        val greenStudentList = ArrayList<RedGreenLightDetailBean>()
        HLog.d(TAG, " updateRedGreenWave ： size: " + unselectedStudentList!!.size)
        for (redGreenLightEntity in unselectedStudentList!!) {
            if (redGreenLightEntity.status == RedGreenLightDetailBean.RED_LIGHT) {
                redStudentList.add(redGreenLightEntity)
            }
            if (redGreenLightEntity.status == RedGreenLightDetailBean.GREEN_LIGHT) {
                greenStudentList.add(redGreenLightEntity)
            }
        }
        Utils.sHandler.post {
            redGreenWaveController?.totalCount = unselectedStudentList?.size ?: 0
            redGreenWaveController?.updateData(greenStudentList.size, redStudentList.size)
        }
    }

    /**
     * Pushes server-side counts straight to the controller, using the same posting path as
     * updateRedGreenWave.
     */
    private fun updateWave(
        total: Int,
        greenSize: Int,
        redSize: Int
    ) {
        HLog.d(
            TAG, "从服务端更新: " + total + " " + greenSize + " " + redSize +
                    " redGreenWaveController: " + redGreenWaveController
        )
        Utils.sHandler.post {
            HLog.d(TAG, "  updateWave redGreenWaveController: $redGreenWaveController")
            redGreenWaveController?.totalCount = total
            redGreenWaveController?.updateData(greenSize, redSize)
        }
    }

    /**
     * Both getters return false or 0 when no controller exists; the values come from the
     * controller.
     */
    fun getRedGreenVisible(): Boolean {
        return redGreenWaveController?.visible ?: false
    }

    fun getRedGreenTime(): Long {
        return redGreenWaveController?.duration ?: 0L
    }

    /**
     * Calls hide first, so any previous overlay is detached and the pending report is cancelled
     * before a new controller is attached to the current activity's content view. The second
     * constructor argument is true only in class and off the desktop activities.
     */
    fun show() {
        isShow = true
        hide()
        HLog.d("xhhyj", "红绿灯 show")
        currentStatus = STATUS_OPEN
        redGreenWaveController = RedGreenWaveController(
            AppManager.getAppManager().currentActivity().contentView as ViewGroup,
            upClassStatus() && !checkActivity(), false
        )
        // Green and remaining clicks use the local list in class or in the simple app, and
        // otherwise fetch lists from the server. In the simple app, time clicks are forwarded over
        // the IMM helper.
        redGreenWaveController!!.setListener(object : RedGreenWaveController.ClickListener {
            override fun onOpenChart() {
                getReportList(false)
            }

            override fun onTimeClick() {
                if (RoleJudgmentHelper.getInstance().isSimpleApp) {
                    TeaRedGreenLightIMMHelper.instance.simpleToTeaTimeClick()
                } else {
                    timeClick()
                }
            }

            override fun onRedClick(view: View) {
            }

            override fun onGreenClick(view: View) {
                if (upClassStatus() || RoleJudgmentHelper.getInstance().isSimpleApp) {
                    showUnselectedPop(view, RedGreenLightDetailBean.GREEN_LIGHT)
                } else {
                    getStudentList(RedGreenLightDetailBean.GREEN_LIGHT, view)
                }
            }

            override fun onRemainClick(view: View) {
                if (upClassStatus() || RoleJudgmentHelper.getInstance().isSimpleApp) {
                    showUnselectedPop(view, RedGreenLightDetailBean.UNSELECTED)
                } else {
                    getStudentList(RedGreenLightDetailBean.UNSELECTED, view)
                }
            }
        })
        // Outside class, and outside the simple app, nothing more is set up. Otherwise, on a
        // desktop the status becomes STATUS_SHOW_REPORT_NOT and an existing non-empty list is
        // kept; off the desktop the list is always rebuilt. Counts are then drawn, and a broadcast
        // is sent only from a desktop.
        if (!upClassStatus() && !RoleJudgmentHelper.getInstance().isSimpleApp) {
            if (RoleJudgmentHelper.getInstance().isSimpleApp) {
            }
        } else {
            if (checkActivity()) {
                LLog.d("xhhyj", "上课中 并且是桌面上  显示但是不上报")
                currentStatus = STATUS_SHOW_REPORT_NOT
                if (unselectedStudentList == null || unselectedStudentList?.size == 0) {
                    initStudentFromLocal()
                }
            } else {
                initStudentFromLocal()
            }
            redGreenWaveController?.totalCount = unselectedStudentList!!.size
            updateRedGreenWave()
            if (checkActivity()) {
                sendReaGreenLightToAll()
            }
            if (RoleJudgmentHelper.getInstance().isSimpleApp) {
            }
        }
    }

    /**
     * Marks STATUS_CLEAR, zeroes every status and the timer, broadcasts, and reports CLEAR to the
     * server only during a sync or comment.
     */
    fun timeClick() {
        currentStatus = STATUS_CLEAR
        resetData()
        sendReaGreenLightToAll()
        if (isSynOrComment) {
            report(RedGreenLightReportBean.CLEAR)
        }
    }

    /**
     * Requires a non-null list, which init creates. The displayed counts drop to 0/0 at once,
     * before any recount.
     */
    fun resetData() {
        for (redGreenData in unselectedStudentList!!) {
            redGreenData.status = RedGreenLightDetailBean.UNSELECTED
        }
        redGreenWaveController?.resetTimer()
        redGreenWaveController?.updateData(0, 0)
    }

    /**
     * The model is created lazily and shared with getReportList and getStudentList. The report
     * bean reflects the controller's current counts and `time`.
     */
    fun report(status: Int) {
        if (teaRedGreenLightModel == null) {
            teaRedGreenLightModel = TeaRedGreenLightModel()
        }
        teaRedGreenLightModel?.teaReport(getReportBean(status), null)
    }

    /**
     * With isLast false, the full report list opens the chart, and an empty but non-null list also
     * shows a toast. With isLast true, only the first entry of the first group seeds the wave. A
     * null or empty result falls back to resetRedGreenData.
     */
    fun getReportList(isLast: Boolean) {
        if (teaRedGreenLightModel == null) {
            teaRedGreenLightModel = TeaRedGreenLightModel()
        }
        teaRedGreenLightModel?.teaGetReportDetail(object : TeaRedGreenLightModel.ITeaReportDetailCallback {
            override fun onSuc(reportList: List<List<RedGreenLightReportBean>>?) {
                if (!isLast) {
                    if (reportList != null && reportList.size == 0) {
                        ToastUtils.showShort("暂无统计数据")
                    }
                    redGreenWaveController?.openChart(reportList)
                } else {
                    HLog.d("xhhyj", "获取红绿灯数量（最后一条上传记录）$reportList ")
                    if (reportList == null || reportList.isEmpty() || reportList[0].isEmpty()) {
                        resetRedGreenData()
                        return
                    }
                    val bean = reportList[0][0]
                    if (bean != null) {
                        updateWave(bean.total, bean.greenCount, bean.redCount)
                    } else {
                        resetRedGreenData()
                    }
                }
            }

            // A failure is only logged; the wave keeps its previous values.
            override fun onFail(code: Int, msg: String) {
                HLog.d(TAG, "获取红绿灯详情失败code： $code msg: $msg")
            }
        }, isLast)
    }

    /**
     * The total is the local student count, or 1 when there are none, so the wave always gets a
     * non-zero total. Example: no students gives updateWave(1, 0, 0).
     */
    fun resetRedGreenData() {
        val tempStuList = RelationManager.getInstance().teaAllStudents
        updateWave(if (null != tempStuList && tempStuList.size > 0) tempStuList.size else 1,0,0)
    }

    /**
     * A progress dialog covers the request and is hidden in both callbacks. When the server
     * returns no lists at all, the local list is shown instead. Only GREEN_LIGHT and UNSELECTED
     * requests fill the popup; red ids are never used. An empty matching list opens the popup with
     * no entries.
     */
    fun getStudentList(status: Int, view: View) {
        if (teaRedGreenLightModel == null) {
            teaRedGreenLightModel = TeaRedGreenLightModel()
        }
        CommonDialogHelper.getInstance().showProgress(false)
        teaRedGreenLightModel?.teaGetStudentList(object : TeaRedGreenLightModel.ITeaStudentListCallback {
            override fun onSuc(lightStudentListResBean: LightStudentListResBean?) {
                CommonDialogHelper.getInstance().hideProgress()
                val greenIds = lightStudentListResBean!!.greenIds
                val unselectedIds = lightStudentListResBean.notSelectedIds
                val redIds = lightStudentListResBean.redIds
                HLog.d(TAG, "获取红绿灯名单： $greenIds $unselectedIds $redIds")
                if (greenIds == null && unselectedIds == null && redIds == null) {
                    showUnselectedPop(view, status)
                    return
                }
                val redGreenLightDetailBeans = ArrayList<RedGreenLightDetailBean>()
                if (status == RedGreenLightDetailBean.GREEN_LIGHT && greenIds != null && !greenIds.isEmpty()) {
                    for (lightUser in greenIds) {
                        redGreenLightDetailBeans.add(
                            RedGreenLightDetailBean(
                                lightUser!!.userName,
                                lightUser.userId,
                                status
                            )
                        )
                    }
                } else if (status == RedGreenLightDetailBean.UNSELECTED && unselectedIds != null && !unselectedIds.isEmpty()) {
                    for (lightUser in unselectedIds) {
                        redGreenLightDetailBeans.add(
                            RedGreenLightDetailBean(
                                lightUser!!.userName,
                                lightUser.userId,
                                status
                            )
                        )
                    }
                }
                UnselectStudentPopWindow().show(view, status, redGreenLightDetailBeans)
            }

            // On failure the dialog is dismissed and no popup opens.
            override fun onFail(code: Int, msg: String) {
                CommonDialogHelper.getInstance().hideProgress()
            }
        })
    }

    /*老师端定时上报*/
    fun teaReport() {
        // Any pending run is removed first, so at most one run is queued. The first report follows
        // 15000 ms later. The Handler binds to the calling thread's looper.
        if (handler == null) {
            handler = Handler()
        } else {
            handler!!.removeCallbacks(countDownRunnable)
        }
        handler!!.postDelayed(countDownRunnable, 15000L)
    }

    //每隔间隔事件上报一次
    private var countDownRunnable: Runnable = object : Runnable {
        // The runnable reschedules itself before reporting, so the cycle continues until it is
        // removed. The delay is 15000 minus the sub-second part of uptime. Example: at uptime
        // 123456 the delay is 14544, so the next run is at 138000. Reports are sent only during a
        // sync or comment, or for an assistant off the desktop.
        override fun run() {
            val uptimeMillis = SystemClock.uptimeMillis()
            val delay = 15000 - uptimeMillis % 1000
            val nextTime = uptimeMillis + delay
            handler?.postAtTime(this, nextTime)
            if (isSynOrComment || (RoleJudgmentHelper.getInstance().isAssistant && !checkActivity())) {
                report(RedGreenLightReportBean.REPORT)
            }
        }
    }

    /**
     * Counts come from the controller and become 0 when there is no overlay; the time is the last
     * value from mTimeListener.
     */
    private fun getReportBean(status: Int): RedGreenLightReportBean {
        return RedGreenLightReportBean(
            status, redGreenWaveController?.redCount ?: 0, redGreenWaveController
                ?.greenCount ?: 0, redGreenWaveController?.totalCount ?: 0, time
        )
    }

    /**
     * Filters the local list by the requested status, so the popup shows the entries as they are
     * in memory.
     */
    private fun showUnselectedPop(view: View, type: Int) {
        val redGreenLightDetailBeans = ArrayList<RedGreenLightDetailBean>()
        for (redGreenLightDetailBean in unselectedStudentList!!) {
            if (redGreenLightDetailBean.status == type) {
                redGreenLightDetailBeans.add(redGreenLightDetailBean)
            }
        }
        UnselectStudentPopWindow().show(view, type, redGreenLightDetailBeans)
    }

    /**
     * The overlay is detached, but the controller reference is kept, so the getters and the null
     * checks in statusChanged still see it. Nulling the handler makes teaReport create a fresh
     * one.
     */
    fun hide() {
        HLog.d("xhhyj", "红绿灯 hide")
        currentStatus = STATUS_CLOSE
        isShow = false
        redGreenWaveController?.removeFromParent()
        handler?.removeCallbacks(countDownRunnable)
        handler = null
    }

    /**
     * Removes the listeners added in init, detaches the page listener and resets every flag.
     * isPrepareDesktop ends false, whereas a new instance starts it as true. Calling init
     * afterwards registers everything again.
     */
    fun clear() {
        hide()
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSynStatusListener)
        PrepareDeskChangeHelper.getInstance().removeDeskChangeHelperListener(mDeskChangeListener)
        UpClassStateHelper.removeUpStateChangeListener(mUpClassStateListener)
        SignTipTeaManager.getInstance().removeTimeListener(mTimeListener)
        isShow = false
        val isShow = SynPermissionMenu.getInstance().getPermission(9).isOn
        TeaRedGreenLightIMMHelper.instance.clear()
        handler?.removeCallbacks(countDownRunnable)
        redGreenWaveController = null
        handler = null
        isUpClass = false
        isPrepareDesktop = false
        isSynOrComment = false
        currentStatus = STATUS_CLOSE
        curActivity = ""
        pageChangeHelper.setPageChangeListener(null)
        HLog.d("xhhyj", "红绿灯clear")
    }

    /**
     * Sends the current status to one student and carries the isRecover flag. Nothing is sent
     * while closed, outside class or in the simple app.
     */
    fun sendReaGreenLightToStu(studentId: String, recover: Boolean) {
        HLog.d(
            "xhhyj",
            " 状态发给学生 红绿灯 sendReaGreenLightToStu $currentStatus " + " " + upClassStatus() + " recover:" + recover
        )
        if (currentStatus != STATUS_CLOSE && upClassStatus() && !RoleJudgmentHelper.getInstance().isSimpleApp) {
            val outerMessage = SocketMessage()
            val redGreenLightStatusBean =
                RedGreenLightStatusBean(false, true, getRedGreenTime())
            redGreenLightStatusBean.status = currentStatus
            redGreenLightStatusBean.realRest = isSynOrComment
            redGreenLightStatusBean.isRecover = recover
            outerMessage.setDataBean(redGreenLightStatusBean)
            outerMessage.setMessageType(628)
            outerMessage.setMessageCreateByWwz()
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(
                outerMessage,
                studentId
            )
        }
    }

    /**
     * Broadcasts the current status to all students under the same conditions as
     * sendReaGreenLightToStu, without the recover flag.
     */
    fun sendReaGreenLightToAll() {
        HLog.d("xhhyj", "状态变更 红绿灯 sendReaGreenLightToAll $currentStatus ")
        if (currentStatus != STATUS_CLOSE && upClassStatus() && !RoleJudgmentHelper.getInstance().isSimpleApp) {
            val outerMessage = SocketMessage()
            val redGreenLightStatusBean =
                RedGreenLightStatusBean(false, upClassStatus(), getRedGreenTime())
            redGreenLightStatusBean.status = currentStatus
            redGreenLightStatusBean.realRest = isSynOrComment
            outerMessage.setDataBean(redGreenLightStatusBean)
            outerMessage.setMessageType(628)
            outerMessage.setMessageCreateByWwz()
            StartServiceHelper.getInstance().sendMsgTeacherToAll(outerMessage)
        }
    }

    /**
     * Has no class or status check, so a close is broadcast even when nothing is showing; only the
     * simple app sends nothing.
     */
    fun sendCloseToAll(status: Int) {
        HLog.d(TAG, "发送关闭红绿灯 sendCloseToAll $status ")
        if (!RoleJudgmentHelper.getInstance().isSimpleApp) {
            val outerMessage = SocketMessage()
            val redGreenLightStatusBean =
                RedGreenLightStatusBean(false, upClassStatus(), getRedGreenTime())
            redGreenLightStatusBean.status = status
            outerMessage.setDataBean(redGreenLightStatusBean)
            outerMessage.setMessageType(628)
            outerMessage.setMessageCreateByWwz()
            StartServiceHelper.getInstance().sendMsgTeacherToAll(outerMessage)
        }
    }

    /**
     * Every class check in this class goes through here, so all of them read UpClassStateHelper's
     * current state.
     */
    private fun upClassStatus(): Boolean {
        return UpClassStateHelper.isUpClass()
    }
}
