/*
 * Drives a screen that lists templates and their asides. On construction it requests the template
 * types. Each success listener then starts the next request: the first type's template list, then
 * the asides of that list's first template. Results reach the view through mView, and failures
 * show a toast. The callbacks share currentTemplateType, currentTemplateId and libMarkAsides.
 * Audio is handled by downloading an aside's file and playing it through mIPlayerManager, with
 * currentPlayAside tracking the one aside that is playing.
 */
package com.xh.makercenter.presenter

import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.xh.business_module.classroomconfig.ClassRoomConfig
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.helper.FileDownLoadUtils
import com.xh.common.log.HLog
import com.xh.common.log.Log
import com.xh.common.util.NetWorkCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.bean.LibMarkAside
import com.xh.makercenter.bean.TemplateListBean
import com.xh.makercenter.bean.TemplateReqBean
import com.xh.makercenter.bean.TemplateTypeListBean
import com.xh.makercenter.model.NarratorLibraryModel
import com.xh.makercenter.ui.INarratorLibraryView
import com.xh.makercenter.utils.AsideUtils
import com.xh.player.audio.IPlayerManager
import com.xh.player.audio.PlayerManagerFactory
import com.xh.xhcore.common.base.XhBasePresenter
import java.util.Calendar
import java.util.Date

class NarratorLibraryPresenter : XhBasePresenter<INarratorLibraryView>() {
    /**
     * Every request goes through this model, and each passes one of the listener fields below as
     * its callback.
     */
    var mNarratorLibraryModel: NarratorLibraryModel? = NarratorLibraryModel()
    var mIPlayerManager: IPlayerManager? = null
    /**
     * The aside whose audio was last started, or null when nothing plays; handleVoice compares its
     * asideId with the tapped aside to choose between stopping and switching.
     */
    private var currentPlayAside: LibMarkAside? = null
    var libMarkAsides: MutableList<LibMarkAside>? = null
    var templateTypeList: MutableList<TemplateTypeListBean.TemplateType>? = null
    /**
     * Starts at 0 and is then set to the first loaded type and to the type echoed back by each
     * template list response. The values -1 and -2 change how handleNarrators builds content, and
     * createTemplate and getAsideList send this value to the model.
     */
    var currentTemplateType = 0
    var templateList: MutableList<TemplateListBean.Data>? = null
    /**
     * Set to the first entry of each loaded template list and to the id returned with each aside
     * list; cleared when that template is deleted.
     */
    var currentTemplateId: String? = null//当前模板id

