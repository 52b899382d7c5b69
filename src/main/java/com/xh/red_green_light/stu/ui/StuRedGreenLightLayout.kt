/*
 * Shows a student panel on top of an activity's content view, with green and red light buttons and
 * a counter that updates once a second. show() first tears down any earlier panel, then inflates a
 * fresh one and starts the counter from a time offset the caller supplies. remove() detaches the
 * view, stops the counter and drops the click listener. The chosen light is kept in curType and
 * passed to IStuRedGreenLightClick only when it changes. Because show() clears the listener,
 * setStuRedGreenLightClick must be called after show().
 */
package com.xh.red_green_light.stu.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.xh.business_module.classroomconfig.SuperRoleConfig
import com.xh.common.base.BaseActivity
import com.xh.common.clientrole.RoleJudgmentHelper
import com.xh.common.util.TimeUtil
import com.xh.common.util.Utils
import com.xh.red_green_light.R
import com.xh.red_green_light.common.bean.RedGreenLightDetailBean
import frame.utils.ViewUtil

class StuRedGreenLightLayout : View.OnClickListener {
    private var mContentView: View? = null
    private val TAG = "StuRedGreenLightLayout"

    private var ivGreen: ImageView?=null
    private var ivRed: ImageView?=null
    private var tvCountTimer: TextView?=null

    /**
     * Starts as UNSELECTED and is reset to it on every init, so the first tap after show always
     * reports.
     */
    private var curType = RedGreenLightDetailBean.UNSELECTED
    private var stuRedGreenLightClick: IStuRedGreenLightClick? = null
    fun getStuRedGreenLightClick(): IStuRedGreenLightClick? {
        return stuRedGreenLightClick
    }

    fun setStuRedGreenLightClick(stuRedGreenLightClick: IStuRedGreenLightClick?) {
        this.stuRedGreenLightClick = stuRedGreenLightClick
    }

    fun show(
        activity: BaseActivity<*, *>, time: Long, lastStatus: Int
    ) {
        // remove() runs first, so calling show again never leaves two panels attached or two timer
        // chains running. It also zeroes teaTime, which is why time is assigned afterwards.
        remove()
        init()
        val parent = activity.contentView as ViewGroup
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        mContentView!!.layoutParams = params
        ViewUtil.addView(parent, mContentView, ViewUtil.ViewLevel.HIGH)
        teaTime = time
        resetTimer()
    }

    private var curTime: Long = System.currentTimeMillis()

    @SuppressLint("InflateParams")
    fun init() {
        mContentView = LayoutInflater.from(Utils.getContext())
            .inflate(R.layout.stu_red_green_light_layout, null)
        ivGreen = mContentView!!.findViewById(R.id.iv_green)
        ivRed = mContentView!!.findViewById(R.id.iv_red)
        ivGreen!!.setOnClickListener(this)
        ivRed!!.setOnClickListener(this)

        ivGreen?.isSelected = false
        ivRed?.isSelected = false
        tvCountTimer = mContentView!!.findViewById(R.id.tv_count_timer)

        curType = RedGreenLightDetailBean.UNSELECTED
        if (RoleJudgmentHelper.getInstance().isAssistant) {
            ivGreen?.isSelected = false
            curType = RedGreenLightDetailBean.UNSELECTED
        }
    }


    /**
     * Cancels every pending counter tick and zeroes teaTime. It also clears the listener, so an
     * owner must set the listener again after the next show().
     */
    fun remove() {
        ViewUtil.removeFromParent(mContentView)
        stuRedGreenLightClick = null
        timerHandler.removeCallbacksAndMessages(null)
        teaTime = 0
    }

    /**
     * hide and reShow only toggle visibility, so the counter keeps ticking while the panel is
     * hidden.
     */
    fun hide() {
        if (mContentView != null) {
            mContentView!!.visibility = View.GONE
        }
    }

    fun reShow(time: Long) {
        if (mContentView != null) {
            mContentView!!.visibility = View.VISIBLE
        }
    }

    fun isShowing(): Boolean {
        return mContentView != null && mContentView!!.visibility == View.VISIBLE
    }

    private var teaTime = 0L

    override fun onClick(v: View?) {
        val id = v?.id
        // 控制使用权
        if (SuperRoleConfig.isInterceptInteractive(false))
            return
        if (id == R.id.iv_green) {
            onSelect(RedGreenLightDetailBean.GREEN_LIGHT)
        } else if (id == R.id.iv_red) {
            onSelect(RedGreenLightDetailBean.RED_LIGHT)
        }
    }

    /**
     * The buttons are dereferenced with !!, so init (via show) must run first. Selecting the
     * active light again sends nothing. Any type other than GREEN_LIGHT or RED_LIGHT clears both
     * buttons.
     */
    fun onSelect(type: Int) {
        if (curType != type) {
            if (type == RedGreenLightDetailBean.GREEN_LIGHT) {
                ivGreen!!.isSelected = true
                ivRed!!.isSelected = false
            } else if (type == RedGreenLightDetailBean.RED_LIGHT) {
                ivGreen!!.isSelected = false
                ivRed!!.isSelected = true
            } else {
                ivGreen!!.isSelected = false
                ivRed!!.isSelected = false
            }
            curType = type
            stuRedGreenLightClick?.onClick(type)
        }
    }

    /**
     * It is created without a Looper argument, so it binds to the Looper of the thread that
     * constructs this object, and every tick runs there.
     */
    private val timerHandler = Handler()
    private val timeRefreshTask: Runnable = object : Runnable {
        override fun run() {
            // The value is the time since the last resetTimer plus the caller's offset. For
            // example, teaTime 5000 with curTime 3000 ms ago gives 8000, which is passed to
            // second2Time.
            val time = System.currentTimeMillis() - curTime + teaTime
            tvCountTimer?.text = TimeUtil.second2Time(time.toInt())
            // The task reposts itself, so the chain keeps going until removeCallbacks or remove()
            // clears it.
            timerHandler.postDelayed(this, 1000)
        }
    }

    fun resetTimer() {
        curTime = System.currentTimeMillis()
        // Pending posts are removed before the immediate run. Otherwise a second self-rescheduling
        // chain would start and the counter would tick twice per second.
        timerHandler.removeCallbacks(timeRefreshTask)
        timeRefreshTask.run()
    }

    /**
     * Clearing the selection notifies the listener with UNSELECTED only if a light was selected.
     * The counter then restarts from a zero offset.
     */
    fun clearData() {
        onSelect(RedGreenLightDetailBean.UNSELECTED)
        teaTime=0
        resetTimer()
    }

    interface IStuRedGreenLightClick {
        fun onClick(type: Int)
    }
}
