/*
 * Replays recorded lesson actions (pen strokes, erasing, area and zoom changes, scrolling, slide
 * effects, slide media, pictures and inserted videos) onto the player. It does this by driving an
 * IActionExecutor for drawing and view changes, a VideoPlayerManager for inserted videos, and JS
 * strings built by PowerPointJsInterface for the slide web page. Each action carries a hasDrew
 * flag: replay methods set it as they run, and the reset methods clear it so that a seek can
 * replay from the start. A seek resets flags, clears the canvas and walks the provider's action
 * list, which the loops treat as sorted by time, up to the target time through switchActionEvent.
 * Slide-bound actions only run when their page index equals currentPPtIndex, so the page index
 * must be updated before replaying.
 */
package com.xh.player.presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import com.xh.player.R
import com.xh.player.action.base.BaseAction
import com.xh.player.action.base.BaseCanvasZoomAction
import com.xh.player.action.base.BasePenAction
import com.xh.player.action.base.BaseStrokeAction
import com.xh.player.action.base.BaseVideoAction
import com.xh.player.action.base.HandWritingLayerAction
import com.xh.player.action.pdf.PDFAreaAction
import com.xh.player.action.pdf.PDFClearCanvasAction
import com.xh.player.action.pdf.PDFGeometricViewAction
import com.xh.player.action.pdf.PDFPenAction
import com.xh.player.action.pdf.PDFRecoveryAction
import com.xh.player.action.pdf.PDFRevokeAction
import com.xh.player.action.pdf.PDFScrollAction
import com.xh.player.action.pdf.PDFStrokesAction
import com.xh.player.action.pdf.PDFZoomAction
import com.xh.player.action.pdf.PdfPicDelAction
import com.xh.player.action.pdf.PdfPicInsertAction
import com.xh.player.action.ppt.PageCanvasMatrixAction
import com.xh.player.action.ppt.PageChangeAction
import com.xh.player.action.ppt.PageHandwritingLayerAction
import com.xh.player.action.ppt.PowerPointAction
import com.xh.player.action.ppt.PowerPointAreaAction
import com.xh.player.action.ppt.PowerPointClearCanvasAction
import com.xh.player.action.ppt.PowerPointEffectAction
import com.xh.player.action.ppt.PowerPointFullScreenAction
import com.xh.player.action.ppt.PowerPointMediaAction
import com.xh.player.action.ppt.PowerPointPenAction
import com.xh.player.action.ppt.PowerPointRecoveryAction
import com.xh.player.action.ppt.PowerPointRevokeAction
import com.xh.player.action.ppt.PowerPointStrokeAction
import com.xh.player.action.ppt.VideoDeleteAction
import com.xh.player.action.ppt.VideoInsertAction
import com.xh.player.action.ppt.VideoPauseAction
import com.xh.player.action.ppt.VideoStartAction
import com.xh.player.action.ppt.VideoVolumeAction
import com.xh.player.model.MouseAction
import com.xh.player.ppt.PowerPointJsInterface
import com.xh.player.ppt.RenderCall
import com.xh.player.util.ActionUtils
import com.xh.player.util.GeometryViewStroke
import com.xh.player.util.ImageUtils
import com.xh.player.util.ScreenUtils
import com.xh.player.util.UrlUtils
import com.xh.player.util.VideoPlayerManager
import com.zalnerex.cwpcommonlibrary.utils.VideoUtils
import java.io.File

class ActionDispatcher {

    /**
     * Maps a raw video URL to a local file path; updateVideoAction reads it to give video actions
     * their playable local paths.
     */
    private var videoUrlPathMap: Map<String, String> = HashMap()
    var actionExecuteCallBack: IActionExecuteCallBack? = null
    /**
     * When true, recorded full-screen actions are replayed with fullScreen forced to false, and
     * performFullScreen sends such an action after the slide page loads.
     */
    private var pptAllWaysFullScreen: Boolean = false
    /**
     * ppt课件当前的index
     */
    var currentPPtIndex: Int = 0
        /**
         * Written only through updateCurrentPowerPointIndex and reset; every page check in
         * pptIndexSame compares against this value.
         */
        private set
    /**
     * 当前的ppt课件是不是在执行页面切换动画
     */
    var isExecutingPowerPointAnima: Boolean = false
        /**
         * Mirrors the no-effect flag last sent by updatePowerPointNoEffect, so it is true while
         * slide animations are switched off for a fast replay.
         */
        private set

    /**
     * The second constructor leaves this unset, so setActionProvider must be called before any
     * method that reads actions, or the lateinit access throws.
     */
    private lateinit var actionProvider: IActionModelProvider
    internal var actionExecutor: IActionExecutor
    private var audioPlayerStatusProvider: IAudioPlayerStatusProvider? = null
    private val mVideoPlayerManager: VideoPlayerManager
    internal val powerPointJsInterface: PowerPointJsInterface
    /**
     * The last pen action that was replayed; repairMotionEventUp reads it to close a stroke that a
     * seek cut off between its down and up events.
     */
    private var lastPPTPenAction: BasePenAction? = null

    /**
     * Full constructor: it sets every collaborator, including the action provider and the audio
     * status provider.
     */
    constructor(actionProvider: IActionModelProvider, actionExecutor: IActionExecutor,
                audioPlayerStatusProvider: IAudioPlayerStatusProvider?,
                mVideoPlayerManager: VideoPlayerManager,
                powerPointJsInterface: PowerPointJsInterface) {
        this.actionProvider = actionProvider
        this.actionExecutor = actionExecutor
        this.audioPlayerStatusProvider = audioPlayerStatusProvider
        this.mVideoPlayerManager = mVideoPlayerManager
        this.powerPointJsInterface = powerPointJsInterface
    }

    /**
     * Reduced constructor: it leaves actionProvider and audioPlayerStatusProvider to be set later
     * through their setters. The video-insert and slide-media speed paths dereference the audio
     * provider with !!, so it must be set before those run.
     */
    constructor(actionExecutor: IActionExecutor, mVideoPlayerManager: VideoPlayerManager,
                powerPointJsInterface: PowerPointJsInterface) {
        this.actionExecutor = actionExecutor
        this.mVideoPlayerManager = mVideoPlayerManager
        this.powerPointJsInterface = powerPointJsInterface
    }

    fun setActionProvider(actionProvider: IActionModelProvider) {
        this.actionProvider = actionProvider
    }

    fun setAudioPlayerStatusProvider(audioPlayerStatusProvider: IAudioPlayerStatusProvider?) {
        this.audioPlayerStatusProvider = audioPlayerStatusProvider
    }

    fun setVideoUrlPathMap(videoUrlPathMap: Map<String, String>) {
        this.videoUrlPathMap = videoUrlPathMap
    }

    fun setPptAllWaysFullScreen(pptAllWaysFullScreen: Boolean) {
        this.pptAllWaysFullScreen = pptAllWaysFullScreen
    }

    /**
     * All page-gated overloads use this test; an action for another page is skipped and keeps
     * hasDrew false, so a later replay can still pick it up.
     */
    fun pptIndexSame(pptIndex: Int): Boolean {
        return currentPPtIndex == pptIndex
    }

    fun updateCurrentPowerPointIndex(currentPowerPointIndex: Int) {
        this.currentPPtIndex = currentPowerPointIndex
    }

