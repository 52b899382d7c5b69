/*
 * Records a micro-lesson session. It drives an audio recorder and turns callbacks from a PDF
 * viewer, a slide web page, a zoom/scroll layout and two handwriting layers into action objects,
 * all appended to one shared list. At the end it packages that list into a course file with a WebP
 * thumbnail. The views get their listeners from the obtain* methods, and each listener checks the
 * recorder state before recording. A shared status-params object holds the current page, pen,
 * scroll, time and amplitude, and the action builder is also given it. Calls must run in order:
 * setCourseType and setUpAudioProvider, then init, then startRecord, optional pause and resume,
 * then stopRecord; onDestroy silences packaging callbacks that arrive later.
 */
package com.xh.microrecord.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.xh.microrecord.audio.IAudioProvider;
import com.xh.microrecord.audio.IMediaRecorderManager;
import com.xh.microrecord.audio.IRecordCallBack;
import com.xh.microrecord.audio.MediaRecorderManager;
import com.xh.microrecord.entity.Action;
import com.xh.microrecord.entity.MicroCourseEntity;
import com.xh.microrecord.entity.PDFGeometricViewAction;
import com.xh.microrecord.entity.PdfMicroCourseEntity;
import com.xh.microrecord.entity.PowerPointEntity;
import com.xh.microrecord.entity.SectionEntity;
import com.xh.microrecord.entity.StrokesAction;
import com.xh.microrecord.lisener.ConvertWebpCallBack;
import com.xh.microrecord.lisener.MicroRecordListener;
import com.xh.microrecord.lisener.PowerPointJsListener;
import com.xh.microrecord.utils.ConvertWebpTools;
import com.xh.common.util.DateUtils;
import com.xh.microrecord.utils.GeometryViewHandler;
import com.xh.microrecord.utils.PackCwpFile;
import com.xh.microrecord.utils.TimeUtil;
import com.xh.microrecord.utils.file.CourseCompress;
import com.xh.microrecord.utils.file.FileUtils;
import com.xh.microrecord.widget.RecordScrollView;
import com.xh.player.action.base.BaseAction;
import com.xh.player.action.base.BasePenAction;
import com.xh.player.action.ppt.PowerPointAreaAction;
import com.xh.player.action.ppt.PowerPointEffectAction;
import com.xh.player.action.ppt.PowerPointFullScreenAction;
import com.xh.player.action.ppt.PowerPointMediaAction;
import com.xh.player.cover.widget.CoverBlockView;
import com.xh.player.model.MouseAction;
import com.xh.player.util.ImageUtils;
import com.xh.player.util.PdfHandWritingHelper;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.player.widget.RecordHandWritingListener;
import com.xh.player.widget.RecordPDFView;
import com.xh.player.widget.RecordPdfHandWritingView;
import com.xh.player.widget.RecordPdfListener;
import com.xh.player.widget.ZoomLayout;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 总模型作管理音频的开始、暂停、继续、停止，并响应回调。
 * 标注记录、以及将录制数据进行压缩打包。
 */
public class MicroRecordModel implements IRecordCallBack {

    private final static String TAG = "MicroRecordModel";

    /**
     * Shared mutable session state (page index, pen size, color and status, scroll position,
     * record time, amplitude). init hands it to actionBuilder, and startRecord resets it through
     * clearCourseData.
     */
    private final RecordStatusParams recordStatusParams = new RecordStatusParams();
    private final ActionBuilder actionBuilder = new ActionBuilder();
    /**
     * Every recorded action, in arrival order. CopyOnWriteArrayList lets listener callbacks keep
     * appending while saveCourseWare iterates, because each loop walks a snapshot taken when it
     * starts. The list is cleared only when a new recording starts.
     */
    private final List<BaseAction> actionList = new CopyOnWriteArrayList<>();
    private MicroRecordListener microRecordListener;
    private IMediaRecorderManager mediaRecorderManager;//录制的管理器
    /**
     * Created by startRecord for each recording. Stop, packaging, image insertion, PDF note
     * handling and stroke updates all read it, so they assume startRecord has already run.
     */
    private MicroCourseEntity microCourseEntity;
    /**
     * Reusable capture target for thumbnails. getCourseThumbnail recreates it, together with the
     * canvas below, only when the course view size changes.
     */
    private Bitmap captureBitmap;
    private Canvas canvas;
    /**
     * Volatile because packaging callbacks may read it from other threads; once it is true they
     * stop calling the listener.
     */
    private volatile boolean isDestroyed;//destroy标志
    /**
     * Path of the source document. For a local PDF, getSectionEntity overwrites it with the copied
     * file's bare name, so later reads see that name rather than the original path.
     */
    private String resourcePath;
    private String rootPath;
    /**
     * Consumed once by the next PDF entity, then reset to null by resetCoverListData.
     */
    private String coverListData;
    private String pdfHandWritingNoteDir;
    private CourseCompress courseCompress;
    /**
     * Filled by the total-time callback registered in init; the long value is cast to int.
     */
    private int totalTime;
    /**
     * Case-sensitive tag compared with "PDF", "PPT", "PAGES" and "IMAGE"; any other value takes
     * the default branches. Set it before setResourcePath and startRecord, because both branch on
     * it.
     */
    private String courseType = "PDF";
    private IAudioProvider audioProvider;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this model. onRecordProgress uses it to move progress reports onto that thread.
     */
    private final Handler handler = new Handler();

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCoverListData(String coverListData) {
        this.coverListData = coverListData;
    }

    private String getPdfHandWritingNoteDir() {
        return pdfHandWritingNoteDir;
    }

    public void setPdfHandWritingNoteDir(String pdfHandWritingNoteDir) {
        this.pdfHandWritingNoteDir = pdfHandWritingNoteDir;
    }

    public void setUpAudioProvider(IAudioProvider audioProvider) {
        this.audioProvider = audioProvider;
    }

    /**
     * @param newPageIndex 新页数的PPT页
     * @description 判断页码是否与上一次不同
     */
    private boolean pptIndexChange(int newPageIndex) {
        return recordStatusParams.getCurrentPageIndex() != newPageIndex;
    }

