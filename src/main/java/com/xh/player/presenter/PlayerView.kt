/*
 * Hosts the course player: it inflates the player layout, creates a PlayerPresenter and a
 * PlayerController that both receive this view, and exposes internal methods that build and drive
 * the resource and handwriting layers. Resource views are inflated on demand into
 * resource_container, hand_write_view_container and cover_container, which gives a PPT web view, a
 * PDF view with its cover block, or one of three handwriting views. resetCanvas removes these
 * views and nulls them again. The handwriting type from the presenter picks which view a call
 * reaches: type 1 goes to mineHandWriteView, and types 2 and 3 go to handWritingView, with type 3
 * also touching PDF note state. Most methods dereference these fields with !!, so the matching
 * init method must run first and must not be undone by a reset. Deferred work goes through
 * playerHandler, and detaching from the window cancels all of it and releases the presenter, web
 * view and dialog.
 */
package com.xh.player.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import com.github.barteksc.pdfviewer.util.FitPolicy
import com.xh.player.R
import com.xh.player.action.ActionMotionEventConverter
import com.xh.player.action.base.BaseAction
import com.xh.player.action.base.BasePenAction
import com.xh.player.audio.PlayerManagerFactory
import com.xh.player.base.IHandWritingView
import com.xh.player.base.IPlayStatusChangeListener
import com.xh.player.base.IPlayerOnRenderingListener
import com.xh.player.base.IPlayerPrepareListener
import com.xh.player.base.IPlayerProgressChangeListener
import com.xh.player.constant.PenStatus
import com.xh.player.cover.model.CoverBlock
import com.xh.player.cover.widget.CoverBlockView
import com.xh.player.ppt.PowerPointJsInterface
import com.xh.player.widget.CanvasBufferLayer
import com.xh.player.widget.CwpContainerFrameLayout
import com.xh.player.widget.DrawableScrollView
import com.xh.player.widget.ImageContainerFrameLayout
import com.xh.player.widget.MineHandWriteView
import com.xh.player.widget.PdfHandWritingViewWrapper
import com.xh.player.widget.PowerPointHandWritingViewWrapper
import com.xh.player.widget.RecordPDFView
import com.xh.player.widget.RecordPdfListener
import com.xh.player.widget.ThreadProcessDialog
import com.xh.player.widget.UnTouchableWebView
import com.xh.view.ToastUtil

import java.io.File

/**
 * Every constructor calls initView, so the layout, presenter and controller exist as soon as
 * construction returns.
 */
class PlayerView : FrameLayout {

    companion object {
        private const val TAG = "PlayerView"
    }

    /**
     * Set only by initPdfView and nulled by resetCanvas; the PDF methods that use !! need
     * initPdfView to have run since the last reset.
     */
    private var pdfView: RecordPDFView? = null
    private var frameLayoutMain: CwpContainerFrameLayout? = null
    private var courseCanvasContainer: FrameLayout? = null
    private var bufferLayer: CanvasBufferLayer? = null
    private var drawableScrollView: DrawableScrollView? = null
    /**
     * Parent for whichever handwriting layout is inflated; resetCanvas empties it so the next init
     * starts from a single view.
     */
    private var handWritingViewContainer: ViewGroup? = null
    /**
     * Holds either a PowerPointHandWritingViewWrapper or a PdfHandWritingViewWrapper, and the two
     * UnCheck casts below only work for the one that was actually inflated.
     */
    private var handWritingView: IHandWritingView? = null
    /**
     * The handwriting view used when the presenter reports handwriting type 1.
     */
    private var mineHandWriteView: MineHandWriteView? = null
    private var coverContainer: ViewGroup? = null
    private var coverBlockView: CoverBlockView? = null
    private lateinit var presenter: PlayerPresenter
    private var contentContainer: ViewGroup? = null
    private var resourceLayoutContainer: ViewGroup? = null
    private var imageContainer: ImageContainerFrameLayout? = null
    /**
     * Assigned once in initView; outside code can read it but only this class replaces it.
     */
    var playerController: IPlayerController? = null
        private set
    private var threadProcessDialog: ThreadProcessDialog? = null
    private var webView: UnTouchableWebView? = null
    /**
     * Holds initCourse work that arrives while the view is detached; onAttachedToWindow posts
     * these in insertion order and then clears the list.
     */
    private val runnableQueue: MutableList<Runnable> = mutableListOf()
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view; routing all posts through it lets onDetachedFromWindow cancel them in one call.
     */
    private val playerHandler = Handler()

