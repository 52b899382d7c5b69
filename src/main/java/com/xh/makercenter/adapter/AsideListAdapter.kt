/*
 * Shows a list of asides, each with an edit button, a delete button, an HTML content line and a
 * voice bar whose width grows with the clip length. Tapping a voice bar downloads the clip through
 * AsideUtils, sets up one shared IPlayerManager and plays the clip, with progress sent to that
 * bar. At most one bar is tracked at a time in curPg. mIsPlay records whether progress has
 * started. Tapping the playing bar again stops it, and tapping another bar stops the current one
 * and starts the new one. The host must call fragmentDestory to release the player.
 */
package com.xh.makercenter.adapter

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.common.log.HLog
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.ui.widget.StudentPreviewProgressGroup
import com.xh.makercenter.utils.AsideUtils
import com.xh.player.audio.IPlayerManager
import com.xh.player.audio.PlayerManagerFactory
import com.xh.template.R

class AsideListAdapter(private val taskType: Int,
    data: MutableList<AsideBean>?) :
    BaseQuickAdapter<AsideBean, BaseViewHolder>(R.layout.adapter_aside_list,data) {

    /**
     * This becomes true on the first progress callback. Completion or releaseVoicePlayer sets it
     * back to false.
     */
    private var mIsPlay = false

    private var mPlayerManagerFactory: PlayerManagerFactory? = null

    private var mIPlayerManager: IPlayerManager? = null
    /**
     * This is set only after a successful download and start. It is cleared on completion and on
     * every release.
     */
    private var curPg: StudentPreviewProgressGroup? = null

    private var iAsideListCallback: IAsideListCallback? = null

    override fun convert(helper: BaseViewHolder, item: AsideBean) {
        val tvEdit = helper.getView<TextView>(R.id.tv_edit)
        val tvDelete = helper.getView<TextView>(R.id.tv_delete)
        // Edit and delete stop any clip that is playing before they hand the item to the callback.
        tvEdit.setOnClickListener {
            if (iAsideListCallback != null) {
                if (curPg != null) {
                    releaseVoicePlayer(curPg)
                }
                iAsideListCallback?.onEdit(item)
            }
        }
        tvDelete.setOnClickListener {
            if (iAsideListCallback != null) {
                if (curPg != null) {
                    releaseVoicePlayer(curPg)
                }
                iAsideListCallback?.onDelete(item)
            }
        }

        val pgVoice = helper.getView<StudentPreviewProgressGroup>(R.id.pg_voice)
        pgVoice.setPosition(helper.adapterPosition)
        val layoutParams = pgVoice.layoutParams
        // Views are recycled, so each bind sets the width again and resets the progress to zero.
        layoutParams.width = getProgressLength(item.asideTime)
        pgVoice.layoutParams = layoutParams
        pgVoice.setAudioTime("", item.asideTime)
        pgVoice.setPlayProgress(0)
        setPgVoiceSetting(pgVoice, item)

        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // Task types -1 and -2 pass true to AsideUtils.getContent; every other type passes false.
        tvContent.text = Html.fromHtml(AsideUtils.getContent(taskType == -1 || taskType == -2, item))
    }

    private fun setPgVoiceSetting(pgVoice: StudentPreviewProgressGroup, item: AsideBean) {
            pgVoice.setOnClickListener(View.OnClickListener {
                // If another bar is playing, stop it and start this one. If this bar is playing,
                // stop it. If nothing is playing, download and play.
                if (mIsPlay) {
                    if (curPg != pgVoice && curPg != null) {
                        releaseVoicePlayer(curPg)
                        checkDownload(pgVoice, item)
                    } else {
                        releaseVoicePlayer(pgVoice)
                    }
                } else {
                    checkDownload(pgVoice, item)
                }
            })

    }

    private fun checkDownload(pgVoice: StudentPreviewProgressGroup, item: AsideBean) {
        AsideUtils.downLoadVoiceFile(
            item.asideUrl,
            object : AsideUtils.IDownloadCallback {
                // curPg is assigned only after initMediaPlayer and startPlayer run, so a failed
                // download leaves the current bar unchanged.
                override fun downLoadSuc(path: String) {
                    initMediaPlayer(path, pgVoice)
                    startPlayer()
                    curPg = pgVoice
                }

                override fun downLoadFail(code: Int, msg: String) {
                    ToastUtils.showLong("音频文件下载失败，code:$code,msg:$msg")
                }
            })
    }

    private fun startPlayer() {
        mIPlayerManager?.apply {
            seekToProgress(0)
            startMediaPlayer()
        }
    }

    private fun releaseVoicePlayer(pgVoice: StudentPreviewProgressGroup?) {
        // curPg is cleared even when nothing is playing, but the player is touched only while
        // mIsPlay is true.
        curPg = null
        if (mIsPlay) {
            mIPlayerManager?.apply {
                releaseMediaPlayer()
                seekToProgress(0)
                if(pgVoice != null){
                    // The progress reset is posted to the bar's view queue instead of being
                    // applied directly.
                    pgVoice?.post(object : Runnable{
                        override fun run() {
                            pgVoice?.setPlayProgress(0)
                        }
                    })
                }
                mIsPlay = false
            }
        }
    }

    fun releaseVoicePlayer() {
        releaseVoicePlayer(curPg)
    }

    private fun initMediaPlayer(fileUrl: String, view: StudentPreviewProgressGroup) {
        HLog.d("xhhyj", "setAudioInfo: fileUrl=$fileUrl")
        // The factory and player are created once and reused. Volume 6f is set only when the
        // player is created.
        if (mPlayerManagerFactory == null) {
            mPlayerManagerFactory = PlayerManagerFactory()
        }
        if (mIPlayerManager == null) {
            mIPlayerManager = mPlayerManagerFactory!!.create()
            mIPlayerManager!!.setVolume(6f)
        }
        // The callback is replaced on each play, so progress and completion reach only the bar
        // that was last tapped.
        mIPlayerManager!!.setCallBack(object : IPlayerManager.PlayProgressCallBack {
            override fun onProgressChange(progress: Int) {
                mIsPlay = true
                view?.setPlayProgress(progress.toLong())
            }

            override fun onCourseAudioPlayCompleted() {
                mIsPlay = false
                view?.setPlayProgress(0)
                curPg = null
            }
        })
        mIPlayerManager!!.initMediaPlayer(fileUrl)
    }

    private fun getProgressLength(seconds: Int): Int {
        // Width is 100 + (seconds - 5) * 4 dp, clamped to between 100 and 300. For example, 0 s
        // gives 80, raised to 100. 30 s gives 200. 60 s gives 320, cut to 300.
        val length = 100 + (seconds - 5) * 4
        return if (length < 100) {
            Utils.getPixelsFromDp(100)
        } else if (length > 300) {
            Utils.getPixelsFromDp(300)
        } else {
            Utils.getPixelsFromDp(length)
        }
    }

    fun getiAsideListCallback(): IAsideListCallback? {
        return iAsideListCallback
    }

    fun setiAsideListCallback(iAsideListCallback: IAsideListCallback?) {
        this.iAsideListCallback = iAsideListCallback
    }

    /**
     * This only drops the references. The next play creates a new factory and player.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mPlayerManagerFactory = null
        mIPlayerManager = null
    }

    /**
     * This releases the media player and then drops both references, so a later tap creates a
     * fresh player.
     */
    fun fragmentDestory() {
            if (mIPlayerManager != null) {
                mIPlayerManager?.releaseMediaPlayer()
                mIPlayerManager = null
            }
            if (mPlayerManagerFactory != null) {
                mPlayerManagerFactory = null
            }
    }

    interface IAsideListCallback {
        fun onEdit(item: AsideBean)
        fun onDelete(item: AsideBean)
    }
}
