/*
 * Collects handwriting touch points, scales them and groups them into batches that are sent out as
 * messages. Each MotionEvent becomes an Ma point and goes into one of three buffers: flag 0 is the
 * whiteboard buffer, flag 1 the material buffer, and flags 2 or 3 the hand buffer. sendStrokesList
 * drains all three buffers and sends each non-empty batch through ContextMessage under its own
 * action string. Eraser points trigger a send at once, while other points are sent only when more
 * than PERIOD_TIME has passed since the last send. The single instance is created lazily on the
 * first getInstance call and keeps the buffers and the last-send time between calls.
 */
package com.xh.business_module.pushmsgservice;

import android.view.MotionEvent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.comm.bean.channel.Ma;
import com.xh.common.base.ScreenConfig;
import com.xh.common.log.LLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

public class SynStrokesManager {
    public static final String HANDWRITING_CALLBACK_DATA_ACTION = "handwriting_callback_data_action";
    /**
     * 同步资料笔记
     */
    public static final String HANDWRITING_CALLBACK_DATA_ACTION_SYN_MATERIAL = "handwriting_callback_data_action_syn_material";
    /**
     * 同步手势笔记
     */
    public static final String HANDWRITING_CALLBACK_DATA_ACTION_SYN_HAND = "handwriting_callback_data_action_syn_hand";

    private static final String TAG = "SynStrokesManager";
    /**
     * Minimum gap in milliseconds between sends for non-eraser points. A point that arrives within
     * 110 ms of the last send stays buffered until a later point passes the check.
     */
    private static final int PERIOD_TIME = 110;
    private static SynStrokesManager instance;
    /**
     * Buffer for flag 0, sent under HANDWRITING_CALLBACK_DATA_ACTION. The material and hand
     * buffers below work the same way for flag 1 and for flags 2 or 3.
     */
    private Vector<Ma> localTempActionList;
    private Vector<Ma> localMaterialTempActionList;
    private Vector<Ma> localHandTempActionList;

    /**
     * Time of the last send in milliseconds. It is 0 until the first send, so the first non-eraser
     * point is always sent at once.
     */
    private long sendMilliSeconds;
    /**
     * Set when a multi-touch event is seen while the QR code shows on a special device. The next
     * event that gets past that check then removes the last buffered point.
     */
    private boolean mIsMultiPointer;

    private SynStrokesManager() {
        localTempActionList = new Vector<>();
        localMaterialTempActionList = new Vector<>();
        localHandTempActionList = new Vector<>();
    }

    public static SynStrokesManager getInstance() {
        if (instance == null) {
            instance = new SynStrokesManager();
        }
        return instance;
    }

    /**
     * 获取笔迹;
     */
    void obtainMotionAction(MotionEvent motionEvent, boolean isRubber, int drawIndex, int penColor, float penWidth, int pagePosition, int flag) {
        //显示二维码且为特殊设备时，检测到多点触控则直接返回，并标记以便删除最后一个down事件。
        if (ScreenConfig.isShowWxQrCode() && HandWritingViewHelper.isSpecialDevice()) {
            if (motionEvent.getPointerCount() >= 2) {
                mIsMultiPointer = true;
                return;
            }
        }

        // On the first event after a multi-touch, drop the newest buffered point and clear the
        // mark. If that event ends the gesture, it is dropped too, so no lone up point is sent.
        if (mIsMultiPointer) {
            removeLastDownAction(flag);
            mIsMultiPointer = false;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                return;
            }
        }