    /**
     * Remembered so that handwriting views inflated later by initHandWritingView or
     * initPdfHandWritingView get the same setting.
     */
    private var hidePenMark = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    internal fun bindPdfHandWritingViewHelper() {
        // Precondition: handWritingView must be the PDF wrapper, so initPdfHandWritingView has to
        // run before this, or the cast fails.
        pdfHandWritingViewUnCheck().binderPdfView(pdfView)
    }

    internal fun putNoteData(noteDir: String?) {
        pdfHandWritingViewUnCheck().setNoteDirPath(noteDir)
    }

    private fun initView() {
        // Attaches the inflated children directly to this FrameLayout, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_cwp_player, this, true)
        frameLayoutMain = findViewById(R.id.frame_layout_main)
        handWritingViewContainer = findViewById(R.id.hand_write_view_container)
        resourceLayoutContainer = findViewById(R.id.resource_container)
        coverContainer = findViewById(R.id.cover_container)
        presenter = PlayerPresenter(this)
        contentContainer = findViewById(R.id.container)
        imageContainer = findViewById(R.id.layout_image_container)
        courseCanvasContainer = findViewById(R.id.course_canvas_container)
        bufferLayer = findViewById(R.id.buffer_layer)
        drawableScrollView = findViewById(R.id.drawable_scroll_view)
        playerController = PlayerController(this)
        // Runs after imageContainer has been looked up, because that container is handed to the
        // presenter here.
        presenter.initVideoManager(imageContainer)
        // The view must be created with an Activity context, or this cast throws.
        threadProcessDialog = ThreadProcessDialog(context as Activity)
        // Scrolling starts disabled, which means the scroll view is asked to intercept touch
        // events.
        setScrollEnable(false)
    }

    internal fun initPPTWebView() {
        // Inflates into resource_container; the web view lookup then searches this whole tree.
        LayoutInflater.from(context).inflate(R.layout.layout_ppt_web_view, resourceLayoutContainer)
        webView = findViewById(R.id.web_view)
    }

    internal fun initPdfView() {
        LayoutInflater.from(context).inflate(R.layout.layout_pdf_view, resourceLayoutContainer)
        pdfView = resourceLayoutContainer!!.findViewById(R.id.pdf_view)

        // The cover block is inflated only together with the PDF view, so coverBlockView exists
        // only in PDF mode, and updatePdfViewSize and onBindPDFResource rely on that.
        LayoutInflater.from(context).inflate(R.layout.layout_cover_block_view, this.coverContainer)
        coverBlockView = coverContainer!!.findViewById(R.id.cover_block_view)
        coverBlockView?.setCoverStripeVisible(true)
        coverBlockView?.setTipVisible(false)
        coverBlockView?.setLineVisibleBetweenOpened(false)
    }

    internal fun initHandWritingView() {
        LayoutInflater.from(context).inflate(R.layout.layout_zalnerex_handwritingview, handWritingViewContainer)
        val inflaterViews = findViewById<PowerPointHandWritingViewWrapper>(R.id.hand_write_view_zalnerex)
        // Stored as the interface, so later calls work for either wrapper, while
        // handWritingViewUnCheck still needs this concrete PPT type.
        handWritingView = inflaterViews as IHandWritingView
        handWritingView?.setHidePenMark(hidePenMark)
    }

