/*
 * Repairs and replays handwriting strokes that arrive as lists of Ma events. Received batches pass
 * through checkStrokesFull, which closes a stroke left open by the previous batch or opens one cut
 * off at the start, and are then handed to StoreStokesIntentService. Real-time batches are drawn
 * directly on a PdfHandWritingView at the configured scale, while full or geometry-only snapshots
 * are restored into a ScrollHandWritingView from a string. The only shared state is mLastMa, which
 * links one received batch to the next; resetLastMa, restoreTotalStrokes and the -100 clear event
 * reset it so the next batch starts with no open stroke.
 */
package com.xh.pdf.manager;

import android.util.Log;
import android.view.MotionEvent;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.comm.bean.channel.Ma;
import com.xh.common.log.LLog;
import com.xh.common.util.Utils;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.tea.intentservice.StoreStokesIntentService;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import java.util.List;

/**
 * PDF/课件批注信息恢复界面显示信息管理类
 */

public class PdfRestoreStrokesManager {
    private static final String TAG= PdfRestoreStrokesManager.class.getSimpleName();
    private static PdfRestoreStrokesManager instance;
    /**
     * Last event of the most recent non-empty batch seen by checkStrokesFull; null means no stroke
     * is known to be open.
     */
    private Ma mLastMa;

    private PdfRestoreStrokesManager() {
    }

    public static PdfRestoreStrokesManager getInstance() {
        if (instance == null) {
            instance = new PdfRestoreStrokesManager();
        }
        return instance;
    }

    public void resetLastMa() {
        mLastMa = null;
    }

    /**
     * Every overload first patches the list through checkStrokesFull, so each call also advances
     * mLastMa; the overloads differ only in the flags or index forwarded to the service.
     */
    public void restoreReceivedStokes(List<Ma> stokes) {
        StoreStokesIntentService.startReceiveDataService(Utils.getContext(), checkStrokesFull(stokes), false, false);
    }

    public void restoreReceivedStokes(List<Ma> stokes, boolean isDraft) {
        StoreStokesIntentService.startReceiveDataService(Utils.getContext(), checkStrokesFull(stokes), false, isDraft);
    }

    public void restoreReceivedStokes(List<Ma> stokes, boolean isSynMaterial,int index) {
        StoreStokesIntentService.startReceiveDataService(Utils.getContext(), checkStrokesFull(stokes), isSynMaterial, index);
    }

    public void restoreReceivedStokes(List<Ma> stokes, boolean isSynMaterial, boolean isDraft) {
        // This overload passes isDraft before the list, which selects a different
        // startReceiveDataService signature than the one used above.
        StoreStokesIntentService.startReceiveDataService(Utils.getContext(), isDraft, checkStrokesFull(stokes), isSynMaterial);
    }

    // 补全被截断的笔画：缺少抬起时补一个抬起点，缺少按下时补一个按下点
    private List<Ma> checkStrokesFull(List<Ma> handWriteEventBeans) {

        // A null or empty batch is returned unchanged and leaves mLastMa as it was, so joining
        // continues with the next non-empty batch.
        if (handWriteEventBeans == null || handWriteEventBeans.size() == 0) {
            return handWriteEventBeans;
        }
        Ma ma = handWriteEventBeans.get(0);

        // The list is changed in place with add(0, ...), so callers must pass a list that supports
        // insertion.
        if (ma.getE() == MotionEvent.ACTION_DOWN) {
            if (mLastMa != null && (mLastMa.getE() == MotionEvent.ACTION_DOWN
                    || mLastMa.getE() == MotionEvent.ACTION_MOVE)) {
                // Example: the previous batch ended with a MOVE at (10, 20) and this one starts
                // with DOWN, so an UP at (10, 20) that copies the previous event's other fields is
                // put first, ending the old stroke before the new one begins.
                handWriteEventBeans.add(0, new Ma(MotionEvent.ACTION_UP, mLastMa.getC(),
                        mLastMa.getS(), mLastMa.isR(), mLastMa.getX(), mLastMa.getY(), mLastMa.getP(),
                        mLastMa.getD()));
            }
        } else if (ma.getE() == MotionEvent.ACTION_MOVE || ma.getE() == MotionEvent.ACTION_UP) {
            // Example: the batch starts with a MOVE and no stroke is open, so a DOWN with the same
            // fields as that MOVE is put first, giving the stroke a start point.
            if (mLastMa == null || mLastMa.getE() == MotionEvent.ACTION_UP) {
                handWriteEventBeans.add(0, new Ma(MotionEvent.ACTION_DOWN, ma.getC(),
                        ma.getS(), ma.isR(), ma.getX(), ma.getY(), ma.getP(),
                        ma.getD()));
            }
        }
        // Taken after any insertion, so it is still the batch's own final event and decides how
        // the next batch is joined.
        mLastMa = handWriteEventBeans.get(handWriteEventBeans.size() - 1);
        return handWriteEventBeans;
    }