    /**
     * Records the PDF zoom with the pivot scaled to the view size, so playback can reapply it at
     * another resolution. For example, a pivot at (540, 960) in a 1080x1920 view gives px 0.5 and
     * py 0.5. Nothing is recorded when the view reports no pivot.
     */
    private void addZoomAction() {
        final RecordPDFView pdfView = pdfListener.getPdfView();
        float dx = pdfView.getZoom();

        PointF pivot = pdfView.getPivot();
        if (pivot == null) {
            return;
        }
        float px = pivot.x / pdfView.getWidth();
        float py = pivot.y / pdfView.getHeight();
        addAction(actionBuilder.obtainPdfZoomAction(px, py, dx));
    }

    /**
     * Captures the current page, the offset within it and the x/y offsets divided by view width
     * and height. An x offset of -540 on a 1080-wide view is stored as -0.5.
     */
    private void createPdfScrollAction() {
        PDFView pdfView = pdfListener.getPdfView();
        int currentPage = pdfView.getCurrentPage();
        float positionOffset = pdfView.getPositionOffset();
        float scrollX = pdfView.getCurrentXOffset() / pdfView.getWidth();
        float scrollY = pdfView.getCurrentYOffset() / pdfView.getHeight();
        addAction(actionBuilder.obtainPdfScrollAction(currentPage, positionOffset, scrollX, scrollY));
    }

    /**
     * @description PDF视图监听
     */
    private final RecordPdfListener pdfListener = new RecordPdfListener() {
        @Override
        public void onZoom(float value, PointF pivot) {
            if (!isRecording() && !isPausing()) {
                return;
            }
            addZoomAction();
        }

        @Override
        public void onPageScroll(int position, float positionOffset) {
            if (!isRecording() && !isPausing()) {
                return;
            }
            createPdfScrollAction();
        }
    };


    /**
     * @description PPT js标注回调路由
     */
    private final PowerPointJsListener powerPointJsListener = new PowerPointJsListener() {
        @Override
        public void onSendCurrentTimeLine(int pageIndex, int step, int animationLength, boolean autoPlay, long time) {
            if (!isRecording() && !isPausing()) {
                return;
            }
            // The stored page is updated first, so recordStatusParams already reflects the
            // timeline's page when the effect action is built.
            if (pptIndexChange(pageIndex)) {
                recordStatusParams.setCurrentPageIndex(pageIndex);
            }
            PowerPointEffectAction action = actionBuilder
                    .obtainPowerPointAction(pageIndex, step, animationLength, autoPlay, time);
            addAction(action);
        }

        @Override
        public void onSendFullScreen(boolean isFullScreen) {
            if (!isRecording() && !isPausing()) {
                return;
            }
            PowerPointFullScreenAction action = actionBuilder.obtainPowerPointFullScreenAction(isFullScreen);
            addAction(action);
        }

        @Override
        public void onSendMediaTimeLineExactly(int pageIndex, int step, double videoCurimeTime
                , int videoduration, long time, int animationType) {
            if (!isRecording() && !isPausing()) {
                return;
            }
            PowerPointMediaAction powerPointMediaAction = actionBuilder
                    .obtainPowerPointMediaAction(pageIndex, step, videoCurimeTime, videoduration, time, animationType);
            addAction(powerPointMediaAction);
        }
    };

    /**
     * @description 滚动视图的滚动监听
     */
    private final RecordScrollView.IScrollRecorder scrollRecorder = new RecordScrollView.IScrollRecorder() {
        @Override
        protected void onScrollChange(int scrollX, int scrollY) {
            // The scroll position is stored in every state, so the values are current when a
            // recording starts. The scroll action, built with zero coordinates, is added only
            // while recording and not paused.
            recordStatusParams.setScrollX(scrollX);
            recordStatusParams.setScrollY(scrollY);
            if (isRecording() && !isPausing()) {
                Action action = actionBuilder.obtainAction(0, 0, MouseAction.WM_VSCROLL, 0);
                addAction(action);
            }
        }

        @Override
        public void onScale(float scale, float x, float y) {
            if (!isRecording() && !isPausing()) {
                return;
            }
            // Zoom changes are recorded while recording or paused, with the centre scaled to the
            // layout size.
            addCanvasZoomAction(scale, x, y);
        }
    };
    /**
     * @description 运行在主线程的录制进度回调
     */
    private final Runnable callBackRecordProgress = new Runnable() {
        @Override
        public void run() {
            microRecordListener.onRecordProgress(recordStatusParams.getCurrentRecordTime());
            microRecordListener.onAmplitudeCallback(recordStatusParams.getAmplitude());
        }
    };

    public void setMicroRecordListener(MicroRecordListener listener) {
        microRecordListener = listener;
    }

    /**
     * Returns the last progress time reported by the recorder, in the milliseconds passed to
     * onRecordProgress.
     */
    public long getDuration() {
        return recordStatusParams.getCurrentRecordTime();
    }

    private void addAction(BaseAction action) {
        actionList.add(action);
    }


    /**
     * @description 根据标记的是课件类型 返回一个确切的宽高
     */
    private int[] getCourseWidthHeight() {
        // PDF courses use the PDF view's size. Every other type uses the scroll layout, which must
        // already be attached to scrollRecorder.
        if (courseType.equals("PDF")) {
            final RecordPDFView pdfView = pdfListener.getPdfView();
            return new int[]{pdfView.getWidth(), pdfView.getHeight()};
        }
        final RecordScrollView scrollView = scrollRecorder.getDrawableScrollView();
        return new int[]{scrollView.getWidth(), scrollView.getHeight()};
    }

    /**
     * @description 获取微课课件的缩略图，分为PDF和其他课件
     */
    private Bitmap getCourseThumbnail() {
        int[] whs = getCourseWidthHeight();
        final int w = whs[0];
        final int h = whs[1];
        //开始绘制
        if (captureBitmap == null || captureBitmap.getWidth() != w || captureBitmap.getHeight() != h) {
            captureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(captureBitmap);
        }
        captureBitmap.eraseColor(Color.TRANSPARENT);
        switch (courseType) {
            case "PDF":
                // For PDF, layers are drawn bottom-up: the PDF view first, then the handwriting
                // layer, then any cover-block views found under the PDF view's grandparent.
                RecordPDFView realPdfView = pdfListener.getPdfView();
                ViewGroup parent = (ViewGroup) realPdfView.getParent();
                realPdfView.draw(canvas);
                captureHandWritingView();
                ViewGroup group = (ViewGroup) parent.getParent();
                drawCoverBlockView(group, canvas);
                break;
            default:
                ZoomLayout view = scrollRecorder.getDrawableScrollView();
                view.draw(canvas);
                break;
        }
        return captureBitmap;
    }

