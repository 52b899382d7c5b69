/*
 * Lets the user bind, replace or unbind an aside template for one task and shows the asides of the
 * bound template. The fragment switches between three panels: a select-template button, a template
 * list, and a scrollable list of the bound template's asides. The presenter answers each request
 * through a callback. showAsideTemplate fills the template list, and the bind or replace success
 * callback stores the picked template and then fetches its asides for showBindAsideListDetail.
 * taskAsideTemplateBean decides which panel goBack shows, and templateId decides whether a pick
 * binds or replaces.
 */
package com.xh.makercenter.ui.fragment.impl

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.common.base.BaseFragment
import com.xh.common.clientrole.RoleJudgmentHelper
import com.xh.common.log.HLog
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.makercenter.adapter.AsideTemplateListAdapter
import com.xh.makercenter.adapter.AsideTemplateSelectAdapter
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.TaskAsideTemplateBean
import com.xh.makercenter.presenter.impl.AsideTemplatePresenter
import com.xh.makercenter.ui.AsideSettingActivity
import com.xh.makercenter.ui.fragment.IAsideTemplateView
import com.xh.template.R
import frame.utils.TextUtil

/**
 * 旁白模板的绑定、解绑
 */
class AsideTemplateFragment : BaseFragment<IAsideTemplateView, AsideTemplatePresenter>(), IAsideTemplateView, View.OnClickListener {
    /**
     * Left empty; the arguments are read in initView instead.
     */
    override fun getBundleData() {
    }

    private val TAG = "AsideTemplateFragment"
    private var rlSelectTemplate:RelativeLayout?=null
    private var llTemplateList:LinearLayout?=null
    private var rcTemplateList:RecyclerView?=null
    private var tvBack:TextView?=null
    private var svTemplateList:NestedScrollView?=null
    private var rlRemoveTemplate:RelativeLayout?=null
    private var rlReplaceTemplate:RelativeLayout?=null
    private var rcAside:RecyclerView?=null
    private var asideTemplateListAdapter: AsideTemplateListAdapter?=null
    private var asideTemplateSelectAdapter: AsideTemplateSelectAdapter?=null
    /**
     * The template currently bound to the task, or null when none is bound; goBack picks the panel
     * from this.
     */
    private var taskAsideTemplateBean: TaskAsideTemplateBean?=null
    /**
     * Filled from the "taskType" argument and passed unchanged to getTemplateList.
     */
    private var templateType=0
    private var taskId:String?=null
    /**
     * Set by goBack or bindAsideSuccess and cleared by untieAsideSuccess; it marks the current
     * item in the select adapter and chooses bind or replace in onSelected.
     */
    private var templateId:String?=null
    /**
     * Holds the template picked in onSelected until bindAsideSuccess makes it the bound one.
     */
    private var tempTaskAsideTemplateBean:TaskAsideTemplateBean?=null
    private var tvEmpty:TextView?=null
    override fun layoutId(): Int {
        return R.layout.fragment_aside_template
    }

    /**
     * The arguments must be read before initData, because initData needs taskAsideTemplateBean to
     * choose the first panel.
     */
    override fun initView() {
        rlSelectTemplate = generateFindViewById(R.id.rl_select_template)
        rlSelectTemplate!!.setOnClickListener(this)
        llTemplateList = generateFindViewById(R.id.ll_template_list)
        rcTemplateList = generateFindViewById(R.id.rc_template)
        tvBack = generateFindViewById(R.id.tv_back)
        tvBack!!.setOnClickListener(this)
        svTemplateList=generateFindViewById(R.id.sv_template_list)
        rlRemoveTemplate = generateFindViewById(R.id.rl_remove_template)
        rlRemoveTemplate!!.setOnClickListener(this)
        rlReplaceTemplate = generateFindViewById(R.id.rl_replace_template)
        rlReplaceTemplate!!.setOnClickListener(this)
        rcAside = generateFindViewById(R.id.rc_aside)
        tvEmpty = generateFindViewById(R.id.tv_empty)
        //获取activity传进来的数据
        var bundle = getArguments()
        bundle?.let {
            // The nullable cast yields null when the key is absent, which leaves the fragment in
            // the unbound state.
            taskAsideTemplateBean = bundle.getSerializable("TaskAsideTemplateBean") as TaskAsideTemplateBean?
            templateType = bundle.getInt("taskType")
            taskId = bundle.getString("taskId")
            HLog.d(TAG,"模板类型templateType： $templateType 任务id: $taskId")
            HLog.d(TAG,"是否已有绑定旁白模板taskAsideTemplateBean: ${taskAsideTemplateBean?.let { taskAsideTemplateBean.toString() }?: " null"}")
        }

        initData()
    }

