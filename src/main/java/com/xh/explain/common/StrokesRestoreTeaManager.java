/*
 * Teacher-side counterpart of the student replay manager. Real-time batches of Ma events are
 * repaired by checkStrokesFull against the last event kept in mLastMa, then drawn onto a
 * SyncHandWritingView. Full or geometry snapshots in string form are restored onto a
 * HandWritingView. The single instance shares mLastMa across all calls, and restoreTotalStrokes,
 * clearStrokes and resetLastMa each start it afresh.
 */
package com.xh.explain.common;

import android.view.MotionEvent;

import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.SyncHandWritingView;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class StrokesRestoreTeaManager {

    private static final String TAG = "StrokesRestoreTeaManager";
    private static StrokesRestoreTeaManager instance;
    private Ma mLastMa;

    /**
     * Lazily creates the instance under a class lock; the second null check inside the lock means
     * two threads that both pass the first check still construct only one.
     */
    public static StrokesRestoreTeaManager getInstance() {
        if (instance == null) {
            synchronized (StrokesRestoreTeaManager.class) {
                if (instance == null) {
                    instance = new StrokesRestoreTeaManager();
                }
            }
        }
        return instance;
    }

    private StrokesRestoreTeaManager() {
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
        Ma ma = handWriteEventBeans.get(0);
        // Example of the missing-UP case: the last batch ended with DOWN(5,5) and this one begins
        // with DOWN(50,60), so an UP at (5,5) carrying the old event's other values is put at
        // index 0. Batches that open with CANCEL or any other code are left as they are.
        if (ma.getE() == MotionEvent.ACTION_DOWN) {
            if (mLastMa != null && (mLastMa.getE() == MotionEvent.ACTION_DOWN || mLastMa.getE() == MotionEvent.ACTION_MOVE)) {
                Ma ma1 = new Ma(MotionEvent.ACTION_UP, mLastMa.getC(), mLastMa.getS(), mLastMa.isR(), mLastMa.getX(), mLastMa.getY(), mLastMa.getP(), mLastMa.getD());
                handWriteEventBeans.add(0, ma1);
            }
        } else if (ma.getE() == MotionEvent.ACTION_MOVE || ma.getE() == MotionEvent.ACTION_UP) {
            // A MOVE or UP that arrives with no stroke open, including in the very first batch, is
            // given a DOWN at its own first point.
            if (mLastMa == null || mLastMa.getE() == MotionEvent.ACTION_UP) {
                Ma ma1 = new Ma(MotionEvent.ACTION_DOWN, ma.getC(), ma.getS(), ma.isR(), ma.getX(), ma.getY(), ma.getP(), ma.getD());
                handWriteEventBeans.add(0, ma1);
            }
        }
        // Stored after any insertion, so the next call compares against what this batch actually
        // ended on.
        mLastMa = handWriteEventBeans.get(handWriteEventBeans.size() - 1);
        return handWriteEventBeans;
    }


    /**
     * 教师端实时笔触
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
                    // Here both the pen mark and the touch feed are inside the
                    // NullPointerException catch, so a failure in either skips only this event.
                    try {
                        handWritingView.drawPenMark(ma, scaleRate);
                        handWritingView.pourIntoTouchEvent(MotionEvent.obtain(0, 0, eventType, ma.getX(), ma.getY(), (float) ma.getP(), 0, 0,
                                0, 0, 0, 0));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // Codes 211 to 213 are not MotionEvent constants. They are passed through with
                // their own value as the action of the synthetic event, outside any catch.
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
                    //其他类型直接屏蔽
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
        resetLastMa();
        // The order scale, reset, clear, restore means the snapshot is drawn with the new scale
        // onto an empty view.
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
