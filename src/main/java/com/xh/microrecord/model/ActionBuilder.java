/*
 * Builds the action objects written during PDF and PowerPoint recording, stamping each one with
 * the current record time and, for most of them, pen settings, scroll offsets and page index read
 * from one shared RecordStatusParams. Every obtain method reads those values at call time, so the
 * caller must update the status object (time, page, pen) before asking for an action.
 * setRecordStatusParams swaps in an instance owned elsewhere, and later changes its owner makes
 * show up in later actions. Each call creates a new action object, and the builder keeps no
 * reference to it.
 */
package com.xh.microrecord.model;

import android.graphics.RectF;

import com.xh.microrecord.entity.Action;
import com.xh.microrecord.entity.ClearCanvasAction;
import com.xh.microrecord.entity.PDFGeometricViewAction;
import com.xh.microrecord.entity.PdfZoomAction;
import com.xh.microrecord.entity.StrokesAction;
import com.xh.microrecord.utils.GeometryViewHandler;
import com.xh.player.action.base.BaseAction;
import com.xh.player.action.base.BaseCanvasZoomAction;
import com.xh.player.action.base.BaseStrokeAction;
import com.xh.player.action.base.HandWritingLayerAction;
import com.xh.player.action.pdf.PDFPenAction;
import com.xh.player.action.pdf.PDFScrollAction;
import com.xh.player.action.ppt.PageCanvasMatrixAction;
import com.xh.player.action.ppt.PageChangeAction;
import com.xh.player.action.ppt.PageHandwritingLayerAction;
import com.xh.player.action.ppt.PowerPointAreaAction;
import com.xh.player.action.ppt.PowerPointClearCanvasAction;
import com.xh.player.action.ppt.PowerPointEffectAction;
import com.xh.player.action.ppt.PowerPointFullScreenAction;
import com.xh.player.action.ppt.PowerPointMediaAction;
import com.xh.player.action.ppt.PowerPointRecoveryAction;
import com.xh.player.action.ppt.PowerPointRevokeAction;
import com.xh.player.action.ppt.PowerPointStrokeAction;
import com.xh.player.model.MouseAction;

/**
 * 动作对象生成
 */
class ActionBuilder {
    private static final String TAG = "ActionBuilder";
    /**
     * Holds the source of every timestamp, pen value, scroll offset and page index. It starts as a
     * fresh instance with default values until setRecordStatusParams replaces it. The reference is
     * shared, not copied.
     */
    private RecordStatusParams recordStatusParams;

    ActionBuilder() {
        this.recordStatusParams = new RecordStatusParams();
    }

    void setRecordStatusParams(RecordStatusParams statusParams) {
        // Must not be null, because almost every obtain method dereferences it on its first line.
        this.recordStatusParams = statusParams;
    }


    /**
     * 创建PDF笔迹动作对象
     *
     * @param axisX
     * @param axisY
     * @param action
     * @param pressure
     * @return
     */
    PDFPenAction obtainPDFAction(float axisX, float axisY, MouseAction action, float pressure) {
        // The PDF pen action records color, pen and rubber size and pen status, but no scroll
        // offsets or page index, unlike obtainAction.
        long currentTime = recordStatusParams.getCurrentRecordTime();
        int color = recordStatusParams.getPenColor();
        PDFPenAction pdfAction = new PDFPenAction();

        pdfAction.setPenSize(recordStatusParams.getPenSize());
        pdfAction.setRubberSize(recordStatusParams.getRubberSize());
        pdfAction.setPenColor(color);
        pdfAction.setAction(action);
        pdfAction.setStatus(recordStatusParams.getPenStatus());
        pdfAction.setAxisX(axisX);
        pdfAction.setAxisY(axisY);
        // The timestamp is the recording clock held in the status object, not the MotionEvent's
        // own event time.
        pdfAction.setTime(currentTime);
        pdfAction.setPressure(pressure);

        return pdfAction;
    }

    /**
     * 创建PDF 文件笔迹动作对象
     *
     * @param strokeDir 文件路径
     * @return
     */
    BaseStrokeAction obtainStrokeAction(String strokeDir) {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        // The PDF variant carries only the stroke path, a fixed STROKES_ACTION type and the time.
        BaseStrokeAction strokeAction = new BaseStrokeAction();
        strokeAction.setStroke(strokeDir);
        strokeAction.setAction(MouseAction.STROKES_ACTION);
        strokeAction.setTime(currentTime);
        return strokeAction;
    }

