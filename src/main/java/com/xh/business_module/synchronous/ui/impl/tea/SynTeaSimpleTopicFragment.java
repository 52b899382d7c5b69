/*
 * Teacher-side fragment for a single-page topic, with one HandWritingView inside a scroll view.
 * Scroll changes, geometry saves and per-student sync requests are sent through SynChannelManager
 * tagged with mTaskId, and raw touch events are handed to a handwriting intent service along with
 * the current pen settings. After material or data is shown, the activity's handwriting tool is
 * rebound to this view with a 1000 ms delay. The host activity must be a SynTeaActivity.
 */
package com.xh.business_module.synchronous.ui.impl.tea;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synchronous.ui.impl.SynTeaActivity;
import com.xh.business_module.synchronous.ui.impl.base.SynSimpleTopicFragment;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class SynTeaSimpleTopicFragment extends SynSimpleTopicFragment {
    private static final String TAG = "SynTeaSimpleTopicFragment";

    public SynTeaSimpleTopicFragment() {
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {

        if (getActivity() == null) return;

        if (materialInfoEntity != null) {
            SynTeaActivity synTeaActivity = (SynTeaActivity) getActivity();
            if (synTeaActivity == null) return;
            synTeaActivity.showMaterialInfo(materialInfoEntity);
            // After 1000 ms rebinds the tool to this view; the task uses the activity captured
            // above and only rechecks that the fragment is still attached.
            mHandWritingView.postDelayed(() -> {
                if (getActivity() == null) return;
                synTeaActivity.resetHandwritingTool(mHandWritingView, false);
            }, 1000);
        }

    }

    @Override
    public void initDataLayoutByTea(List<SimpleAnswerInfoBean> answerInfoBeanList) {
        super.initDataLayoutByTea(answerInfoBeanList);
        // Without a handwriting view no reset is queued.
        if (mHandWritingView != null)
            mHandWritingView.postDelayed(() -> {
                if (getActivity() == null) return;
                ((SynTeaActivity) getActivity()).resetHandwritingTool(mHandWritingView, false);
            }, 1000);
    }

    /**
     * 学生进入提醒课堂的变更
     */
    @Override
    public void notifyStuSyn(boolean isAllReady) {
        if (isAllReady) {
            if (getActivity() != null)
                ((SynTeaActivity) getActivity()).loadDataDone();
        } else {
            if (getActivity() != null)
                ((SynTeaActivity) getActivity()).changeStuData();
        }
    }

    /**
     * 将本地所有的笔迹和滚动位置发送给指定学生
     */
    @Override
    public void sendDataToStudent(int stuId) {
        HLog.d(TAG, "TQW 同步: 老师收到学生上线的通知 将本地所有的笔迹和位置发给学生");
        // Sends page 0 and a scratch paper flag of false, because this layout has one page;
        // strokes and scroll offsets come from the live views.
        ChannelPageInfoBean channelPageInfoBean = new ChannelPageInfoBean(
                mTaskId,
                false,
                0,
                mHandWritingView.getStrokes(),
                mScrollView.getScrollX(),
                mScrollView.getScrollY(), false);
        SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, stuId);
    }

    /**
     * 初始化ScrollView
     */
    @Override
    protected void initScrollView() {
        //老师永远都不拦截事件
        mScrollView.requestInterceptTouchEvent(false);
        // Sends every scroll change as it happens, with no throttling, so students follow the
        // teacher's scroll position.
        mScrollView.registerScrollChangeObserver((l, t) -> {
            SynScrollViewPosition synScrollViewPosition = new SynScrollViewPosition(mTaskId, false, l, t);
            SynChannelManager.getInstance().sendScrollViewPosition(synScrollViewPosition);
        });
    }

    /**
     * 初始化手写控件
     */
    @Override
    protected void initHandWriting() {
        // Logs each touch event, then passes it to the intent service with the eraser state,
        // drawing type code, pen color and size threshold read at that moment.
        mHandWritingView.setMotionEventCallback(motionEvent -> {
            LLog.d(TAG, "drawTeaStrokes: motionEvent=" + motionEvent.getAction());
            StartServiceHelper.getInstance().startHandWritingIntentService(
                    motionEvent,
                    mHandWritingView.isRubber(),
                    mHandWritingView.getDrawType().getCode(),
                    mHandWritingView.getPenColor(),
                    mHandWritingView.getPaintSizeThreshold());
        });

        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {

            // Created on the first save and reused afterwards; each later save only replaces its
            // stroke string, so the same object is sent each time.
            Gs mGs;

            @Override
            public void onSaveGeometry(HandWritingView view) {
                String geometryStrokesOnly = view.getGeometryStrokesOnly();
                if (mGs == null) {
                    mGs = new Gs(mTaskId, geometryStrokesOnly);
                } else {
                    mGs.setSto(geometryStrokesOnly);
                }
                SynChannelManager.getInstance().sendGeometryStokes(mGs);
            }

            @Override
            public void onCancelGeometry(HandWritingView view) {
            }
        });
    }
}
