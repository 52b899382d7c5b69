/*
 * Shows a task's narration settings as two tabs: the template and the narration list. Only one
 * tab's fragment is hosted in fl_content at a time. initView reads taskId and taskType from the
 * intent and asks the presenter for the task's details. The presenter answers through
 * showAsideDetailInfo, which caches the data, fills the tab labels and calls typeSelect to
 * highlight the active tab and swap in its fragment. Once the list fragment exists, closing the
 * screen or moving to the template tab is handed to that fragment first. The chosen action runs
 * later in its onGoback callback, based on leaveType.
 */
package com.xh.makercenter.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.xh.common.base.BaseActivity
import com.xh.common.log.HLog
import com.xh.common.util.ContextMessage
import com.xh.common.util.QuickClickCheckHelper
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.TaskAsideTemplateBean
import com.xh.makercenter.presenter.impl.AsideSettingPresenter
import com.xh.makercenter.ui.fragment.impl.AsideListFragment
import com.xh.makercenter.ui.fragment.impl.AsideTemplateFragment
import com.xh.template.R

import frame.utils.TextUtil

import java.io.Serializable

/**
 * 介绍：任务旁白配置
 */
class AsideSettingActivity : BaseActivity<IAsideSettingView, AsideSettingPresenter>(), IAsideSettingView, View.OnClickListener {
    private val TAG = "AsideSettingActivity"
    private var tvAsideName: TextView? = null
    private var tvTemplateName: TextView? = null
    private var tvTemplateCount: TextView? = null
    private var tvAsideCount: TextView? = null
    private var ivCancel: ImageView? = null

    private var llTemplate: LinearLayout? = null
    private var llAside: LinearLayout? = null

    /**
     * Holds TYPE_TEMPLATE or TYPE_ASIDE. It starts at 0, so the first typeSelect after the details
     * load shows the template tab.
     */
    private var curType: Int = 0

    /**
     * Both fields are cached from the latest presenter callback and passed back into typeSelect
     * when a tab is clicked.
     */
    private var mAsideList: List<AsideBean>? = null
    private var mAsideTemplate: TaskAsideTemplateBean? = null

    /**
     * 任务id
     */
    private var taskId: String? = null

    /**
     * 任务类型
     */
    private var taskType: Int = -1

    /**
     * Each fragment is created on first use and then reused on every later switch.
     */
    private var asideTemplateFragment: AsideTemplateFragment? = null
    private var asideListFragment: AsideListFragment? = null

    override fun getLayoutResId(): Int = R.layout.activity_aside_setting

    override fun initView() {
        // The !! makes initView throw if the layout lacks this id.
        ivCancel = findViewById<ImageView?>(R.id.iv_cancel)!!.apply {
            setOnClickListener(this@AsideSettingActivity)
        }

        llTemplate = findViewById<LinearLayout?>(R.id.ll_template)!!.apply {
            setOnClickListener(this@AsideSettingActivity)
        }
        tvTemplateName = findViewById<TextView?>(R.id.tv_template_name)
        tvTemplateCount = findViewById<TextView?>(R.id.tv_template_count)

        llAside = findViewById<LinearLayout?>(R.id.ll_aside)!!.apply {
            setOnClickListener(this@AsideSettingActivity)
        }
        tvAsideName = findViewById<TextView?>(R.id.tv_aside_name)
        tvAsideCount = findViewById<TextView?>(R.id.tv_aside_count)

        val intent = intent
        taskId = intent.getStringExtra("taskId")
        // Defaults to -1 when the extra is missing, and -1 triggers the status query in onPause.
        taskType = intent.getIntExtra("taskType", -1)
        HLog.d(TAG, "进入任务模板选择界面： taskId： ${taskId} taskType: ${taskType}")

        // The reply comes back through showAsideDetailInfo, which picks the first tab to show.
        presenter.getTaskAsideDetail(taskId)
    }

    override fun initPresenter(): AsideSettingPresenter {
        return AsideSettingPresenter()
    }