    /**
     * 创建ppt文件笔迹动作对象
     *
     * @param strokeDir 文件路径
     * @return
     */
    BaseAction obtainStrokeAction(String strokeDir, int pptIndex) {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PowerPointStrokeAction strokeAction = new PowerPointStrokeAction();
        // The page comes from the caller, not from currentPageIndex, so a stroke file can be
        // tagged for a page other than the one currently shown.
        strokeAction.setPptIndex(pptIndex);
        strokeAction.setStroke(strokeDir);
        strokeAction.setAction(MouseAction.PPT_STROKES_ACTION);
        strokeAction.setTime(currentTime);
        return strokeAction;
    }

    /**
     * 生成动作记录
     *
     * @param axisX
     * @param axisY
     * @param action
     * @param pressure
     * @return
     */
    Action obtainAction(float axisX, float axisY, MouseAction action, float pressure) {
        // This is the PowerPoint pen path used by PowerPointRecorder.obtainPenAction. Unlike
        // obtainPDFAction, it also captures both scroll offsets and the current page index, so
        // playback position depends on those being set before each touch is recorded.
        long currentTime = recordStatusParams.getCurrentRecordTime();
        int color = recordStatusParams.getPenColor();
        int scrollX = recordStatusParams.getScrollX();
        int scrollY = recordStatusParams.getScrollY();
        Action pathAction = new Action();
        pathAction.setAction(action);
        pathAction.setStatus(recordStatusParams.getPenStatus());
        pathAction.setAxisX(axisX);
        pathAction.setAxisY(axisY);
        pathAction.setScrollX(scrollX);
        pathAction.setPptIndex(recordStatusParams.getCurrentPageIndex());
        pathAction.setScrollY(scrollY);
        pathAction.setPenSize(recordStatusParams.getPenSize());
        pathAction.setRubberSize(recordStatusParams.getRubberSize());
        pathAction.setPenColor(color);
        pathAction.setTime(currentTime);
        pathAction.setPressure(pressure);
        return pathAction;
    }


    /**
     * 创建PDF 几何图动作对象
     *
     * @param geoStroke
     * @return
     */
    PDFGeometricViewAction obtainPDFGeometryViewAction(String geoStroke) {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        int color = recordStatusParams.getPenColor();
        /* 根据当前画笔 坐标轴 数据修正几何图 */
        final float[] geometryViewCoordinate = GeometryViewHandler
                .getGeometryViewCoordinateForPDFHandWritingView(geoStroke);
        PDFGeometricViewAction geometricViewAction = new PDFGeometricViewAction();
        geometricViewAction.setPenSize(recordStatusParams.getPenSize());
        geometricViewAction.setAction(MouseAction.PDF_GEOMETRIC_VIEW);
        geometricViewAction.setStatus(recordStatusParams.getPenStatus());
        geometricViewAction.setAxisX(geometryViewCoordinate[2]);
        geometricViewAction.setAxisY(geometryViewCoordinate[3]);
        geometricViewAction.setPenColor(color);
        geometricViewAction.setTime(currentTime);
        // The raw geometry string is kept alongside the two derived coordinates.
        geometricViewAction.setGeoStroke(geoStroke);
        return geometricViewAction;
    }

    /**
     * 创建 清屏动作对象
     *
     * @return
     */
    ClearCanvasAction obtainPDFClearCanvasAction() {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        // Only the type and time are recorded, with no page index, unlike the PowerPoint
        // obtainClearCanvasAction.
        ClearCanvasAction action = new ClearCanvasAction();
        action.setAction(MouseAction.PDF_CLEAR_CANVAS);
        action.setTime(currentTime);
        return action;
    }

    /**
     * 创建 PDF滚动动作对象
     *
     * @param page
     * @param positionOffset
     * @param offsetX
     * @param offsetY
     * @return
     */
    PDFScrollAction obtainPdfScrollAction(int page, float positionOffset, float offsetX, float offsetY) {
        // Page and offsets are stored exactly as passed in. The scroll values in
        // recordStatusParams are not used here.
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PDFScrollAction action = new PDFScrollAction();
        action.setAction(MouseAction.PDF_SCROLL);
        action.setTime(currentTime);
        action.setPage(page);
        action.setPositionOffset(positionOffset);
        action.setCurrentOffsetX(offsetX);
        action.setCurrentOffsetY(offsetY);
        return action;
    }