    /**
     * Resets only the page index and the animation flag; hasDrew flags on actions are untouched
     * and need one of the reset methods below.
     */
    fun reset() {
        updateCurrentPowerPointIndex(0)
        isExecutingPowerPointAnima = false
    }

    /**
     * Clears hasDrew on every action, so the next previewBeforeActions call replays the list from
     * the start.
     */
    fun resetBaseActions() {
        val baseActions = actionProvider.getAllActions()
        for (item in baseActions) {
            item.setHasDrew(false)
        }
    }

    /**
     *  拖动进度时，把索引之前（含）的手绘事件的hasDrew状态置为true
     */
    fun updatePenActionDrewByProgress(actionIndex: Int) {

        // Only sets flags to true, inclusive of actionIndex; flags after the index are left as
        // they are. A negative index marks nothing.
        val allActions: List<BaseAction> = actionProvider.getAllActions()
        run {
            var i = 0
            val length = allActions.size
            while (i < length) {
                val baseAction = allActions[i]
                //如果是手写事件
                if (i <= actionIndex && ActionUtils.isHandWritingAction(baseAction)) {
                    baseAction.setHasDrew(true)
                }
                i++
            }
        }
    }

    /**
     * 重置除了ppt课件媒体,动画,全屏,视频事件以外的事件的hasDrew状态
     */
    fun resetExcludePowerPointActions() {
        // Slide media, effect, full-screen and video actions keep their flags. They are not
        // replayed by previewBeforeActions after a page switch; media and video state is restored
        // through separate calls.
        val baseActions = actionProvider.getAllActions()
        for (item in baseActions) {
            if (!(item is PowerPointMediaAction || item is PowerPointEffectAction || item is PowerPointFullScreenAction || item is BaseVideoAction)) {
                item.setHasDrew(false)
            }
        }
    }

    /**
     * 重置 Action
     */
    fun resetExcludePageChangeActions() {
        // Used by a page change: every action except page changes and videos becomes replayable
        // again, so previewBeforeActions can rebuild the new page.
        val baseActions = actionProvider.getAllActions()
        for (item in baseActions) {
            if (item !is PageChangeAction && item !is BaseVideoAction) {
                item.setHasDrew(false)
            }
        }
    }