    private fun initData() {
        goBack()
        // The aside list is requested only if a template was already bound when the fragment
        // opened.
        if (taskAsideTemplateBean!=null){
            presenter!!.getBindAsideListDetail(taskId)
        }
    }

    override fun onClick(v: View) {
        var id = v.id
        // Taps that come too quickly after the previous one are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return
        when (id) {
            R.id.rl_select_template -> {
                var roleJudgmentHelper = RoleJudgmentHelper.getInstance()
                // For this app role a toast is shown and the template list is not loaded.
                if (roleJudgmentHelper.isBaiFenYunApp) {
                    ToastUtils.showShortSafe("百分暂不开放模板!")
                    return
                }
                presenter!!.getTemplateList(templateType)
            }
            R.id.tv_back -> {
                // Returns to the panel that matches the bound state and hides any empty-state text
                // left from the template list.
                goBack()
                tvEmpty?.let {
                    if (it.visibility==View.VISIBLE) it.visibility=View.GONE
                }

            }
            R.id.rl_remove_template -> {
                presenter!!.untieAsideTemplateFromTask(taskId)
                // Playback from the aside list is released because that panel is being replaced.
                stopVodioPlaying()
            }
            R.id.rl_replace_template -> {
                presenter!!.getTemplateList(templateType)
                stopVodioPlaying()
            }
        }
    }

    private fun stopVodioPlaying() {
        asideTemplateListAdapter?.let {
            it.releaseVoicePlayer()
        }
    }

    /**
     * Switches to the template list, makes sure the adapter is attached, and marks the bound id
     * before loading the data, so the current template shows as selected; an empty result shows a
     * placeholder text.
     */
    override fun showAsideTemplate(data: MutableList<TaskAsideTemplateBean>) {
        changedTemplateView()
        initTemplateSelectAdapter()
        asideTemplateSelectAdapter?.setCurId(templateId)
        asideTemplateSelectAdapter?.setNewData(data)
        if (data.size==0){
            tvEmpty?.let {
                it.setText("还未创建模板")
                it.visibility=View.VISIBLE
            }

        }else{
            tvEmpty?.let {
                it.visibility=View.GONE
            }
        }

    }



    /**
     * Clears both the bean and the id so the next pick takes the bind path. setCurId("") removes
     * the selection mark, and the host activity is given null, an empty name and a count of 0.
     */
    override fun untieAsideSuccess() {
        taskAsideTemplateBean=null
        templateId=null
        asideTemplateSelectAdapter?.let {
            it.setCurId("")
        }
        // Assumes the host activity is an AsideSettingActivity; the cast throws for any other
        // host.
        if (activity!=null) (activity as AsideSettingActivity).updateTemplateNameAndCount(null,"",0)
        goBack()
    }

    /**
     * Relies on onSelected having stored tempTaskAsideTemplateBean first. The aside count is the
     * size of asideIdSet, or 0 when it is null; a set of 3 ids reports 3.
     */
    override fun bindAsideSuccess() {
        taskAsideTemplateBean = tempTaskAsideTemplateBean
        templateId = tempTaskAsideTemplateBean!!.templateId
        val size: Int = if (taskAsideTemplateBean?.asideIdSet == null) 0 else taskAsideTemplateBean!!.asideIdSet!!.size
        if (activity!=null) taskAsideTemplateBean?.let {  (activity as AsideSettingActivity).updateTemplateNameAndCount(it,it.templateName,size) }
        goBack()
        // After a bind, the asides of the new template are fetched so the list panel shown by
        // goBack gets filled.
        presenter!!.getBindAsideListDetail(taskId)
    }

