/*
 * Creates or edits one narration clip, called an aside, for a task: it records or downloads a
 * voice file, lets the user pick conditions in a horizontal list, and collects time and hand-in
 * rules in a NarratorRuleView. getBundleData reads the arguments, and then initView binds the
 * views, builds the condition list through initAdapter and fills the form through initData and
 * echoData. A null asideBean puts the screen in add mode, and a non-null one puts it in edit mode.
 * Condition clicks update four show flags that drive the rule text, and every edit sets isChanged
 * and enables saving. Save, back and delete pass through validation and confirmation dialogs
 * before reaching AsideAddPresenter, which reports back through the IAsideAddView callbacks that
 * refresh the host and close through OnSetAsideListener.
 */
package com.xh.makercenter.ui.fragment.impl

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.business_module.record.AsideAudioRecordRelative
import com.xh.common.base.AppManager
import com.xh.common.base.BaseActivity
import com.xh.common.base.BaseFragment
import com.xh.common.dialog.CommonNewInstanceDialogHelper
import com.xh.common.listener.Interpolator
import com.xh.common.log.HLog
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.makercenter.adapter.AsideConditionAdapter
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.AsideConditionBean
import com.xh.makercenter.presenter.impl.AsideAddPresenter
import com.xh.makercenter.ui.fragment.IAsideAddView
import com.xh.makercenter.ui.widget.NarratorRuleView
import com.xh.makercenter.ui.widget.StudentPreviewProgressGroup
import com.xh.makercenter.utils.AsideUtils
import com.xh.player.audio.IPlayerManager
import com.xh.player.audio.PlayerManagerFactory
import com.xh.template.R

/**
 * Acts as its own click listener for most buttons, and also registers an Interpolator with the
 * hosting BaseActivity so that back presses can be intercepted in edit mode.
 */
