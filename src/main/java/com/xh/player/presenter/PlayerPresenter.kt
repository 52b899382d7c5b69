/*
 * Coordinates playback of a recorded course between the view, the model and an ActionDispatcher
 * that replays recorded actions onto the canvas, the PPT web view, the PDF view and videos.
 * initCourse builds the PlayerModel and prepares the board. Until that preparation's completion
 * runnable runs, coursePrepared stays false, and seek, resume, speed and duration calls do
 * nothing. Every start, pause or resize goes through seekTo, which uses requestProgress, sets
 * isInRending and re-renders all actions up to the target time through seekToIndicator. While
 * playing, progress callbacks are posted to PlayerHandler, which renders the actions at each new
 * time unless a render is already running. Handwriting snapshots taken when pen-up or clear-canvas
 * actions execute are kept in strokeCaches, so a later seek can restore strokes from the nearest
 * earlier snapshot.
 */
package com.xh.player.presenter

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.xh.player.action.base.BaseAction
import com.xh.player.audio.IPlayerManager
import com.xh.player.audio.PlayerManagerFactory
import com.xh.player.base.IPlayStatusChangeListener
import com.xh.player.base.IPlayerOnRenderingListener
import com.xh.player.base.IPlayerPrepareListener
import com.xh.player.base.IPlayerProgressChangeListener
import com.xh.player.model.IPlayerModel
import com.xh.player.model.MouseAction
import com.xh.player.model.PlayerModel
import com.xh.player.ppt.PowerPointJsInterface
import com.xh.player.ppt.PowerPointWebChromeClient
import com.xh.player.ppt.PowerPointWebViewClient
import com.xh.player.ppt.RenderCall
import com.xh.player.util.FileUtils
import com.xh.player.util.VideoPlayerManager
import java.io.File
import java.lang.ref.WeakReference

/**
 * Serves as the view's touch listener, the player's progress callback and the dispatcher's
 * action-executed callback, so all three event streams meet in this class.
 */