    override fun showBindAsideListDetail(asides: MutableList<AsideBean>) {
        HLog.d(TAG,"绑定后显示旁白具体列表： asides： ${asides.toString()}")
        // Creates and attaches the adapter if goBack has not done so yet.
        if (asideTemplateListAdapter==null) initAsideListAdapter()
        asideTemplateListAdapter?.let {
            it.setNewData(asides)
        }
        if (asides.size==0){
            tvEmpty?.let {
                it.setText("该模板未配置旁白")
                it.visibility=View.VISIBLE
            }

        }else{
            tvEmpty?.let {
                it.visibility=View.GONE
            }
        }
    }

    override fun initPresenter(): AsideTemplatePresenter {
        return AsideTemplatePresenter()
    }


    // 未绑定模板时显示模板选择，否则显示已绑定模板的旁白列表
    private fun goBack() {
        if (taskAsideTemplateBean == null) {
            enterTemplateSelect()
            initTemplateSelectAdapter()
        } else {
            // Keeps templateId in step with the bound bean, so a later pick takes the replace
            // path.
            templateId = taskAsideTemplateBean?.templateId
            enterAsideList()
            initAsideListAdapter()
        }
    }



    /**
     * Shows only the template list. This helper and the two below return without change if any of
     * the three panels was not found.
     */
    private fun changedTemplateView(){
        if (rlSelectTemplate==null||llTemplateList==null||svTemplateList==null) return
        rlSelectTemplate?.let { it.visibility=View.GONE }
        llTemplateList?.let { it.visibility=View.VISIBLE }
        svTemplateList?.let { it.visibility=View.GONE }
    }

    private fun enterTemplateSelect(){
        if (rlSelectTemplate==null||llTemplateList==null||svTemplateList==null) return
        rlSelectTemplate?.let { it.visibility=View.VISIBLE }
        llTemplateList?.let { it.visibility=View.GONE }
        svTemplateList?.let { it.visibility=View.GONE }
    }

    private fun enterAsideList(){
        if (rlSelectTemplate==null||llTemplateList==null||svTemplateList==null) return
        rlSelectTemplate?.let { it.visibility=View.GONE }
        llTemplateList?.let { it.visibility=View.GONE }
        svTemplateList?.let { it.visibility=View.VISIBLE }
    }

    /**
     * Reuses a single adapter, but builds a new vertical layout manager and attaches the adapter
     * again on every call.
     */
    private fun initAsideListAdapter() {
        if (asideTemplateListAdapter == null) asideTemplateListAdapter = AsideTemplateListAdapter(null)
        var layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcAside!!.setLayoutManager(layoutManager)
        rcAside!!.setAdapter(asideTemplateListAdapter)
    }

    private fun initTemplateSelectAdapter() {
        if (asideTemplateSelectAdapter == null) asideTemplateSelectAdapter = AsideTemplateSelectAdapter(null)
        var layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcTemplateList!!.setLayoutManager(layoutManager)
        rcTemplateList!!.setAdapter(asideTemplateSelectAdapter)
        // Registers the callback again on each call; the adapter is created once, so every call
        // targets the same instance.
        asideTemplateSelectAdapter!!.setiAsideTemplateCallback(object : AsideTemplateSelectAdapter.IAsideTemplateCallback {

            override fun onSelected(asideTemplateBean: TaskAsideTemplateBean) {
                tempTaskAsideTemplateBean=asideTemplateBean
                val replaceName = asideTemplateBean.templateName
                HLog.d(TAG, "使用的模板: 当前 id: $templateId 替换id: ${asideTemplateBean.templateId} 替换名称： $replaceName")
                // An empty templateId means nothing is bound, so a fresh bind is requested.
                // Otherwise replace is used. templateId is only set once the bind succeeds.
                if (TextUtil.isEmpty(templateId)) {
                    presenter!!.bindAsideTemplateToTask(taskId, asideTemplateBean.templateId)
                } else {
                    presenter!!.replaceBindAsideTemplateToTask(taskId, asideTemplateBean.templateId)
                }
            }
        })
    }

    override fun onDetach() {
        super.onDetach()
        HLog.d(TAG,"onDetach")
    }

    override fun onDestroy() {
        super.onDestroy()
        HLog.d(TAG,"onDestroy")
        // Lets the aside list adapter release what it holds, such as its voice player, when the
        // fragment is destroyed.
        if (asideTemplateListAdapter!=null) asideTemplateListAdapter?.fragmentDestory()
    }


}
