/*
 * Turns local touch events into Ma samples, buffers them in localTempActionList and sends them in
 * batches, with the current board size, through the teacher or student channel sender chosen by
 * isTea. obtainMotionAction is the entry point: it filters out multi-finger gestures on special
 * devices and shape draw types, then obtainMotionAction2 builds the sample and decides whether to
 * flush. A flush happens on the first event ever, on UP, on code 212, or once more than
 * PERIOD_TIME (110 ms) has passed since the last send.
 */
package com.xh.explain.common;

import android.view.MotionEvent;

import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.comm.bean.channel.Ma;
import com.xh.common.base.ScreenConfig;
import com.xh.common.log.LLog;
import com.xh.explain.stu.manager.StuExplainChannelSendManager;
import com.xh.explain.tea.manager.TutorTeaChannelSendManager;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

public class StrokesSendManager {

    private static final String TAG = "StrokesSendManager";
    private static StrokesSendManager instance;
    private Vector<Ma> localTempActionList = new Vector<>();
    /**
     * Set while a multi-finger gesture is being ignored; the next event that gets past the
     * multi-finger check clears it.
     */
    private boolean mIsMultiPointer;
    /**
     * Time of the last flush in epoch milliseconds; 0 means nothing has been sent yet, which
     * forces the first event out at once.
     */
    private long sendMilliSeconds;
    private static final int PERIOD_TIME = 110;

    private StrokesSendManager() {
    }

    public static StrokesSendManager getInstance() {
        if (instance == null) {
            synchronized (StrokesSendManager.class) {
                if (instance == null) {
                    instance = new StrokesSendManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取采样数据
     *
     * @param motionEvent
     * @param isRubber       是否橡皮
     * @param drawType       绘制类型
     * @param colorIndex     笔触颜色
     * @param penWidth       笔触宽度
     * @param isTea          是否教师机
     * @param realTimeWidth  当前画板宽度
     * @param realTimeHeight 当前画板高度
     */
    public void obtainMotionAction(MotionEvent motionEvent, boolean isRubber,
                                   int drawType,
                                   int colorIndex, float penWidth, boolean isTea, int realTimeWidth, int realTimeHeight) {
        //特殊设备上多指触控时只做标记,不发送笔触
        if (ScreenConfig.isShowWxQrCode() && HandWritingViewHelper.isSpecialDevice() && motionEvent.getPointerCount() >= 2) {
            mIsMultiPointer = true;
            return;
        }
        // On leaving a multi-finger gesture, the last buffered sample is dropped, and a closing UP
        // or CANCEL is discarded as well, so no half-stroke is sent.
        if (mIsMultiPointer) {
            removeLastDownAction();
            mIsMultiPointer = false;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                    motionEvent.getAction() == MotionEvent.ACTION_CANCEL
            ) return;
        }
        if (isRubber) {
            obtainMotionAction2(motionEvent, 0, penWidth, true,
                    DrawType.CURVE.getCode(), isTea, realTimeWidth, realTimeHeight);
        } else {
            // Shape draw types produce no real-time samples here.
            if (drawType == DrawType.TRIANGLE.getCode() ||
                    drawType == DrawType.RECTANGLE.getCode() ||
                    drawType == DrawType.TRAPEZIUM.getCode() ||
                    drawType == DrawType.OVAL.getCode() ||
                    drawType == DrawType.COORDINATE.getCode() ||
                    drawType == DrawType.NUMBER_AXIS.getCode() ||
                    drawType == DrawType.CIRCLE.getCode() ||
                    drawType == DrawType.CIRCLE_INCLUSIVE_CENTER.getCode() ||
                    drawType == DrawType.ARC.getCode() ||
                    drawType == DrawType.ARC2.getCode()
            )
                return;
            obtainMotionAction2(motionEvent, colorIndex, penWidth, false,
                    drawType, isTea, realTimeWidth, realTimeHeight);
        }
    }

    /**
     * 清理多指触控后遗留的down点
     */
    private void removeLastDownAction() {
        if (localTempActionList.size() > 0) {
            removeLastDownAction(localTempActionList);
        }
    }

    /**
     * 清理多指触控后遗留的down点
     */
    private void removeLastDownAction(Vector<Ma> localMaterialTempActionList) {
        // Walks to the end so that remove deletes the element last returned by next, which is the
        // final entry whatever its action; an empty list fails the hasPrevious check and is left
        // untouched.
        ListIterator<Ma> iterator = localMaterialTempActionList.listIterator();
        while (iterator.hasNext()) {
            iterator.next();
        }

        if (iterator.hasPrevious()) {
            iterator.remove();
        }
    }


    private void obtainMotionAction2(MotionEvent motionEvent, int colorIndex, float penWidth, boolean isRubber,
                                     int drawType,
                                     boolean isTea, int realTimeWidth, int realTimeHeight) {
        // Pressure is rounded to five decimals with Locale.US so the decimal separator is a dot
        // that parseDouble accepts; for example, 0.123456 becomes 0.12346.
        Ma ma = new Ma(motionEvent.getAction(), colorIndex, penWidth, isRubber,
                motionEvent.getX() / 1f, motionEvent.getY() / 1f,
                Double.parseDouble(String.format(Locale.US, "%.5f", motionEvent.getPressure())), drawType);
        localTempActionList.add(ma);
        long nowTime = System.currentTimeMillis();
        // Worked timing: with the last send at 1000, a MOVE at 1080 is only buffered, and a MOVE
        // at 1115 gives 115 > 110 and flushes both.
        if (sendMilliSeconds == 0 ||
                motionEvent.getAction() == MotionEvent.ACTION_UP ||
                motionEvent.getAction() == 212 ||
                (nowTime - sendMilliSeconds > PERIOD_TIME)
        ) {
            sendStrokesList(isTea, realTimeWidth, realTimeHeight);
        }
    }


    private Vector<Ma> getLocalTempActionList() {
        // Copying before clearing hands the sender a list that later add calls cannot change.
        Vector<Ma> copyVector = new Vector<>(localTempActionList);
        localTempActionList.clear();
        return copyVector;
    }


    /**
     * 发送批量笔触到频道
     *
     * @param isTea          是否教师机
     * @param realTimeWidth  当前画板宽度
     * @param realTimeHeight 当前画板高度
     */
    private void sendStrokesList(boolean isTea, int realTimeWidth, int realTimeHeight) {
        LLog.d(TAG, "sendStrokesList: ");
        long thisTime = System.currentTimeMillis();
        List<Ma> thisActionList = getLocalTempActionList();
        if (thisActionList.size() != 0) {
            if (isTea) {
                TutorTeaChannelSendManager.sendRealStokes(new ChannelStokesBean(thisActionList, realTimeWidth, realTimeHeight));
            } else {
                StuExplainChannelSendManager.sendRealStokes(new ChannelStokesBean(thisActionList, realTimeWidth, realTimeHeight));
            }
        }
        // Recorded even when the buffer was empty, using the time taken before the copy.
        sendMilliSeconds = thisTime;
    }
}