    override fun onClick(v: View) {
        val id = v.id
        // Rapid repeat taps are dropped before any action runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return
        }
        when (id) {
            // If the list fragment exists, finishing is deferred (leaveType 0). Otherwise the
            // screen closes at once.
            R.id.iv_cancel -> if (!leaveAsideAdd(0)) finish()
            // Deferred as leaveType 1, so onGoback later switches to the template tab.
            R.id.ll_template -> if (!leaveAsideAdd(1)) {
                curType = TYPE_TEMPLATE
                typeSelect(mAsideTemplate, mAsideList)
            }
            // The list tab skips the leave check because it only shows the list fragment.
            R.id.ll_aside -> {
                curType = TYPE_ASIDE
                typeSelect(mAsideTemplate, mAsideList)
            }
        }
    }

    /**
     * -1 means nothing pending, 0 means close the screen and 1 means switch to the template tab.
     * It is consumed and reset to -1 by the list fragment's callbacks.
     */
    private var leaveType = -1

    /**
     * 离开旁白添加页面， 是否需要弹框提示
     */
    private fun leaveAsideAdd(leaveType: Int): Boolean {
        // Returns true as soon as the list fragment has been created, whichever tab is showing.
        // The caller then skips its action and waits for onGoback.
        asideListFragment?.let {
            this.leaveType = leaveType
            it.leaveAsideAdd()
            return true
        }
        return false
    }

    private fun sendUpdateCourseCheck() {
        ContextMessage.sendMsg("action_course_check", 0)
    }

    /**
     * The selected tab gets color_0A000000 and the other gets color_F5F5F5. An unknown curType, or
     * views not yet bound, changes nothing.
     */
    private fun typeSelect(taskAsideTemplateBean: TaskAsideTemplateBean?, asideList: List<AsideBean>?) {
        HLog.d(TAG, "切换视图： curType： $curType")
        if (llTemplate == null || llAside == null) {
            return
        }
        when (curType) {
            TYPE_ASIDE -> {
                llTemplate?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F5F5F5))
                llAside?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_0A000000))
                initEnterAsideListFragment(asideList)
            }
            TYPE_TEMPLATE -> {
                llTemplate?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_0A000000))
                llAside?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F5F5F5))
                initEnterAsideTemplateFragment(taskAsideTemplateBean)
            }
        }
    }

    /**
     * The first call creates the fragment. Later calls also push the list through
     * setAsideBeanList, so new data reaches it even when its arguments cannot be replaced.
     */
    private fun initEnterAsideListFragment(asideList: List<AsideBean>?) {
        if (asideListFragment == null) {
            asideListFragment = AsideListFragment()
        } else {
            asideListFragment?.setAsideBeanList(asideList)
        }
        val bundle = Bundle()
        // The cast throws ClassCastException if the runtime list is not Serializable.
        bundle.putSerializable("AsideBean", asideList as Serializable?)
        bundle.putInt("taskType", taskType)
        bundle.putString("taskId", taskId)
        // Setting arguments once the state is saved throws, so they are only replaced before that.
        if (asideListFragment?.isStateSaved != true) {
            asideListFragment?.arguments = bundle
        }
        // The callback is set again on every call, replacing the previous one.
        asideListFragment!!.setiAsideListCallback(object : AsideListFragment.IAsideListCallback {
            override fun refresh() {
                sendUpdateCourseCheck()
                // Reloading returns through showAsideDetailInfo, which re-renders whichever tab
                // curType holds.
                presenter.getTaskAsideDetail(taskId)
            }

            override fun onGoback() {
                // Runs the action deferred in leaveAsideAdd, then clears it.
                when (leaveType) {
                    0 -> finish() // 关闭界面
                    1 -> {
                        curType = TYPE_TEMPLATE
                        typeSelect(mAsideTemplate, mAsideList)
                    }
                }
                leaveType = -1
            }

            override fun resetType() {
                leaveType = -1
            }
        })
        // commitAllowingStateLoss lets the swap run even after state is saved, but that
        // transaction may not survive a state restore.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_content, asideListFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * The parameter shadows the field. This fragment receives data only through its arguments, so
     * once its state is saved it keeps the old template.
     */
    private fun initEnterAsideTemplateFragment(mAsideTemplate: TaskAsideTemplateBean?) {
        val bundle = Bundle()
        bundle.putSerializable("TaskAsideTemplateBean", mAsideTemplate)
        bundle.putInt("taskType", taskType)
        bundle.putString("taskId", taskId)
        if (asideTemplateFragment == null) {
            asideTemplateFragment = AsideTemplateFragment()
        }
        // Same arguments rule as the list fragment: not set once the state is saved.
        if (asideTemplateFragment?.isStateSaved != true) {
            asideTemplateFragment?.arguments = bundle
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_content, asideTemplateFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * A null list leaves the narration count unchanged, and an empty template name keeps the
     * current label. For example, three items show "3条". The method ends by rebuilding the current
     * tab's fragment.
     */
    override fun showAsideDetailInfo(asideList: MutableList<AsideBean>?, asideTemplate: TaskAsideTemplateBean?) {
        mAsideList = asideList
        mAsideTemplate = asideTemplate
        asideList?.let {
            tvAsideCount?.text = "${it.size}条"
        }
        asideTemplate?.let {
            val name = it.templateName
            if (!TextUtil.isEmpty(name)) {
                tvTemplateName?.text = name
            }
            it.asides?.let { list ->
                tvTemplateCount?.text = "${list.size}条"
            }
        }
        typeSelect(asideTemplate, asideList)
    }

    /**
     * An empty name shows "添加模板". The count is always written, and course listeners are notified.
     * No fragment is rebuilt.
     */
    override fun updateTemplateNameAndCount(taskAsideTemplateBean: TaskAsideTemplateBean?, templateName: String?, count: Int) {
        mAsideTemplate = taskAsideTemplateBean
        if (!TextUtil.isEmpty(templateName)) {
            tvTemplateName?.text = templateName
        } else {
            tvTemplateName?.text = "添加模板"
        }
        tvTemplateCount?.text = "${count}条"
        sendUpdateCourseCheck()
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
    }

    companion object {
        /**
         * These are the values stored in curType.
         */
        const val TYPE_TEMPLATE: Int = 0
        const val TYPE_ASIDE: Int = 1
    }

    override fun onPause() {
        super.onPause()
        HLog.d(TAG, " onPause checkTaskAsideStatus : taskType: $taskType")
        // This runs on every pause, including when the app goes to the background, not only when
        // the screen closes.
        checkTaskAsideStatus()
    }

    /**
     * 任务类型为 -2 或 -1 时查询任务旁白状态
     */
    private fun checkTaskAsideStatus() {
        // Any other task type skips the status query.
        when (taskType) {
            -2, -1 ->
                presenter.getTaskAsideStatus(taskId)
        }
    }
}
