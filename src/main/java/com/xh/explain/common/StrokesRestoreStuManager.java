/*
 * Replays the student-side real-time stroke events onto a SyncHandWritingView, and restores whole
 * or geometry-only board contents from a serialized string onto a HandWritingView. The one shared
 * instance keeps mLastMa, the last event of the previous real-time batch, so that checkStrokesFull
 * can patch a stroke that was split across batches or lost its start or end. Full restores and
 * clears reset mLastMa, so the next batch is judged as if no stroke were open.
 */
package com.xh.explain.common;

import android.view.MotionEvent;

import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.SyncHandWritingView;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class StrokesRestoreStuManager {

    private static final String TAG = "StrokesRestoreTeaManager";
    private static StrokesRestoreStuManager instance;
    /**
     * Last event of the most recent batch passed to checkStrokesFull, or null after a reset.
     */
    private Ma mLastMa;

    public static StrokesRestoreStuManager getInstance() {
        if (instance == null) {
            synchronized (StrokesRestoreStuManager.class) {
                if (instance == null) {
                    instance = new StrokesRestoreStuManager();
                }
            }
        }
        return instance;
    }

    private StrokesRestoreStuManager() {
    }


    /**
     * 处理笔触数据还原,重置最后的数据
     */
    public void resetLastMa() {
        mLastMa = null;
    }


    /**
     * 检查笔触数据丢失,自动补上缺少的点
     *
     * @param handWriteEventBeans
     * @return
     */
    private List<Ma> checkStrokesFull(List<Ma> handWriteEventBeans) {
        if (handWriteEventBeans == null || handWriteEventBeans.size() == 0) {
            return handWriteEventBeans;
        }
        // Only the first event of the batch is inspected. If it is a DOWN and the previous batch
        // ended on DOWN or MOVE, a synthetic UP at the old last point is inserted before it. For
        // example, a previous end of MOVE(10,20) and a batch [DOWN(30,40), MOVE] gives [UP(10,20),
        // DOWN(30,40), MOVE].
        Ma ma = handWriteEventBeans.get(0);
        if (ma.getE() == MotionEvent.ACTION_DOWN) {
            if (mLastMa != null && (mLastMa.getE() == MotionEvent.ACTION_DOWN || mLastMa.getE() == MotionEvent.ACTION_MOVE)) {
                Ma ma1 = new Ma(MotionEvent.ACTION_UP, mLastMa.getC(), mLastMa.getS(), mLastMa.isR(), mLastMa.getX(), mLastMa.getY(), mLastMa.getP(), mLastMa.getD());
                handWriteEventBeans.add(0, ma1);
            }
        } else if (ma.getE() == MotionEvent.ACTION_MOVE || ma.getE() == MotionEvent.ACTION_UP) {
            // A batch that starts mid-stroke with no open stroke before it gets a DOWN copied from
            // its own first point, so the view sees a complete gesture. The caller's list is
            // changed in place and must allow add.
            if (mLastMa == null || mLastMa.getE() == MotionEvent.ACTION_UP) {
                Ma ma1 = new Ma(MotionEvent.ACTION_DOWN, ma.getC(), ma.getS(), ma.isR(), ma.getX(), ma.getY(), ma.getP(), ma.getD());
                handWriteEventBeans.add(0, ma1);
            }
        }
        // Remembers the batch's final event, after any insertion, for checking the next batch.
        mLastMa = handWriteEventBeans.get(handWriteEventBeans.size() - 1);
        return handWriteEventBeans;
    }


    /**
     * 学生端实时笔触
     *
     * @param handWriteEventBeans
     * @param handWritingView
     * @param scaleRate
     */
    public void restoreRealTimeStrokes(List<Ma> handWriteEventBeans, SyncHandWritingView handWritingView, float scaleRate) {
        if (handWriteEventBeans == null || handWriteEventBeans.size() == 0) {
            return;
        }
        List<Ma> handWriteEventBeanList = checkStrokesFull(handWriteEventBeans);

        //修改笔触偏移比率
        handWritingView.setStrokesScaleOffset(scaleRate);
        // Each event is drawn as a pen mark and then fed to the view as a synthetic MotionEvent
        // with zero times and pressure taken from getP. Only the touch feed of the four standard
        // actions is inside the NullPointerException catch.
        for (Ma ma : handWriteEventBeanList) {
            if (ma == null) {
                continue;
            }
            int eventType = ma.getE();
            switch (eventType) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handWritingView.drawPenMark(ma, scaleRate);
                    try {
                        handWritingView.pourIntoTouchEvent(MotionEvent.obtain(0, 0, eventType, ma.getX(), ma.getY(), (float) ma.getP(), 0, 0,
                                0, 0, 0, 0));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 211:
                case 212:
                case 213:
                    //这类事件按橡皮擦标记后绘制
                    ma.setR(true);
                    handWritingView.drawPenMark(ma, scaleRate);
                    handWritingView.pourIntoTouchEvent(MotionEvent.obtain(0, 0, eventType, ma.getX(), ma.getY(), (float) ma.getP(), 0, 0,
                            0, 0, 0, 0));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 恢复全部笔触
     *
     * @param handWritingView
     * @param sto
     * @param scaleRate
     */
    public void restoreTotalStrokes(HandWritingView handWritingView, String sto, float scaleRate) {
        handWritingView.setStrokesScaleOffset(scaleRate);
        // Clearing mLastMa here stops a stroke left open before the restore from producing a stray
        // UP at the start of the next real-time batch.
        resetLastMa();
        handWritingView.clear();
        handWritingView.restoreToImage(sto);
    }


    /**
     * 恢复几何笔触
     *
     * @param handWritingView
     * @param sto
     */
    public void restoreGeometryStrokes(HandWritingView handWritingView, String sto, float scaleRate) {
        handWritingView.setStrokesScaleOffset(scaleRate);
        // Unlike restoreTotalStrokes, this neither clears the view nor resets mLastMa.
        handWritingView.restoreToGeometryOnly(sto);
    }


    /**
     * 清除笔触
     *
     * @param handWritingView
     */
    public void clearStrokes(HandWritingView handWritingView) {
        handWritingView.clear();
        mLastMa = null;
    }
}
