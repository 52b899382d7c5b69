/*
 * Listens on the default socket handler for explanation messages and turns each recognised type
 * into work for ExplainStuManager. Messages are ignored unless SynRecoverHelper reports sync
 * status or the app is YunKeTang. Each payload is parsed from JSON and posted through
 * Utils.sHandler. Teacher types pass isTea true and student types pass false. Empty or unparsable
 * data is dropped silently. init and clearAll add and remove the one listener, and
 * ExplainStuManager calls them.
 */
package com.xh.explain.stu.manager;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.regularclass.RegularClassLayoutManager;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.explain.bean.ExplainAllStrokesBean;
import com.xh.explain.bean.SynChangedExplainBean;
import com.xh.explain.common.TutorExplainConfig;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class TutorStuExplainIMManager {
    private static TutorStuExplainIMManager instance;
    private final String TAG = "StuExplainIMManager";

    private TutorStuExplainIMManager() {
    }

    public static TutorStuExplainIMManager getInstance() {
        if (instance == null) {
            synchronized (TutorStuExplainIMManager.class) {
                if (instance == null) {
                    instance = new TutorStuExplainIMManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returning true marks the message as handled. A false return, whether from the gate, an
     * unlisted type or the default flag, leaves it unclaimed.
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        if (!SynRecoverHelper.isSynStatus() && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            return false;
        }
        // 消息一旦被识别即视为已处理，处理过程中出现异常也返回 true
        boolean flag = false;
        try {
            String data = socketMessage.getData();
            switch (socketMessage.getType()) {
                case TutorExplainConfig.EXPLAIN_TEA_START:   //老师开启讲解
                    HLog.d("StuExplainIMManager", "接收到老师开始讲解指令 ");
                    // The flag is set before the work runs, so a message that throws later is
                    // still reported as handled.
                    flag = true;
                    // This broadcast goes out first, while the status change itself is posted and
                    // runs only after this listener returns.
                    ContextMessage.sendMsg("action_tea_start_explain", "");
                    handleExplainStatus(data);
                    // Adds the interaction layout in auto and formal one-to-one classes, the same
                    // modes in which ExplainStuManager skips disconnect teardown.
                    if (StudentClassRoomConfig.getInstance().isAutoClass()
                            || StudentClassRoomConfig.getInstance().isFormalToOne()) {
                        RegularClassLayoutManager.getInstance().addInteractionLayout();
                    }
                    break;
                case TutorExplainConfig.EXPLAIN_TEA_STOP: //老师挂断讲解
                    flag = true;
                    ContextMessage.sendMsg("action_tea_stop_explain", "");
                    handleExplainStatus(data);
                    if (StudentClassRoomConfig.getInstance().isAutoClass()
                            || StudentClassRoomConfig.getInstance().isFormalToOne()) {
                        RegularClassLayoutManager.getInstance().removeInteractionLayout();
                    }
                    break;
                case TutorExplainConfig.EXPLAIN_TEA_STOKES_REAL_TIME_STOKES:
                    //接收老师实时笔记
                    flag = true;
                    receivedRealTimeStokes(data, true);
                    break;
                case TutorExplainConfig.EXPLAIN_TEA_STOKES_REAL_TIME_GEOMETRY:
                    flag = true;
                    receivedRealTimeGeometry(data, true);
                    break;
                case TutorExplainConfig.EXPLAIN_TEA_STOKES_ALL:
                    flag = true;
                    receivedAllStrokes(data, true);
                    break;
                case TutorExplainConfig.EXPLAIN_TEA_STOKES_CLEAR:
                    flag = true;
                    receivedClearAllStrokes(true);
                    break;
                case TutorExplainConfig.EXPLAIN_STU_STOKES_REAL_TIME_STOKES:
                    //接收其他学生实时笔记
                    flag = true;
                    receivedRealTimeStokes(data, false);
                    break;
                case TutorExplainConfig.EXPLAIN_STU_STOKES_REAL_TIME_GEOMETRY:
                    flag = true;
                    receivedRealTimeGeometry(data, false);
                    break;
                case TutorExplainConfig.EXPLAIN_STU_STOKES_CLEAR:
                    flag = true;
                    receivedClearAllStrokes(false);
                    break;
                case TutorExplainConfig.EXPLAIN_STU_STOKES_ALL:
                    //初始过来 所有笔记
                    flag = true;
                    receivedAllStrokes(data, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    };

    private void receivedClearAllStrokes(boolean isTea) {
        // Clearing has no payload, so it is posted straight away with no parse step.
        Utils.sHandler.post(() -> ExplainStuManager.getInstance().clearAllStrokes(isTea));
    }

    private void receivedAllStrokes(String data, boolean isTea) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ExplainAllStrokesBean explainAllStrokesBean = GsonUtil.fromJson(ExplainAllStrokesBean.class, data);
        if (explainAllStrokesBean == null) return;
        // Unlike the other handlers, the full set is posted 50 ms later. A real-time stroke posted
        // within that window is applied before the full set.
        Utils.sHandler.postDelayed(() -> {
            ExplainStuManager.getInstance()
                    .receivedAllStrokes(explainAllStrokesBean, isTea);
        }, 50);
    }

    private void receivedRealTimeStokes(String data, boolean isTea) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ChannelStokesBean channelStokesBean = GsonUtil.fromJson(ChannelStokesBean.class, data);
        if (channelStokesBean == null) return;
        Utils.sHandler.post(() -> {
            ExplainStuManager.getInstance().restoreTeaRealTimeStrokes(channelStokesBean, isTea);
        });
    }

    private void receivedRealTimeGeometry(String data, boolean isTea) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Shape data parses into Gs, not ChannelStokesBean, and goes through a separate restore
        // path on the layout.
        Gs shapeInfo = GsonUtil.fromJson(Gs.class, data);
        if (shapeInfo == null) return;
        Utils.sHandler.post(() -> ExplainStuManager.getInstance().restoreTeaGeometryStrokes(shapeInfo, isTea));
    }

    private void handleExplainStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        SynChangedExplainBean synChangedExplainBean = GsonUtil.fromJson(SynChangedExplainBean.class, data);
        if (synChangedExplainBean == null) return;
        // setStatus runs on the handler, so an explanation start or stop reaches the view only
        // after this listener has returned.
        Utils.sHandler.post(() -> ExplainStuManager.getInstance().setStatus(synChangedExplainBean));
    }


    /**
     * Should be paired with clearAll; the listener reference is kept in a field so that removal
     * matches the same object.
     */
    public void init() {
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    public void clearAll() {
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }
}
