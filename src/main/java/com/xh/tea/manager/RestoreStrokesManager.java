/*
 * Replays lists of Ma items onto handwriting views, either directly or by handing them to
 * StoreStokesIntentService. Before a list goes to the service, checkStrokesFull compares its first
 * item with mLastMa, the tail of the previous list. It may prepend a synthetic ACTION_DOWN or
 * ACTION_UP, then moves mLastMa to the new tail, so lists must pass through in arrival order. The
 * real-time path draws each item on a SyncHandWritingView and injects a matching MotionEvent. The
 * total and geometry paths set a scale on the view and load it from a JSON string.
 */
package com.xh.tea.manager;

import android.util.Log;
import android.view.MotionEvent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.Utils;
import com.xh.tea.intentservice.StoreStokesIntentService;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class RestoreStrokesManager {
    private static final String TAG = RestoreStrokesManager.class.getSimpleName();

    private static RestoreStrokesManager instance;
    /**
     * Tail of the most recent non-empty list seen by checkStrokesFull; null means no stroke is
     * open. It is cleared by resetLastMa, by a -100 item in restoreRealTimeStrokes, and by the
     * three total-restore methods.
     */
    private Ma mLastMa;

    private RestoreStrokesManager() {

    }


    public static RestoreStrokesManager getInstance() {
        if (instance == null) {
            instance = new RestoreStrokesManager();
        }
        return instance;
    }


    /**
     * After this, a next list that starts with ACTION_MOVE or ACTION_UP gets an ACTION_DOWN
     * prepended by checkStrokesFull.
     */
    public void resetLastMa() {
        mLastMa = null;
    }


    //恢复合并的课件笔迹
    public void restoreReceivedStokesPpt(List<Ma> stokes, boolean isViewDraw) {
        // checkStrokesFull runs first and advances mLastMa; true goes in the slot that the viewId
        // overload fills with isSynMaterial.
        StoreStokesIntentService.startReceiveDataService(Utils.getContext(), checkStrokesFull(stokes), true, isViewDraw);
    }

    public void restoreReceivedStokes(List<Ma> stokes, boolean isSynMaterial, int viewId) {
        StoreStokesIntentService.startReceiveDataService(Utils.getContext(), checkStrokesFull(stokes), isSynMaterial, viewId);
    }


    /**
     * Mutates and returns the same list, so the list must accept add(0, …); null or empty lists
     * come back untouched and leave mLastMa as it was. Example: with mLastMa null, [MOVE, MOVE,
     * UP] becomes [DOWN, MOVE, MOVE, UP], where DOWN copies every other field of the first MOVE,
     * and mLastMa becomes that UP. A later [DOWN, MOVE] is left alone and leaves MOVE as the tail,
     * so the next list starting with DOWN gets an UP copied from it. Any other first code inserts
     * nothing but still updates mLastMa.
     */
    private List<Ma> checkStrokesFull(List<Ma> strokes) {
        if (strokes == null || strokes.size() == 0) return strokes;
            Ma handWriteEventBean = strokes.get(0);
        if (handWriteEventBean.getE() == MotionEvent.ACTION_DOWN) {
            if (mLastMa!=null&&(mLastMa.getE() == MotionEvent.ACTION_DOWN || mLastMa.getE() == MotionEvent.ACTION_MOVE))
                strokes.add(0, new Ma(MotionEvent.ACTION_UP,mLastMa.getC() ,mLastMa.getS(),mLastMa.isR(),mLastMa.getX(), mLastMa.getY(),mLastMa.getP(),mLastMa.getD()));
        } else if (handWriteEventBean.getE() == MotionEvent.ACTION_MOVE || handWriteEventBean.getE() == MotionEvent.ACTION_UP) {
            if (mLastMa == null || mLastMa.getE() == MotionEvent.ACTION_UP) {
                strokes.add(0, new Ma(MotionEvent.ACTION_DOWN,handWriteEventBean.getC() ,handWriteEventBean.getS(),handWriteEventBean.isR(),handWriteEventBean.getX(), handWriteEventBean.getY(),handWriteEventBean.getP(),handWriteEventBean.getD()));
            }
        }
        mLastMa = strokes.get(strokes.size() - 1);
        return strokes;
    }


    //恢复普通的笔迹
    public void restoreReceivedStokes(List<Ma> stokes, boolean isSynMaterial, boolean isViewDraw) {
        // Here isViewDraw comes before the list in the service call, unlike the ppt overload.
        StoreStokesIntentService.startReceiveDataService(Utils.getContext(), isViewDraw, checkStrokesFull(stokes), isSynMaterial);
    }


    public void restoreRealTimeStrokes(List<Ma> strokes, SyncHandWritingView handWritingView) {
        restoreRealTimeStrokes(false, strokes, handWritingView);
    }

    public void restoreRealTimeStrokes(boolean isMaterial, List<Ma> strokes, SyncHandWritingView handWritingView) {
        // Material views read getMaterialScareSize and others read getScareSize, both from
        // StudentClassRoomConfig.
        float scareSize = isMaterial ? StudentClassRoomConfig.getInstance().getMaterialScareSize() : StudentClassRoomConfig.getInstance().getScareSize();
        restoreRealTimeStrokes(strokes, handWritingView, scareSize);
    }

    /**
     * Sets the scale once, then walks the list in order; null items are skipped and codes not in
     * the switch are ignored. Each handled item goes to drawPenMark and is also injected as a
     * MotionEvent with downTime and eventTime 0 and pressure getP() cast to float.
     */
    public void restoreRealTimeStrokes(List<Ma> strokes, SyncHandWritingView handWritingView, float scareSize) {
        if (strokes == null || strokes.size() == 0) return;
        handWritingView.setStrokesScaleOffset(scareSize);
        for (Ma ma : strokes) {
            if (ma == null) continue;
            int eventType = ma.getE();
            LLog.d(TAG, "restoreRealTimeStrokes: eventName=" + eventType + " isrubber=" + ma.isR());
            switch (eventType) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handWritingView.drawPenMark(ma, scareSize);
                    handWritingView.pourIntoTouchEvent(MotionEvent.obtain(0, 0, eventType, ma.getX(), ma.getY(), (float) ma.getP(), 0, 0, 0, 0, 0, 0));
                    break;
                // 橡皮擦事件
                case 211:
                case 212:
                case 213:
                    // Codes 211 to 213 are passed unchanged as the MotionEvent action, and the R
                    // flag is forced to true on the caller's own item before drawing.
                    ma.setR(true);
                    handWritingView.drawPenMark(ma, scareSize);
                    handWritingView.pourIntoTouchEvent(MotionEvent.obtain(0, 0, eventType, ma.getX(), ma.getY(), (float) ma.getP(), 0, 0, 0, 0, 0, 0));
                    break;
                case -100:
                    handWritingView.clear();
                    // Resetting here makes the next list given to checkStrokesFull start with no
                    // open stroke.
                    mLastMa = null;
                    break;
            }
        }
    }

    //恢复答案部分的所有笔迹
    public void restoreTotalStrokes(HandWritingView handWritingView, String tractJson) {
        // mLastMa and the view are cleared before the scale is set, and the scale is set before
        // restoreToImage runs, so the JSON replaces whatever was shown.
        resetLastMa();
        handWritingView.clear();
        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
        LLog.d(TAG, "恢复所有的答案部分笔迹: scareSize=" + scareSize);
        handWritingView.setStrokesScaleOffset(scareSize);
        handWritingView.restoreToImage(tractJson);
    }
    public void teaRestoreTotalStrokes(HandWritingView handWritingView, String tractJson) {
        resetLastMa();
        handWritingView.clear();
        // Same sequence as restoreTotalStrokes, but the scale comes from ClassRoomConfig.
        float scareSize = ClassRoomConfig.getInstance().getScareSize();
        LLog.d(TAG, "restoreTotalStrokes: scareSize=" + scareSize);
        handWritingView.setStrokesScaleOffset(scareSize);
        handWritingView.restoreToImage(tractJson);
    }



    public void imgRestoreTotalStrokes(HandWritingView handWritingView, String tractJson,int destWidth,int destHeight){
        resetLastMa();
        handWritingView.clear();
        // The scale is derived from the JSON and the target width and height instead of a stored
        // config value.
        float scareSize = SimpleHandWritingViewHelper.calculateScaleWidthSize(tractJson,destWidth,destHeight);
        handWritingView.setStrokesScaleOffset(scareSize);
        handWritingView.restoreToImage(tractJson);
    }



    //恢复答案图形笔迹
    public void restoreGeometryStrokes(HandWritingView handWritingView, String tractJson) {
        // Neither clears the view nor resets mLastMa, unlike the total restores.
        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
        HLog.d(TAG, "恢复答案图形笔迹: scareSize=" + scareSize);
        handWritingView.setStrokesScaleOffset(scareSize);
        handWritingView.restoreToGeometryOnly(tractJson);
    }



    //课件恢复答案图形笔迹
    public void restoreGeometryStrokes(HandWritingView handWritingView, String tractJson,float senderScareSize,boolean isTeaRoom) {
        float scareSize = isTeaRoom?ClassRoomConfig.getInstance().getSelfScareSize():StudentClassRoomConfig.getInstance().getStuSelfScareSize();
        // Ratio of the local scale to the sender's: local 1.5 and sender 1.0 give 1.5. This is
        // float division, so a senderScareSize of 0 yields Infinity, or NaN if both are 0, rather
        // than an exception.
        float mScaleSize=scareSize/senderScareSize;
        handWritingView.setStrokesScaleOffset(mScaleSize);
        Log.d(TAG, "课件恢复答案图形笔迹: mScaleSize="+mScaleSize);
        handWritingView.restoreToGeometryOnly(tractJson);
    }


}