    /**
     * 创建 PDF缩放动作对象
     *
     * @param distanceX
     * @param distanceY
     * @param scale
     */
    PdfZoomAction obtainPdfZoomAction(float distanceX, float distanceY, float scale) {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PdfZoomAction action = new PdfZoomAction();
        action.setAction(MouseAction.PDF_ZOOM);
        action.setTime(currentTime);
        // The two distance arguments are stored as the zoom point's X and Y.
        action.setPointX(distanceX);
        action.setPointY(distanceY);
        action.setZoom(scale);
        return action;
    }


    /**
     * 创建 笔迹动作对象
     *
     * @param noteDir 笔迹文件目录
     * @return
     */
    StrokesAction obtainStrokesAction(String noteDir) {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        StrokesAction action = new StrokesAction();
        action.setAction(MouseAction.PDF_STROKES_ACTION);
        action.setTime(currentTime);
        action.setNoteDir(noteDir);
        return action;
    }

    /**
     * 创建 插入图片动作对象
     *
     * @param mouseAction mouseAction
     * @param left        left
     * @param top         top
     * @param right       right
     * @param bottom      bottom
     * @param path        path
     * @param type        type
     * @return Action
     */
    Action obtainImageInsertAction(MouseAction mouseAction,
                                   float left, float top, float right, float bottom,
                                   String path, String type) {
        // Scroll offsets and page index come from the status object, while the picture box comes
        // from the arguments.
        int scrollX = recordStatusParams.getScrollX();
        int scrollY = recordStatusParams.getScrollY();
        long recordTime = recordStatusParams.getCurrentRecordTime();

        Action action = new Action();
        action.setPenSize(recordStatusParams.getPenSize());
        action.setTime(recordTime);
        action.setAction(mouseAction);
        action.setPicLeft(left);
        action.setPicTop(top);
        // Width and height are derived from the edges. For example, left 10, top 20, right 110,
        // bottom 70 gives width 100 and height 50. Edge order is not checked, so right < left
        // yields a negative width.
        action.setPicHeight(bottom - top);

        action.setPptIndex(recordStatusParams.getCurrentPageIndex());
        action.setPicWidth(right - left);
        action.setScrollX(scrollX);
        action.setScrollY(scrollY);
        action.setPicPath(path, type);
        return action;
    }


    /**
     * This matches the overload above except that the page index is taken from pptIndex instead of
     * currentPageIndex.
     */
    Action obtainImageInsertAction(MouseAction mouseAction,
                                   float left, float top, float right, float bottom,
                                   String path, String type, int pptIndex) {
        int scrollX = recordStatusParams.getScrollX();
        int scrollY = recordStatusParams.getScrollY();
        long recordTime = recordStatusParams.getCurrentRecordTime();

        Action action = new Action();
        action.setPenSize(recordStatusParams.getPenSize());
        action.setTime(recordTime);
        action.setAction(mouseAction);
        action.setPicLeft(left);
        action.setPicTop(top);
        action.setPicHeight(bottom - top);

        action.setPptIndex(pptIndex);
        action.setPicWidth(right - left);
        action.setScrollX(scrollX);
        action.setScrollY(scrollY);
        action.setPicPath(path, type);
        return action;
    }


    /**
     * 插入 新的几何图模块  ppt录制
     *
     * @param geometricPoints
     */
    public Action obtainGeometryViewAction(String geometricPoints) {
        int scrollX = recordStatusParams.getScrollX();
        int scrollY = recordStatusParams.getScrollY();
        long currentTime = recordStatusParams.getCurrentRecordTime();
        int color = recordStatusParams.getPenColor();
        /* 根据当前画笔 坐标轴 数据修正几何图 */
        final float[] geometryViewCoordinate = GeometryViewHandler
                .getGeometryViewCoordinate(geometricPoints);
        Action geometricViewAction = new Action();
        geometricViewAction.setPenSize(recordStatusParams.getPenSize());
        geometricViewAction.setAction(MouseAction.WM_GEOMETRIC_VIEW);
        geometricViewAction.setStatus(recordStatusParams.getPenStatus());
        // The same four-element requirement applies. Indexes 2 and 3 become the action's axis, and
        // the full string is stored via setGeometricPoints.
        geometricViewAction.setAxisX(geometryViewCoordinate[2]);
        geometricViewAction.setAxisY(geometryViewCoordinate[3]);
        geometricViewAction.setPptIndex(recordStatusParams.getCurrentPageIndex());
        geometricViewAction.setScrollX(scrollX);
        geometricViewAction.setScrollY(scrollY);
        geometricViewAction.setPenSize(recordStatusParams.getPenSize());
        geometricViewAction.setRubberSize(recordStatusParams.getRubberSize());
        geometricViewAction.setPenColor(color);
        geometricViewAction.setTime(currentTime);
        geometricViewAction.setGeometricPoints(geometricPoints);
        return geometricViewAction;
    }