    /**
     * Reads index 0, so a non-null type list must hold at least one entry. If the list is null,
     * templateTypeList still becomes null, but the current type and the view are left as they
     * were.
     */
    var mOnTemplateTypeListener: NarratorLibraryModel.OnTemplateTypeListener = object : NarratorLibraryModel.OnTemplateTypeListener {
        override fun onSuccess(templateTypeListBean: MutableList<TemplateTypeListBean.TemplateType>?) {
            mView?.apply {
                templateTypeList = templateTypeListBean
                templateTypeListBean?.apply {
                    currentTemplateType = templateTypeListBean[0].type
                    setTemplateType(templateTypeList)
                    getTemplateList(currentTemplateType,false)
                }
            }
        }

        override fun onFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("失败 code:$code   msg: $msg")
            }
        }

    }

    /**
     * Appends TemplateListBean.Data(1) to the end of the received list before the view sees it. If
     * the received list is empty, that appended entry becomes index 0 and supplies
     * currentTemplateId. If data is null, currentTemplateId becomes null and getAsideList is still
     * called with null.
     */
    var mOnTemplateListListener: NarratorLibraryModel.OnTemplateListListener = object : NarratorLibraryModel.OnTemplateListListener {
        override fun onSuccess(data: MutableList<TemplateListBean.Data>?, type: Int,switchType:Boolean) {
            mView?.apply {
                data?.add(TemplateListBean.Data(1))
                currentTemplateType = type
                templateList = data

                getTemplateListSuccess(templateList)
                //获取旁白列表
                currentTemplateId = templateList?.get(0)?.templateId
                getAsideList(currentTemplateId)
            }
        }

        override fun onFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("获取模板列表失败 code:$code   msg: $msg")
            }
        }

    }

    /**
     * Builds a fresh libMarkAsides on every success, wrapping each AsideBean in a new
     * LibMarkAside. Content is filled by handleNarrators using the current type before the list
     * goes to the view. If markAsides is null, only currentTemplateId changes.
     */
    var mOnAsideListListener: NarratorLibraryModel.OnAsideListListener = object : NarratorLibraryModel.OnAsideListListener {
        override fun onSuccess(markAsides: List<AsideBean>?, templateId: String?) {
            mView?.apply {
                currentTemplateId = templateId
                markAsides?.apply {
                    libMarkAsides = mutableListOf()
                    for (i in markAsides.indices) {
                        val libMarkAside = LibMarkAside()
                        libMarkAside.asideBean = markAsides[i]
                        libMarkAsides!!.add(libMarkAside)
                    }
                    handleNarrators(libMarkAsides!!)
                    onLibMarkAsideListSuccess(libMarkAsides, templateId)
                }
            }
        }

        override fun onFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("获取旁白列表失败 code:$code   msg: $msg")
            }
        }

    }
    /**
     * Reloading the list for the current type also moves currentTemplateId to the list's first
     * entry and reloads that entry's asides.
     */
    var mOnAddTemplateListener: NarratorLibraryModel.OnAddTemplateListener = object : NarratorLibraryModel.OnAddTemplateListener {
        override fun onSuccess() {
            mView?.apply {
                getTemplateList(currentTemplateType,false)
                createOrCopyTemplateSuccess()
            }
        }

        override fun onFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("创建模板失败 code:$code   msg: $msg")
            }
        }
    }
    /**
     * Only forwards the edited bean; no list is reloaded here.
     */
    var mOnEditTemplateListener: NarratorLibraryModel.OnEditTemplateListener = object : NarratorLibraryModel.OnEditTemplateListener {
        override fun onSuccess(templateReqBean: TemplateListBean.Data) {
            mView?.apply {
                editTemplateSuccess(templateReqBean)
            }
        }

        override fun onFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("编辑模板失败 code:$code   msg: $msg")
            }
        }


    }
    var mOnDeleteTemplateListener: NarratorLibraryModel.OnDeleteTemplateListener = object : NarratorLibraryModel.OnDeleteTemplateListener {
        override fun onDeleteTemplateSuccess(templateId: String) {
            mView?.apply {
                // The template list is reloaded only when the deleted template was the current
                // one, so the selection moves to the new first entry; the view is told about the
                // deletion in both cases.
                if (currentTemplateId == templateId) {
                    currentTemplateId = null
                    getTemplateList(currentTemplateType,false)
                }
                deleteTemplateSuccess(templateId)
            }
        }

        override fun onDeleteTemplateFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("删除模板失败 code:$code   msg: $msg")
            }
        }

    }
    /**
     * Same follow-up as a created template: reload the current type's list and notify the view.
     */
    var mOnCopyTemplateListener: NarratorLibraryModel.OnCopyTemplateListener = object : NarratorLibraryModel.OnCopyTemplateListener {
        override fun onSuccess() {
            mView?.apply {
                getTemplateList(currentTemplateType,false)
                createOrCopyTemplateSuccess()
            }
        }

        override fun onFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("复制模板失败 code:$code   msg: $msg")
            }
        }

    }
    var mOnRemoveAsideListener: NarratorLibraryModel.OnRemoveAsideListener = object : NarratorLibraryModel.OnRemoveAsideListener {
        override fun onRemoveAsideSuccess(templateId: String?) {
            mView?.apply {
                // Reloads the asides of the id the model returns; getAsideList stops playback
                // first.
                getAsideList(templateId)
            }
        }

        override fun onRemoveAsideFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("失败 code:$code   msg: $msg")
            }
        }

    }
    var mOnDeleteAsideListener: NarratorLibraryModel.OnDeleteAsideListener = object : NarratorLibraryModel.OnDeleteAsideListener {
        override fun onDeleteAsideSuccess(templateId: String?) {
            mView?.apply {
                // Same refresh as after a removal: stop playback and reload the asides of the
                // returned template id.
                getAsideList(templateId)
            }
        }

        override fun onDeleteAsideFailed(code: Int, msg: String) {
            mView?.apply {
                ToastUtils.showShort("失败 code:$code   msg: $msg")
            }
        }

    }
    var mOnAddToTemplateListener: NarratorLibraryModel.OnAddToTemplateListener = object : NarratorLibraryModel.OnAddToTemplateListener {
        override fun onAddToTemplateSuccess(templateId: String?) {
            mView?.apply {
                // Reloads the asides of the template id the model returns.
                getAsideList(templateId)
            }
        }

        override fun onAddToTemplateFailed(code: Int, msg: String?) {
            mView?.apply {
                ToastUtils.showShort("失败 code:$code   msg: $msg")
            }
        }

    }

    init {
        // Starts the load chain as soon as the presenter is built; any callback that arrives while
        // mView is null is dropped without effect.
        getTemplateType()
        mIPlayerManager = PlayerManagerFactory().create()
        //设置音量
        mIPlayerManager!!.setVolume(6.0f)
    }

    //获取模版类型
    private fun getTemplateType() {
        // With no network the request is skipped, so no listener fires and the view gets no
        // template types.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }

        mNarratorLibraryModel!!.getTemplateTypeList(mOnTemplateTypeListener)
    }

    //获取模版列表
    fun getTemplateList(templateType: Int,switchType:Boolean) {
        // Unlike the other request methods, this one makes no network check before calling the
        // model.
        mNarratorLibraryModel!!.getTemplateList(templateType,switchType,mOnTemplateListListener)
    }

    //处理旁白内容
    fun handleNarrators(list: MutableList<LibMarkAside>) {
        for (aside in list) {
            val bean = aside.asideBean
            // The flag passed to getContent is true only for template types -1 and -2; for
            // example, type -2 gives true and type 0 gives false.
            aside.setContent(AsideUtils.getContent(currentTemplateType == -1 || currentTemplateType == -2, bean))
        }
    }


    private fun getForegroundColorSpan(color: Int): ForegroundColorSpan {
        return ForegroundColorSpan(Utils.getColor(color))
    }


    /**
     * Treats time as milliseconds since the epoch and reads the minute and second fields in the
     * default time zone. Hours are dropped and seconds are not padded. With a whole-hour zone
     * offset, 75000 gives 1'15", 65000 gives 1'5" and 3661000 gives 1'1".
     */
    fun getTime(time: Int): String {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date(time.toLong()))
        val min = "" + calendar[Calendar.MINUTE] + "'" + calendar[Calendar.SECOND] + "\""

        return min
    }


    /**
     * 播放和停止语音
     */
    fun handleVoice(libMarkAside: LibMarkAside?) {

        // libMarkAside must be non-null: it is dereferenced here whenever something was started,
        // and again for the download.
        if ((currentPlayAside != null)) {

            // Tapping the aside that is already playing acts as a toggle: playback stops, its
            // progress resets to 0, and the method returns without downloading.
            if (TextUtils.equals(currentPlayAside!!.asideBean.asideId, libMarkAside!!.asideBean.asideId)) {
                //点击的是正在播放的录音
                //暂停播放
                mIPlayerManager!!.pauseMediaPlayer()
                //恢复进度
                mIPlayerManager!!.seekToProgress(0)

                //进度变回0
                //如果有的话就重置之前的item
                mView?.apply {
                    onProgressChange(0, libMarkAside)
                }
                //清空当前播放的值
                currentPlayAside = null
                return
            } else {
                //播放的与上次不同(停止上一个 播放下一个)
                //暂停播放
                mIPlayerManager!!.pauseMediaPlayer()
                //恢复进度
                mIPlayerManager!!.seekToProgress(0)
                //如果有的话就重置之前的item
                mView?.apply {
                    // Resets the previous aside's progress in the view, then falls through to
                    // download the new one; currentPlayAside keeps pointing at the old aside until
                    // playVoice replaces it.
                    onProgressChange(0, currentPlayAside)
                }
            }

        }
        // The progress dialog shown here is hidden in both download callbacks. If the download
        // fails, nothing plays and currentPlayAside still names the previous aside.
        CommonDialogHelper.getInstance().showProgress(false)
        //下载完成后播放
        FileDownLoadUtils.downLoadFile(libMarkAside!!.asideBean.asideUrl, FileDownLoadUtils.TYPE_AMR, object : FileDownLoadUtils.LoadFileCallBack {
            override fun loadFileSuccess(path: String) {
                //下载完成后播放
                if (mIPlayerManager != null) {
                    playVoice(path, libMarkAside)
                }
                CommonDialogHelper.getInstance().hideProgress()
            }

            override fun loadFileFail(msg: String) {
                //文件下载失败
                CommonDialogHelper.getInstance().hideProgress()
            }
        })
    }

    /**
     * After detach both the model and the player are null, so any later call that uses them with
     * !! throws; callbacks that still arrive are guarded by the mView check, and the download
     * callback by the player check.
     */
    override fun detach() {
        super.detach()
        mNarratorLibraryModel!!.clear()
        mNarratorLibraryModel = null
        mIPlayerManager!!.releaseMediaPlayer()
        mIPlayerManager = null
    }

    /**
     * The callback captures this aside, so each progress report and the completion event are tied
     * to it. It is installed before the file is loaded and started.
     */
    private fun playVoice(fileUrl: String, libMarkAside: LibMarkAside) {

        HLog.d(TAG, "setAudioInfo: fileUrl=$fileUrl")
        mIPlayerManager!!.setCallBack(object : IPlayerManager.PlayProgressCallBack {
            override fun onProgressChange(progress: Int) {
                if (mView != null) {
                    mView!!.onProgressChange(progress, libMarkAside)
                    Log.d(TAG, "progress: $progress")
                }
            }

            override fun onCourseAudioPlayCompleted() {
                if (mView != null) {
                    mView!!.onCourseAudioPlayCompleted(libMarkAside)
                    // Rewinds after completion so the same aside can start from the beginning;
                    // this happens only while a view is attached.
                    mIPlayerManager!!.seekToProgress(0)
                    Log.d(TAG, "onCourseAudioPlayCompleted")
                }
                // Cleared even without a view, so the next tap on this aside starts playback
                // instead of stopping it.
                currentPlayAside = null
            }
        })
        mIPlayerManager!!.initMediaPlayer(fileUrl)
        mIPlayerManager!!.startMediaPlayer()
        // Set only after start, so between a tap and a finished download the previous value stays
        // in place.
        currentPlayAside = libMarkAside

    }

    /**
     * 创建新模板
     */
    fun createTemplate(inputValue: String?) {
        // The request uses the current type and the configured user id; it is built before the
        // network check.
        val templateReqBean = TemplateReqBean()
        templateReqBean.templateName = inputValue
        templateReqBean.templateType = currentTemplateType
        templateReqBean.userId = ClassRoomConfig.getInstance().userId
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        mNarratorLibraryModel!!.addTemplate(templateReqBean, mOnAddTemplateListener)
    }


    /**
     * 获取旁白列表
     */
    fun getAsideList(templateId: String?) {
        // Runs before the network check, so playback stops even when offline and no list is
        // loaded.
        stopPlayer()
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        mNarratorLibraryModel!!.getAsideList(currentTemplateType, templateId, mOnAsideListListener)
    }

    /**
     * 停止播放
     */
    fun stopPlayer() {
        // Unlike handleVoice, this does not tell the view to reset any item's progress.
        currentPlayAside = null
        mIPlayerManager!!.pauseMediaPlayer()
        mIPlayerManager!!.seekToProgress(0)
    }

    /**
     * 编辑模板
     */
    fun editTemplate(bean: TemplateListBean.Data) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        mNarratorLibraryModel!!.editTemplate(bean, mOnEditTemplateListener)

    }

    /**
     * 复制模板
     */
    fun copyTemplate(bean: TemplateListBean.Data?) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        // bean and its templateId must be non-null.
        mNarratorLibraryModel!!.copyTemplate(bean!!.templateId!!, mOnCopyTemplateListener)
    }

    /**
     * 删除模板
     */
    fun deleteTemplate(bean: TemplateListBean.Data?) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        // Calls the model's deleteAside with only the template id; the result comes back through
        // mOnDeleteTemplateListener.
        mNarratorLibraryModel!!.deleteAside(bean!!.templateId!!, mOnDeleteTemplateListener)
    }


    /**
     * 从当前模板移除旁白
     */
    fun removeAside(aside: LibMarkAside?) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        // Uses currentTemplateId as the template the aside belongs to; aside must be non-null.
        mNarratorLibraryModel!!.removeTemplate(currentTemplateId, aside!!.asideBean.asideId, mOnRemoveAsideListener)
    }

    /**
     * 添加旁白到模板
     */
    fun addToTemplate(aside: LibMarkAside?, dstTemplateId: String) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        // Sends currentTemplateId as the source and dstTemplateId as the target; on success the
        // asides of the template id the model returns are reloaded.
        mNarratorLibraryModel!!.addToTemplate(currentTemplateId, aside!!.asideBean.asideId, dstTemplateId, mOnAddToTemplateListener)

    }

    /**
     * 删除旁白
     */
    fun deleteAside(aside: LibMarkAside?) {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        // Needs both the current template id and the aside's id; on success the asides of the
        // returned template id are reloaded.
        mNarratorLibraryModel!!.deleteAside(currentTemplateId, aside!!.asideBean.asideId, mOnDeleteAsideListener)
    }

    companion object {
        /**
         * Log tag used by playVoice and its callbacks.
         */
        private val TAG = NarratorLibraryPresenter::class.java.simpleName
    }
}
