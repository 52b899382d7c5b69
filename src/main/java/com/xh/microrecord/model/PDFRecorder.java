/*
 * Static helpers for PDF recording: they turn touch events into PDF pen actions through
 * ActionBuilder, guard and inspect the handwriting view returned by getRecordPdfHandWritingView,
 * and rewrite a page's stroke file. checkHandWritingView should run first, because the other
 * helpers dereference that view without a null check.
 */
package com.xh.microrecord.model;

import android.view.MotionEvent;

import com.xh.player.action.base.BaseAction;
import com.xh.player.model.MouseAction;
import com.xh.player.util.FileUtils;
import com.xh.player.util.PdfHandWritingHelper;
import com.xh.player.widget.RecordHandWritingListener;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import java.io.File;

/**
 * PDF记录工具类
 */
public class PDFRecorder {

    /**
     * 创建PDF笔迹动作对象
     *
     * @param event
     * @param actionBuilder
     * @return
     */
    public static BaseAction obtainPenAction(MotionEvent event, ActionBuilder actionBuilder) {

        float axisX = event.getX();
        float axisY = event.getY();
        MouseAction action = null;
        // getAction is compared against DOWN and MOVE only. Every other value, including cancel
        // and multi-touch pointer codes, is recorded as pen up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = MouseAction.PDF_PEN_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                action = MouseAction.PDF_PEN_MOVE;
                break;
            case MotionEvent.ACTION_UP:
            default:
                action = MouseAction.PDF_PEN_UP;
                break;
        }
        //       处理压力数值，保留两位小数
        float pressure = event.getPressure();
        // Rounds pressure to two decimals. For example, 0.876 × 100 = 87.6, which rounds to 88,
        // and 88 / 100 gives 0.88.
        float tmp = Math.round(pressure * 100);
        pressure = tmp / 100;

        // 获取动作
        return actionBuilder.obtainPDFAction(axisX, axisY, action, pressure);
    }

    /**
     * check 当前 操作类型
     *
     * @param handWritingViewBuilder
     * @return
     */
    public static boolean checkNotAreaAction(RecordHandWritingListener handWritingViewBuilder) {
        // Types 2, 3 and 4 are the area clear, copy and move codes also mapped by
        // ActionBuilder.obtainAreaAction. Any other value counts as a non-area action.
        int type = handWritingViewBuilder.getRecordPdfHandWritingView().getActionType();
        return type != 3 && type != 4 && type != 2;
    }

    /**
     * check handWritingViewBuilder
     *
     * @param handWritingViewBuilder
     * @return
     */
    public static boolean checkHandWritingView(RecordHandWritingListener handWritingViewBuilder) {
        // A missing view throws instead of returning false, so true is the only normal result.
        if (handWritingViewBuilder.getRecordPdfHandWritingView() == null) {
            throw new IllegalArgumentException("手写未绑定");
        }
        return true;
    }

    public static void updatePageStrokeFile(RecordHandWritingListener handWritingViewBuilder,
                                            String strokesDir, String pageProgressStrokesFile, String pageStrokesFile) {
        ScrollHandWritingView pageHandWritingView = handWritingViewBuilder.getRecordPdfHandWritingView();
        // The view's width, height and stroke scale offset are passed together with
        // pageProgressStrokesFile before the page file is rewritten.
        PdfHandWritingHelper.covertStrokeOnly(pageHandWritingView.getmWidth(),
                pageHandWritingView.getmHeight(), pageHandWritingView.getStrokeScaleOffset(),
                pageProgressStrokesFile);
        //更新当前笔迹文件
        String path = strokesDir + File.separator + pageStrokesFile;
        // Deletes the existing file at strokesDir/pageStrokesFile, then writes
        // pageProgressStrokesFile to that same path.
        FileUtils.deleteFile(path);
        FileUtils.writeFile(path, pageProgressStrokesFile);
    }
}