    public PowerPointClearCanvasAction obtainClearCanvasAction() {
        // The PowerPoint clear is tagged with the current page, so a clear affects the page that
        // was current when it was recorded.
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PowerPointClearCanvasAction powerPointClearCanvasAction = new PowerPointClearCanvasAction();
        powerPointClearCanvasAction.setAction(MouseAction.CLEAR_CANVAS);
        powerPointClearCanvasAction.setTime(currentTime);
        powerPointClearCanvasAction.setPptIndex(recordStatusParams.getCurrentPageIndex());
        return powerPointClearCanvasAction;
    }

    public PowerPointRevokeAction obtainRevokeAction() {
        // Undo and redo (below) are built the same way, differing only in class and action type.
        // Both are bound to the current page.
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PowerPointRevokeAction action = new PowerPointRevokeAction();
        action.setAction(MouseAction.HANDWRITING_REVOKE);
        action.setTime(currentTime);
        action.setPptIndex(recordStatusParams.getCurrentPageIndex());
        return action;
    }

    public PowerPointRecoveryAction obtainRecoveryAction() {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PowerPointRecoveryAction action = new PowerPointRecoveryAction();
        action.setAction(MouseAction.HANDWRITING_RECOVERY);
        action.setTime(currentTime);
        action.setPptIndex(recordStatusParams.getCurrentPageIndex());
        return action;
    }

    /**
     * 插入 ppt 缩放 动作
     *
     * @param distanceX
     * @param distanceY
     * @param zoom
     */
    public BaseCanvasZoomAction obtainZoomAction(float distanceX, float distanceY, float zoom) {
        // The canvas zoom records the point, zoom and time, but no page index or scroll offsets.
        long currentTime = recordStatusParams.getCurrentRecordTime();
        BaseCanvasZoomAction action = new BaseCanvasZoomAction();
        action.setAction(MouseAction.CANVAS_ZOOM);
        action.setPointX(distanceX);
        action.setPointY(distanceY);
        action.setZoom(zoom);
        action.setTime(currentTime);
        return action;
    }

    /**
     * ppt 特效动作
     *
     * @param pageIndex
     * @param step
     * @param mousePosition
     * @param isBackAnimation
     * @param timerStramp
     * @return
     */
    public PowerPointEffectAction obtainPowerPointAction(int pageIndex, int step, int mousePosition,
                                                         boolean isBackAnimation, long timerStramp) {
        // The page index and the caller's timerStramp come from arguments. timerStramp is stored
        // as a separate timeStamp, distinct from the record time set below.
        PowerPointEffectAction action = new PowerPointEffectAction();
        action.setPptIndex(pageIndex);
        action.setStep(step);
        action.setBack(isBackAnimation);
        action.setTrigger(mousePosition);
        action.setTimeStamp(timerStramp);

        action.setTime(recordStatusParams.getCurrentRecordTime());
        action.setAction(MouseAction.WM_PPT_ANIMATION);
        int scrollX = recordStatusParams.getScrollX();
        int scrollY = recordStatusParams.getScrollY();
        action.setScrollX(scrollX);
        action.setScrollY(scrollY);
        // hasDrew is set to true here, as it is for the full-screen, media and area actions.
        action.setHasDrew(true);
        return action;
    }

    public PowerPointFullScreenAction obtainPowerPointFullScreenAction(boolean fullScreenAction) {
        // The full-screen flag is stored together with the current page and both scroll offsets.
        PowerPointFullScreenAction action = new PowerPointFullScreenAction();
        action.setFullScreen(fullScreenAction);
        action.setTime(recordStatusParams.getCurrentRecordTime());
        action.setAction(MouseAction.WM_PPT_FULLSCREEN);
        int scrollX = recordStatusParams.getScrollX();
        int scrollY = recordStatusParams.getScrollY();
        action.setScrollX(scrollX);
        action.setScrollY(scrollY);
        action.setPptIndex(recordStatusParams.getCurrentPageIndex());
        action.setHasDrew(true);
        return action;
    }