    internal fun initMineHandWritingView() {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_handwritingview, handWritingViewContainer)
        mineHandWriteView = findViewById(R.id.hand_write_view_mine)
    }

    internal fun initPdfHandWritingView() {
        LayoutInflater.from(context).inflate(R.layout.layout_pdf_handwritingview, handWritingViewContainer)
        val pdfViews = findViewById<PdfHandWritingViewWrapper>(R.id.micro_record_handwriting_view)
        handWritingView = pdfViews as IHandWritingView
        handWritingView?.setHidePenMark(hidePenMark)
    }

    internal fun setScrollEnable(scrollEnable: Boolean) {
        // The flag is inverted: enabling scroll tells the scroll view to stop intercepting
        // touches.
        drawableScrollView!!.requestInterceptTouchEvent(!scrollEnable)
    }

    internal fun setVideoUrlPathMap(videoUrlPathMap: Map<String, String>) {
        presenter.setVideoUrlPathMap(videoUrlPathMap)
    }

    internal fun setPlayerType(type: PlayerManagerFactory.Type?) {
        // The type must be non-null, or this throws before it reaches the presenter.
        presenter.setPlayerType(type!!)
    }

    /**
     * 是否屏蔽画笔小红点
     */
    internal fun setHidePenMark(hidePenMark: Boolean) {
        this.hidePenMark = hidePenMark
        val handWritingType = presenter.getHandWritingType()
        // Only types 2 and 3 have a live handWritingView to update now; in every case the stored
        // flag is applied by later init calls.
        if (handWritingType == 2 || handWritingType == 3) {
            handWritingView?.setHidePenMark(hidePenMark)
        }
    }

    internal fun initCourse(coursePath: String?, resourcePath: String?) {
        // Resets first, so the presenter builds the new course on empty containers; coursePath
        // must be non-null by the time this runs.
        val runnable: Runnable = object : Runnable {
            override fun run() {
                resetCanvas()
                presenter.initCourse(coursePath!!, resourcePath)
            }
        }
        // While detached the work waits in runnableQueue, because attachment is what releases
        // queued course loads.
        if (isAttachedToWindow) {
            post(runnable)
        } else {
            runnableQueue.add(runnable)
        }
    }

    /**
     * Overrides View.post so every post in this class, including those made before attachment,
     * lands on playerHandler and can be cancelled there.
     */
    override fun post(action: Runnable): Boolean {
        return playerHandler.post(action)
    }

    internal fun getHandWritingStroke(): String {
        // Only valid when the PPT wrapper is inflated.
        return handWritingViewUnCheck().strokes
    }

    /**
     * Order matters: parameters reset first, then the current type's view is cleared while its
     * reference is still set, then views are removed and references nulled so the init methods
     * rebuild them.
     */
    private fun resetCanvas() {
        presenter.resetParams()
        drawableScrollView!!.resetImitate()
        imageContainer!!.removeBgPictures()
        imageContainer!!.removeAllViews()
        when (presenter.getHandWritingType()) {
            1 -> mineHandWriteView!!.clearCanvas()
            2 -> handWritingView!!.reset()
            3 -> {
                handWritingView!!.reset()
                pdfHandWritingViewUnCheck().clearNoteCache()
            }
        }
        if (webView != null) {
            // Loading a blank page stops the current presentation before the web view is dropped
            // from the tree.
            webView!!.loadUrl("about:blank")
            webView!!.visibility = GONE
        }
        resourceLayoutContainer!!.removeAllViews()
        handWritingViewContainer!!.removeAllViews()
        // After these assignments, every !! use of these fields throws until the matching init
        // method runs again.
        webView = null
        handWritingView = null
        mineHandWriteView = null
        pdfView = null
    }

    internal fun setPlayerPrepareCallBack(callBack: IPlayerPrepareListener?) {
        presenter.setCallBack(callBack)
    }

    internal fun setPlayerProgressChangeCallBack(changeCallBack: IPlayerProgressChangeListener?) {
        presenter.setProgressChangeCallBack(changeCallBack)
    }

    internal fun setPlayerOnRenderingListener(playerOnRenderingListener: IPlayerOnRenderingListener?) {
        presenter.setPlayerOnRenderingListener(playerOnRenderingListener)
    }

    internal fun setPlayStatusChangeListener(playStatusChangeListener: IPlayStatusChangeListener?) {
        presenter.setPlayStatusChangeListener(playStatusChangeListener)
    }

    internal fun setPptAllWaysFullScreen(allWaysFullScreen: Boolean) {
        presenter.setPptAllWaysFullScreen(allWaysFullScreen)
    }

    internal val isInRending: Boolean
        get() = presenter.isInRending()

    internal fun showRenderingProgressBar() {
        // Guards against calling show on a dialog that is already visible.
        if (threadProcessDialog != null) {
            if (threadProcessDialog!!.isShowing) {
                return
            }
            threadProcessDialog!!.show()
        }
    }

    internal fun hideRenderingProgressBar() {
        // Asks the PDF view to load its pages once rendering ends, if a PDF is shown.
        if (pdfView != null) {
            pdfView!!.loadPages()
        }
        if (threadProcessDialog != null) {
            threadProcessDialog!!.hide()
        }
    }

    /**
     * 展示快照图层
     */
    internal fun showCanvasScreenShot() {
        // The buffer layer is switched to frameLayoutMain and shown while the live handwriting
        // container is hidden, and scrolling is frozen so the shown image stays still.
        bufferLayer!!.switchBuffer(frameLayoutMain)
        bufferLayer!!.visibility = VISIBLE
        handWritingViewContainer!!.visibility = INVISIBLE
        drawableScrollView!!.setFreezeScroll(true)
    }

    /**
     * 隐藏快照图层
     */
    internal fun hideCanvasScreenShot() {
        // Undoes showCanvasScreenShot in reverse order: the live layer becomes visible before the
        // buffer is hidden and switched back.
        handWritingViewContainer!!.visibility = VISIBLE
        bufferLayer!!.visibility = INVISIBLE
        bufferLayer!!.switchCanvas()
        drawableScrollView!!.setFreezeScroll(false)
    }

    internal fun dispatchGeometryViewAction(strokes: String?) {
        // Ignored for handwriting type 1 and any other value; the same type check guards the
        // dispatch methods below.
        when (presenter.getHandWritingType()) {
            2 -> handWritingView!!.restoreToGeometryOnly(strokes)
            3 -> handWritingView!!.restoreToGeometryOnly(strokes)
        }
    }

    internal fun restoreHandWritingStroke(strokes: String) {
        // Does nothing when no handwriting view has been inflated.
        handWritingView?.restoreToImage(strokes)
    }

    internal fun onScaleMineHandWritingViewCanvas(courseCanvasWidth: Int, courseCanvasHeight: Int, canvasWidth: Int, canvasHeight: Int, canvasScale: Float) {
        // These lines only change the existing layout params, so the new size applies on the next
        // layout pass.
        courseCanvasContainer!!.layoutParams.width = canvasWidth
        courseCanvasContainer!!.layoutParams.height = canvasHeight
        frameLayoutMain!!.layoutParams.width = canvasWidth
        frameLayoutMain!!.layoutParams.height = canvasHeight
        // The scale and course size are passed on only when the type 1 view exists.
        mineHandWriteView?.let {
            it.setCanvasScale(canvasScale)
            it.setCourseInfo(courseCanvasWidth, courseCanvasHeight)
        }
        imageContainer!!.setCanvasScale(canvasScale)
        drawableScrollView!!.setCanvasScale(canvasScale)
    }

    /**
     * Unlike onScaleHandWritingViewCanvas, this leaves the size of frameLayoutMain unchanged.
     */
    internal fun onScaleMicroRecordHandWritingViewCanvas(canvasWidth: Int, canvasHeight: Int, canvasScale: Float) {
        courseCanvasContainer!!.layoutParams.width = canvasWidth
        courseCanvasContainer!!.layoutParams.height = canvasHeight
        drawableScrollView!!.setCanvasScale(canvasScale)
        imageContainer!!.setCanvasScale(canvasScale)
        handWritingView?.setStrokesScaleOffset(canvasScale)
    }

    internal fun updatePdfViewSize(canvasWidth: Int, canvasHeight: Int) {
        // Resizes the PDF and its cover block together so the covers keep lining up with the
        // pages.
        if (pdfView != null) {
            pdfView!!.layoutParams.width = canvasWidth
            pdfView!!.layoutParams.height = canvasHeight
            coverBlockView!!.layoutParams.width = canvasWidth
            coverBlockView!!.layoutParams.height = canvasHeight
        }
    }

    internal fun onScaleHandWritingViewCanvas(canvasWidth: Int, canvasHeight: Int, canvasScale: Float) {
        courseCanvasContainer!!.layoutParams.width = canvasWidth
        courseCanvasContainer!!.layoutParams.height = canvasHeight
        frameLayoutMain!!.layoutParams.width = canvasWidth
        frameLayoutMain!!.layoutParams.height = canvasHeight
        drawableScrollView!!.setCanvasScale(canvasScale)
        imageContainer!!.setCanvasScale(canvasScale)
        handWritingView?.setStrokesScaleOffset(canvasScale)
    }

    internal fun layoutBgPictureView(layoutParams: FrameLayout.LayoutParams?, bitmap: Bitmap?) {
        val imageView = ImageView(context)
        imageView.setImageBitmap(bitmap)
        imageView.layoutParams = layoutParams
        imageContainer!!.addBgImageView(imageView)
    }

    internal fun setBlackBoardColor(color: Int) {
        contentContainer!!.setBackgroundColor(color)
    }

    /**
     * 清空画板
     */
    internal fun clearBlackBoard() {
        // Keeps the views in place, unlike resetCanvas; for type 3 it also clears note cache and
        // returns the PDF to its reset zoom and zero offset.
        drawableScrollView!!.resetImitate()
        when (presenter.getHandWritingType()) {
            1 -> mineHandWriteView!!.clearCanvas()
            2 -> handWritingView!!.reset()
            3 -> {
                handWritingView!!.reset()
                pdfHandWritingViewUnCheck().clearNoteCache()
                resetPDFView()
            }
        }
        // Removes the image views that addImageViewToMain added.
        imageContainer!!.removeAfterImageView()
    }

    /**
     * 清除当前画板笔记
     */
    internal fun clearHandWritingView() {
        handWritingView!!.clearCurrentHandWritingView()
    }

    internal fun actionScrollView(scrollX: Int, scrollY: Int) {
        drawableScrollView!!.handlerScroll(scrollX, scrollY)
    }

    internal fun actionPdfViewScroll(xOffset: Float, yOffset: Float) {
        // Offsets arrive as fractions of the PDF view size: with a width of 1000, an xOffset of
        // -0.25 moves to -250.
        val widthScale = pdfView!!.width * xOffset
        val heightScale = pdfView!!.height * yOffset
        // While rendering, it moves without drawing and loads the page change; otherwise it moves
        // normally and loads pages after a delay.
        if (presenter.isInRending()) {
            pdfView!!.moveToWithNoDraw(widthScale, heightScale, true)
            pdfView!!.loadPageChange()
        } else {
            pdfView!!.moveTo(widthScale, heightScale)
            pdfView!!.loadPageByOffsetDelay()
        }
    }

    /**
     * PDF 缩放
     */
    internal fun actionPdfZoom(scale: Float, x: Float, y: Float) {
        // The zoom focus is given as fractions: x = 0.5 on an 800-pixel-wide view centres the zoom
        // at 400.
        val widthScale = pdfView!!.width * x
        val heightScale = pdfView!!.height * y
        pdfView!!.zoomCenteredTo(scale, PointF(widthScale, heightScale))
    }

    /**
     * 画板的缩放
     */
    internal fun actionCanvasZoom(scale: Float, x: Float, y: Float) {
        // Same conversion of fractions to pixels, applied to the scroll view holding the canvas.
        val widthScale = drawableScrollView!!.width * x
        val heightScale = drawableScrollView!!.height * y
        drawableScrollView!!.setScale(scale, widthScale, heightScale)
    }

    /**
     * 执行修复 Geometry
     */
    internal fun dispatchAreaAction(areaRect: RectF?, areaType: Int, x: Float, y: Float) {
        when (presenter.getHandWritingType()) {
            2 -> handWritingView!!.restoreActionType(areaRect, areaType, x, y)
            3 -> handWritingView!!.restoreActionType(areaRect, areaType, x, y)
        }
    }

    //撤销动作
    internal fun handWritingViewRevoke() {
        when (presenter.getHandWritingType()) {
            2 -> handWritingView!!.backward()
            3 -> handWritingView!!.backward()
        }
    }

    //恢复动作
    internal fun handWritingViewRecovery() {
        when (presenter.getHandWritingType()) {
            2 -> handWritingView!!.forward()
            3 -> handWritingView!!.forward()
        }
    }

    /**
     * 绘制激光笔
     */
    internal fun drawPenMark(x: Int, y: Int) {
        when (presenter.getHandWritingType()) {
            2 -> handWritingView!!.drawPenMark(x, y)
            3 -> handWritingView!!.drawPenMark(x, y)
        }
    }

    //重置画板鼠标
    internal fun mineHandWritingViewResetMouseAction() {
        // Requires the type 1 view; with any other type this field is null and the call throws.
        mineHandWriteView!!.resetMouseAction()
    }

    //同步画笔
    private fun mineHandWritingViewDrawPenAction(basePenAction: BasePenAction) {
        mineHandWriteView!!.drawPenAction(basePenAction)
    }

    //设置画笔颜色
    internal fun setPenColor(penColor: Int) {
        when (presenter.getHandWritingType()) {
            2 -> handWritingView!!.setPenColor(penColor)
            3 -> handWritingView!!.setPenColor(penColor)
        }
    }

    internal fun pourIntoTouchEvent(motionEvent: MotionEvent?, noPathAction: Boolean) {
        when (presenter.getHandWritingType()) {
            2 -> handWritingView!!.pourIntoTouchEvent(motionEvent, noPathAction)
            3 -> handWritingView!!.pourIntoTouchEvent(motionEvent, noPathAction)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs queued course loads in the order they were queued, then empties the queue so none
        // runs twice.
        for (runnable in runnableQueue) {
            post(runnable)
        }
        runnableQueue.clear()
    }

    internal fun onActionEventSwitch(actionEvent: Int) {
        when (presenter.getHandWritingType()) {
            2, 3 -> {
                // 7 为橡皮擦
                if (7 == actionEvent) {
                    handWritingView!!.setToRubber()
                } else {
                    // Any other status is mapped through PenStatus to a draw type, and the view
                    // leaves eraser mode before the type is set.
                    val drawType = PenStatus.convertToolTypeToDrawType(actionEvent)
                    handWritingView!!.setToWriting()
                    handWritingView!!.setDrawType(drawType)
                }
            }
        }
    }

    //开始播放
    internal fun startPlayer(progress: Int) {
        presenter.startPlayer(progress)
    }

    //恢复播放
    internal fun resumePlayer() {
        presenter.resumePlayer()
    }

    //暂停播放
    internal fun pausePlayer() {
        presenter.pausePlayer()
    }

    //暂停播放
    internal fun pausePlayer(progress: Int) {
        presenter.pausePlayer(progress)
    }

    internal fun getDuration(): Int {
        return presenter.getDuration()
    }

    internal fun setPlayerSpeed(playerSpeed: Float) {
        presenter.setPlayerSpeed(playerSpeed)
    }

    internal fun removeMainChild(imgFilePath: String) {
        // Matches are collected first, because removing children inside the index loop would shift
        // the indices and skip views.
        val needRemoveViews: MutableList<View> = mutableListOf()
        for (i in 0 until imageContainer!!.childCount) {
            val childAt = imageContainer!!.getChildAt(i)
            val tag = childAt.getTag(R.id.floatViewAbsolutePathTagKey) as? String
            // The tag is compared with the non-null path, so children that have no absolute path
            // tag never match.
            if (tag == imgFilePath) {
                needRemoveViews.add(childAt)
            }
        }
        for (i in needRemoveViews.indices) {
            imageContainer!!.removeView(needRemoveViews[i])
        }
    }

    internal fun addImageViewToMain(imageViewLayoutParams: FrameLayout.LayoutParams?, relativePath: String?,
                                    absolutePath: String?, bitmap: Bitmap?) {
        val mainChild = ImageView(context)
        // Tags the view with a fixed id, the AfterImageView marker and both paths; removeMainChild
        // finds it by the absolute path tag.
        mainChild.id = R.id.floatViewChild
        mainChild.layoutParams = imageViewLayoutParams
        mainChild.setImageBitmap(bitmap)
        mainChild.tag = "AfterImageView"
        mainChild.setTag(R.id.floatViewTagKey, relativePath)
        mainChild.setTag(R.id.floatViewAbsolutePathTagKey, absolutePath)
        imageContainer!!.addView(mainChild)
    }

    internal fun addVideoViewToMain(layoutParams: ViewGroup.LayoutParams?, bitmap: Bitmap?) {
        // Carries no path tags, so removeMainChild never removes these video thumbnails.
        val mainChild = ImageView(context)
        mainChild.id = R.id.floatVideoViewChild
        mainChild.layoutParams = layoutParams
        mainChild.setImageBitmap(bitmap)
        imageContainer!!.addView(mainChild)
    }

    internal fun removeAllBgPictures() {
        imageContainer!!.removeBgPictures()
    }

    @SuppressLint("SetJavaScriptEnabled")
    internal fun onInitPowerPointWebView() {
        webView!!.visibility = VISIBLE
        val webSettings = webView!!.settings
        presenter.initPowerPointWebView(webSettings)
    }

    internal fun updateAxisUnit(axisUnit: Int) {
        // An axis unit of 0 is ignored and leaves the current unit as it is.
        if (axisUnit == 0) {
            return
        }
        handWritingView?.setAxisUnit(axisUnit)
    }

    internal fun onBindWebView(webViewClient: WebViewClient?, webChromeClient: WebChromeClient?) {
        if (webView != null) {
            // The client must be non-null, while the chrome client may be null; both are skipped
            // when no web view exists.
            webView!!.setWebViewClient(webViewClient!!)
            webView!!.setWebChromeClient(webChromeClient)
        }
    }

    internal fun loadCoverBlockList(coverBlocks: List<CoverBlock>?) {
        // Only PDF mode has a cover block view, and in other modes this returns without doing
        // anything.
        if (coverBlockView == null) {
            return
        }
        coverBlockView!!.setSlideEnable(false)
        // The list load and reset are deferred to playerHandler, so they run after the current
        // work finishes.
        post(object : Runnable {
            override fun run() {
                coverBlockView!!.loadList(coverBlocks)
                coverBlockView!!.reset()
            }
        })
    }

    /**
     * Throws unless the PPT wrapper was inflated, as it also does when the field is null.
     */
    private fun handWritingViewUnCheck(): PowerPointHandWritingViewWrapper {
        return handWritingView as PowerPointHandWritingViewWrapper
    }

    private fun pdfHandWritingViewUnCheck(): PdfHandWritingViewWrapper {
        return handWritingView as PdfHandWritingViewWrapper
    }

    internal fun onBindPDFResource(pdfFilePath: String?, runnable: Runnable) {
        // Does nothing unless initPdfView has created the PDF view.
        if (pdfView != null) {
            // 禁止触摸事件
            pdfView!!.isEnabled = false
            // Zoom is reported relative to the fitted zoom; with initZoom 1.5 and scale 3,
            // handwriting and cover blocks are scaled by 2.
            pdfView!!.setRecordPdfListener(object : RecordPdfListener() {
                override fun onZoom(scale: Float, focus: PointF) {
                    super.onZoom(scale, focus)
                    val currentScale = scale / pdfView.initZoom
                    pdfHandWritingViewUnCheck().onScale(currentScale)
                    coverBlockView!!.setCoverScale(currentScale)
                }
            })
            // Fits pages by height at first, then the render callback refits to width; a spacing
            // of 0 keeps the pages contiguous.
            pdfView!!
                    .fromFile(File(pdfFilePath))
                    .enableAnnotationRendering(false)
                    .password(null)
                    .pageFitPolicy(FitPolicy.HEIGHT)
                    .onRender { nbPages ->
                        // 以最宽的页面适配宽度
                        var index = 0
                        // Fits the widest page to the width, and ties keep the earliest page
                        // because the check is strict; the fitted zoom becomes both initZoom and
                        // minZoom before the caller's runnable runs.
                        var maxWidth = 0f
                        for (i in 0 until pdfView!!.pageCount) {
                            if (pdfView!!.getPageSize(i).width > maxWidth) {
                                maxWidth = pdfView!!.getPageSize(i).width
                                index = i
                            }
                        }
                        pdfView!!.fitToWidth(index)
                        val initZoom: Float = pdfView!!.zoom
                        pdfView!!.initZoom = initZoom
                        pdfView!!.minZoom = initZoom
                        runnable.run()
                    }.onPageScroll { page, positionOffset ->
                        val scale = pdfView!!.zoom / pdfView!!.initZoom
                        val x = pdfView!!.currentXOffset
                        val y = pdfView!!.currentYOffset
                        val xOffset = (x / scale).toInt()
                        val yOffset = (y / scale).toInt()
                        imageContainer!!.scrollTo(-xOffset, -yOffset)
                        pdfHandWritingViewUnCheck().scroll(xOffset, yOffset)
                        coverBlockView!!.scrollTo(-x.toInt(), -y.toInt())
                    }.onPageChange { page: Int, pageCount: Int ->
                        if (presenter.isMicroRecord()) {
                            pdfHandWritingViewUnCheck().onPageChange(page + 1)
                        }
                    }
                    .enableAntialiasing(false)
                    .spacing(0)
                    .load()

        }
    }

    internal fun onAddJavascriptInterface(jsInterface: PowerPointJsInterface?, name: String?) {
        if (webView != null) {
            // Both the interface and the name must be non-null whenever a web view exists.
            webView!!.addJavascriptInterface(jsInterface!!, name!!)
        }
    }

    internal fun getCurrentPowerPointWebViewUrl(): String? {
        // Returns the decoded URL, or null if the web view has no URL yet.
        return webView!!.url?.let { Uri.decode(it) }
    }

    internal fun loadPowerPoint(url: String?) {
        webView!!.loadUrl(url!!)
    }

    internal fun onDispatchPowerPointAction(evaluateUrl: String?) {
        if (webView == null) return
        val runnable = Runnable { webView!!.loadUrl(evaluateUrl!!) }
        // Calls from other threads are posted to playerHandler, while main-thread calls load
        // straight away.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(runnable)
        } else {
            runnable.run()
        }
    }

    internal fun updatePowerPointWebViewSize(webViewWidth: Int, webViewHeight: Int) {
        if (webView == null) {
            return
        }
        Log.e(TAG, "webViewWidth:" + webViewWidth + " webViewHeight:" + webViewHeight)
        val layoutParams = webView!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = webViewWidth
        layoutParams.height = webViewHeight
        webView!!.layoutParams = layoutParams
        // The params are reassigned and then a relayout is posted, so the new size is applied on a
        // later pass.
        post(Runnable { webView!!.requestLayout() })
    }

    internal fun updateContainerSize(canvasWidth: Int, canvasHeight: Int) {
        drawableScrollView!!.layoutParams.height = canvasHeight
        drawableScrollView!!.layoutParams.width = canvasWidth
    }

    /**
     * Requires the PDF view; with none present, this throws.
     */
    internal fun resetPDFView() {
        pdfView!!.resetZoom()
        pdfView!!.setPositionOffset(0f)
    }

    internal fun addCanvasToViewTree() {
        val frameLayoutMain: View? = frameLayoutMain
        // Adds the canvas only once, at the cover container's index so it sits below the covers;
        // if the cover container is not a child, the index is -1 and the canvas is appended.
        if (courseCanvasContainer!!.indexOfChild(frameLayoutMain) == -1) {
            courseCanvasContainer!!.addView(frameLayoutMain, courseCanvasContainer!!.indexOfChild(coverContainer))
        }
    }

    override fun onDetachedFromWindow() {
        // Pending posts are cancelled first so queued runnables cannot reach views that are being
        // destroyed; super runs last.
        playerHandler.removeCallbacksAndMessages(null)
        presenter.onDestroy()
        webView?.destroy()
        threadProcessDialog?.destroy()
        super.onDetachedFromWindow()
    }

    private fun updateHandWritingViewRubberSize(basePenAction: BasePenAction) {
        when (presenter.getHandWritingType()) {
            2 -> {
                // The action's rubber size is scaled by the view's stroke scale: 20 at scale 1.5
                // gives 30, truncated to an Int.
                val rubberSize: Int = (handWritingView!!.getStrokeScale() * basePenAction.getRubberSize()).toInt()
                handWritingView!!.updateRubberSize(rubberSize)
            }
            3 -> {
                val rubberSize: Int = (handWritingView!!.getStrokeScale() * basePenAction.getRubberSize()).toInt()
                handWritingView!!.updateRubberSize(rubberSize)
            }

        }
    }

    private fun updateHandWritingPenSize(penSize: Float) {
        when (presenter.getHandWritingType()) {
            2 -> handWritingView!!.setPaintSizeThreshold(penSize)
            3 -> handWritingView!!.setPaintSizeThreshold(penSize)
        }
    }

    internal val currentStatus: Int
        get() = presenter.getCurrentStatus()
    internal val courseWidthHeight: IntArray?
        get() = presenter.getCourseWidthHeight()

    /**
     * For types other than 1, the pen size, tool, colour and rubber size are all set before the
     * synthesized MotionEvent is fed in, so the event draws with the action's settings.
     */
    internal fun drawAction(basePenAction: BasePenAction) {
        val handWritingType = presenter.getHandWritingType()
        if (handWritingType != 1) {
            // Status 7 takes the eraser branch in onActionEventSwitch, so the pen size is left
            // unchanged for it.
            if (basePenAction.status != 7) {
                updateHandWritingPenSize(basePenAction.penSize)
            }
            onActionEventSwitch(basePenAction.status)
            setPenColor(basePenAction.penColor)
            updateHandWritingViewRubberSize(basePenAction)
            val touchEvent = ActionMotionEventConverter.obtainMotionEvent(basePenAction)
            pourIntoTouchEvent(touchEvent, basePenAction.isNoPathAction)
        } else {
            mineHandWritingViewDrawPenAction(basePenAction)
        }
    }

    internal fun setVolume(volume: Float) {
        presenter.setVolume(volume)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every size change makes the presenter recompute the course canvas size.
        presenter.onInitCourseCanvasSize()
    }

    internal fun getAllActions(): List<BaseAction> {
        return presenter.getAllActions()
    }

    internal fun showToast(s: String?) {
        ToastUtil.showLong(context, s)
    }

    internal fun getAudioAmplitudeFile(): String {
        return presenter.getAudioAmplitudeFile()
    }

    internal fun actionMatrix(scale: Float, x: Float, y: Float) {
        // Same fraction-to-pixel conversion as actionCanvasZoom, applied to the matrix instead.
        val widthScale = drawableScrollView!!.width * x
        val heightScale = drawableScrollView!!.height * y
        drawableScrollView!!.updateMatrix(scale, widthScale, heightScale)
    }

    internal fun switchDraftLayer(action: Int) {
        // An action of 1 shows the draft layer, and any other value hides it.
        handWritingView!!.setDraftLayerVisible(action == 1)
    }

    fun isRendering(): Boolean {
        // Reports whether the progress dialog is visible, which is separate from isInRending,
        // because that value comes from the presenter.
        return threadProcessDialog != null && threadProcessDialog!!.isShowing
    }

}
