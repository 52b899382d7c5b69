/*
 * Wraps a PlayerView and forwards each IActionExecutor call to it, so action playback code can
 * draw strokes, scroll, zoom, lay out image and video views and run PowerPoint JavaScript without
 * holding the view itself. Most methods pass their arguments straight through to a PlayerView
 * method of the same name. A few adapt the call: post queues work on the view, the URL getter
 * turns null into an empty string, setBlackBoardColor sets the view's own background, and
 * onActionCanvasMatrix maps to actionMatrix.
 */
package com.xh.player.presenter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.RectF
import android.widget.FrameLayout
import com.xh.player.action.base.BasePenAction

/**
 * Action 执行实现
 * 需要绘图的相关Action，该实现类在PlayerView中转化调用方法。
 */
class ActionExecutorImpl(private val playerView: PlayerView) : IActionExecutor {
    override fun actionScrollView(scrollX: Int, scrollY: Int) {
        playerView.actionScrollView(scrollX, scrollY)
    }


    override fun drawPenMark(axisX: Int, axisY: Int) {
        playerView.drawPenMark(axisX, axisY)
    }


    override fun drawAction(pptPenAction: BasePenAction) {
        playerView.drawAction(pptPenAction)
    }


    override fun addImageViewToMain(imageLayoutParams: FrameLayout.LayoutParams,
                                    relativePath: String, insertPath: String, localBitmap: Bitmap) {
        playerView.addImageViewToMain(imageLayoutParams, relativePath, insertPath, localBitmap)
    }


    override fun removeMainChild(deletePath: String) {
        playerView.removeMainChild(deletePath)
    }


    override fun addVideoViewToMain(videoLayoutParams: FrameLayout.LayoutParams, bitmap: Bitmap) {
        playerView.addVideoViewToMain(videoLayoutParams, bitmap)
    }


    override fun getResources(): Resources {
        return playerView.resources
    }


    override fun onActionEventSwitch(status: Int) {
        playerView.onActionEventSwitch(status)
    }

    override fun dispatchGeometryViewAction(stokes: String) {
        playerView.dispatchGeometryViewAction(stokes)
    }


    override fun actionCanvasZoom(zoom: Float, pointX: Float, pointY: Float) {
        playerView.actionCanvasZoom(zoom, pointX, pointY)
    }


    override fun dispatchAreaAction(rectF: RectF, actionType: Int, offsetX: Float, offsetY: Float) {
        playerView.dispatchAreaAction(rectF, actionType, offsetX, offsetY)
    }


    override fun handWritingViewRecovery() {
        playerView.handWritingViewRecovery()
    }


    override fun handWritingViewRevoke() {
        playerView.handWritingViewRevoke()
    }


    override fun clearHandWritingView() {
        playerView.clearHandWritingView()
    }


    /**
     * Hands JavaScript source to the view; the PowerPoint render closure sends its reset-media and
     * animate-complete requests through here.
     */
    override fun onDispatchPowerPointAction(jsCode: String) {
        playerView.onDispatchPowerPointAction(jsCode)
    }


    override fun actionPdfZoom(zoom: Float, pointX: Float, pointY: Float) {
        playerView.actionPdfZoom(zoom, pointX, pointY)
    }


    override fun putNoteData(noteDir: String) {
        playerView.putNoteData(noteDir)
    }


    override fun actionPdfViewScroll(currentOffsetX: Float, currentOffsetY: Float) {
        playerView.actionPdfViewScroll(currentOffsetX, currentOffsetY)
    }


    /**
     * Returns the view's own context, so the non-null return narrows the nullable type the
     * interface allows.
     */
    override fun getContext(): Context {
        return playerView.context
    }


    /**
     * View.post queues the runnable on the view's UI thread instead of running it now, so callers
     * such as the PowerPoint render closure get their work deferred to that thread.
     */
    override fun post(runnable: Runnable) {
        playerView.post(runnable)
    }


    override fun clearBlackBoard() {
        playerView.clearBlackBoard()
    }


    override fun loadPowerPoint(powerPointUrl: String) {
        playerView.loadPowerPoint(powerPointUrl)
    }


    override fun getCurrentPowerPointWebViewUrl(): String {
        // A null URL from the view becomes "", so callers always get a non-null string to compare.
        return playerView.getCurrentPowerPointWebViewUrl() ?: ""
    }


    override fun layoutBgPictureView(layoutParams: FrameLayout.LayoutParams, bitmap: Bitmap) {
        playerView.layoutBgPictureView(layoutParams, bitmap)
    }


    override fun setBlackBoardColor(color: Int) {
        // The blackboard color is the view's background, and View.setBackgroundColor replaces
        // whatever background drawable the view had with a plain color.
        playerView.setBackgroundColor(color.toInt())
    }


    override fun onActionCanvasMatrix(scale: Float, x: Float, y: Float) {
        // The canvas matrix action maps onto the view's actionMatrix; the scale and x, y offsets
        // are passed unchanged.
        playerView.actionMatrix(scale, x, y)
    }


    override fun switchDraftLayer(layerAction: Int) {
        playerView.switchDraftLayer(layerAction)
    }

}