    public PowerPointMediaAction obtainPowerPointMediaAction(int mediaType, int type, double currentTime,
                                                             int index, long time, int pptIndex) {
        PowerPointMediaAction action = new PowerPointMediaAction();
        action.setMediaType(mediaType);
        action.setType(type);
        // 秒转换为毫秒
        action.setCurrentTime((int) (currentTime * 1000));
        action.setIndex(index);
        // The long time argument is stored as the action's param. The recording timestamp comes
        // from the status object instead.
        action.setParam(time);
        action.setPptIndex(pptIndex);
        action.setTime(recordStatusParams.getCurrentRecordTime());
        action.setAction(MouseAction.WM_PPT_MEDIA_ACTION);
        action.setHasDrew(true);
        return action;
    }

    public PowerPointAreaAction obtainAreaAction(RectF selectRect, int type, float offsetX, float offsetY) {
        MouseAction mouseAction = null;
        // Type codes 2, 3 and 4 map to clear, copy and move. These are the same codes that
        // checkNotAreaAction in both recorders treats as area operations.
        switch (type) {
            case 2:
                mouseAction = MouseAction.AREA_CLEAR;
                break;
            case 3:
                mouseAction = MouseAction.AREA_COPY;
                break;
            case 4:
                mouseAction = MouseAction.AREA_MOVE;
                break;
        }
        if (mouseAction == null) {
            // Any other type code yields null before anything is read, so callers must null-check
            // the result.
            return null;
        }
        long currentTime = recordStatusParams.getCurrentRecordTime();
        int scrollX = recordStatusParams.getScrollX();
        int scrollY = recordStatusParams.getScrollY();
        PowerPointAreaAction powerPointCopyAction = new PowerPointAreaAction();
        powerPointCopyAction.setHasDrew(true);

        powerPointCopyAction.setAction(mouseAction);
        powerPointCopyAction.setTime(currentTime);
        powerPointCopyAction.setScrollX(scrollX);
        powerPointCopyAction.setScrollY(scrollY);
        powerPointCopyAction.setPptIndex(recordStatusParams.getCurrentPageIndex());

        powerPointCopyAction.setRectF(selectRect);
        // The raw type code is stored next to the mapped MouseAction, together with the selection
        // rectangle and offsets.
        powerPointCopyAction.setActionType(type);
        powerPointCopyAction.setOffsetX(offsetX);
        powerPointCopyAction.setOffsetY(offsetY);

        return powerPointCopyAction;

    }

    public PageCanvasMatrixAction obtainPageMatrixAction(float x, float y, float zoom) {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PageCanvasMatrixAction action = new PageCanvasMatrixAction();
        action.setAction(MouseAction.PPT_CANVAS_MATRIX);
        action.setX(x);
        action.setY(y);
        action.setZoom(zoom);
        // The matrix change is bound to whichever page is current at call time.
        action.setPageIndex(recordStatusParams.getCurrentPageIndex());
        action.setTime(currentTime);
        return action;
    }

    public PageChangeAction obtainPageChangeAction() {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PageChangeAction action = new PageChangeAction();
        action.setAction(MouseAction.PPT_PAGE_CHANGE);
        // The current page index is read at call time, so currentPageIndex must already hold the
        // new page for the change to be logged correctly.
        action.setPageIndex(recordStatusParams.getCurrentPageIndex());
        action.setTime(currentTime);
        return action;
    }

    public PageHandwritingLayerAction obtainPageHandwritingLayerAction(boolean isShow) {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        PageHandwritingLayerAction action = new PageHandwritingLayerAction();
        action.setAction(MouseAction.PPT_HANDWRITING_LAYER_ACTION);
        action.setPageIndex(recordStatusParams.getCurrentPageIndex());
        action.setTime(currentTime);
        // Visibility is encoded as 1 for shown and 0 for hidden.
        action.setLayerAction(isShow ? 1 : 0);
        return action;
    }

    /**
     * The global handwriting layer toggle uses the same 1/0 encoding, but carries no page index.
     */
    public HandWritingLayerAction obtainHandwritingLayerAction(boolean isShow) {
        long currentTime = recordStatusParams.getCurrentRecordTime();
        HandWritingLayerAction action = new HandWritingLayerAction();
        action.setAction(MouseAction.HANDWRITING_LAYER_ACTION);
        action.setTime(currentTime);
        action.setLayerAction(isShow ? 1 : 0);
        return action;
    }

}