    /**
     * If the last replayed stroke stopped on a down or move event, including the PDF variants,
     * replays a clone of it with LBUTTONUP so the drawing view closes that stroke. The clone
     * becomes the new last pen action, so a second call finds LBUTTONUP and does nothing.
     */
    fun repairMotionEventUp() {                //修复
        if (lastPPTPenAction == null) {
            return
        }
        val action = lastPPTPenAction!!.getAction()
        if (action == MouseAction.MOUSEMOVE || action == MouseAction.LBUTTONDOWN
                || action == MouseAction.PDF_PEN_MOVE
                || action == MouseAction.PDF_PEN_DOWN) {
            try {
                // A clone is used so the recorded action keeps its original event type for later
                // replays.
                val clone = lastPPTPenAction!!.clone() as BasePenAction
                clone.setAction(MouseAction.LBUTTONUP)
                switchActionEvent(clone)
            } catch (e: CloneNotSupportedException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * An inserted-video action counts as played only when its time is strictly before
     * previewTimePoint. Any action carrying WM_INSERT_STANDARDVIDEO must be a PowerPointPenAction,
     * or the cast throws.
     */
    fun resetVideoHasPlayedStatus(previewTimePoint: Long) {
        val allActions = actionProvider.getAllActions()
        for (action in allActions) {
            if (action.getAction() == MouseAction.WM_INSERT_STANDARDVIDEO) {
                (action as PowerPointPenAction).setVideoHasPlayed(action.getTime() < previewTimePoint)
            }
        }
    }


    /**
     * Routes each action to its overload through Kotlin smart casts. Checks run top to bottom, so
     * an action matching more than one branch is handled by the first one. Types not listed are
     * ignored and keep hasDrew false.
     */
    fun switchActionEvent(baseAction: BaseAction) {

        if (baseAction is PowerPointPenAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PDFPenAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PowerPointClearCanvasAction) {
            switchActionEvent(baseAction)
        } else if (baseAction is PDFClearCanvasAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PowerPointAreaAction) {
            switchAction(baseAction)
        } else if (baseAction is PowerPointRevokeAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PowerPointRecoveryAction) {
            switchActionEvent(baseAction)
        } else if (baseAction is PowerPointEffectAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PowerPointFullScreenAction) {
            switchActionEvent(baseAction)
        } else if (baseAction is PowerPointMediaAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PowerPointStrokeAction) {
            switchActionEvent(baseAction)
        } else if (baseAction is BaseStrokeAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PDFStrokesAction) {
            switchActionEvent(baseAction)
        } else if (baseAction is PDFScrollAction) {
            switchAction(baseAction)
        } else if (baseAction is PDFZoomAction) {
            switchAction(baseAction)
        } else if (baseAction is PDFGeometricViewAction) {

            // Geometric, revoke, recovery, area and zoom actions are handled inline: each one is
            // marked drawn before the executor call.
            baseAction.setHasDrew(true)
            val geoStroke = baseAction.geoStroke
            dispatchGeometryViewAction(geoStroke, baseAction.status)
        } else if (baseAction is PDFRevokeAction) {
            baseAction.setHasDrew(true)
            actionExecutor.handWritingViewRevoke()
        } else if (baseAction is PDFRecoveryAction) {
            baseAction.setHasDrew(true)
            actionExecutor.handWritingViewRecovery()
        } else if (baseAction is PDFAreaAction) {
            baseAction.setHasDrew(true)
            val rectF = baseAction.rectF
            actionExecutor.dispatchAreaAction(rectF, baseAction.getActionType(),
                    baseAction.getOffsetX(), baseAction.getOffsetY())
        } else if (baseAction is BaseCanvasZoomAction) {
            baseAction.setHasDrew(true)
            val zoom = baseAction.zoom
            val pointX = baseAction.pointX
            val pointY = baseAction.pointY
            actionExecutor.actionCanvasZoom(zoom, pointX, pointY)
        } else if (baseAction is BaseVideoAction) {
            // Goes to the BaseVideoAction overload, which picks the concrete video overload in
            // turn.
            switchActionEvent(baseAction)
        } else if (baseAction is PdfPicInsertAction) {
            switchActionEvent(baseAction)
        } else if (baseAction is PdfPicDelAction) {
            switchActionEvent(baseAction)
        } else if (baseAction is PageCanvasMatrixAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PageChangeAction) {
            switchActionEvent(baseAction)

        } else if (baseAction is PageHandwritingLayerAction) {
            switchAction(baseAction)

        } else if (baseAction is HandWritingLayerAction) {
            switchAction(baseAction)
        }
    }

    /**
     * Draft-layer switches are not page-gated, unlike the PageHandwritingLayerAction variant
     * below.
     */
    private fun switchAction(baseAction: HandWritingLayerAction) {
        baseAction.setHasDrew(true)
        actionExecutor.switchDraftLayer(baseAction.getLayerAction())
    }

    private fun switchAction(baseAction: PageHandwritingLayerAction) {
        if (!pptIndexSame(baseAction.getPageIndex())) {
            return
        }
        baseAction.setHasDrew(true)
        actionExecutor.switchDraftLayer(baseAction.getLayerAction())
    }

    /**
     * Replays a slide pen action only on its own page. It records the action as lastPPTPenAction,
     * scrolls the view to the recorded scroll position, then acts on the mouse event type.
     */
    private fun switchActionEvent(pptPenAction: PowerPointPenAction) { //回复PPT事件
        if (!pptIndexSame(pptPenAction.getPptIndex())) {
            return
        }
        lastPPTPenAction = pptPenAction
        pptPenAction.setHasDrew(true)
        val penAction = pptPenAction.getAction()
        // Static picture and canvas-bitmap-load events skip the scroll, so they keep the current
        // scroll position.
        if (!MouseAction.equalsAction(penAction, MouseAction.WM_INSERT_STANDARDPICTURES_STATIC)
                && !MouseAction.equalsAction(penAction, MouseAction.WM_CANVASBMPLOAD_STATIC)) {

            actionExecutor.actionScrollView(pptPenAction.getScrollX(), pptPenAction.getScrollY())
        }
        // A null event type still leaves the action marked drawn and scrolled, but draws nothing.
        penAction?.apply {
            when (this) {
                MouseAction.WM_GEOMETRIC_VIEW -> {
                    dispatchGeometryViewAction(pptPenAction)
                }
                MouseAction.LBUTTONDOWN,
                MouseAction.MOUSEMOVE,
                MouseAction.LBUTTONUP -> {
                    // The pen mark is moved to the point before the stroke segment is drawn.
                    actionExecutor.drawPenMark(pptPenAction.getAxisX().toInt(), pptPenAction.getAxisY().toInt())
                    actionExecutor.drawAction(pptPenAction)

                }
                MouseAction.WM_INSERT_STANDARDPICTURES,
                MouseAction.WM_INSERT_STANDARDPICTURES_STATIC -> {
                    val picPath = pptPenAction.getPicPath()
                    val width = pptPenAction.getPicWidth().toInt()
                    val height = pptPenAction.getPicHeight().toInt()
                    // The picture view is sized from the recorded picture size and placed by left
                    // and top margins, with fractional values truncated by toInt.
                    val params = FrameLayout.LayoutParams(width, height)
                    params.leftMargin = pptPenAction.getPicLeft().toInt()
                    params.topMargin = pptPenAction.getPicTop().toInt()
                    val relativePath = pptPenAction.getRelativePath()
                    val localBitmap = ImageUtils.getLocalBitmap(picPath)
                    actionExecutor.addImageViewToMain(params, relativePath, picPath, localBitmap)
                }
                MouseAction.WM_DELETE_PICTURES -> {
                    val picPath1 = pptPenAction.getPicPath()
                    actionExecutor.removeMainChild(picPath1)
                }
                MouseAction.WM_INSERT_STANDARDVIDEO -> {
                    val width1 = pptPenAction.getPicWidth().toInt()
                    val height1 = pptPenAction.getPicHeight().toInt()
                    val params1 = FrameLayout.LayoutParams(width1, height1)
                    params1.leftMargin = pptPenAction.getPicLeft().toInt()
                    params1.topMargin = pptPenAction.getPicTop().toInt()
                    // A placeholder icon view is added at the recorded video position each time
                    // the action replays.
                    val bitmap = BitmapFactory.decodeResource(actionExecutor.getResources(), R.drawable.ic_video)
                    actionExecutor.addVideoViewToMain(params1, bitmap)
                    // When audio is not playing, the flag is set back to false so a later replay
                    // visits this action again; it returns before the played flag is touched.
                    if (!audioPlayerStatusProvider!!.isPlaying()) {
                        pptPenAction.setHasDrew(false)
                        return
                    }
                    if (pptPenAction.isVideoHasPlayed()) {
                        return
                    }
                    // Marks the video played once, so a later replay while audio plays returns at
                    // the check above.
                    pptPenAction.setVideoHasPlayed(true)
                }
                else -> {
                }
            }


        }


    }

    /**
     * Shared path for pen actions that are not slide pen actions, such as PDF pen actions: no page
     * check and no scroll, just the pen mark and the stroke.
     */
    private fun switchActionEvent(basePenAction: BasePenAction) {
        lastPPTPenAction = basePenAction
        basePenAction.setHasDrew(true)
        actionExecutor.drawPenMark(basePenAction.getAxisX().toInt(), basePenAction.getAxisY().toInt())
        actionExecutor.drawAction(basePenAction)
    }

    /**
     * Clearing is page-gated, so clears recorded on other pages do not wipe the current page's
     * ink.
     */
    private fun switchActionEvent(action: PowerPointClearCanvasAction) {
        if (!pptIndexSame(action.getPptIndex())) {
            return
        }
        action.setHasDrew(true)
        actionExecutor.clearHandWritingView()
    }

    private fun switchActionEvent(action: PDFClearCanvasAction) {
        action.setHasDrew(true)
        actionExecutor.clearHandWritingView()
    }

    /**
     * Scrolls to the recorded position before applying the area, so the rectangle and offsets are
     * read against that scroll.
     */
    private fun switchAction(action: PowerPointAreaAction) {
        if (!pptIndexSame(action.getPptIndex())) {
            return
        }
        action.setHasDrew(true)
        actionExecutor.actionScrollView(action.getScrollX(), action.getScrollY())
        val rectF = action.getRectF()
        actionExecutor.dispatchAreaAction(rectF, action.getActionType(), action.getOffsetX(), action.getOffsetY())
    }

    /**
     * Unlike most overloads, the executor call happens before the flag is set; both happen only on
     * the matching page.
     */
    private fun switchActionEvent(revokeAction: PowerPointRevokeAction) {
        if (!pptIndexSame(revokeAction.getPptIndex())) {
            return
        }
        actionExecutor.handWritingViewRevoke()
        revokeAction.setHasDrew(true)

    }

    private fun switchActionEvent(recoveryAction: PowerPointRecoveryAction) {
        if (!pptIndexSame(recoveryAction.getPptIndex())) {
            return
        }
        actionExecutor.handWritingViewRecovery()
        recoveryAction.setHasDrew(true)

    }

    /**
     * Scrolls first, then sends the effect JS built from the action to the slide page.
     */
    private fun switchActionEvent(action: PowerPointEffectAction) { //回复PPT动画事件
        if (!pptIndexSame(action.getPptIndex())) {
            return
        }
        action.setHasDrew(true)
        actionExecutor.actionScrollView(action.getScrollX(), action.getScrollY())
        val code = PowerPointJsInterface.obtainPowerPointJsCode(action)
        actionExecutor.onDispatchPowerPointAction(code)
    }

    /**
     * Not page-gated. When pptAllWaysFullScreen is set, this writes fullScreen false into the
     * recorded action itself, so the change persists for later replays.
     */
    private fun switchActionEvent(action: PowerPointFullScreenAction) {
        action.setHasDrew(true)
        if (pptAllWaysFullScreen) {
            action.setFullScreen(false)
        }
        val js = PowerPointJsInterface.obtainPowerPointJsCode(action)
        actionExecutor.actionScrollView(action.getScrollX(), action.getScrollY())
        actionExecutor.onDispatchPowerPointAction(js)
    }

    private fun switchActionEvent(action: PowerPointMediaAction) {
        if (!pptIndexSame(action.getPptIndex())) {
            return
        }
        action.setHasDrew(true)
        val js = PowerPointJsInterface.obtainPowerPointMediaActionJsCode(action)
        actionExecutor.onDispatchPowerPointAction(js)
        // Type 10001 (marked as drag/play by the existing comment) also resends the current player
        // speed, so a started media plays at the audio speed.
        if (action.getType() == 10001) {//拖动，播放
            setPPTMediaSpeed(audioPlayerStatusProvider!!.getPlayerSpeed(), action)
        }

    }

    private fun switchActionEvent(action: PageCanvasMatrixAction) {
        if (!pptIndexSame(action.getPageIndex())) {
            return
        }
        action.setHasDrew(true)
        val zoom = action.getZoom()
        val x = action.getX()
        val y = action.getY()
        actionExecutor.onActionCanvasMatrix(zoom, x, y)
    }

    /**
     * Marks itself drawn before resetting the other actions, and the reset skips page changes. The
     * nested previewBeforeActions call therefore skips this action and does not recurse on it. It
     * replays earlier actions up to this action's time, and the page checks let only those on the
     * new page draw.
     */
    private fun switchActionEvent(action: PageChangeAction) {
        action.setHasDrew(true)
        clearCanvas(false)
        resetExcludePageChangeActions()
        updateCurrentPowerPointIndex(action.getPageIndex())
        previewBeforeActions(action.getTime())
    }

    /**
     * Applies a speed to every slide media entry that findPowerPointMediaAction resolves at
     * previewTime.
     */
    fun setPPTMediaSpeed(speed: Float, previewTime: Int) {
        val map = findPowerPointMediaAction(previewTime)
        for (powerPointMediaAction in map.values) {
            setPPTMediaSpeed(speed, powerPointMediaAction)
        }
    }

    private fun setPPTMediaSpeed(speed: Float, action: PowerPointMediaAction?) {
        if (action == null) {
            return
        }
        // Media type 1 uses command type 10005; any other media type uses 10004.
        val videoActionType = if (action.getMediaType() == 1)
            10005
        else
            10004
        // The speed is sent as an integer times 1000, truncated, so 1.5 becomes 1500 and 0.75
        // becomes 750. The current clock time goes in the last parameter.
        val code = PowerPointJsInterface.obtainPowerPointMediaActionJsCode(action.getMediaType(),
                videoActionType, (speed * 1000).toInt(), action.getIndex(),
                System.currentTimeMillis())
        actionExecutor.onDispatchPowerPointAction(code)
    }

    /**
     * Restarts slide media at previewTime: each resolved entry of type 10001 is resent with a
     * position moved forward by the time since that entry. For example, an entry at time 300 with
     * currentTime 2000 and previewTime 400 is sent with 2100.
     */
    fun startPowerPointMedia(previewTime: Int) {
        val volumeActionList = ArrayList<PowerPointMediaAction>()
        val map = findPowerPointMediaAction(previewTime, volumeActionList)
        for (action in map.values) {
            if (action == null) {
                continue
            }
            // Entries of other resolved types are not restarted here.
            if (action.getType() == 10001) {
                val offsetTime = (previewTime - action.getTime()).toInt()
                val js = PowerPointJsInterface.obtainPowerPointMediaActionJsCode(action.getMediaType(),
                        10001, offsetTime + action.getCurrentTime(),
                        action.getIndex(), action.getParam())
                actionExecutor.onDispatchPowerPointAction(js)
                // Resends the speed after each play command so the restarted media follows the
                // audio player speed.
                setPPTMediaSpeed(audioPlayerStatusProvider!!.getPlayerSpeed(), action)
            }
        }
        // Volume actions are replayed after the play commands so that a play step cannot override
        // the volume. The list holds them newest first, so it is walked in reverse and the newest
        // one is sent last.
        for (mediaAction in volumeActionList.asReversed()) { //需要课件视频音频回复插在音量后面,保证音量为最后设置的
            val code = PowerPointJsInterface.obtainPowerPointMediaActionJsCode(mediaAction)
            actionExecutor.onDispatchPowerPointAction(code)
        }
    }

    /**
     * Same resolution as startPowerPointMedia, but it sends command type 10002 with the advanced
     * position, and only for entries whose resolved type is 10001.
     */
    fun pausePowerPointMedia(previewTime: Int) {
        val map = findPowerPointMediaAction(previewTime)
        for (action in map.values) {
            if (action == null) {
                continue
            }
            if (action.getType() == 10001) {
                val offsetTime = (previewTime - action.getTime()).toInt()
                val js = PowerPointJsInterface.obtainPowerPointMediaActionJsCode(
                        action.getMediaType(), 10002,
                        action.getCurrentTime() + offsetTime, action.getIndex(), action.getParam())
                actionExecutor.onDispatchPowerPointAction(js)
            }
        }
    }

    /**
     * Moves slide media to previewTime, then runs runnable. With no resolved entries the runnable
     * runs at once on the calling thread; otherwise it is posted through the executor from a
     * callback registered with PowerPointJsInterface with a 5000 timeout.
     */
    fun seekPowerPointMedia(previewTime: Int, runnable: Runnable) {
        val powerPointMediaActionHashMap = findPowerPointMediaAction(previewTime)
        if (powerPointMediaActionHashMap.size == 0) {
            runnable.run()
            return
        }
        for (action in powerPointMediaActionHashMap.values) {
            if (action == null) {
                continue
            }
            // Only entries of type 10001 advance by the elapsed time; others are placed at their
            // stored currentTime.
            val offsetTime = if (action.getType() == 10001)
                (previewTime - action.getTime()).toInt()
            else
                0
            val playJs = PowerPointJsInterface.obtainPowerPointMediaActionJsCode(action.getMediaType(),
                    10001, offsetTime + action.getCurrentTime(),
                    action.getIndex(), action.getParam())
            val positionJs = PowerPointJsInterface.obtainPowerPointMediaActionJsCode(action.getMediaType(),
                    10003, offsetTime + action.getCurrentTime(),
                    action.getIndex(), action.getParam())
            val pauseJs = PowerPointJsInterface.obtainPowerPointMediaActionJsCode(action.getMediaType(),
                    10002, offsetTime + action.getCurrentTime(),
                    action.getIndex(), action.getParam())
            // For each entry the three commands go out in a fixed order, 10001, then 10003, then
            // 10002, all at the same position.
            actionExecutor.onDispatchPowerPointAction(playJs)
            actionExecutor.onDispatchPowerPointAction(positionJs)
            actionExecutor.onDispatchPowerPointAction(pauseJs)
            // The callback is registered once per entry, after that entry's commands have been
            // sent.
            powerPointJsInterface.setVideoActionCalBackWithTimeOut(Runnable {
                actionExecutor.post(runnable)
            }, 5000)
        }
    }

    /**
     * The flag is set even when the stroke is null, so an empty stroke action is not retried.
     */
    private fun switchActionEvent(action: PowerPointStrokeAction) {
        if (!pptIndexSame(action.getPptIndex())) {
            return
        }
        action.setHasDrew(true)
        if (action.getStroke() == null) {
            return
        }
        val strokes = action.getStroke()
        actionExecutor.dispatchGeometryViewAction(strokes!!)
    }

    /**
     * Same as the slide stroke overload but without a page check.
     */
    private fun switchActionEvent(action: BaseStrokeAction) {
        action.setHasDrew(true)
        if (action.getStroke() == null) {
            return
        }
        val strokes = action.getStroke()
        actionExecutor.dispatchGeometryViewAction(strokes!!)
    }

    private fun switchActionEvent(action: PDFStrokesAction) {
        action.setHasDrew(true)

        // The note path is looked up through the provider; when it returns null the action is
        // still marked drawn but nothing is sent.
        val path = actionProvider.getStrokeActionNotePath(action)
        path?.let {
            //点线面矢量笔记，提取出来的notePath
            actionExecutor.putNoteData(it)
        }
    }

    private fun switchAction(baseAction: PDFZoomAction) {
        baseAction.setHasDrew(true)
        actionExecutor.actionPdfZoom(baseAction.getZoom(), baseAction.getPointX(), baseAction.getPointY())
    }

    private fun switchAction(baseAction: PDFScrollAction) {
        baseAction.setHasDrew(true)
        actionExecutor.actionPdfViewScroll(baseAction.getCurrentOffsetX(), baseAction.getCurrentOffsetY())
    }

    /**
     * Every video action is marked drawn here, before the concrete overload runs; video subtypes
     * not listed are marked but do nothing.
     */
    private fun switchActionEvent(videoAction: BaseVideoAction) {
        videoAction.setHasDrew(true)
        if (videoAction is VideoInsertAction) {
            switchActionEvent(videoAction)
        } else if (videoAction is VideoDeleteAction) {
            switchActionEvent(videoAction)
        } else if (videoAction is VideoPauseAction) {
            switchActionEvent(videoAction)
        } else if (videoAction is VideoStartAction) {
            switchActionEvent(videoAction)
        } else if (videoAction is VideoVolumeAction) {
            switchActionEvent(videoAction)
        }
    }

    private fun switchActionEvent(baseAction: PdfPicDelAction) {
        baseAction.setHasDrew(true)
        val picPath = baseAction.getPicPath()
        actionExecutor.removeMainChild(picPath)
    }

    private fun switchActionEvent(baseAction: PdfPicInsertAction) {
        baseAction.setHasDrew(true)
        val picPath = baseAction.getPicPath()
        val width = baseAction.getPicWidth().toInt()
        val height = baseAction.getPicHeight().toInt()
        val params = FrameLayout.LayoutParams(width, height)
        params.leftMargin = baseAction.getPicLeft().toInt()
        params.topMargin = baseAction.getPicTop().toInt()
        // The relative path is the file name after the last separator: "/a/b/c.png" gives "c.png".
        // A path with no separator gives lastIndexOf -1, so substring starts at 0 and the whole
        // path is kept. A null picPath throws.
        val relativePath = picPath!!.substring(picPath.lastIndexOf(File.separator) + 1)
        val localBitmap = ImageUtils.getLocalBitmap(picPath)
        actionExecutor.addImageViewToMain(params, relativePath, picPath, localBitmap)
    }

    private fun switchActionEvent(action: VideoInsertAction) {
        Log.d("MVideoPlayer", "插入事件,时间：" + action.getTime())
        // A video path is only set by updateVideoAction; an action whose URL had no entry in
        // videoUrlPathMap gets null here and is logged and skipped.
        if (action.getVideoPath() == null) {
            Log.e("ActionDispatcher", "视频插入事件path为空! url:" + action.getVideoUrl())
            return
        }
        val sdCardPath = action.getVideoPath().replace("file:///mnt/sdcard", "/storage/emulated/0")
        val bitmap = getFirstVideoFrame(sdCardPath)
        mVideoPlayerManager.insertVideo(action.getVideoUrl(), action.getX(), action.getY(),
                action.getWidth(), action.getHeight(), bitmap, action.getThumbnailPath())
    }

    private fun switchActionEvent(action: VideoDeleteAction) {
        Log.d("MVideoPlayer", "删除事件,时间：" + action.getTime())
        mVideoPlayerManager.removeVideo(action.getVideoUrl())
    }

    private fun switchActionEvent(action: VideoPauseAction) {
        Log.d("MVideoPlayer", "暂停事件, 进度: " + action.getProgress() + " 时间: " + action.getTime())
        mVideoPlayerManager.pauseVideo(action.getVideoUrl(), action.getProgress(), action.getThumbnailPath())
    }

    private fun switchActionEvent(action: VideoStartAction) {
        Log.d("MVideoPlayer", "播放事件, 进度: " + action.getProgress() + " 时间: " + action.getTime())
        mVideoPlayerManager.startVideo(action.getVideoUrl(), action.getProgress())
    }

    private fun switchActionEvent(action: VideoVolumeAction) {
        Log.d("MVideoPlayer", "音量事件, 音量: " + action.getVolume() + " 时间: " + action.getTime())
        mVideoPlayerManager.setVolume(action.getVideoUrl(), action.getVolume())
    }

    /**
     * Returns without drawing, and without moving the pen mark, when the point string is null or
     * empty.
     */
    private fun dispatchGeometryViewAction(pptPenAction: PowerPointPenAction) {
        val geometricPoints = pptPenAction.getGeometricPoints()
        if (TextUtils.isEmpty(geometricPoints)) {
            return
        }
        val status = pptPenAction.getStatus()
        dispatchGeometryViewAction(geometricPoints!!, status)
        actionExecutor.drawPenMark(pptPenAction.getAxisX().toInt(), pptPenAction.getAxisY().toInt())
    }

    /**
     * The decoded stroke is asserted non-null. The executor gets the status through
     * onActionEventSwitch before the stroke, so the view is in the right mode when it draws.
     */
    private fun dispatchGeometryViewAction(stokes: String, status: Int) {
        val convert = GeometryViewStroke.revertConvert(stokes)!!
        actionExecutor.onActionEventSwitch(status)
        actionExecutor.dispatchGeometryViewAction(convert)
    }

    //获取链接视频的第一帧画面
    fun getFirstVideoFrame(videoPath: String): Bitmap {
        // If either side of the frame is larger than half the screen, the bitmap is scaled with
        // half-screen bounds. On a 1920x1080 screen a 1280x720 frame exceeds 960 in width, so it
        // is passed to zoomBitmapWidthRatio with 960 and 540.
        var bitmap = VideoUtils.getThumbnail(videoPath, -1)
        val screenWidth = ScreenUtils.getScreenWidth(actionExecutor.getContext())
        val screenHeight = ScreenUtils.getScreenHeight(actionExecutor.getContext())
        if (bitmap.width > screenWidth / 2 || bitmap.height > screenHeight / 2) { //视频太大，进行缩放
            bitmap = ImageUtils.zoomBitmapWidthRatio(bitmap, screenWidth / 2, screenHeight / 2)
        }
        return bitmap
    }


    /**
     * Public form without a volume list, so type 10004 actions are not collected.
     */
    fun findPowerPointMediaAction(previewTime: Int): HashMap<String, PowerPointMediaAction> {
        return findPowerPointMediaAction(previewTime, null)
    }

    /**
     * 查询当前已经执行结束的的PPT音视频
     */
    private fun findPowerPointMediaAction(previewTime: Int,
                                          volumeActionList: ArrayList<PowerPointMediaAction>?): HashMap<String, PowerPointMediaAction> {
        // Walks the list from newest to oldest, keeping only slide media actions at or before
        // previewTime. It resolves one entry per "mediaType_index" key.
        val allActions = actionProvider.getAllActions()
        val map = HashMap<String, PowerPointMediaAction>()
        //逆序
        for (i in allActions.size - 1 downTo 0) {
            val action = allActions[i]
            if (action.getTime() > previewTime) {
                continue
            }
            if (action !is PowerPointMediaAction) {
                continue
            }
            val mVideoAction = action
            val key = mVideoAction.getMediaType().toString() + "_" + mVideoAction.getIndex()
            val containAction = map[key]
            // The newest 10001 or 10002 action for a key wins. If the newest was a 10003 action,
            // its copy keeps its own time and currentTime and takes the type of the next older
            // 10001 or 10002. Example: for key "1_2", 10001 at 100 and 10003 at 300 with
            // previewTime 400 yield one entry of type 10001 at time 300.
            when (mVideoAction.getType()) {
                10001, 10002 -> {
                    if (containAction == null) {
                        map[key] = mVideoAction
                    } else if (containAction.getType() == 10003) {
                        containAction.setType(mVideoAction.getType())
                    }
                }
                10003 -> {
                    if (containAction == null) {
                        // A new object is built so the later setType changes the copy, not the
                        // recorded action.
                        val action2 = PowerPointMediaAction()
                        action2.setType(mVideoAction.getType())
                        action2.setAction(mVideoAction.getAction())
                        action2.setPptIndex(mVideoAction.getPptIndex())
                        action2.setTime(mVideoAction.getTime())
                        action2.setCurrentTime(mVideoAction.getCurrentTime())
                        action2.setIndex(mVideoAction.getIndex())
                        action2.setMediaType(mVideoAction.getMediaType())
                        map[key] = action2
                    }
                }
                // Only media type 1 volume actions are collected, newest first; they never enter
                // the map, so an older play action for the same key can still be resolved.
                10004 -> if (mVideoAction.getMediaType() == 1
                        && volumeActionList != null) {
                    volumeActionList.add(mVideoAction)
                }
            }
        }
        return map
    }

    /**
     * 预览指定时间点之前的事件，并修复第一个满足条件的无路径 Move 事件
     */
    fun previewBeforeActions(previewTimePoint: Long) {
        // Runs the no-path scan first, so old unmatched moves are marked drawn and at most one
        // remaining move is replayed as a down event.
        previewBeforeActions(previewTimePoint, skipNoPathActionsBeforePreview(previewTimePoint))
    }

    /**
     *  预览插入事件之前的事件
     *
     *
     * 判断之后，是否需要重新修复第一个点的 DOWN 事件，以便修复复现当前帧画面
     */
    private fun previewBeforeActions(previewTimePoint: Long,
                                     repairMoveAsDownActionIndex: Int) {
        // Drawn actions are skipped, not treated as a stop, so an incremental seek continues after
        // what is already on screen. The first undrawn action later than previewTimePoint ends the
        // walk. A repair index of -1 disables the move-to-down repair.
        val allActions = actionProvider.getAllActions()
        var index = 0
        val length = allActions.size
        while (index < length) {
            var currentAction = allActions[index]
            if (currentAction.isHasDrew()) {
                index++
                continue
            }
            if (currentAction.getTime() > previewTimePoint) {
                break
            }
            // Move 转 Down
            if (index == repairMoveAsDownActionIndex) {
                currentAction = repairNoPathPenAction(currentAction)
            }
            switchActionEvent(currentAction)
            // The callback only hears about actions replayed here, not those skipped as drawn.
            actionExecuteCallBack?.onActionExecute(currentAction)
            index++
        }

    }

    /**
     * Only a pen action reporting isNoPathAction is replaced. The recorded action is marked drawn,
     * and a clone carrying a down event is returned for replay, so the stroke starts at that
     * point.
     */
    private fun repairNoPathPenAction(baseAction: BaseAction): BaseAction {
        var moveAction = baseAction
        if (baseAction is BasePenAction) {
            val noPathAction = baseAction
            if (noPathAction.isNoPathAction()) {
                baseAction.setHasDrew(true)
                moveAction = repairDown(noPathAction)
            }
        }
        return moveAction
    }

    /**
     * PDF pen actions become PDF_PEN_DOWN and all other pen actions LBUTTONDOWN. If cloning fails,
     * the original action is returned unchanged and replays with its own event.
     */
    private fun repairDown(noPathAction: BasePenAction): BasePenAction {
        val cloneMoveAction: BasePenAction
        try {
            cloneMoveAction = noPathAction.clone() as BasePenAction
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            return noPathAction
        }

        try {
            if (cloneMoveAction is PDFPenAction) {
                cloneMoveAction.setAction(MouseAction.PDF_PEN_DOWN)
            } else {
                cloneMoveAction.setAction(MouseAction.LBUTTONDOWN)
            }
            return cloneMoveAction
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }

        return cloneMoveAction
    }

    /**
     * 拖动进度后， 找到第一个满足条件的 Move 事件的索引
     */
    private fun skipNoPathActionsBeforePreview(previewTimePoint: Long): Int {
        // Scans every pen action that is undrawn and reports isNoPathAction, regardless of its
        // time. Ones more than 1000 time units older than previewTimePoint are marked drawn and
        // passed over; the first one that is not that old stops the scan.
        val allActions = actionProvider.getAllActions()

        var index = 0
        run {
            val length = allActions.size
            while (index < length) {
                val action = allActions[index]
                if (action !is BasePenAction) {
                    index++
                    continue
                }
                val noPathAction = action

                if (noPathAction.isHasDrew()) {
                    index++
                    continue
                }
                if (!noPathAction.isNoPathAction()) {
                    index++
                    continue
                }
                if (!skipInvalidNoPathAction(noPathAction, previewTimePoint)) {
                    break;
                }
                noPathAction.setHasDrew(true)
                index++
            }
        }
        // Returns the stop index only when that action is a MOUSEMOVE; a scan that ran off the
        // end, or stopped on any other event, returns -1. Example: with previewTimePoint 5000, a
        // move at 3500 is skipped (4500 < 5000) and a move at 4200 stops the scan (5200 is not
        // less than 5000).
        if (index >= allActions.size) {
            return -1
        }
        val noPathAction: BaseAction? = allActions[index]

        return if (noPathAction!!.getAction() != MouseAction.MOUSEMOVE) -1 else index
    }

    /**
     * Strict comparison: an action exactly 1000 units before the preview time is kept.
     */
    private fun skipInvalidNoPathAction(noPathAction: BasePenAction,
                                        previewTimePoint: Long): Boolean {
        return noPathAction.getTime() + 1000 < previewTimePoint
    }

    /**
     *  拖动到指定进度时渲染 PPT 课件画面：
     *  页码变化时切换页面、清空画布，并在无特效状态下重放该进度之前的事件；
     *  页码未变时直接渲染当前帧
     */
    fun renderPowerPointCourseFrame(currentProgress: Int) {
        // The target page is the page of the last slide action at or before the progress.
        val actionPowerPointIndex = refreshPowerPointIndex(currentProgress.toLong())
        if (!pptIndexSame(actionPowerPointIndex)) {
            updateCurrentPowerPointIndex(actionPowerPointIndex)
            performPowerPointAction(actionPowerPointIndex)
            clearCanvas(false)
            resetExcludePowerPointActions()
            // After a page switch, the earlier actions are replayed with slide effects turned off.
            executeWidthNoPowerPointEffect(
                    Runnable { previewBeforeActions(currentProgress.toLong()) })
        } else {
            // On the same page nothing is cleared or reset; replay continues from the undrawn
            // actions with no move-to-down repair.
            renderCourseFrame(currentProgress)
        }
    }

    /**
     * Reports whether an undrawn effect or full-screen action for the current page lies at or
     * before time. The loop stops at the first action later than time.
     */
    fun hasExecutePowerPointAction(time: Long): Boolean {
        val allActions = actionProvider.getAllActions()
        for (baseAction in allActions) {
            //事件时间大于指定时间，之后的事件不再判断
            if (baseAction.getTime() > time) {
                break
            }
            if (baseAction.isHasDrew()) {
                continue
            }
            if (baseAction is PowerPointEffectAction) {
                if (pptIndexSame(baseAction.getPptIndex())) {
                    return true
                }
                continue
            }
            if (baseAction is PowerPointFullScreenAction && pptIndexSame(baseAction.getPptIndex())) {
                return true
            }
        }
        return false
    }

    /**
     * Switches effects off, registers the callback that switches them back on, runs the task
     * synchronously, then asks the page to report animation completion. The callback is registered
     * before that request is sent.
     */
    fun executeWidthNoPowerPointEffect(runnable: Runnable) {
        updatePowerPointNoEffect(true)
        powerPointJsInterface.registerOnAnimateCompleteCallBack(
                Runnable { updatePowerPointNoEffect(false) })
        runnable.run()
        val js = PowerPointJsInterface.requestCallPowerPointAnimateComplete()
        actionExecutor.onDispatchPowerPointAction(js)
    }

    /**
     * Incremental replay up to currentProgress with the move-to-down repair disabled.
     */
    fun renderCourseFrame(currentProgress: Int) {
        previewBeforeActions(currentProgress.toLong(), -1)
    }

    /**
     * @param clearVideo  是否同时清除插入的视频窗口
     */
    fun clearCanvas(clearVideo: Boolean) {
        // Clears the drawing board always; inserted video windows go only when clearVideo is true.
        actionExecutor.clearBlackBoard()
        if (clearVideo) {
            clearAllVideoWindow()
        }
    }

    private fun clearAllVideoWindow() {
        mVideoPlayerManager.removeAll()
    }

    private fun performPowerPointAction(actionPowerPointIndex: Int) {
        val js = PowerPointJsInterface.obtainPowerPointPageChangeJsCode(actionPowerPointIndex)
        actionExecutor.onDispatchPowerPointAction(js)
    }

    /**
     * 拖动时刷新二合一课件页面的索引
     *
     */
    private fun refreshPowerPointIndex(previewTimePoint: Long): Int {
        val allActions = actionProvider.getAllActions()
        return getMaxPPtIndexInTime(allActions, previewTimePoint.toInt())
    }

    /**
     * Keeps the page index of the last slide action at or before time. With slide actions on page
     * 1 at 100 and page 3 at 500, time 400 gives 1. The early break relies on the list being in
     * time order.
     */
    private fun getMaxPPtIndexInTime(actions: List<BaseAction>, time: Int): Int {
        var index = 0
        for (action in actions) {
            //事件时间大于指定时间，之后的事件不再判断
            if (action.getTime() > time) {
                break
            }
            if (action is PowerPointAction) {
                index = action.getPptIndex()
            }
        }
        return index
    }

    /**
     * 渲染指定时间点之前的 PPT 课件事件，在第一个属于当前页码的事件之前（或最后）切换到当前页；
     * PPT 媒体事件只标记为已执行
     */
    internal fun onRenderPowerPointCourse(previewTimePoint: Long) {
        val repairMoveAsDownActionIndex = skipNoPathActionsBeforePreview(previewTimePoint)
        val allActions = actionProvider.getAllActions()
        var needPerformPage = true
        var index = 0
        val length = allActions.size
        while (index < length) {
            var currentAction = allActions[index]
            if (currentAction.getTime() > previewTimePoint) {
                break
            }
            if (!currentAction.isHasDrew()) {
                if (index == repairMoveAsDownActionIndex) {
                    currentAction = repairNoPathPenAction(currentAction)
                }
                val pageIndex = if (currentAction is PowerPointAction) currentAction.getPptIndex() else 0
                if (needPerformPage && pptIndexSame(pageIndex)) {
                    performPowerPointAction(currentPPtIndex)
                    needPerformPage = false
                }
                // Slide media actions are only marked drawn here; their playback is restored
                // through the media methods instead.
                if (currentAction is PowerPointMediaAction) {
                    currentAction.setHasDrew(true)
                } else {
                    switchActionEvent(currentAction)
                }
            }
            index++
        }
        if (needPerformPage) {
            performPowerPointAction(currentPPtIndex)
        }
    }

    /**
     * Clears the current play video first, then restores inserted videos in three passes that must
     * run in this order: existence, then play or pause state, then volume.
     */
    fun videoActionBeforePreview(previewTimePoint: Long) {
        mVideoPlayerManager.setCurrentPlayVideo(null, 0)
        val allActions = actionProvider.getAllActions()
        videoInsertDeleteActionBeforePreview(allActions, previewTimePoint)
        videoStartPauseActionBeforePreview(allActions, previewTimePoint)
        setVideoVolumeBeforePreview(allActions, previewTimePoint)
    }

    /**
     * 从当前进度往前查找，每个视频只执行最后一次插入或删除事件
     */
    private fun videoInsertDeleteActionBeforePreview(allRecordActionList: List<BaseAction>?,
                                                     previewTimePoint: Long) {
        // Walks backward from the last action at or before previewTimePoint; for each URL only the
        // newest insert or delete is replayed, and older ones are just marked drawn. Example:
        // insert at 10, delete at 20 and insert at 30 with preview 25 replay the delete and skip
        // the insert at 10.
        if (allRecordActionList == null || allRecordActionList.isEmpty()) {
            return
        }
        var index = findCurrentIndex(allRecordActionList, previewTimePoint)
        val videoUrls = HashSet<String>()
        while (index >= 0) {
            val action = allRecordActionList[index]
            if (action is VideoInsertAction) {
                action.setHasDrew(true)
                if (!videoUrls.contains(action.getVideoUrl())) {
                    videoUrls.add(action.getVideoUrl())
                    switchActionEvent(action)
                }
            } else if (action is VideoDeleteAction) {
                action.setHasDrew(true)
                if (!videoUrls.contains(action.getVideoUrl())) {
                    videoUrls.add(action.getVideoUrl())
                    switchActionEvent(action)
                }
            }
            index--
        }
    }

    /**
     * 从当前进度往前查找，每个视频只恢复最后一次播放或暂停状态，已删除的视频跳过
     */
    private fun videoStartPauseActionBeforePreview(allRecordActionList: List<BaseAction>?,
                                                   previewTimePoint: Long) {
        if (allRecordActionList == null || allRecordActionList.isEmpty()) {
            return
        }
        var index = findCurrentIndex(allRecordActionList, previewTimePoint)
        val videoUrls = HashSet<String>()
        while (index >= 0) {
            val action = allRecordActionList[index]
            // Actions that are not slide actions always pass this filter; slide actions pass only
            // on the current page.
            if (action !is PowerPointAction || pptIndexSame(action.getPptIndex())) {
                if (action is VideoStartAction) {
                    action.setHasDrew(true)
                    if (!videoUrls.contains(action.getVideoUrl())) {
                        videoUrls.add(action.getVideoUrl())
                        // The start progress is moved forward by the elapsed time: a start at 6000
                        // with progress 2000 and preview 9000 gives 5000.
                        val progress = (previewTimePoint - action.getTime() + action.getProgress()).toInt()
                        mVideoPlayerManager.setCurrentPlayVideo(action.getVideoUrl(), progress)
                        Log.d("MVideoPlayer", "拖动，开始事件, 进度: " + progress + " 时间: " + action.getTime())
                    }
                } else if (action is VideoPauseAction) {
                    action.setHasDrew(true)
                    if (!videoUrls.contains(action.getVideoUrl())) {
                        videoUrls.add(action.getVideoUrl())
                        mVideoPlayerManager.pauseVideo(action.getVideoUrl(), action.getProgress(),
                                action.getThumbnailPath())
                        Log.d("MVideoPlayer", "拖动，暂停事件, 进度: " + action.getProgress() + " 时间: " + action.getTime())
                    }
                } else if (action is VideoDeleteAction) {
                    // A delete only blocks older start and pause actions for that URL; it is not
                    // marked drawn or replayed here.
                    videoUrls.add(action.getVideoUrl())
                }
            }
            index--
        }
    }

    private fun setVideoVolumeBeforePreview(allRecordActionList: List<BaseAction>?,
                                            previewTimePoint: Long) {
        if (allRecordActionList == null || allRecordActionList.isEmpty()) {
            return
        }
        // Walks forward from the first action, so every volume change up to the preview time is
        // applied in order and the newest one for each URL is set last. An index of -1 makes the
        // range empty.
        val currentIndex = findCurrentIndex(allRecordActionList, previewTimePoint)
        for (index in 0..currentIndex) {
            val action = allRecordActionList[index]
            if (action is VideoVolumeAction) {
                mVideoPlayerManager.setVolume(action.getVideoUrl(), action.getVolume())
            }
        }
    }

    /**
     * 找到时间不晚于当前进度的最后一个事件的索引
     */
    private fun findCurrentIndex(allRecordActionList: List<BaseAction>, previewTimePoint: Long): Int {
        var currentIndex = -1
        var index = 0
        val size = allRecordActionList.size
        // The loop stops at the first action later than the preview time, so the list is assumed
        // to be in time order. When no action qualifies, including when the first action is
        // already later, the result is -1, so callers visit no action.
        while (index < size && allRecordActionList[index].getTime() <= previewTimePoint) {
            currentIndex = index
            index++
        }
        return currentIndex
    }

    fun updateVideoAction() {
        val localPathMap = HashMap<String, String>()
        for ((key, value) in videoUrlPathMap) {
            localPathMap[key] = if (value.startsWith("/sdcard/"))
                value.replace("/sdcard", "file:///mnt/sdcard")
            else
                value.replace("/storage/emulated/0", "file:///mnt/sdcard")
        }
        for (action in actionProvider.getAllActions()) {
            if (action is BaseVideoAction) {
                // The action URL is normalised through UrlUtils before the lookup; a URL with no
                // match stores a null path, which the insert overload then skips.
                val urlUtils = UrlUtils.Builder(action.getVideoUrl()).build()
                val localPath = localPathMap[urlUtils.getRawUrl()]
                mVideoPlayerManager.addUrlLocalPathMap(action.getVideoUrl(), localPath)
                action.setVideoPath(localPath)
            }
        }
    }

    /**
     * Sets the page for previewTimePoint, then renders with effects off. If the web view shows a
     * different index URL, the page is loaded hidden and the render waits for the page-finished
     * callback. Otherwise the animations are reset and the render runs at once.
     */
    fun renderPowerPointCourse(runnable: Runnable, previewTimePoint: Long) {
        updateCurrentPowerPointIndex(refreshPowerPointIndex(previewTimePoint))
        val renderTask = Runnable {
            updatePowerPointNoEffect(true)

            val call = getPowerPointCourseRenderCall(runnable, previewTimePoint)
            renderCanvas(call)
        }

        val pptIndexFile = actionProvider.getPptIndexFile()
        val indexFileUrl = powerPointJsInterface.initIndexFileUrl(pptIndexFile)
        @Suppress("UNUSED_VALUE")
        var preparedtoRender = 0
        if (indexFileUrl != actionExecutor.getCurrentPowerPointWebViewUrl()) {
            // Set to 1 only when a load is started, so the direct run below is skipped and the
            // render happens in the callback instead.
            preparedtoRender = 1
            powerPointJsInterface.registerOnPageFinishedCallBack(Runnable {
                // Full screen is applied before the render task, once the loaded page can take JS.
                performFullScreen()
                renderTask.run()
            })

            actionExecutor.loadPowerPoint("$indexFileUrl&isHide=1")
        } else {
            val reset = PowerPointJsInterface.obtainResetPowerPointAnimate()
            actionExecutor.onDispatchPowerPointAction(reset)
        }
        if (preparedtoRender == 0) {
            renderTask.run()
        }
    }

    private fun getPowerPointCourseRenderCall(runnable: Runnable,
                                              previewTimePoint: Long): RenderCall {
        // Wraps this dispatcher, the preview time and the completion runnable in the render call
        // used by renderCanvas.
        return ActionDispatcherGetPowerPointCourseRenderCallClosure(this, previewTimePoint, runnable)
    }

    /**
     * Keeps isExecutingPowerPointAnima in step with the effect state sent to the page.
     */
    internal fun updatePowerPointNoEffect(noEffect: Boolean) {
        isExecutingPowerPointAnima = noEffect
        val animateJs = PowerPointJsInterface.obtainPowerPointEffectJsCode(noEffect)
        actionExecutor.onDispatchPowerPointAction(animateJs)

    }

    /**
     * Calls onRender and then onRenderComplete, synchronously and in that order.
     */
    private fun renderCanvas(renderCall: RenderCall) {
        renderCall.onRender()
        renderCall.onRenderComplete()
    }

    /**
     * Builds a fresh full-screen action with fullScreen false and sends it through the same
     * overload as recorded ones; that overload has no page check.
     */
    private fun performFullScreen() {
        if (pptAllWaysFullScreen) {
            val fullScreen = PowerPointFullScreenAction()
            fullScreen.setFullScreen(false)
            switchActionEvent(fullScreen)
        }
    }

    /**
     * Each entry pairs a bitmap with an int array whose first two values are the left and top
     * margins. Entries with a null bitmap are skipped, and the provider's list and its entries are
     * asserted non-null.
     */
    fun layoutBgPictures() {
        val bgPictures = actionProvider.getCwpBgPictures()!!
        for (index in bgPictures.indices) {
            val bitmapData = bgPictures[index]!!
            if (bitmapData.first == null) {
                continue
            }
            val bitmap = bitmapData.first as Bitmap
            val rect = bitmapData.second as IntArray

            val params = FrameLayout.LayoutParams(bitmap.width, bitmap.height)
            params.setMargins(rect[0], rect[1], 0, 0)
            actionExecutor.layoutBgPictureView(params, bitmap)
            renderBlackBoardBg(index, bitmap)
        }
    }

    /**
     * Only the first entry sets the board colour, from its top-left pixel; if the first entry's
     * bitmap is null it is skipped in the loop above, and no colour is set.
     */
    private fun renderBlackBoardBg(index: Int, bitmap: Bitmap?) {
        if (index == 0 && bitmap != null) { //第一张背景图，取左上角的第一个颜色为主题色
            val color = bitmap.getPixel(0, 0)
            actionExecutor.setBlackBoardColor(color)
        }
    }

    companion object {

        private val TAG = "ActionDispatcher"
    }
}
