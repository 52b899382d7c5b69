package com.xh.player.model

import com.xh.player.action.base.BaseAction
import com.xh.player.action.pdf.PDFStrokesAction
import com.xh.player.cover.model.CoverBlock
import com.xh.player.presenter.IActionModelProvider
import com.xh.player.presenter.IAudioPlayerStatusProvider

/**
 * One model type serves both action-model and audio-status consumers, so presenters can hold a
 * single reference.
 */
interface IPlayerModel : IActionModelProvider, IAudioPlayerStatusProvider {

    val courseWidthHeight: IntArray

    /**
     * Redeclared as var here, so every implementation must accept writes to the speed, not just
     * expose it.
     */
    override var playerSpeed: Float

    val powerPointCanvasHeight: Int

    val duration: Int

    var previewTimePoint: Int

    fun getPDFCoverBlockList(): List<CoverBlock>

    var currentStatus: Int

    val courseFullHeight: Int

    val courseType: String

    val defaultStrokePath: String

    override fun isPlaying(): Boolean

    fun initCwpData()

    fun startPlayer()

    fun pausePlayer()

    override fun getStrokeActionNotePath(strokesAction: PDFStrokesAction): String

    fun onDestroy()

    val axisUnit: Int

    fun setVolume(volume: Float)

    fun shouldCachePointEnable(): Boolean

    fun equalsStatus(status: Int): Boolean

    /**
     * Nullable return, so callers must handle an absent entry for the given action.
     */
    fun cachePointMapGetAndRemove(action: BaseAction): Int?

    fun seekTo(progress: Int)

    val isInitError: Boolean

    val audioAmplitudeFile: String

    val handWiringViewType: Int

    val isMicroRecord: Boolean

    var pdfResourcePath: String
}
