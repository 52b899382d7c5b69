/*
 * Declares what a player model must offer, joining the action-model and audio-status provider
 * roles with course sizes, playback control, a status value, a preview time point and a PDF
 * resource path, the last three through getter and setter pairs.
 */
package com.xh.player.model

import com.xh.player.action.base.BaseAction
import com.xh.player.action.pdf.PDFStrokesAction
import com.xh.player.cover.model.CoverBlock
import com.xh.player.presenter.IActionModelProvider
import com.xh.player.presenter.IAudioPlayerStatusProvider

interface IPlayerModel : IActionModelProvider, IAudioPlayerStatusProvider {

    fun getCourseWidthHeight(): IntArray

    /**
     * Declared here, so every implementation must accept writes to the speed, not just expose it.
     */
    fun setPlayerSpeed(speed: Float)

    fun getPowerPointCanvasHeight(): Int

    fun getDuration(): Int

    fun getPreviewTimePoint(): Int

    fun setPreviewTimePoint(previewTimePoint: Int)

    fun getPDFCoverBlockList(): List<CoverBlock>?

    fun getCurrentStatus(): Int

    fun setCurrentStatus(currentStatus: Int)

    fun getCourseFullHeight(): Int

    fun getCourseType(): String

    fun getDefaultStrokePath(): String

    /**
     * Both overrides re-declare members inherited from the parent interfaces, so they stay part of
     * this contract.
     */
    override fun isPlaying(): Boolean

    fun initCwpData()

    fun startPlayer()

    fun pausePlayer()

    override fun getStrokeActionNotePath(strokesAction: PDFStrokesAction): String

    fun onDestroy()

    fun getAxisUnit(): Int

    fun setVolume(volume: Float)

    fun shouldCachePointEnable(): Boolean

    fun equalsStatus(status: Int): Boolean

    fun cachePointMapGetAndRemove(action: BaseAction): Int?

    fun seekTo(progress: Int)

    fun isInitError(): Boolean

    fun getAudioAmplitudeFile(): String

    fun getHandWiringViewType(): Int

    fun isMicroRecord(): Boolean

    fun getPdfResourcePath(): String

    /**
     * The setter accepts null but the getter returns a non-null String, so implementations must
     * turn a null into some String.
     */
    fun setPdfResourcePath(pdfResourcePath: String?)
}