    /**
     * @description 拖影弹幕的缩略图生成
     */
    private void drawCoverBlockView(ViewGroup group, Canvas canvas) {
        // Walks the view tree depth-first. Each CoverBlockView is switched to an opaque white
        // cover with stripes and no tip or separating lines, then drawn. Afterwards it is set back
        // to its on-screen look. Other view groups are searched recursively.
        for (int i = 0; i < group.getChildCount(); i++) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof CoverBlockView) {
                final CoverBlockView coverBlockView = (CoverBlockView) childAt;
                coverBlockView.setCoverColor(0xffffffff);
                coverBlockView.setTipVisible(false);
                coverBlockView.setCoverStripeVisible(true);
                coverBlockView.setLineVisibleBetweenOpened(false);
                canvas.save();
                // The canvas is shifted by the child's own scroll before drawing, then restored,
                // so each cover block does not offset the next one.
                canvas.translate(-childAt.getScrollX(), -childAt.getScrollY());
                childAt.draw(canvas);
                canvas.restore();
                coverBlockView.setCoverColor(Color.parseColor("#CCF5F5F5"));//复原
                coverBlockView.setTipVisible(false);
                coverBlockView.setCoverStripeVisible(false);
                coverBlockView.setLineVisibleBetweenOpened(true);
            } else if (childAt instanceof ViewGroup) {
                drawCoverBlockView((ViewGroup) childAt, canvas);
            }
        }
    }

    /**
     * Draws the major PDF handwriting layer into the shared canvas using that view's scale
     * factors. save and restore keep the scaling from affecting the cover blocks drawn after it.
     */
    private void captureHandWritingView() {
        canvas.save();
        RecordPdfHandWritingView pdfHandWritingView = majorRecordHandWritingListener.getRecordPdfHandWritingView();
        canvas.scale(pdfHandWritingView.getScaleX(), pdfHandWritingView.getScaleY());
        if (minorRecordHandWritingListener.getRecordPdfHandWritingView() != null) {
            RecordPdfHandWritingView scaleSource = pdfHandWritingView;
            canvas.scale(scaleSource.getScaleX(), scaleSource.getScaleY());
        }
        pdfHandWritingView.draw(canvas);
        canvas.restore();
    }

    /**
     * PPT 专用 检查PPT是否有效
     */
    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
        //  ppt / page 课件文件夹位置
        switch (courseType) {
            case "PPT":
                checkPowerPointResource(resourcePath);
                break;
        }
    }

    private void checkPowerPointResource(String path) {
        PowerPointRecorder.checkPowerPointFolderValid(path);
    }

    /**
     * Scales the zoom centre to the layout size and stores it with the raw scale. For example,
     * (270, 480) on a 1080x1920 layout gives 0.25 and 0.25.
     */
    private void addCanvasZoomAction(float scale, float x, float y) {
        ZoomLayout zoomLayout = scrollRecorder.getDrawableScrollView();
        float px = x / zoomLayout.getWidth();
        float py = y / zoomLayout.getHeight();
        addAction(actionBuilder.obtainZoomAction(px, py, scale));
    }


    /**
     * 添加静态页的画布信息，ppt、pages、pmp格式适用，重要性仅次于标注
     *
     * @param dx     x方向上的偏移量
     * @param dy     y方位上的偏移量
     * @param zoomIn 放大的百分比
     */
    public void obtainPageCanvasMatrixAction(float dx, float dy, float zoomIn) {
        // There is no recording-state check here; the caller decides when the matrix is recorded.
        addAction(actionBuilder.obtainPageMatrixAction(dx, dy, zoomIn));
    }

    /**
     * 记录换页动作
     *
     * @param index 页数
     */
    public void addPageChangeAction(int index) {
        // The new page index is stored before the action is built, so it is already in
        // recordStatusParams when the builder runs.
        recordStatusParams.setCurrentPageIndex(index);
        addAction(actionBuilder.obtainPageChangeAction());
    }

    public void addHandwritingLayerAction(boolean isShow) {
        // PAGES and PPT share the page variant, PDF has its own variant, and IMAGE or unknown
        // types record nothing.
        switch (courseType) {
            case "PAGES":
            case "PPT":
                addAction(actionBuilder.obtainPageHandwritingLayerAction(isShow));
                break;
            case "PDF":
                addAction(actionBuilder.obtainHandwritingLayerAction(isShow));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化类
     */
    public void init(Context context, String rootPath) {
        // Must run before any recording call or state query, because isRecording and the others
        // call mediaRecorderManager directly. A provider set earlier through setUpAudioProvider is
        // passed on; one set after init is not.
        this.rootPath = rootPath;
        // The recorder reports the total audio length through this callback, which stores it for
        // getAudioTotalTime.
        mediaRecorderManager = new MediaRecorderManager(context, total -> {
            Log.e(TAG, "totalTime:" + total);
            totalTime = (int) total;
        });
        if (audioProvider != null) {
            mediaRecorderManager.setUpAudioProvider(audioProvider);
        }
        // Registers this model so that onRecordProgress and onAmplitudeCallback receive the
        // recorder's updates.
        mediaRecorderManager.setRecordCallBack(this); //注册音频录制监听
        actionBuilder.setRecordStatusParams(recordStatusParams);

        // The packer gets the same handler, tying its work to this model's thread.
        courseCompress = new CourseCompress(handler);//初始化打包
    }

    /**
     * Two independent listeners. The major one supplies the views for PDF capture, PDF notes, the
     * start-up checks and PPT packaging. The minor one adds its strokes at start, receives
     * pen-button interception and is checked during PDF capture.
     */
    private final RecordHandWritingListener majorRecordHandWritingListener = new MicroRecordHandWritingListener();
    private final RecordHandWritingListener minorRecordHandWritingListener = new MicroRecordHandWritingListener();

    public RecordHandWritingListener obtainHandWritingListener() {
        return majorRecordHandWritingListener;
    }

    public RecordHandWritingListener obtainMinorHandWritingListener() {
        return minorRecordHandWritingListener;
    }

    public void updatePDFPageStroke(String pageNumber, String stroke) {
        // Ignored unless the course is PDF and audio is actively recording. The page's stroke file
        // is written under the course's pdfNote directory.
        if (!courseType.equals("PDF")) {
            return;
        }
        if (!isRecording()) {
            return;
        }
        //pdf笔痕文件夹
        String pdfNoteDir = microCourseEntity.getDirectory() + File.separator + "pdfNote";
        PDFRecorder.updatePageStrokeFile(majorRecordHandWritingListener, pdfNoteDir, pageNumber, stroke);

    }

    public RecordPdfListener obtainPdfListener() {
        return pdfListener;
    }

    public PowerPointJsListener obtainPowerPointJsListener() {
        return powerPointJsListener;
    }

    public RecordScrollView.IScrollRecorder obtainScrollRecordListener() {
        return scrollRecorder;
    }

    /**
     * Each hook calls super first, so the view's own behaviour is unchanged, and then records. Pen
     * size, color and draw type are stored in every state, so a later recording starts with the
     * current pen.
     */
    private class MicroRecordHandWritingListener extends RecordHandWritingListener {

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (!isRecording() && !isPausing()) {
                return;
            }
            //笔触绘制类型，解析几何图形支撑过程中，不记录触点
            if (GeometryViewHandler.isGeometryViewDrawType(recordStatusParams.getPenStatus())) {
                return;
            }
            BaseAction action = null;//笔的监听
            switch (courseType) {
                case "PDF":
                    // A pen action is built only when the recorder confirms the listener is not in
                    // area mode. A null result leaves the list unchanged.
                    if (PDFRecorder.checkNotAreaAction(this)) {
                        action = PDFRecorder.obtainPenAction(event, actionBuilder);
                    }
                    break;
                default:
                    if (PowerPointRecorder.checkNotAreaAction(this)) {
                        action = PowerPointRecorder.obtainPenAction(event, actionBuilder);
                    }
                    break;
            }
            if (action != null) {
                addAction(action);
            }
        }

        @Override
        public void onPaintSizeThresholdChange(float size) {
            super.onPaintSizeThresholdChange(size);
            recordStatusParams.setPenSize(size);
        }

        /**
         * 回调直接记录录制状态参数
         */
        @Override
        public void onPenColorChange(int color) {
            super.onPenColorChange(color);
            recordStatusParams.setPenColor(color);
        }

        @Override
        public void onClear() {
            super.onClear();
            if (!isRecording() && !isPausing()) {
                return;
            }
            switch (courseType) {
                case "PDF":
                    addAction(actionBuilder.obtainPDFClearCanvasAction());
                    break;
                default:
                    addAction(actionBuilder.obtainClearCanvasAction());
                    break;
            }
        }

        @Override
        public void setToRubber() {
            super.setToRubber();
            // Stores status 7 directly; draw-type changes go through getPenStatus instead.
            recordStatusParams.setPenStatus(7);
        }

        @Override
        public void onCancelGeometry(ScrollHandWritingView view) {
            super.onCancelGeometry(view);

        }

        @Override
        public void onSaveGeometry(ScrollHandWritingView view) {
            super.onSaveGeometry(view);
            if (!isRecording() && !isPausing()) {
                return;
            }
            String convert1 = GeometryViewHandler.convert(PdfHandWritingHelper.covertStrokeOnly(view.getmWidth(),
                    view.getmHeight(), view.getStrokeScaleOffset(), view.getGeometryStrokesOnly()));
            PDFGeometricViewAction geometricViewAction = actionBuilder.obtainPDFGeometryViewAction(convert1);
            addAction(geometricViewAction);
        }

        @Override
        public void onSaveGeometry(HandWritingView view) {
            super.onSaveGeometry(view);
            if (!isRecording() && !isPausing()) {
                return;
            }
            String convert1 = GeometryViewHandler.convert(view.getGeometryStrokesOnly());

            Action action = actionBuilder.obtainGeometryViewAction(convert1);
            addAction(action);
        }

        @Override
        public void onDrawTypeChange(DrawType drawType) {
            super.onDrawTypeChange(drawType);
            int penStatus = getPenStatus(drawType);
            recordStatusParams.setPenStatus(penStatus);
        }

        @Override
        public void onSave(RectF rectF, int saveNum, float scrollX, float scrollY) {
            super.onSave(rectF, saveNum, scrollX, scrollY);
            PowerPointAreaAction action = actionBuilder.obtainAreaAction(rectF, saveNum, scrollX, scrollY);
            addAction(action);
        }
    }

    /**
     * 记录笔触类型状态
     *
     * @param drawType 笔迹类型
     */
    private int getPenStatus(DrawType drawType) {
        int penStatus;
        switch (drawType) {
            case LINE:
                penStatus = 10;
                break;
            case TRIANGLE:
                penStatus = 11;
                break;
            case ARROW:
                penStatus = 3;
                break;
            case RECTANGLE:
                penStatus = 12;
                break;
            case TRAPEZIUM:
                penStatus = 13;
                break;
            case OVAL:
                penStatus = 14;
                break;
            case COORDINATE:
                penStatus = 15;
                break;
            case NUMBER_AXIS:
                penStatus = 16;
                break;
            case DASHLINE:
                penStatus = 17;
                break;
            case CIRCLE:
                penStatus = 20;
                break;
            case CIRCLE_INCLUSIVE_CENTER:
                penStatus = 18;
                break;
            case ARC2:
                penStatus = 19;
                break;
            case DASH:
                penStatus = 21;
                break;
            default:
                penStatus = 2;
                break;
        }
        return penStatus;
    }

    /**
     * 检查是否正在录制
     */
    public boolean isRecording() {
        // Throws NullPointerException until init has created the manager; the same holds for
        // isPausing.
        return mediaRecorderManager.isRecording();
    }

    public boolean isPausing() {
        return mediaRecorderManager.isPausing();
    }

    /**
     * 开始录制,清除所有标注
     */
    public void startRecord() {
        if (mediaRecorderManager.isRecording()) {
            return;
        }
        //检查标注记录面板
        switch (courseType) {
            case "PDF":
                PDFRecorder.checkHandWritingView(majorRecordHandWritingListener);
                RecordPdfHandWritingView pdfHandWritingView = majorRecordHandWritingListener.getRecordPdfHandWritingView();
                recordStatusParams.setRubberSize(pdfHandWritingView.getRubberSize());
                recordStatusParams.setAxisUnit(pdfHandWritingView.getAxisUnit());
                break;
            default:
                PowerPointRecorder.checkHandWritingView(majorRecordHandWritingListener);
                MakerHandWritingView makerView = majorRecordHandWritingListener.getMakerHandWritingView();
                recordStatusParams.setRubberSize(makerView.getRubberSize());
                recordStatusParams.setAxisUnit(makerView.getAxisUnit());
        }
        clearCourseData();
        // getSectionEntity reads courseType and resourcePath and, for PDF, the current view size.
        microCourseEntity = getSectionEntity(rootPath, courseType);
        microCourseEntity.setAxisUnit(recordStatusParams.getAxisUnit());
        recordDataBeforeRecord();
        setInterceptPenButton(true);
        mediaRecorderManager.startRecord(microCourseEntity.getAudioFile());
    }

    public void resumeRecord() {
        // Restarts audio into the current entity's audio file without clearing actions or making a
        // new entity, so startRecord must have run first.
        mediaRecorderManager.startRecord(microCourseEntity.getAudioFile());
    }

    /**
     * @description 在开始录制之前录制一些额外的录制数据
     */
    private void recordDataBeforeRecord() {
        // Seeds the action list with what is on screen at start. PDF records its note strokes,
        // zoom and scroll. PAGES records nothing. Other types record both layers' strokes and,
        // when the layout exists, its zoom and a scroll action after storing its position.
        switch (courseType) {
            case "PDF":
                obtainPdfNoteAction();
                addZoomAction();
                createPdfScrollAction();
                break;
            case "PAGES":
                break;
            default:
                recordStrokes(majorRecordHandWritingListener);
                recordStrokes(minorRecordHandWritingListener);
                RecordScrollView scrollView = scrollRecorder.getDrawableScrollView();
                if (scrollView != null) {
                    ZoomLayout zoomLayout = scrollRecorder.getDrawableScrollView();
                    addCanvasZoomAction(zoomLayout.getCurrentZoom(), zoomLayout.getCenterX(), zoomLayout.getCenterY());
                    recordStatusParams.setScrollX(scrollView.getScrollX());
                    recordStatusParams.setScrollY(scrollView.getScrollY());
                    addAction(actionBuilder.obtainAction(0, 0, MouseAction.WM_VSCROLL, 0));
                }
                break;
        }
    }

    private void recordStrokes(final RecordHandWritingListener listener) {
        // A layer without a maker view is skipped; for PPT the strokes are read but no action is
        // added.
        final MakerHandWritingView view = listener.getMakerHandWritingView();
        if (view == null) {
            return;
        }
        final String strokes = view.getStrokes();
        if (!courseType.equals("PPT")) {
            addAction(actionBuilder.obtainStrokeAction(strokes));
        }
    }

    /**
     * 图片插入
     *
     * @param rectF    插入位置
     * @param filePath 原始文件路径
     */
    public void obtainImageInsertAction(RectF rectF, String filePath) {
        // Empty paths and files that FileUtils reports invalid are ignored. The image is copied
        // into the course's StandardPicture folder under a millisecond-based name. The action
        // stores the rectangle edges, the course directory and that name.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (FileUtils.invalidFile(filePath)) {
            return;
        }
        final String rootDir = microCourseEntity.getDirectory();
        final String fileName = DateUtils.getCurTimeMillis() + "_image";
        FileUtils.copyFile(filePath, rootDir + File.separator + "StandardPicture" + File.separator + fileName);
        addAction(actionBuilder.obtainImageInsertAction(MouseAction.WM_INSERT_STANDARDPICTURES
                , rectF.left, rectF.top, rectF.right, rectF.bottom, rootDir, fileName));
    }

    /**
     * 截屏信息的插入图片
     *
     * @param rectF            插入位置
     * @param bitmap           插入图片
     * @param insertCode3rd 插入的位置
     */
    public void obtainImageInsertAction(RectF rectF, Bitmap bitmap, int insertCode3rd) {
        // Null or zero-sized bitmaps are dropped before any file is created.
        if (bitmap == null) return;
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return;
        final String rootDir = microCourseEntity.getDirectory();
        final String fileName = DateUtils.getCurTimeMillis() + "_image";
        final String storePath = rootDir + File.separator + "StandardPicture" + File.separator + fileName;
        FileUtils.createFile(storePath);
        // Times the encode-and-write of the bitmap for the debug log.
        long start = System.currentTimeMillis();
        ImageUtils.saveBitmapToLocal(storePath, bitmap);
        Log.d(TAG, "图片压缩耗时:" + (System.currentTimeMillis() - start));
        addAction(actionBuilder.obtainImageInsertAction(MouseAction.WM_INSERT_STANDARDPICTURES
                , rectF.left, rectF.top, rectF.right, rectF.bottom, rootDir, fileName, insertCode3rd));
    }

    public void obtainPowerPointStrokeAction(String stroke) {
        // Uses the page stored in recordStatusParams; the two-argument form takes the page from
        // the caller instead.
        obtainPowerPointStrokeAction(stroke, recordStatusParams.getCurrentPageIndex());
    }

    /**
     * 防止标注的页码为异步导致标注记录错误
     *
     * @param stroke    标注的路径
     * @param pageIndex 标注的页码
     */
    public void obtainPowerPointStrokeAction(String stroke, int pageIndex) {
        // Recorded only while actively recording, not while paused.
        if (!isRecording()) {
            return;
        }
        addAction(actionBuilder.obtainStrokeAction(stroke, pageIndex));
    }


    /**
     * @description PDF的笔痕处理，笔迹的记录都交由该方法进行
     */
    private void obtainPdfNoteAction() {
        // Without a note directory nothing is recorded at all, not even the strokes action.
        if (TextUtils.isEmpty(pdfHandWritingNoteDir)) {
            return;
        }
        File noteDir = new File(pdfHandWritingNoteDir);
        if (!noteDir.exists()) {
            noteDir.mkdirs();
        }
        //pdf笔痕文件夹
        String pdfNoteDir = microCourseEntity.getDirectory() + File.separator + "pdfNote";
        ScrollHandWritingView handWritingView = majorRecordHandWritingListener.getRecordPdfHandWritingView();
        // The helper maps note files to their converted content. Each path is moved from the note
        // directory into the course's pdfNote directory by text replacement, so <note>/x becomes
        // <course>/pdfNote/x. Any existing file there is deleted before the new content is
        // written.
        final HashMap<File, String> covertStroke = PdfHandWritingHelper
                .covertStroke(handWritingView.getmWidth(), handWritingView.getmHeight()
                        ,handWritingView.getStrokeScaleOffset()
                        , pdfHandWritingNoteDir);
        if (covertStroke != null) {
            for (Map.Entry<File, String> entry : covertStroke.entrySet()) {
                File noteFile = entry.getKey();
                String noteContent = entry.getValue();
                String noteFilePath = noteFile.getAbsolutePath();
                noteFilePath = noteFilePath.replace(pdfHandWritingNoteDir, pdfNoteDir);
                FileUtils.deleteFile(noteFilePath);
                FileUtils.writeAppendFile(noteFilePath, noteContent, false);
            }
        }
        // The strokes action stores pdfNoteDir relative to the course directory. It is added even
        // when no notes were converted.
        final String relativePath = microCourseEntity.removeDirectory(pdfNoteDir);
        StrokesAction strokesAction = actionBuilder.obtainStrokesAction(relativePath);
        actionList.add(strokesAction);
    }

    private void clearCourseData() {
        // Runs only from startRecord, so the actions of a stopped recording stay in memory until
        // the next one starts.
        actionList.clear();
        recordStatusParams.reset();
    }

    public void setInterceptPenButton(boolean isIntercept) {
        // Turned on at startRecord and off at the end of stopRecord, for both handwriting layers.
        setInterceptPenButtonInner(isIntercept, majorRecordHandWritingListener);
        setInterceptPenButtonInner(isIntercept, minorRecordHandWritingListener);
    }

    protected void setInterceptPenButtonInner(boolean isIntercept, RecordHandWritingListener listener) {
        // PDF uses the PDF handwriting view and every other type uses the maker view; a listener
        // without that view is skipped.
        if (courseType.equals("PDF")) {
            final RecordPdfHandWritingView handWritingView = listener.getRecordPdfHandWritingView();
            if (handWritingView != null) {
                handWritingView.setInterceptPenButton(isIntercept);
            }
        } else {
            final MakerHandWritingView makerHandWritingView = listener.getMakerHandWritingView();
            if (makerHandWritingView != null) {
                makerHandWritingView.setInterceptPenButton(isIntercept);
            }
        }
    }

    private void resetCoverListData() {
        setCoverListData(null);
    }

    /**
     * 录制停止打包
     */
    public void stopRecord() {
        stopRecord(true);
    }

    /**
     * 停止录制
     *
     * @param needPackage 是否需要打包
     */
    public void stopRecord(boolean needPackage) {
        // Runs only while recording or paused. An open pen stroke is closed first. The audio time
        // is read before the recorder stops and saved as the course length. The recorder is then
        // stopped and reset. With needPackage false, working files are deleted instead of
        // packaged. Pen-button interception is released last.
        if (!mediaRecorderManager.isRecording() && !mediaRecorderManager.isPausing()) {
            return;
        }
        checkNeedRepairAction();
        long currentAudioTime = mediaRecorderManager.getCurrentAudioTime();
        microCourseEntity.setTotalTime(currentAudioTime); // 设置总时间，以方便播放器的播放控制
        mediaRecorderManager.stopRecord();
        mediaRecorderManager.resetStatus();
        if (needPackage) {
            packageCourse();
        } else {
            clearCourseWokeSpace();
        }
        setInterceptPenButton(false);
    }

    public void pauseRecord() {
        // Only an active recording can pause. It closes an open stroke and stops the recorder, but
        // keeps the entity and actions so resumeRecord can continue.
        if (!mediaRecorderManager.isRecording()) {
            return;
        }
        checkNeedRepairAction();
        mediaRecorderManager.stopRecord();
    }

    /**
     * 检查是否需要修复action（因为停止录制可能无法获得touch up动作）
     */
    private void checkNeedRepairAction() {
        // If the last action is a pen down or move, a clone carrying the matching up code is
        // appended: PDF_PEN_UP for PDF, LBUTTONUP otherwise. For example, a PPT list ending in
        // MOUSEMOVE gains a copy of that move marked LBUTTONUP. An empty list or any other last
        // action adds nothing.
        if (actionList.isEmpty()) {
            return;
        }
        BaseAction baseAction = actionList.get(actionList.size() - 1);
        final MouseAction mouseAction = baseAction.getAction();
        if (mouseAction == MouseAction.LBUTTONDOWN || mouseAction == MouseAction.MOUSEMOVE ||
                mouseAction == MouseAction.PDF_PEN_DOWN || mouseAction == MouseAction.PDF_PEN_MOVE) {
            // The cast relies on actions with these four codes being BasePenAction instances.
            BasePenAction basePenAction = (BasePenAction) baseAction;
            try {
                BasePenAction clone = (BasePenAction) basePenAction.clone();
                clone.setAction(courseType.equals("PDF")
                        ? MouseAction.PDF_PEN_UP : MouseAction.LBUTTONUP);
                actionList.add(clone);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打包录制的所有文件，用于分享等操作 主要分为PDF和其他格式的课件
     */
    private void packageCourse() {
        // Without a listener nothing is packaged and the working files remain. The thumbnail is
        // captured before packaging starts, from whatever the views show at that moment.
        if (microRecordListener == null) {
            return;
        }
        microRecordListener.onPackageCourseStart();
        final Bitmap courseThumbnail = getCourseThumbnail();
        switch (courseType) {
            case "PDF":
                savePDFCourse(courseThumbnail);
                break;
            default:
                saveCourse(courseThumbnail);
                break;
        }
    }

    /**
     * ppt、pages、pmp等课件的打包方式
     *
     * @param courseThumbnail 课件的缩略图，方便在分享的时候需要预览该缩略图
     */
    private void saveCourse(final Bitmap courseThumbnail) {
        // Packs the section using the layout size and the maker view's height. The prepare
        // callback copies PPT resources and writes the action file. Success produces the
        // thumbnail. Failures and progress go to the listener unless the model is destroyed.
        RecordScrollView recorder = scrollRecorder.getDrawableScrollView();
        MakerHandWritingView handWritingView = majorRecordHandWritingListener.getMakerHandWritingView();
        int w = recorder.getWidth();
        int h = recorder.getHeight();

        PackCwpFile packCwpFile = new PackCwpFile((SectionEntity) microCourseEntity, w, h
                , handWritingView.getHeight(), null);
        packCwpFile.setPackCourseWareCall(new PackCwpFile.PackCourseWareCall() {
            @Override
            public void onPreparePackage() {
                onPreparePack(w, h);
                saveCourseWare();
            }

            @Override
            public void onPackSuccess(String filePath) {
                convertThumbnail(microCourseEntity.getDirectory(), courseThumbnail, filePath);
            }

            @Override
            public void onPackFailed() {
                if (isDestroyed) {
                    return;
                }
                microRecordListener.onPackageCourseFailed();
            }
        });
        packCwpFile.registerSaveProgress(new PackCwpFile.SaveProgressObserver() {
            @Override
            public void saveSucceed() {

            }

            @Override
            public void saveProgress(int progress) {
                if (isDestroyed) {
                    return;
                }
                microRecordListener.onPackageCourseProgress(progress);
            }

            @Override
            public void needInitProgress() {

            }
        });
        packCwpFile.execute();
    }

    /**
     * @description 打包码流文件之前的工作(录制宽高、PPT的最顶层目录、录制开始时刻的一些课件信息存储等)
     */
    private void onPreparePack(int layoutWidth, int layoutHeight) {
        // Only PPT needs preparation. Its resource folder is copied under the course root, keeping
        // the folder's name.
        switch (courseType) {
            case "PPT":
                SectionEntity entity = (SectionEntity) microCourseEntity;

                File vf = new File(resourcePath);
                String newPath2 = ((SectionEntity) microCourseEntity).getDirRoot() + File.separator + vf.getName();
                Log.d(TAG, "newDir:" + newPath2);

                // 复制文件夹(ppt)到当前目录
                long startT = System.currentTimeMillis();
                FileUtils.copyDir(resourcePath, newPath2);
                Log.d(TAG, "copy耗时：" + (System.currentTimeMillis() - startT));
                String rootDir2 = entity.getDirRoot();
                // Takes the first index.html found under the course root after the copy and stores
                // its path relative to that root. For example, /r/100/deck/index.html under /r/100
                // gives /deck/index.html.
                File fileIndex = FileUtils.searchFileInDir(rootDir2, "index.html").get(0);
                String absPath = fileIndex.getPath();
                String dir = absPath.replace(rootDir2, "");
                Log.d(TAG, "pptIndexFile:" + dir);
                PowerPointEntity powerPointEntity = entity.getPowerPointEntity();
                // A PowerPointEntity is built from the layout size only when none exists; an
                // existing one keeps its sizes and just receives the index path.
                if (powerPointEntity == null) {
                    powerPointEntity = new PowerPointEntity();
                    powerPointEntity.setPptWidth(layoutWidth);
                    powerPointEntity.setPptHeight(layoutHeight);
                    powerPointEntity.setCourseCanvasHeight(layoutHeight);
                    entity.setPowerPointEntity(powerPointEntity);
                }
                powerPointEntity.setPptIndexFile(dir);

                break;
        }
    }

    /**
     * PDF的打包方式
     *
     * @param courseThumbnail PDF打包完成需要预览的缩略图片
     */
    private void savePDFCourse(final Bitmap courseThumbnail) {
        // Writes the serialized entity after a "JSON" header line, overwriting the config file.
        // The whole root is then compressed into <directory>.mcwp, which sits inside the root
        // because the directory is one level below it. Actions are written in onPrepare, before
        // compression.
        FileUtils.writeAppendFile(microCourseEntity.getConfigFilePath(),
                "JSON\n" + microCourseEntity.serialize().toString(), false);
        final String courseRootDir = microCourseEntity.getDirectory();
        String src = courseRootDir + ".mcwp";
        courseCompress.compress(microCourseEntity.getAbsoluteRootPath(), src, new CourseCompress.CompressCallBack() {
            @Override
            public void onPrepare() {
                saveCourseWare();
            }

            @Override
            public void onProgress(int progress) {
                if (isDestroyed) {
                    return;
                }
                microRecordListener.onPackageCourseProgress(progress);
            }

            @Override
            public void onComplete() {
                convertThumbnail(courseRootDir, courseThumbnail, src);
            }

            @Override
            public void onFailed() {
                if (isDestroyed) {
                    return;
                }
                microRecordListener.onPackageCourseFailed();
            }
        });
    }

    /**
     * 存储预览的WEBP文件
     *
     * @param courseRootDir   课件的根目录
     * @param courseThumbnail 需要存储的webp位图信息
     * @param src             课件的源文件位置
     */
    private void convertThumbnail(String courseRootDir, Bitmap courseThumbnail, final String src) {
        // The thumbnail goes beside the course directory. For a directory of /r/x/100, the WebP
        // target is /r/x/thumbnail, written at quality 100.
        final String webpFileName = courseRootDir.substring(0, courseRootDir.lastIndexOf(File.separator)) + File.separator + "thumbnail";
        final ConvertWebpTools convertWebpTools = ConvertWebpTools.getInstance();
        convertWebpTools.convertToWebp(courseThumbnail, 100, webpFileName, new ConvertWebpCallBack() {
            @Override
            public void endConvert(String thumbnail) {
                // Workspace cleanup runs even after destroy; only the completion report is
                // suppressed.
                clearCourseWokeSpace();
                if (isDestroyed) {
                    return;
                }
                microRecordListener.onPackageCourseComplete(src, webpFileName, recordStatusParams.getCurrentRecordTime());
            }
        });
    }

    /**
     * 清楚所有无用的数据，例如录制过程中存储的无用文件
     */
    private void clearCourseWokeSpace() {
        // Deletes every entry directly under the absolute root except names ending in cwp (which
        // also covers mcwp) or named exactly thumbnail, so the package and its preview survive. A
        // missing root is a no-op.
        String absoluteRootPath = microCourseEntity.getAbsoluteRootPath();
        File file = new File(absoluteRootPath);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        for (File f : files) {
            String absolutePath = f.getName();
            if (absolutePath.endsWith("cwp") || absolutePath.endsWith("mcwp") || absolutePath.equals("thumbnail")) {
                continue;
            }
            if (f.isDirectory()) {
                FileUtils.deleteDir(f);
            } else {
                FileUtils.deleteFile(f);
            }
        }
    }

    /**
     * 音频、视频录制的时间回调
     *
     * @param time 录制的时长 ms
     */
    @Override
    public void onRecordProgress(long time) {
        // The time is stored before the runnable is posted, so the listener reads this value or a
        // newer one on the handler's thread.
        recordStatusParams.setCurrentRecordTime(time);
        handler.post(callBackRecordProgress);
    }

    /**
     * 声音波的回调
     *
     * @param amplitude 声音幅度
     */
    @Override
    public void onAmplitudeCallback(int amplitude) {
        // Only stored here; the listener receives it with the next progress post.
        recordStatusParams.setAmplitude(amplitude);
    }

    /**
     * @description 根据课件类型创建不同类型的实体entity
     * @param courseType 课件类型
     */
    private MicroCourseEntity getSectionEntity(String rootPath, String courseType) {

        MicroCourseEntity entity;
        switch (courseType) {
            case "PDF":
                PdfMicroCourseEntity courseEntity = new PdfMicroCourseEntity();
                initBaseCourseEntity(rootPath, courseType, courseEntity);
                // A local PDF is copied into the course's pdf folder under a millisecond name, and
                // from then on only that name is stored. A non-local path is stored unchanged and
                // marked not local.
                boolean local = FileUtils.isFile(resourcePath);
                if (local) {
                    final String fileDirectory = courseEntity.getDirectory() + File.separator + "pdf";
                    FileUtils.createDirs(fileDirectory);
                    final String fileName = System.currentTimeMillis() + ".pdf";
                    FileUtils.copyFile(resourcePath, fileDirectory + File.separator + fileName);
                    resourcePath = fileName;
                }
                courseEntity.setPdfPath(resourcePath);
                courseEntity.setLocal(local);
                courseEntity.setCoverListData(coverListData);
                resetCoverListData();
                entity = courseEntity;
                break;
            case "IMAGE":
            case "PPT":
            case "PAGES":
                SectionEntity sectionEntity = getSectionEntity(rootPath);
                entity = sectionEntity;
                sectionEntity.setCourseType(courseType);
                break;
            default:
                entity = new MicroCourseEntity();
                break;
        }
        return entity;
    }

    private void initBaseCourseEntity(String rootPath, String courseType, MicroCourseEntity courseEntity) {
        // Builds the layout <root>/<random name>/<millis>, with audio at
        // VoiceFile/microRecordAudio and actions at VideoRecordFile/recordFile. Only the two
        // folders are created; the files come later.
        int[] courseWidthHeight = getCourseWidthHeight();
        courseEntity.setCourseCanvasWidth(courseWidthHeight[0]);
        courseEntity.setCourseCanvasHeight(courseWidthHeight[1]);
        // courseRootDir
        String absRoot = rootPath + File.separator + TimeUtil.randomFileName2("", "-");
        courseEntity.setAbsoluteRootPath(absRoot);
        courseEntity.setCourseType(courseType);
        courseEntity.setName("microRecord");
        String directory = courseEntity.getAbsoluteRootPath()
                + File.separator + System.currentTimeMillis();
        courseEntity.setDirectory(directory);
        String audioDir = directory + File.separator + "VoiceFile";
        String audioFile = audioDir + File.separator + "microRecordAudio";
        courseEntity.setAudioFile(audioFile);
        String actionDir = directory + File.separator + "VideoRecordFile";
        String actionFile = actionDir + File.separator + "recordFile";
        courseEntity.setActionFile(actionFile);
        FileUtils.createDirs(audioDir);
        FileUtils.createDirs(actionDir);
    }

    private SectionEntity getSectionEntity(String rootPath) {
        // Section layout: the course root is <root>/<millis>, and the section folder is named by a
        // timestamp. Audio is <section>-android_make.amr in VoiceFile, and actions go to
        // VideoRecordFile/android_make. The action folder is not created here.
        String courseDirName = rootPath + File.separator + System.currentTimeMillis();
        SectionEntity entity = new SectionEntity();

        entity.setDirRoot(courseDirName);

        final String sectionDirName = String.valueOf(DateUtils.getTimesTamp());
        entity.setSectionDirName(sectionDirName);

        String sectionDir = courseDirName + File.separator + sectionDirName;
        entity.setDirectory(sectionDir);

        String audioDirName = sectionDir + File.separator + "VoiceFile";
        entity.setAudioDir(audioDirName);

        String audioFileName = sectionDirName + "-android_make.amr";
        entity.setAudioFile(audioDirName + File.separator + audioFileName);

        String actionFileName = sectionDir + File.separator + "VideoRecordFile" + File.separator + "android_make";
        entity.setActionFile(actionFileName);

        FileUtils.createDirs(sectionDir);
        FileUtils.createDirs(audioDirName);
        return entity;
    }


    /**
     * 存储课件
     */
    private void saveCourseWare() {
        // Serializes every action in list order into one buffer and appends it in a single write.
        // It runs from the packaging prepare callbacks, so the action file exists before packing.
        StringBuilder sb = new StringBuilder();
        for (BaseAction action : actionList) {
            action.serialize(sb);
        }
        FileUtils.writeAppendFile(microCourseEntity.getActionFile(), sb.toString(), true);
    }

    private void saveAction(StringBuilder sb, BaseAction action, final String actionFile) {
        // Clearing the buffer first makes each call write only the given action, so one builder
        // can be reused.
        sb.setLength(0);
        action.serialize(sb);
        FileUtils.writeAppendFile(actionFile, sb.toString(), true);
    }

    /**
     * 音频总时长
     */
    public int getAudioTotalTime() {
        // Value from the recorder's total-time callback; it stays 0 until that callback fires.
        return totalTime;
    }

    public void onDestroy() {
        // Marks the model destroyed for the packaging callbacks and drops pending progress posts.
        // The recorder itself is not stopped here.
        isDestroyed = true;
        handler.removeCallbacksAndMessages(null);
    }


}