        // Eraser points always use color 0 and the CURVE type, whatever drawIndex is. The listed
        // shape types are never buffered, so only freehand points are collected.
        if (isRubber) {
            obtainMotionAction2(motionEvent, 0, penWidth, true, DrawType.CURVE.getCode(), pagePosition, flag);
        } else if (drawIndex != DrawType.TRIANGLE.getCode()
                && drawIndex != DrawType.RECTANGLE.getCode()
                && drawIndex != DrawType.TRAPEZIUM.getCode()
                && drawIndex != DrawType.OVAL.getCode()
                && drawIndex != DrawType.COORDINATE.getCode()
                && drawIndex != DrawType.NUMBER_AXIS.getCode()
                && drawIndex != DrawType.CIRCLE.getCode()
                && drawIndex != DrawType.CIRCLE_INCLUSIVE_CENTER.getCode()
                && drawIndex != DrawType.ARC.getCode()
                && drawIndex != DrawType.ARC2.getCode()
                ) {
            obtainMotionAction2(motionEvent, penColor, penWidth, false, drawIndex, pagePosition, flag);
        }
    }

    /**
     * Uses the same flag-to-buffer mapping as obtainMotionAction2. Any other flag removes nothing.
     */
    private void removeLastDownAction(int flag) {
        if (flag == 0) {
            if (localTempActionList.size() > 0) {
                removeLastDownAction(localTempActionList);
            }
        } else if (flag == 1) {
            if (localMaterialTempActionList.size() > 0) {
                removeLastDownAction(localMaterialTempActionList);
            }
        } else if (flag == 2 || flag == 3) {
            if (localHandTempActionList.size() > 0) {
                removeLastDownAction(localHandTempActionList);
            }

        }
    }

    /**
     * Moves the iterator past the last element, then removes the element that next() returned
     * last, which is the tail. The hasPrevious check keeps remove() from running on an empty list.
     */
    private void removeLastDownAction(Vector<Ma> localTempActionList) {
        ListIterator<Ma> strokePointListIterator = localTempActionList.listIterator();
        while (strokePointListIterator.hasNext()) {
            strokePointListIterator.next();
        }
        if (strokePointListIterator.hasPrevious()) {
            strokePointListIterator.remove();
        }
    }

    private void obtainMotionAction2(MotionEvent motionEvent, int penColor, float penWidth, boolean isRubber, int drawIndex, int pagePosition, int flag) {
        // The divider stays 1 for flag 3, and also when the configured scale is not positive. For
        // example, with a scale of 2, x = 400 is stored as 200.
        float motionDivider = 1;
        if (flag == 0 || flag == 1 || flag == 2) {
            float scaleSize = ClassRoomConfig.getInstance().getScareSize();
            motionDivider = scaleSize > 0 ? scaleSize : motionDivider;
            ZhLog.logNoToSave("老师这边缩放比例是:采集数据" + motionDivider);
        }

        // Pressure is formatted with Locale.US so the decimal separator is a dot, which
        // Double.parseDouble needs. For example, 0.123456 becomes 0.12346.
        Ma strokePoint = new Ma(
                motionEvent.getAction(),
                penColor,
                penWidth,
                isRubber,
                motionEvent.getX() / motionDivider,
                motionEvent.getY() / motionDivider,
                Double.parseDouble(String.format(Locale.US, "%.5f", motionEvent.getPressure())),//最多五位小数
                drawIndex);
        if (flag == 0) {
            localTempActionList.add(strokePoint);
        } else if (flag == 1) {
            localMaterialTempActionList.add(strokePoint);
        } else if (flag == 2 || flag == 3) {
            localHandTempActionList.add(strokePoint);
        }
        if (isRubber) {
            sendStrokesList();
        } else {
            long curPeriod = System.currentTimeMillis();
            // Example: if the last send was at t=1000, a point at t=1100 stays buffered, and a
            // point at t=1111 sends everything buffered so far.
            if (sendMilliSeconds == 0 || (curPeriod - sendMilliSeconds) > PERIOD_TIME) {
                sendStrokesList();
            }
        }
    }

    private Vector<Ma> getLocalTempActionList() {
        // Copies and then clears the buffer, so the sender gets a fixed batch and new points start
        // an empty buffer.
        Vector<Ma> currentList = new Vector<>(localTempActionList);
        localTempActionList.clear();
        return currentList;
    }

    /**
     * 同步资料笔记
     */
    private Vector<Ma> getLocalMaterialTempActionList() {
        Vector<Ma> currentList = new Vector<>(localMaterialTempActionList);
        localMaterialTempActionList.clear();
        return currentList;
    }
    /**
     * 同步手势笔记
     */
    private Vector<Ma> getLocalHandTempActionList() {
        Vector<Ma> currentList = new Vector<>(localHandTempActionList);
        localHandTempActionList.clear();
        return currentList;
    }
    /**
     * 发送暂存的笔迹数据
     */
    void sendStrokesList() {
        // The time is read before sending, and that value becomes the new last-send time once all
        // three batches are out.
        long curPeriod = System.currentTimeMillis();
        //同步的资料笔记
        Vector<Ma> materialStrokesPoint = getInstance().getLocalMaterialTempActionList();
        if (materialStrokesPoint.size() != 0) {
            ContextMessage.sendMsg(HANDWRITING_CALLBACK_DATA_ACTION_SYN_MATERIAL, checkAction(materialStrokesPoint));
        }

        // 未同步的白板笔记
        Vector<Ma> courseStrokesPoint = getInstance().getLocalTempActionList();
        if (courseStrokesPoint.size() != 0) {
            ContextMessage.sendMsg(HANDWRITING_CALLBACK_DATA_ACTION, checkAction(courseStrokesPoint));

        }

        //同步手势笔记
        Vector<Ma> handStrokesPoint = getInstance().getLocalHandTempActionList();
        if (handStrokesPoint.size() != 0) {
            ContextMessage.sendMsg(HANDWRITING_CALLBACK_DATA_ACTION_SYN_HAND,
                    checkAction(handStrokesPoint));
        }

        LLog.d(TAG, "sendStrokesList: 可以发送笔迹了");
        sendMilliSeconds = curPeriod;
    }

    /**
     * Returns the same vector it was given, unchanged.
     */
    synchronized Vector<Ma> checkAction(Vector<Ma> strokePoints) {
        return strokePoints;
    }

}
