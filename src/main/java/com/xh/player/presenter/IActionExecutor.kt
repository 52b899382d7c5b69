/*
 * Declares the operations that action playback needs from the player screen: pen marks and
 * strokes, scrolling and zooming of the canvas and PDF, handwriting undo and redo, image, video
 * and background views, PowerPoint loading and JavaScript, and posting work to the view.
 * ActionExecutorImpl implements every method by delegating to PlayerView.
 */
package com.xh.player.presenter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.RectF
import android.widget.FrameLayout
import com.xh.player.action.base.BasePenAction

interface IActionExecutor {

    fun drawPenMark(axisX: Int, axisY: Int)

    fun actionScrollView(scrollX: Int, scrollY: Int)

    fun onActionCanvasMatrix(scale: Float, x: Float, y: Float)

    fun layoutBgPictureView(layoutParams: FrameLayout.LayoutParams, bitmap: Bitmap)

    fun onActionEventSwitch(status: Int)

    fun handWritingViewRevoke()

    fun handWritingViewRecovery()

    fun clearHandWritingView()

    fun addVideoViewToMain(videoLayoutParams: FrameLayout.LayoutParams, bitmap: Bitmap)

    fun switchDraftLayer(layerAction: Int)

    fun addImageViewToMain(imageLayoutParams: FrameLayout.LayoutParams, relativePath: String, insertPath: String,
                           localBitmap: Bitmap)

    fun removeMainChild(deletePath: String)

    fun clearBlackBoard()

    fun setBlackBoardColor(color: Int)

    fun getResources(): Resources

    /**
     * In ActionExecutorImpl this defers the runnable to the view's UI thread.
     */
    fun post(runnable: Runnable)

    /**
     * Declared nullable, though ActionExecutorImpl always returns the view's context.
     */
    fun getContext(): Context?

    fun onDispatchPowerPointAction(jsCode: String)

    /**
     * Must be non-null; ActionExecutorImpl returns "" when the view has no URL.
     */
    fun getCurrentPowerPointWebViewUrl(): String

    fun loadPowerPoint(powerPointUrl: String)

    fun dispatchAreaAction(rectF: RectF, actionType: Int, offsetX: Float, offsetY: Float)

    fun dispatchGeometryViewAction(stokes: String)

    fun drawAction(pptPenAction: BasePenAction)

    fun actionPdfZoom(zoom: Float, pointX: Float, pointY: Float)

    fun actionPdfViewScroll(currentOffsetX: Float, currentOffsetY: Float)

    fun putNoteData(noteDir: String)

    fun actionCanvasZoom(zoom: Float, pointX: Float, pointY: Float)
}
