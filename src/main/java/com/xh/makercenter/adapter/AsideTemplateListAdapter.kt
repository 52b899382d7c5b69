/*
 * Binds aside items to rows that show an HTML-rendered text and a voice bar whose width grows with
 * the audio length, and plays an item's audio when its bar is tapped. A tap downloads the audio
 * through AsideUtils, then lazily creates one shared IPlayerManager, gives it a progress callback
 * tied to the tapped bar, and starts playback from zero. mIsPlay and curPg record which bar is
 * playing: progress callbacks set mIsPlay, while completion and release clear both. Tapping the
 * playing bar stops it, and tapping another bar during playback stops the current one before
 * starting the new one. The host calls releaseVoicePlayer() or fragmentDestory to stop playback
 * and free the player.
 */
package com.xh.makercenter.adapter

import android.text.Html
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

class AsideTemplateListAdapter(data: List<AsideBean>): BaseQuickAdapter<AsideBean, BaseViewHolder>(R.layout.adapter_aside_template_list, data) {
    /**
     * Bar of the row whose audio was last started; it is set only after a download succeeds and is
     * cleared on release or completion.
     */
    private var curPg: StudentPreviewProgressGroup? = null
    @get:JvmName("getiAsideListCallback")
    @set:JvmName("setiAsideListCallback")
    var iAsideListCallback: AsideListAdapter.IAsideListCallback? = null
    /**
     * Created lazily in initMediaPlayer and shared by every row; both references are dropped on
     * detach and in fragmentDestory.
     */
    private var mPlayerManagerFactory: PlayerManagerFactory? = null
    private var mIPlayerManager: IPlayerManager? = null
    /**
     * Set by the first progress callback rather than by startPlayer, so it stays false until
     * playback reports progress.
     */
    private var mIsPlay = false  //语音是否正在播放

    override fun convert(helper: BaseViewHolder, item: AsideBean) {
        val pg = helper.getView(R.id.pg_voice) as StudentPreviewProgressGroup
        pg.position = helper.adapterPosition
        val layoutParams = pg.layoutParams
        layoutParams.width = getProgressLength(item.asideTime)
        pg.layoutParams = layoutParams
        pg.setAudioTime("", item.asideTime)
        // Progress is reset on every bind so a recycled bar never shows another row's progress;
        // the active callback keeps updating the bar object it captured.
        pg.setPlayProgress(0)
        setPgVoiceSetting(pg, item)
        val tvContent = helper.getView(R.id.tv_content) as TextView
        // An asideType of -1 or -2 passes true as the first argument to AsideUtils.getContent, and
        // the returned string is parsed as HTML.
        tvContent.text = Html.fromHtml(AsideUtils.getContent(item.asideType == -1 || item.asideType == -2, item))
    }

    //语音监听器
    private fun setPgVoiceSetting(pgVoice: StudentPreviewProgressGroup, item: AsideBean) {
        // Nothing playing: download and play. Another bar playing: stop it, then start this one.
        // This bar playing, or no current bar: stop only.
        pgVoice.setOnClickListener {
            if (mIsPlay) {
                if (curPg !== pgVoice && curPg != null) {
                    releaseVoicePlayer(curPg)
                    checkDownload(pgVoice, item)
                } else {
                    releaseVoicePlayer(pgVoice)
                }
            } else {
                checkDownload(pgVoice, item)
            }
        }
    }

    private fun checkDownload(pgVoice: StudentPreviewProgressGroup, item: AsideBean) {
        // Playback starts only in the success callback; on failure a long toast shows the code and
        // message and the playback state is left unchanged.
        AsideUtils.downLoadVoiceFile(item.asideUrl, object : AsideUtils.IDownloadCallback {
            override fun downLoadSuc(destPath: String) {
                initMediaPlayer(destPath, pgVoice)
                startPlayer()
                // Set after starting so that later taps can compare against this bar.
                curPg = pgVoice
            }

            override fun downLoadFail(code: Int, msg: String) {
                ToastUtils.showLong("音频文件下载失败，code:$code,msg:$msg")
            }
        })
    }

    private fun startPlayer() {
        if (mIPlayerManager != null) {
            // Seeking to 0 first makes each start play from the beginning; nothing happens if the
            // player was never created.
            mIPlayerManager!!.seekToProgress(0)
            mIPlayerManager!!.startMediaPlayer()
        }
    }

    //释放音频播放器
    private fun releaseVoicePlayer(pgVoice: StudentPreviewProgressGroup?) {
        // Cleared even when nothing is playing, so no stale bar reference survives a release.
        curPg = null
        if (mIsPlay && mIPlayerManager != null) {
            mIPlayerManager!!.releaseMediaPlayer()
            mIPlayerManager!!.seekToProgress(0)
            if (pgVoice != null) {
                // The reset is posted to the bar's view queue, so it runs on the UI thread.
                pgVoice.post { pgVoice.setPlayProgress(0) }
            }
            mIsPlay = false
        }
    }

    //    释放音频播放器
    fun releaseVoicePlayer() {
        releaseVoicePlayer(curPg)
    }

    /**
     * 初始化音频播放器
     * fileUrl                  音频文件路径
     */
    private fun initMediaPlayer(fileUrl: String, pgGroup: StudentPreviewProgressGroup?) {
        HLog.d("xhhyj", "setAudioInfo: fileUrl=$fileUrl")
        // Factory and player are created once and reused; the volume is set only when the player
        // is created.
        if (mPlayerManagerFactory == null)
            mPlayerManagerFactory = PlayerManagerFactory()
        if (mIPlayerManager == null) {
            mIPlayerManager = mPlayerManagerFactory!!.create()
            mIPlayerManager!!.setVolume(6.0f)
        }
        // The callback is replaced on every init, so progress goes to the newly tapped bar and not
        // the previous one.
        mIPlayerManager!!.setCallBack(object : IPlayerManager.PlayProgressCallBack {
            override fun onProgressChange(progress: Int) {
                mIsPlay = true
                pgGroup?.setPlayProgress(progress)
            }

            override fun onCourseAudioPlayCompleted() {
                mIsPlay = false
                pgGroup?.setPlayProgress(0)
                curPg = null
            }
        })
        mIPlayerManager!!.initMediaPlayer(fileUrl)
    }

    private fun getProgressLength(duration: Int): Int {
        // Width in dp is 100 plus 4 per unit of duration above 5, clamped to 100..300; e.g. 30
        // gives 200, 3 gives 92 which is raised to 100, and 60 gives 320 which is capped at 300.
        val progressLen = (100 + (duration - 5) * 4)
        return when {
            progressLen < 100 -> Utils.getPixelsFromDp(100)
            progressLen > 300 -> Utils.getPixelsFromDp(300)
            else -> Utils.getPixelsFromDp(progressLen)
        }
    }

    /**
     * Drops only the references and does not call releaseMediaPlayer.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mPlayerManagerFactory = null
        mIPlayerManager = null
    }

    /**
     * Releases the player and clears both references, so the next tap builds a new player.
     */
    fun fragmentDestory() {
        if (null != mIPlayerManager) {
            mIPlayerManager!!.releaseMediaPlayer()
            mIPlayerManager = null
        }
        if (mPlayerManagerFactory != null) {
            mPlayerManagerFactory = null
        }
    }

    interface IAsideListCallback {
        fun onEdit(asideBean: AsideBean)
        fun onDelete(asideBean: AsideBean)
    }
}