class PlayerPresenter(private val playerView: PlayerView) : View.OnTouchListener,
    IPlayerManager.PlayProgressCallBack, IActionExecuteCallBack {
    /**
     * Shared with the dispatcher and registered with the PPT web view under "powerPointUtil" in
     * initPowerPointWebView; onDestroy releases it.
     */
    private val powerPointJsInterface: PowerPointJsInterface = PowerPointJsInterface()
    /**
     * The type set through setPlayerType only matters when initCourse passes this factory to a new
     * PlayerModel, so it must be set before initCourse.
     */
    private val playerManagerFactory: PlayerManagerFactory = PlayerManagerFactory()
    internal val mVideoPlayerManager: VideoPlayerManager =
        VideoPlayerManager()//视频播放控制类，视频action都放在里面
    /**
     * onActionExecute keeps this list ordered by actionIndex; findPrevStrokeCache reads it during
     * non-PPT renders.
     */
    private val strokeCaches: ArrayList<StrokeCache> = ArrayList()
    /**
     * Holds the presenter only weakly, so queued progress messages do not keep it alive. The
     * default Handler constructor ties it to the looper of the thread that builds the presenter.
     */
    private val handler: PlayerHandler = PlayerHandler(WeakReference(this))
    private val actionDispatcher: ActionDispatcher
    /**
     * startPlayer sets this to 0, and pausePlayer and resetParams set it to 1, each time together
     * with requestProgress.
     */
    internal var requestStatus = 0
    private var coursePrepared = false
    /**
     * True from callRenderingStart until callRenderingStop. While it is set, seekTo returns early
     * and PlayerHandler skips frames.
     */
    internal var isInRending = false
    /**
     * Target time for the next seekTo. It is compared with the model's preview point to decide
     * whether a full re-render is needed.
     */
    internal var requestProgress = 0

    /**
     * Set when a resize arrives in the middle of a render, so that stateChange reports a change
     * afterwards.
     */
    internal var invalidateCanvas: Boolean = false
    /**
     * Members that use this without an isInitialized check, such as setResourcePath,
     * isMicroRecord, getCurrentStatus and onInitPlayer, throw if they are called before
     * initCourse.
     */
    internal lateinit var playerModel: IPlayerModel

    internal var progressChangeCallBack: IPlayerProgressChangeListener? = null
    private var playerOnRenderingListener: IPlayerOnRenderingListener? = null
    private var callBack: IPlayerPrepareListener? = null
    private var playStatusChangeListener: IPlayStatusChangeListener? = null

    init {
        this.actionDispatcher =
            ActionDispatcher(
                ActionExecutorImpl(playerView),
                mVideoPlayerManager,
                powerPointJsInterface
            )
        // The dispatcher reports each executed action back through onActionExecute, which builds
        // the stroke caches.
        actionDispatcher.actionExecuteCallBack = this
    }

    /**
     * Completes any pending pen-up and resets the dispatcher, then targets time 0 in the paused
     * request state.
     */
    fun resetParams() {
        repairMotionEventUp()
        actionDispatcher.reset()

        requestProgress = 0
        requestStatus = 1
    }

    fun setPptAllWaysFullScreen(pptAllWaysFullScreen: Boolean) {
        actionDispatcher.setPptAllWaysFullScreen(pptAllWaysFullScreen)
    }

    fun setVideoUrlPathMap(videoUrlPathMap: Map<String, String>) {
        actionDispatcher.setVideoUrlPathMap(videoUrlPathMap)
    }

    fun setPlayerType(type: PlayerManagerFactory.Type) {
        this.playerManagerFactory.setType(type)
    }

    fun callOnProgressChange(progress: Int) {
        if (progressChangeCallBack != null) progressChangeCallBack!!.onProgressChange(
            progress
        )
    }

    fun setPlayerOnRenderingListener(playerOnRenderingListener: IPlayerOnRenderingListener?) {
        this.playerOnRenderingListener = playerOnRenderingListener
    }

    fun setPlayStatusChangeListener(playStatusChangeListener: IPlayStatusChangeListener?) {
        this.playStatusChangeListener = playStatusChangeListener
    }

    fun setProgressChangeCallBack(progressChangeCallBack: IPlayerProgressChangeListener?) {
        this.progressChangeCallBack = progressChangeCallBack
    }

    fun setCallBack(callBack: IPlayerPrepareListener?) {
        this.callBack = callBack
    }

    fun setVolume(volume: Float) {
        if (this::playerModel.isInitialized)
            this.playerModel.setVolume(volume)
    }

    /**
     * Ignores empty or nonexistent paths and keeps the previous path. playerModel must already
     * exist.
     */
    fun setResourcePath(resourcePath: String?) {
        if (TextUtils.isEmpty(resourcePath)) {
            return
        }
        if (!File(resourcePath).exists()) {
            return
        }
        this.playerModel.setPdfResourcePath(resourcePath)
    }

    fun isMicroRecord(): Boolean {
        return this.playerModel.isMicroRecord()
    }

    /**
     * Order matters here. callBack must be set first, because its non-null assertion throws
     * otherwise. The model gets its providers and PDF path before initCwpData, and the board is
     * set up only after video paths are updated. On an init error the method stops with
     * coursePrepared still false, so later playback calls stay no-ops.
     */
    fun initCourse(coursePath: String, resourcePath: String?) {

        callPrepareStart()

        this.playerModel = PlayerModel(this, coursePath, playerManagerFactory)
        this.actionDispatcher.setActionProvider(this.playerModel)
        this.actionDispatcher.setAudioPlayerStatusProvider(this.playerModel)

        this.playerModel.setPdfResourcePath(resourcePath)
        this.playerModel.initCwpData()

        if (this.playerModel.isInitError()) {
            playerView.showToast("初始化失败，课件损坏")
            Log.e(TAG, "初始化失败，课件损坏")
            return
        }

        //update video path
        updateVideoAction()

        // The completion marks the course prepared and hides the progress bar once the board is
        // ready.
        initBlackBoard(Runnable {
            hideRenderingProgressBar()
            callPrepareComplete()
        })
    }

    private fun updateCoursePrepared(coursePrepared: Boolean) {
        this.coursePrepared = coursePrepared
    }

    private fun checkCoursePrepared(): Boolean {
        return this.coursePrepared
    }

    private fun callPrepareStart() {
        updateCoursePrepared(false)
        callBack!!.onPrepareStart()
    }

    private fun callPrepareComplete() {
        updateCoursePrepared(true)
        callBack!!.onPrepareComplete()
    }

    /**
     * Chooses the first render by course type. Every branch ends by running runnable, and that is
     * the only place where coursePrepared becomes true.
     */
    private fun initBlackBoard(runnable: Runnable) {
        when (this.playerModel.getCourseType()) {
            "PPT" -> {
                playerView.setBlackBoardColor(Color.TRANSPARENT)
                playerView.onInitPowerPointWebView()
                showRenderProgressBar()
                // PPT renders time 0 at once, before coursePrepared is set; seekToIndicator does
                // not check that flag.
                seekToIndicator(runnable, 0)
            }
            "PDF" -> {
                playerView.setBlackBoardColor(Color.TRANSPARENT)
                showRenderProgressBar()
                val pdfCoverBlockList = this.playerModel.getPDFCoverBlockList()
                playerView.loadCoverBlockList(pdfCoverBlockList)

                // When the PDF file is not usable, preparation completes at once without rendering
                // time 0.
                if (FileUtils.invalidFile(this.playerModel.getPdfResourcePath())) {
                    runnable.run()
                } else {
                    // Otherwise the seek to 0 waits until the view has bound the PDF.
                    playerView.onBindPDFResource(this.playerModel.getPdfResourcePath(),
                        Runnable { seekToIndicator(runnable, 0) })
                }
            }
            else -> {
                this.playerView.removeAllBgPictures()
                layoutBgPictures()
                // Posted to the view's queue instead of being run inline after the background
                // pictures are laid out.
                playerView.post(runnable)
            }
        }
    }

    private fun layoutBgPictures() {
        actionDispatcher.layoutBgPictures()
    }

    /**
     * Creates the course view and the handwriting view that match the model. Handwriting types 1
     * to 3 each select one view initialiser; any other value creates no handwriting view.
     */
    fun onInitPlayer() {
        when (this.playerModel.getCourseType()) {
            "PPT" -> {
                playerView.initPPTWebView()
            }
            "PDF" -> {
                playerView.initPdfView()
            }
        }
        when (this.playerModel.getHandWiringViewType()) {
            1 -> playerView.initMineHandWritingView()
            2 -> playerView.initHandWritingView()
            3 -> playerView.initPdfHandWritingView()
        }
        // Only the combination of a PDF course and type 3 gets the PDF handwriting helper and the
        // default stroke data.
        if ("PDF" == this.playerModel.getCourseType() && playerModel.getHandWiringViewType() == 3) {
            playerView.bindPdfHandWritingViewHelper()
            val defaultStrokePath: String = this.playerModel.getDefaultStrokePath()
            playerView.putNoteData(defaultStrokePath)
        }
    }

    /**
     * onTouch uses this, so a touch is consumed unless the status is 1 or -1.
     */
    private fun scrollEnable(): Boolean {
        val currentStatus = playerModel.getCurrentStatus()
        return currentStatus != 1 &&
                currentStatus != -1
    }

    private fun previewBeforeActions(previewTimePoint: Long) {
        actionDispatcher.previewBeforeActions(previewTimePoint)
    }

    /**
     * Stores the time as the preview point before rendering, so that seekTo and getCurrentProgress
     * later see it.
     */
    private fun previewCurrentTimeActions(currentProgress: Int) {
        playerModel.setPreviewTimePoint(currentProgress)
        when (playerModel.getCourseType()) {
            "PPT" -> renderPowerPointCourseFrame(currentProgress)
            else -> renderCourseFrame(currentProgress)
        }
    }

    private fun renderCourseFrame(currentProgress: Int) {
        actionDispatcher.renderCourseFrame(currentProgress)
    }

    private fun renderPowerPointCourseFrame(currentProgress: Int) {
        actionDispatcher.renderPowerPointCourseFrame(currentProgress)
    }

    private fun isPlaying(): Boolean {
        return getCurrentStatus() == 0
    }

    internal fun startMediaPlayer() {
        playerModel.startPlayer()
    }

    /**
     * Pauses at the current preview point. The video pause also runs before initCourse.
     */
    fun pausePlayer() {
        if (this::playerModel.isInitialized)
            pausePlayer(playerModel.getPreviewTimePoint())
        mVideoPlayerManager.pauseCurrentVideo()
    }

    /**
     * Pauses only the model's player. Handwriting type 1 also gets its mouse state reset.
     */
    internal fun pauseInner() {
        if (this::playerModel.isInitialized) {
            playerModel.pausePlayer()
            if (playerModel.getHandWiringViewType() == 1) {
                playerView.mineHandWritingViewResetMouseAction()
            }
        }
    }

    /**
     * Pausing is a seek to progress in the paused request state. It does nothing until the course
     * is prepared, and nothing while a render is running.
     */
    fun pausePlayer(progress: Int) {
        this.requestStatus = 1
        this.requestProgress = progress
        seekTo(false)
    }

    /**
     * Restarts from 0 when the preview point is at or past the end. For example, duration 60000
     * and preview 60000 lead to startPlayer(0).
     */
    fun resumePlayer() {
        if (!checkCoursePrepared())
            return

        if (isPlaying()) return

        var currentProgress: Int = getCurrentProgress()
        if (this::playerModel.isInitialized) {
            if (currentProgress >= playerModel.getDuration()) {
                currentProgress = 0
            }
        }
        startPlayer(currentProgress)
    }

    private fun getCurrentProgress(): Int {
        if (this::playerModel.isInitialized) {
            return playerModel.getPreviewTimePoint()
        }
        return 0
    }

    fun onPlayerStatusChange(status: Int) {
        playStatusChangeListener?.onStatusChange(status)
    }

    fun startPlayer(reStartProgress: Int) {
        this.requestStatus = 0
        this.requestProgress = reStartProgress
        seekTo(false)
    }

    /**
     * Shared path for start, pause and resize. It stops playback first and marks rendering. If the
     * preview point already equals requestProgress, is not zero and no force is asked, it runs the
     * completion at once; otherwise it re-renders up to requestProgress. Example: a paused player
     * at 5000 asked to start at 5000 skips the render, while a request at 0 always renders.
     */
    private fun seekTo(forceInvalidate: Boolean) {
        if (!checkCoursePrepared())
            return
        if (this.isInRending) return
        if (isPlaying()) {
            pauseAll()
        }
        callRenderingStart()
        // A new completion is built on each call and handed to the render.
        val runnable: Runnable = PlayerPresenterSeekToRenderCompleteCallBackClosure(this)

        val previewTimePoint = this.playerModel.getPreviewTimePoint()
        if (previewTimePoint == requestProgress && previewTimePoint != 0 && !forceInvalidate) {
            runnable.run()
        } else {
            showRenderProgressBar()
            seekToIndicator(runnable, requestProgress.toLong())
        }
    }

    /**
     * Pauses the model's player, the PPT media at the current point and the current video.
     */
    internal fun pauseAll() {
        pauseInner()
        pausePowerPointMedia(playerModel.getPreviewTimePoint())
        mVideoPlayerManager.pauseCurrentVideo()
    }

    /**
     * True when a seek moved the time, or when a mid-render resize flagged the canvas.
     */
    internal fun stateChange(): Boolean {
        return requestProgress != playerModel.getPreviewTimePoint() || needInvalidateCanvas()
    }

    private fun showRenderProgressBar() {
        playerView.showRenderingProgressBar()
        // PPT also shows a canvas screenshot while rendering; hideRenderingProgressBar hides it
        // again.
        if ("PPT" == playerModel.getCourseType()) {
            playerView.showCanvasScreenShot()
        }
    }

    /**
     * Clears the rendering flag so that seekTo and PlayerHandler accept work again.
     */
    internal fun callRenderingStop() {
        this.isInRending = false
        hideRenderingProgressBar()
        if (playerOnRenderingListener != null)
            playerOnRenderingListener!!.onStopRending()
    }

    private fun hideRenderingProgressBar() {
        if ("PPT" == playerModel.getCourseType()) {
            playerView.hideCanvasScreenShot()
        }
        playerView.hideRenderingProgressBar()
    }

    private fun callRenderingStart() {
        this.isInRending = true
        if (playerOnRenderingListener != null) playerOnRenderingListener!!.onStartRending()
    }

    /**
     * Rebuilds the board from scratch. It moves the model to the time, completes a pending pen-up,
     * clears the canvas including video, resets base actions, then replays. PPT also seeks its
     * media after rendering and only then runs runnable.
     */
    internal fun seekToIndicator(runnable: Runnable, previewTimePoint: Long) {
        playerModel.seekTo(previewTimePoint.toInt())
        repairMotionEventUp()
        clearCanvas(true)
        resetBaseActions()
        when (playerModel.getCourseType()) {
            "PPT" -> renderPowerPointCourse(
                Runnable {
                    seekPowerPointMedia(
                        previewTimePoint.toInt(),
                        runnable
                    )
                }, previewTimePoint
            )
            else -> renderCourse(runnable, previewTimePoint)
        }
    }

    /**
     * 是否正在渲染某一时段
     */
    fun isInRending(): Boolean {
        return isInRending
    }

    private fun renderCourse(runnable: Runnable, previewTimePoint: Long) {
        renderCanvas(getRenderCall(runnable, previewTimePoint))
    }

    private fun renderPowerPointCourse(runnable: Runnable, previewTimePoint: Long) {
        actionDispatcher.renderPowerPointCourse(runnable, previewTimePoint)
    }

    /**
     * Runs synchronously: onRender and then onRenderComplete within the same call.
     */
    private fun renderCanvas(renderCall: RenderCall) {
        renderCall.onRender()
        renderCall.onRenderComplete()
    }

    private fun getRenderCall(runnable: Runnable, previewTimePoint: Long): RenderCall {
        return object : RenderCall {
            /**
             * Scans from the end of the actionIndex-ordered list and returns the last cache whose
             * time is at or before previewTimePoint, or null when there is none.
             */
            private fun findPrevStrokeCache(previewTimePoint: Long): StrokeCache? {
                for (i in strokeCaches.indices.reversed()) {
                    val cache = strokeCaches[i]
                    if (cache.actionTime <= previewTimePoint) {
                        return cache
                    }
                }
                return null
            }

            private fun restoreStrokeCache() {
                Log.d(TAG, "strokeCaches.size:" + strokeCaches.size)
                val cache = findPrevStrokeCache(previewTimePoint)
                if (cache != null) {
                    Log.d(TAG, "strokeCache:" + cache.actionIndex)
                    // The cache's action index goes to the dispatcher and its stroke goes to the
                    // view, before onRender replays the earlier actions.
                    actionDispatcher.updatePenActionDrewByProgress(cache.actionIndex)
                    playerView.restoreHandWritingStroke(cache.stroke)
                }
            }

            override fun onRender() {
                if (playerModel.shouldCachePointEnable()) {
                    restoreStrokeCache()
                }
                // Video actions are handled before the other earlier actions are replayed.
                videoActionBeforePreview(previewTimePoint)
                previewBeforeActions(previewTimePoint)
            }

            override fun onRenderComplete() {
                // Resets the video played state relative to the target time before handing control
                // to the completion.
                resetVideoHasPlayedStatus(previewTimePoint)
                runnable.run()
            }
        }
    }

    private fun clearCanvas(clearVideo: Boolean) {
        actionDispatcher.clearCanvas(clearVideo)
    }

    private fun resetBaseActions() {
        actionDispatcher.resetBaseActions()
    }

    private fun repairMotionEventUp() {
        actionDispatcher.repairMotionEventUp()
    }

    /**
     * Drops all pending progress messages and posted runnables. It then releases the model if one
     * was created, the JS bridge and the video manager.
     */
    fun onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
        if (this::playerModel.isInitialized) {
            playerModel.onDestroy()
        }
        powerPointJsInterface.onDestroy()
        mVideoPlayerManager.release()
    }

    internal fun resetVideoHasPlayedStatus(previewTimePoint: Long) {
        actionDispatcher.resetVideoHasPlayedStatus(previewTimePoint)
    }

    fun getCourseWidthHeight(): IntArray {
        if (!this::playerModel.isInitialized) return intArrayOf(0, 0)
        return playerModel.getCourseWidthHeight()
    }

    fun getHandWritingType(): Int {
        if (!this::playerModel.isInitialized) return -1
        return playerModel.getHandWiringViewType()
    }

    /**
     * Fits the course into the view while keeping its aspect ratio, sizes the handwriting canvas,
     * then re-renders. It is skipped before initCourse and while the status is 0.
     */
    fun onInitCourseCanvasSize() {
        if (!this::playerModel.isInitialized) return
        if (playerModel.equalsStatus(0)) return

        val courseWidthHeight = playerModel.getCourseWidthHeight()
        val courseWidth = courseWidthHeight[0]
        var courseHeight = courseWidthHeight[1]
        val screenWidth = playerView.measuredWidth
        val screenHeight = playerView.measuredHeight
        val widthScale = screenWidth.toFloat() / courseWidth.toFloat()
        val heightScale = screenHeight.toFloat() / courseHeight.toFloat()
        // Takes the smaller scale so the whole course fits. Example: a 1024x768 course in a
        // 2048x1152 view gives widthScale 2.0, heightScale 1.5, a scale of 1.5 and 1536x1152
        // pixels.
        val canvasScale: Float = widthScale.coerceAtMost(heightScale)
        Log.e(
            TAG,
            "screenWidth:" + screenWidth + " screenHeight:" + screenHeight + " widthScale:" + widthScale
                    + " heightScale:" + heightScale
        )
        var coursePixelWidth = (courseWidth.toFloat() * canvasScale).toInt()
        var coursePixelHeight = (courseHeight.toFloat() * canvasScale).toInt()
        when (playerModel.getCourseType()) {
            "PPT" -> {
                playerView.updateContainerSize(coursePixelWidth, coursePixelHeight)
                playerView.updatePowerPointWebViewSize(coursePixelWidth, coursePixelHeight)
                // For PPT the canvas height comes from the model's PowerPoint canvas height; the
                // PDF branch keeps the course height.
                courseHeight = playerModel.getPowerPointCanvasHeight()
            }
            "PDF" -> playerView.updatePdfViewSize(coursePixelWidth, coursePixelHeight)
            else -> {
                playerView.updateContainerSize(coursePixelWidth, coursePixelHeight)
                // Other course types use the model's full course height for the canvas.
                courseHeight = playerModel.getCourseFullHeight()
            }
        }

        // Above a scale of 1 the canvas uses scaled pixels; at or below 1 it keeps course units.
        // In the example the width is 1536 and the height is courseHeight times 1.5.
        val canvasWidth = if (canvasScale > 1) coursePixelWidth else courseWidth

        val canvasHeight: Int =
            if (canvasScale > 1) (courseHeight.toFloat() * canvasScale).toInt() else courseHeight

        when (playerModel.getHandWiringViewType()) {
            1 -> {
                playerView.onScaleMineHandWritingViewCanvas(
                    courseWidth,
                    courseHeight,
                    canvasWidth,
                    canvasHeight,
                    canvasScale
                )
            }
            2 -> {
                playerView.onScaleHandWritingViewCanvas(canvasWidth, canvasHeight, canvasScale)
            }
            3 -> {
                playerView.onScaleMicroRecordHandWritingViewCanvas(
                    coursePixelWidth,
                    coursePixelHeight,
                    canvasScale
                )
            }
        }
        // The axis unit is scaled by the same factor and truncated to an int.
        playerView.updateAxisUnit((playerModel.getAxisUnit() * canvasScale).toInt())
        // A forced seek re-renders at the current point even though the time has not changed.
        // During a render, only the flag is set.
        if (!this.isInRending) {
            requestProgress = playerModel.getPreviewTimePoint()
            seekTo(true)
        } else {
            //正在渲染，标记画布需要重新渲染
            invalidateCanvas = true;
        }
    }

    /**
     * Returns the flag as it is and logs when it is set.
     */
    private fun needInvalidateCanvas(): Boolean {
        val invalidate = invalidateCanvas
        if (invalidate) {
            Log.e(TAG, "invalidateCanvas")
        }
        return invalidate
    }

    /**
     * Reports 0 until the course is prepared.
     */
    fun getDuration(): Int {
        return if (!checkCoursePrepared()) 0 else playerModel.getDuration()
    }

    /**
     * The progress travels as arg1 in an INVALIDATE_CANVAS message, so PlayerHandler handles it on
     * its own looper.
     */
    override fun onProgressChange(progress: Int) {
        handler.obtainMessage(INVALIDATE_CANVAS).apply {
            arg1 = progress
            handler.sendMessage(this)
        }
    }

    /**
     * Runs on the handler's looper. It does nothing while the preview point is still before the
     * duration; otherwise it stops video and audio at the current point and reports completion.
     */
    override fun onCourseAudioPlayCompleted() {
        handler.post(Runnable {
            if (getCurrentProgress() < playerModel.getDuration()) {
                return@Runnable
            }

            mVideoPlayerManager.pauseCurrentVideo()
            pausePlayer()
            if (progressChangeCallBack != null) progressChangeCallBack!!.onPlayComplete()
        })
    }

    /**
     * Registers the JS bridge under "powerPointUtil", enables JavaScript, fixes text zoom at 100
     * with zoom turned off, then installs the PPT clients.
     */
    fun initPowerPointWebView(webSettings: WebSettings) {
        playerView.onAddJavascriptInterface(powerPointJsInterface, "powerPointUtil")
        webSettings.javaScriptEnabled = true
        webSettings.textZoom = 100
        webSettings.setSupportZoom(false)
        webSettings.displayZoomControls = false
        playerView.onBindWebView(PowerPointWebViewClient(), PowerPointWebChromeClient())
    }

    /**
     * Applies the speed to the model's player, to the videos and, for PPT, to the media at the
     * current point. It is ignored until the course is prepared.
     */
    fun setPlayerSpeed(speed: Float) {
        if (!checkCoursePrepared())
            return

        playerModel.setPlayerSpeed(speed)
        mVideoPlayerManager.setSpeed(speed)
        if ("PPT" == playerModel.getCourseType()) {
            actionDispatcher.setPPTMediaSpeed(speed, playerModel.getPreviewTimePoint())
        }
    }

    /**
     * Throws before initCourse because playerModel is lateinit; isPlaying goes through this
     * method.
     */
    fun getCurrentStatus(): Int {
        return this.playerModel.getCurrentStatus()
    }

    fun initVideoManager(bottomContainer: ViewGroup?) {
        // Uses playerView's context for the video manager.
        mVideoPlayerManager.init(playerView.context, false, null, bottomContainer)
        mVideoPlayerManager.setOnInteractStatusListener(PlayerPresenterInitVideoManagerClosure())
    }

    private fun videoActionBeforePreview(previewTimePoint: Long) {
        actionDispatcher.videoActionBeforePreview(previewTimePoint)
    }

    private fun updateVideoAction() {
        actionDispatcher.updateVideoAction()
    }

    internal fun startPowerPointMedia(previewTime: Int) {
        actionDispatcher.startPowerPointMedia(previewTime)
    }

    private fun pausePowerPointMedia(previewTime: Int) {
        actionDispatcher.pausePowerPointMedia(previewTime)
    }

    private fun seekPowerPointMedia(previewTime: Int, runnable: Runnable) {
        actionDispatcher.seekPowerPointMedia(previewTime, runnable)
    }

    fun getAllActions(): List<BaseAction> {
        return playerModel.getAllActions()
    }

    fun showToast(content: String?) {
        playerView.showToast(content)
    }

    override fun onActionExecute(action: BaseAction) {
        // Only pen-up and clear-canvas actions for which the model returns a non-null index
        // produce a snapshot.
        if (action.action === MouseAction.LBUTTONUP || action.action === MouseAction.CLEAR_CANVAS) {
            val actionIndex = playerModel.cachePointMapGetAndRemove(action)
            if (actionIndex != null) {
                val cache = StrokeCache()
                cache.actionIndex = actionIndex
                cache.actionTime = action.time
                cache.stroke = playerView.getHandWritingStroke()

                // The insert keeps actionIndex order, because insertIndex ends at the last entry
                // with a smaller index. Example: indices [3,7,9] and a new 8 give position 2 and
                // [3,7,8,9]. A duplicate 7 goes before the existing 7, and an empty list inserts
                // at 0.
                var insertIndex = -1;
                for (i in 0 until strokeCaches.size) {
                    if (cache.actionIndex > strokeCaches[i].actionIndex) {
                        insertIndex = i
                    } else {
                        break
                    }
                }
                strokeCaches.add(insertIndex + 1, cache)
            }
        }
    }

    fun getAudioAmplitudeFile(): String {
        return playerModel.getAudioAmplitudeFile()
    }

    fun onInitCwpError() {

    }

    /**
     * Returning true consumes the touch.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return scrollEnable()
    }

    /**
     * Ignores other message codes, a presenter that has been collected and a view that is not
     * attached. It renders and reports progress only while playing and not rendering, so frames
     * that arrive during a seek are dropped.
     */
    private class PlayerHandler(private val presenterWeakReference: WeakReference<PlayerPresenter>) :
        Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == INVALIDATE_CANVAS) {
                if (presenterWeakReference == null)
                    return
                val playerPresenter = presenterWeakReference.get()
                if (playerPresenter != null) {
                    if (!playerPresenter.playerView.isAttachedToWindow) {
                        return
                    }
                    if (playerPresenter.isPlaying() && !playerPresenter.isInRending()) {
                        playerPresenter.previewCurrentTimeActions(msg.arg1)
                        playerPresenter.callOnProgressChange(msg.arg1)
                    }
                }
            }
        }
    }


    /**
     * Handwriting snapshot taken after an action, holding the action's time and index and the
     * stroke string from the view.
     */
    class StrokeCache {
        var actionTime: Long = 0
        var actionIndex: Int = 0
        var stroke: String = ""
    }

    companion object {
        /**
         * Message code for progress updates; the code only compares it with msg.what.
         */
        private const val INVALIDATE_CANVAS = 233
        private const val TAG = "PlayerPresenter"
    }
}