class AsideAddFragment : BaseFragment<IAsideAddView, AsideAddPresenter>(), IAsideAddView,
    View.OnClickListener {

    private lateinit var rcCondition: RecyclerView
    private lateinit var asideConditionAdapter: AsideConditionAdapter
    private lateinit var tvCondition: TextView
    private lateinit var nrvRule: NarratorRuleView
    private lateinit var tvDelete: TextView
    private lateinit var tvAdd: TextView
    private lateinit var tvBack: TextView
    private lateinit var tvCancel: TextView
    private lateinit var rvVoice: RelativeLayout
    private lateinit var mProgressGroup: StudentPreviewProgressGroup
    private lateinit var tvRemastered: TextView
    private lateinit var rlRecord: RelativeLayout
    private lateinit var audioRecordRelative: AsideAudioRecordRelative
    private lateinit var clParent: ConstraintLayout
    /**
     * Created lazily by initMediaPlayer, reused for later files, and released and cleared in
     * onDestroy.
     */
    private var mPlayerManagerFactory: PlayerManagerFactory? = null
    private var mIPlayerManager: IPlayerManager? = null
    /**
     * Set by the host. Every exit path (goBack) and refresh goes through this listener, so nothing
     * closes the fragment if it is null.
     */
    var mOnSetAsideListener: OnSetAsideListener? = null
    /**
     * Set by rule edits, condition clicks and re-recording, and cleared only by addAsideSuc. It
     * decides whether exitFromParent asks to save or leaves at once.
     */
    private var isChanged: Boolean = false
    /**
     * A null value means add mode and a non-null value means edit mode. It changes button labels,
     * allows delete, makes back presses go through exitFromParent and makes save ask for
     * confirmation.
     */
    private var asideBean: AsideBean? = null
    /**
     * Both values are in dp and are converted to pixels in setMargin.
     */
    private var marginTop: Int = 0
    private var marginLeft: Int = 0
    /**
     * These mirror the selected condition types 0 to 3 (ASIDE_TIME to ASIDE_NOT_ANSWER) and are
     * passed as-is to NarratorRuleView.showRuleText.
     */
    private var showTime = false
    private var showProgress = false
    private var showAsk = false
    private var showAnswer = false
    private var taskId: String? = null
    /**
     * Passed to the adapter and the presenter. The values -1 and -2 switch on the last flag of
     * showRuleText.
     */
    private var taskType: Int = 0
    /**
     * Compared with TYPE_TEMPLATE. It stays 1 only when there are no arguments, because
     * Bundle.getInt returns 0 for a missing key.
     */
    private var curType = 1
    private lateinit var tvDeleteSplit: TextView
    private lateinit var tvBackSplit: TextView
    /**
     * Shown in the edit confirmation title when it is above zero in template mode.
     */
    private var templateToClassCount = 0
    private var asideType = -1

    override fun layoutId(): Int {
        return R.layout.fragment_aside
    }

    /**
     * Bundle getters return 0 for missing int keys and null for a missing serializable, so a
     * missing ASIDE_BEAN means add mode.
     */
    override fun getBundleData() {
        val arguments = arguments
        arguments?.let {
            marginTop = arguments.getInt(ASIDE_MARGIN_TOP)
            marginLeft = arguments.getInt(ASIDE_MARGIN_LEFT)
            taskId = arguments.getString("taskId")
            taskType = arguments.getInt("taskType")
            curType = arguments.getInt(ADD_ASIDE_TYPE)
            templateToClassCount = arguments.getInt("template_to_class_count")
            asideBean = arguments.getSerializable(ASIDE_BEAN) as AsideBean?
            asideType = arguments.getInt("template_type")
        }
    }

    /**
     * Views must be bound before initAdapter and initData, because echoData writes to them
     * straight away. Margin and rule-text work is posted so it runs after layout.
     */
    override fun initView() {
        rcCondition = generateFindViewById(R.id.rc_condition) as RecyclerView
        tvCondition = generateFindViewById(R.id.tv_condition) as TextView

        nrvRule = generateFindViewById(R.id.nrv_rule) as NarratorRuleView
        // Any edit inside the rule view counts as a change and unlocks the save button.
        nrvRule.setINarratorRuleChange(object : NarratorRuleView.INarratorRuleChange {
            override fun onNarratorRuleChange() {
                isChanged = true
                setCanSave(true)
            }
        })

        tvDelete = generateFindViewById(R.id.tv_delete) as TextView
        tvAdd = generateFindViewById(R.id.tv_add) as TextView
        tvDelete.setOnClickListener(this)
        tvDeleteSplit = generateFindViewById(R.id.tv_delete_split) as TextView
        tvAdd.setOnClickListener(this)
        tvBack = generateFindViewById(R.id.tv_back) as TextView
        // These lambdas route to the same onClick as the fragment listener, so the quick-click
        // guard and the id dispatch apply to them too.
        tvBack.setOnClickListener { onClick(it) }
        tvBackSplit = generateFindViewById(R.id.tv_back_split) as TextView

        tvCancel = generateFindViewById(R.id.tv_cancel) as TextView
        tvCancel.setOnClickListener { onClick(it) }
        rvVoice = generateFindViewById(R.id.rv_voice) as RelativeLayout
        mProgressGroup = generateFindViewById(R.id.progress_bar_student_audio_answer) as StudentPreviewProgressGroup
        mProgressGroup.setOnClickListener { onClick(it) }
        tvRemastered = generateFindViewById(R.id.tv_remastered) as TextView
        tvRemastered.setOnClickListener { onClick(it) }
        rlRecord = generateFindViewById(R.id.rl_record) as RelativeLayout
        audioRecordRelative = generateFindViewById(R.id.audio_relative_audio_student_audio_answer) as AsideAudioRecordRelative

        clParent = generateFindViewById(R.id.cl_parent) as ConstraintLayout
        // Posted because clParent.width is 0 before layout, which would make the width computed in
        // setMargin negative.
        clParent.post {
            setMargin()
        }

        initAdapter()
        initData()
        // Posted so the rule view shows text based on the flags that echoData has already set.
        nrvRule.post {
            showRuleText()
        }
        (activity as BaseActivity<*, *>).addBackInterpolator(interpolator)
    }

    /**
     * Wires the recorder before echoData runs. In edit mode, echoData may switch the panel to the
     * player once the download finishes.
     */
    private fun initData() {
        audioRecordRelative.setMaxRecordTime(60)
        audioRecordRelative.setAudioFinishRecorderListener(object :
            AsideAudioRecordRelative.AudioFinishRecorderListener {
            // A finished recording replaces the current file and length, and switches to the
            // playback panel, which also points the player at the new path.
            override fun onFinished(seconds: Int, filePath: String) {
                localPath = filePath
                duration = seconds
                showPlayer(true)
            }

            // Hides the rule view's keyboard when recording starts.
            override fun pressDown() {
                if (nrvRule != null) {
                    nrvRule.hideSoftKeyboard()
                }
            }

            override fun pressRelease() {
            }
        })
        echoData()
    }

    /**
     * In edit mode, this loads the stored audio asynchronously, restores the rule flags and
     * values, and locks save until something changes. In add mode, it shows the cancel label,
     * hides delete and resets the rule view.
     */
    private fun echoData() {
        asideBean?.let {
            // The duration is set before the download, so showPlayer can show the length as soon
            // as the file arrives.
            duration = it.asideTime
            AsideUtils.downLoadVoiceFile(it.asideUrl, object : AsideUtils.IDownloadCallback {
                override fun downLoadSuc(path: String) {
                    localPath = path
                    showPlayer(true)
                }

                // On failure, localPath keeps its earlier value and the recording panel stays
                // visible, so the user can record a fresh clip.
                override fun downLoadFail(code: Int, msg: String) {
                    ToastUtils.showLong("音频文件下载失败！code:" + code + ",msg:" + msg)
                }
            })

            it.asideRule?.let {
                // A value of -1 for offset or handIn means that the rule was not set. For example,
                // offset 30 makes showTime true, and offset -1 makes it false.
                showTime = it.offset != -1
                showProgress = it.handIn != -1
                showAsk = it.noQuestion
                showAnswer = it.hasNoAnswer
                // Posted so the values are applied after the rule view has laid out its input
                // fields.
                nrvRule.post {
                    nrvRule.setDataToRuleView(
                        it.offset,
                        it.handInType,
                        it.andOr,
                        it.handIn
                    )
                }
            }

            if (curType == TYPE_TEMPLATE) {
                tvDelete.visibility = View.VISIBLE
                tvDeleteSplit.visibility = View.VISIBLE
                tvBack.visibility = View.GONE
                tvBackSplit.visibility = View.GONE
            } else {
                tvBack.visibility = View.VISIBLE
                tvBackSplit.visibility = View.VISIBLE
            }
            tvBack.text = "返回"
            tvAdd.text = if (curType == TYPE_TEMPLATE) "更新" else "保存"
            // An edit that has not changed anything cannot be submitted until a rule, condition or
            // recording changes.
            setCanSave(false)
        } ?: run {
            tvDelete.visibility = View.GONE
            tvDeleteSplit.visibility = View.GONE
            tvBack.visibility = View.VISIBLE
            tvBack.text = "取消"
            tvBackSplit.visibility = View.VISIBLE
            nrvRule.post {
                nrvRule.resetRuleView()
            }
            // showTime is not reset here. It keeps its initial value of false.
            showProgress = false
            showAsk = false
            showAnswer = false
        }
    }

    /**
     * Enables or disables saving by swapping tvAdd's listener between the fragment and
     * ConsumeClickListener and by switching between the full and faded green colours. The colour
     * is resolved from the current activity held by AppManager.
     */
    private fun setCanSave(canSave: Boolean) {
        if (canSave) {
            tvAdd.setOnClickListener(this)
            tvAdd.setTextColor(
                ContextCompat.getColor(
                    AppManager.getAppManager().currentActivity(), R.color.color_22A565
                )
            )
        } else {
            tvAdd.setOnClickListener(ConsumeClickListener)
            tvAdd.setTextColor(
                ContextCompat.getColor(
                    AppManager.getAppManager().currentActivity(), R.color.color_1E22A565
                )
            )
        }
    }

    /**
     * Switches between the recording panel (the recorder and the cancel button) and the playback
     * panel (the voice row, the progress bar and the re-record button). Passing true also prepares
     * the player for localPath.
     */
    private fun showPlayer(show: Boolean) {
        if (rlRecord != null && tvCancel != null && rvVoice != null && mProgressGroup != null && tvRemastered != null) {
            rlRecord.visibility = if (show) View.GONE else View.VISIBLE
            tvCancel.visibility = if (show) View.GONE else View.VISIBLE

            rvVoice.visibility = if (show) View.VISIBLE else View.GONE
            mProgressGroup.visibility = if (show) View.VISIBLE else View.GONE

            tvRemastered.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                // The label is given an empty string and the clip length in duration. In edit
                // mode, duration is the stored asideTime until a new recording replaces it.
                mProgressGroup.setAudioTime("", duration)
                if (mProgressGroup != null) {
                    mProgressGroup.post {
                        // After layout, the progress is set to 1 and then to 0, so the bar ends at
                        // zero.
                        mProgressGroup.setPlayProgress(1)
                        mProgressGroup.setPlayProgress(0)
                    }
                }
                // With the initial empty path, no player is created, so the progress bar stays
                // inert until a recording or a download has set a path.
                if (!TextUtils.isEmpty(localPath)) {
                    initMediaPlayer(localPath, mProgressGroup)
                }

            }
        }
    }

    /**
     * Reuses a single manager for every file. The volume is set only when the manager is first
     * created, and the progress callback is replaced on each call, so it always updates the
     * progress group passed in most recently.
     */
    private fun initMediaPlayer(
        fileUrl: String?,
        progressGroup: StudentPreviewProgressGroup?
    ) {
        HLog.d("hgy", "setAudioInfo: fileUrl=$fileUrl")
        if (mPlayerManagerFactory == null) {
            mPlayerManagerFactory = PlayerManagerFactory()
        }
        if (mIPlayerManager == null) {
            mIPlayerManager = mPlayerManagerFactory!!.create()
            mIPlayerManager!!.setVolume(6f)
        }
        mIPlayerManager!!.setCallBack(object : IPlayerManager.PlayProgressCallBack {
            // Progress events are the only thing that sets mIsPlay to true. The progress bar's
            // click handler uses mIsPlay to choose between stop and start.
            override fun onProgressChange(progress: Int) {
                mIsPlay = true
                progressGroup?.setPlayProgress(progress.toLong())
            }

            override fun onCourseAudioPlayCompleted() {
                mIsPlay = false
                progressGroup?.setPlayProgress(0)
            }
        })
        mIPlayerManager!!.initMediaPlayer(fileUrl)
    }

    /**
     * The presenter builds the condition items from taskType and any existing bean, so edit mode
     * can start with items already selected. Item clicks go to ruleChange.
     */
    private fun initAdapter() {
        val conditionBeans = presenter.getConditionBeans(taskType, asideBean)

        asideConditionAdapter = AsideConditionAdapter(taskType, conditionBeans)
        val linearLayoutManager =
            LinearLayoutManager(AppManager.getAppManager().currentActivity())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcCondition.layoutManager = linearLayoutManager
        rcCondition.adapter = asideConditionAdapter
        asideConditionAdapter.setiAsideConditionClick(object :
            AsideConditionAdapter.IAsideConditionClick {
            override fun onItemClick(item: AsideConditionBean?, isClick: Boolean) {
                ruleChange(item, isClick)
            }
        })
    }

    /**
     * Handles back presses from the activity. In edit mode, it runs exitFromParent and returns
     * true. In add mode, it returns false and does nothing itself.
     */
    var interpolator: Interpolator = object : Interpolator {
        override fun interpolator(): Boolean {
            if (asideBean != null) {
                exitFromParent()
                return true
            }
            return false
        }
    }

    /**
     * Moves tvCondition by the argument margins and makes the rule view as wide as the parent
     * minus the left margin on both sides. For example, a 1000px parent with marginLeft 20dp at
     * density 2 gives 40px, so the width is 1000 − 80 = 920px.
     */
    private fun setMargin() {
        val width = clParent.width
        val tvConditionLayoutParams = tvCondition.layoutParams as ConstraintLayout.LayoutParams
        tvConditionLayoutParams.setMargins(
            Utils.getPixelsFromDp(marginLeft), Utils.getPixelsFromDp(marginTop), 0, 0
        )
        tvCondition.layoutParams = tvConditionLayoutParams

        val nrvRuleLayoutParams = nrvRule.layoutParams as ConstraintLayout.LayoutParams
        nrvRuleLayoutParams.width = width - Utils.getPixelsFromDp(marginLeft) * 2
        nrvRule.layoutParams = nrvRuleLayoutParams

    }

    /**
     * isClick is false for updates not made by the user, so those updates leave isChanged and the
     * save button alone. The item's isSelected becomes the matching flag, and then the rule text
     * is redrawn.
     */
    private fun ruleChange(item: AsideConditionBean?, isClick: Boolean) {
        if (isClick) {
            isChanged = true
            setCanSave(true)
        }
        item?.let {
            if (it.type == 0) {
                showTime = it.isSelected
            }

            if (it.type == 1) {
                showProgress = it.isSelected
            }

            // The ask and answer flags cannot both be true. For example, if showAsk is true and a
            // type 3 item becomes selected, showAnswer turns true and showAsk turns false. Only
            // the flags are cleared here, not the other item in the adapter.
            if (it.type == 2) {
                showAsk = it.isSelected
                if (showAsk) {
                    showAnswer = false
                }
            }

            if (it.type == 3) {
                showAnswer = it.isSelected
                if (showAnswer) {
                    showAsk = false
                }
            }

            showRuleText()
        }
    }

    /**
     * The fifth argument is true only when taskType is -1 or -2.
     */
    private fun showRuleText() {
        if (nrvRule != null) {
            nrvRule.showRuleText(
                showTime,
                showProgress,
                showAsk,
                showAnswer,
                (taskType == -1 || taskType == -2),
            )
        }

    }

    override fun initPresenter(): AsideAddPresenter {
        return AsideAddPresenter()
    }

    /**
     * Always plays from the start. It does nothing until initMediaPlayer has created a manager.
     */
    private fun startPlayer() {
        if (mIPlayerManager != null) {
            mIPlayerManager!!.seekToProgress(0)
            mIPlayerManager!!.startMediaPlayer()
        }
    }

    /**
     * Acts as a stop that does nothing unless playback is running. It releases the player and
     * prepares the same localPath again, so the next startPlayer can play, and puts the bar back
     * to zero.
     */
    private fun releaseVoicePlayer() {
        if (mIsPlay && mIPlayerManager != null) {
            mIPlayerManager!!.releaseMediaPlayer()
            mIPlayerManager!!.initMediaPlayer(localPath)
            mIPlayerManager!!.seekToProgress(0)
            if (mProgressGroup != null) {
                mProgressGroup.post {
                    if (mProgressGroup != null) {
                        mProgressGroup.setPlayProgress(0)
                    }
                }
            }
            mIsPlay = false
        }
    }

    /**
     * Quick repeated clicks are dropped before any branch runs. Delete does nothing in add mode.
     * Re-record marks the form as changed, while cancel only returns to the existing recording. A
     * click on the progress bar toggles between stop and play.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return
        }
        if (id == R.id.tv_delete) {
            asideBean?.let {
                resetType()
                showDeleteDialog()
            }
        } else if (id == R.id.tv_add) {
            resetType()
            asideSave()
        } else if (id == R.id.tv_back) {
            resetType()
            exitFromParent()
        } else if (id == R.id.tv_remastered) {
            showPlayer(false)
            isChanged = true
            setCanSave(true)
        } else if (id == R.id.tv_cancel) {
            showPlayer(true)
        } else if (id == R.id.progress_bar_student_audio_answer) {
            if (mIsPlay) {
                releaseVoicePlayer()
            } else {
                startPlayer()
            }
        }
    }

    private fun resetType() {
        mOnSetAsideListener?.resetType()
    }

    /**
     * First checks that the form is complete, then checks the time value. An incomplete form opens
     * the dialog that offers to continue filling it in or to abandon it.
     */
    private fun asideSave() {
        if (checkSave()) {
            if (checkOffset()) {
                addAside()
            } else {
                ToastUtils.showLong("时间必须大于0")
            }
        } else {
            showCarefulDialog()
        }
    }

    /**
     * Applies only when the time condition is selected. Empty minutes or seconds fail. The time is
     * then turned into milliseconds and must be positive. For example, 0 minutes and 5 seconds
     * gives 5000 and passes, while 0 and 0 gives 0 and fails.
     */
    fun checkOffset(): Boolean {
        if (presenter.checkTimeSelected(asideConditionAdapter.data)) {
            nrvRule?.let {
                val min = it.etMinView!!.text.toString()
                val seconds = it.etSecondsView!!.text.toString()
                if (TextUtils.isEmpty(min) || TextUtils.isEmpty(seconds)) {
                    return false
                }
                val time = (min.toInt() * 60 + seconds.toInt()) * 1000
                if (time <= 0) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * With no changes, it leaves at once. With complete changes, it offers to save or discard, and
     * saving here calls the presenter directly without the edit dialog. With incomplete changes,
     * it shows the dialog to continue or abandon.
     */
    fun exitFromParent() {
        if (isChanged) {
            if (checkSave()) {
                CommonNewInstanceDialogHelper.getInstance()
                    .setTitle("是否保存本次编辑结果")
                    .setFirstButtonText("不保存")
                    .setSecButtonText("<font color=\'#22A565\'>保存</font>")
                    .setCallBackListener(object :
                        CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
                        override fun secButtonClick() {
                            if (checkOffset()) {
                                presenter.addAside(
                                    taskId, asideBean, localPath, nrvRule, asideConditionAdapter.data, duration, taskType, curType
                                )
                            } else {
                                ToastUtils.showLong("时间必须大于0")
                            }
                        }

                        override fun firstButtonClick() {
                            goBack()
                        }
                    }).show(false)
            } else {
                showCarefulDialog()
            }
        } else {
            goBack()
        }
    }

    /**
     * Closes only through the host listener, and also unregisters the back interpolator so that
     * later back presses no longer reach this fragment.
     */
    private fun goBack() {
        mOnSetAsideListener?.let {
            it.onCancel()
            (activity as BaseActivity<*, *>).removeBackInterpolator(interpolator)
        }
    }

    /**
     * Checks in this order: at least one condition is selected, the playback bar is visible (which
     * stands for an existing recording), the presenter accepts the rule values, and localPath is
     * not empty. The first check that fails is logged and returns false.
     */
    private fun checkSave(): Boolean {
        val conditions: MutableList<AsideConditionBean> = asideConditionAdapter.data
        if (!presenter.isConditionSelected(conditions)) {
            HLog.d("xhhyj", "所有条件都没有勾选 taskId:$taskId");
            return false
        }
        if (mProgressGroup.visibility != View.VISIBLE) {
            HLog.d("xhhyj", "语音没录制 taskId:$taskId");
            return false
        }
        if (!presenter.checkConditions(conditions, nrvRule)) {
            HLog.d("xhhyj", "时间或上交率规则没有填写完毕 taskId:$taskId");
            return false
        }
        if (TextUtils.isEmpty(localPath)) {
            HLog.d("xhhyj", "本地路径为空，请重试! taskId:$taskId")
            return false
        }
        return true
    }

    /**
     * The first button abandons the form and leaves. The second button only closes the dialog and
     * keeps the form open.
     */
    private fun showCarefulDialog() {
        CommonNewInstanceDialogHelper.getInstance()
            .setTitle("当前旁白未填写完毕")
            .setFirstButtonText("放弃填写")
            .setSecButtonText("<font color=\'#22A565\'>继续填写</font>")
            .setCallBackListener(object :
                CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
                override fun secButtonClick() {
                }

                override fun firstButtonClick() {
                    goBack()
                }
            }).show(false)
    }

    /**
     * In template mode, the dialog adds a message about linked classrooms. Both dialog variants
     * send the same delete request. asideBean is non-null here because onClick calls this only
     * inside asideBean?.let.
     */
    private fun showDeleteDialog() {
        if (curType == TYPE_TEMPLATE) {
            CommonNewInstanceDialogHelper.getInstance()
                .setTitle("是否删除")
                .setMsgContent("所有关联课堂将删除此旁白")
                .setFirstButtonText("<font color=\'#666666\' font-size=\'22px\'>取消</font>")
                .setSecButtonText("<font color=\'#666666\' font-size=\'22px\'>删除</font>")
                .setCallBackListener(object :
                    CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
                    override fun secButtonClick() {
                        presenter.deleteAside(taskId, asideBean!!.asideId, curType)
                    }

                    override fun firstButtonClick() {
                    }
                }).show(false)
        } else {
            CommonNewInstanceDialogHelper.getInstance()
                .setTitle("确定删除该段旁白吗？")
                .setFirstButtonText("<font color=\'#666666\' font-size=\'22px\'>取消</font>")
                .setSecButtonText("<font color=\'#666666\' font-size=\'22px\'>删除</font>")
                .setCallBackListener(object :
                    CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
                    override fun secButtonClick() {
                        presenter.deleteAside(taskId, asideBean!!.asideId, curType)
                    }

                    override fun firstButtonClick() {
                    }
                }).show(false)
        }

    }

    /**
     * In edit mode, it asks for confirmation before saving. In add mode, it saves at once, with a
     * null asideBean.
     */
    private fun addAside() {
        asideBean?.let {
            showEditDialog()
        } ?: run {
            presenter.addAside(
                taskId, asideBean, localPath, nrvRule, asideConditionAdapter.data, duration, taskType, curType
            )
        }
    }

    /**
     * In template mode with linked classrooms, the title states their count. For example, a count
     * of 3 gives a title naming 3 classrooms. Otherwise the generic save prompt is shown. The
     * first button only closes the dialog.
     */
    private fun showEditDialog() {
        CommonNewInstanceDialogHelper.getInstance()
            .setTitle(
                if (curType == TYPE_TEMPLATE && templateToClassCount > 0) "将同步更新关联的${templateToClassCount}个课堂"
                else "是否保存本次编辑结果"
            )
            .setFirstButtonText(if (curType == TYPE_TEMPLATE) "取消" else "不保存")
            .setSecButtonText(if (curType == TYPE_TEMPLATE) "<font color=\'#22A565\'>确定</font>" else "<font color=\'#22A565\'>保存</font>")
            .setCallBackListener(object :
                CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
                override fun secButtonClick() {
                    presenter.addAside(
                        taskId, asideBean, localPath, nrvRule, asideConditionAdapter.data, duration, taskType, curType
                    )
                }

                override fun firstButtonClick() {
                }
            }).show(false)
    }

    /**
     * Releases the player and drops the factory, so a new fragment starts fresh. It also
     * unregisters the back interpolator that initView added.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mIPlayerManager != null) {
            mIPlayerManager!!.releaseMediaPlayer()
            mIPlayerManager = null
        }
        if (mPlayerManagerFactory != null) {
            mPlayerManagerFactory = null
        }
        (activity as BaseActivity<*, *>).removeBackInterpolator(interpolator)
    }

    /**
     * Clears isChanged after a successful save. isAdd only chooses the toast text.
     */
    override fun addAsideSuc(isAdd: Boolean) {
        mOnSetAsideListener?.refresh()
        isChanged = false
        ToastUtils.showLong(if (isAdd) "添加旁白成功" else "编辑旁白成功")

        goBack()
    }

    override fun addAsideFail(isAdd: Boolean, code: Int, msg: String) {
        ToastUtils.showLong((if (isAdd) "添加" else "编辑") + "旁白失败！code:" + code + ",msg:" + msg)
    }

    /**
     * Unlike deleteLibAsideSuc, this shows a toast and does not ask the host to refresh.
     */
    override fun deleteSuc() {
        ToastUtils.showLong("删除旁白成功")

        goBack()
    }

    override fun deleteLibAsideSuc() {
        mOnSetAsideListener?.refresh()
        goBack()
    }

    override fun deleteAsideFail(code: Int, msg: String) {
        ToastUtils.showLong("删除旁白失败！code:" + code + ",msg:" + msg)
    }

    /**
     * Lets the presenter replace the file path that checkSave, the save calls and the player use.
     */
    override fun setLocalPath(localPath: String?) {
        this.localPath = localPath
    }

    fun setOnSetAsideListener(onSetAsideListener: OnSetAsideListener?) {
        mOnSetAsideListener = onSetAsideListener
    }

    /**
     * Only onCancel must be implemented. refresh and resetType default to doing nothing.
     */
    interface OnSetAsideListener {
        fun onCancel()
        fun refresh() {}
        fun resetType() {}
    }

    /**
     * mIsPlay is driven by the player callbacks and by releaseVoicePlayer. localPath starts empty,
     * and duration stays -1 until a recording or a stored bean sets it.
     */
    private var mIsPlay = false
    private var localPath: String? = ""
    private var duration = -1

    companion object {
        /**
         * These argument keys are read in getBundleData. Other keys, such as "taskId", are used
         * there as string literals.
         */
        const val ASIDE_MARGIN_TOP = "margin_top"
        const val ASIDE_MARGIN_LEFT = "margin_left"
        const val ADD_ASIDE_TYPE = "add_aside_type"
        const val ASIDE_BEAN = "aside_bean"

        /**
         * These are the condition type values that ruleChange maps onto showTime, showProgress,
         * showAsk and showAnswer.
         */
        const val ASIDE_TIME = 0
        const val ASIDE_PROGRESS = 1
        const val ASIDE_NO_ASK = 2
        const val ASIDE_NOT_ANSWER = 3

        /**
         * These are the values of curType. Every check tests only for TYPE_TEMPLATE, so any other
         * value follows the non-template branches.
         */
        const val TYPE_TEMPLATE = 1
        const val TYPE_ASDIE = 2

    }
}