    public void restoreRealTimeStrokes(List<Ma> handWriteEventBeans, PdfHandWritingView handWritingView) {
        restoreRealTimeStrokes(false,handWriteEventBeans,handWritingView);
    }

    /**
     * Unlike the received path, this draws events as they are and does not patch or record strokes
     * through mLastMa.
     */
    public void restoreRealTimeStrokes(boolean isMaterial,List<Ma> handWriteEventBeans, PdfHandWritingView handWritingView) {
        if (handWriteEventBeans == null || handWriteEventBeans.size() == 0) {
            return;
        }

        StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();
        // Material views use their own scale from the classroom config; the same value is set on
        // the view and passed to every drawPenMark call.
        float scareSize = isMaterial ? instance.getMaterialScareSize() :instance.getScareSize();
        handWritingView.setStrokesScaleOffset(scareSize);

        LLog.d(TAG,"学生恢复增量笔迹: scareSize="+scareSize);
        for (Ma ma : handWriteEventBeans) {
            if (ma == null) {
                continue;
            }
            int eventYype = ma.getE();

            switch (eventYype) {
                // These are the MotionEvent action codes DOWN, UP, MOVE and CANCEL; each event is
                // drawn as a pen mark and then fed back as a synthetic touch event.
                case 0:
                case 1:
                case 2:
                case 3:
                    handWritingView.drawPenMark(ma, scareSize);
                    // The synthetic event has zero down and event times, takes its action from the
                    // event code and its pressure from getP.
                    handWritingView.pourIntoTouchEvent(MotionEvent.obtain(0L, 0L, eventYype, ma.getX(), ma.getY(), (float) ma.getP(), 0.0f, 0, 0.0f, 0.0f, 0, 0));
                    break;
                case 211:
                case 212:
                case 213:
                    // These codes mark the event with setR(true) before the same drawing path, and
                    // the raw code is still passed as the touch action.
                    ma.setR(true);
                    handWritingView.drawPenMark(ma, scareSize);
                    handWritingView.pourIntoTouchEvent(MotionEvent.obtain(0L, 0L, eventYype, ma.getX(), ma.getY(), (float) ma.getP(), 0.0f, 0, 0.0f, 0.0f, 0, 0));
                    break;
                case -100://清除所有板书内容
                    handWritingView.clear();
                    // Clearing also drops the open-stroke marker, so the next received batch is
                    // not joined to strokes that were just erased.
                    mLastMa = null;
                    break;
                default:
                    // 其余事件类型忽略
                    break;
            }
        }
    }

    public void restoreTotalStrokes(ScrollHandWritingView handWritingView, String sto) {
        // Both the stroke state and the view are cleared first so the snapshot replaces what was
        // drawn instead of being added on top.
        resetLastMa();
        handWritingView.clear();
        // Always uses the normal scale, never the material scale.
        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();

        LLog.d(TAG,"恢复所有的答案部分笔迹: scareSize="+scareSize);
        handWritingView.setStrokesScaleOffset(scareSize);
        handWritingView.restoreToImage(sto);
    }

    public void restoreGeometryStrokes(ScrollHandWritingView handWritingView, String sto) {
        // Unlike restoreTotalStrokes, this neither clears the view nor resets mLastMa before
        // restoring.
        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
        Log.d(TAG,"恢复答案图形笔迹: scareSize="+scareSize);
        handWritingView.setStrokesScaleOffset(scareSize);
        handWritingView.restoreToGeometryOnly(sto);
    }
}
