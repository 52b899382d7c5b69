/*
 * Builds explanation status beans on the device itself and gives them to
 * MessageHandleForDefaultHelper.doHandleMsg under the same EXPLAIN_TEA_START and EXPLAIN_TEA_STOP
 * types the teacher sends. As a result, a local start or stop takes the same listener path as a
 * received one. Each method creates a fresh bean and SocketMessage and shares no state.
 */
package com.xh.explain.stu.manager;

import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.explain.bean.SynChangedExplainBean;
import com.xh.explain.common.TutorExplainConfig;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class ExplainStuSendHelper {
    /**
     * Status 1 uses this device's own real size as the teacher size. It sets stuId 0 and an empty
     * taskId, so no student on this device is picked out as the single explainer.
     */
    public static void sendStartExplainToStuSelf() {
        SynChangedExplainBean synChangedExplainBean = new SynChangedExplainBean();
        synChangedExplainBean.setExplainStatus(1);
        synChangedExplainBean.setTeaHeight(SimpleCommonUtils.getRealHeight());
        synChangedExplainBean.setTeaWidth(SimpleCommonUtils.getRealWidth());
        synChangedExplainBean.setStuId(0);
        synChangedExplainBean.setTaskId("");
        HLog.d("ExplainStuSendHelper", "讲解 开启讲解 synChangedExplainBean: " + synChangedExplainBean.toString());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synChangedExplainBean);
        socketMessage.setMessageType(TutorExplainConfig.EXPLAIN_TEA_START);
        socketMessage.setMessageCreateBDefault();
        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }

    public static void sendCloseExplainToStuSelf() {
        HLog.d("ExplainStuSendHelper", "讲解 挂断讲解 ");
        SynChangedExplainBean synChangedExplainBean = new SynChangedExplainBean();
        // Only the status is set; every other bean field keeps its default, and setStatus reads
        // isRealCloseExplain from that default.
        synChangedExplainBean.setExplainStatus(0);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synChangedExplainBean);
        socketMessage.setMessageType(TutorExplainConfig.EXPLAIN_TEA_STOP);
        socketMessage.setMessageCreateBDefault();
        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }

    //以恢复模式开启讲解
    public static void sendRecoverToStuSelf() {
        SynChangedExplainBean synChangedExplainBean = new SynChangedExplainBean();
        synChangedExplainBean.setExplainStatus(1);
        synChangedExplainBean.setTeaHeight(SimpleCommonUtils.getRealHeight());
        synChangedExplainBean.setTeaWidth(SimpleCommonUtils.getRealWidth());
        synChangedExplainBean.setStuId(0);
        synChangedExplainBean.setTaskId("");
        // This flag is the only difference from sendStartExplainToStuSelf. The status stays 1, and
        // case 1 of setStatus does not read the flag.
        synChangedExplainBean.setRecoverMode(true);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synChangedExplainBean);
        socketMessage.setMessageType(TutorExplainConfig.EXPLAIN_TEA_START);
        socketMessage.setMessageCreateBDefault();
        MessageHandleForDefaultHelper.getInstance().doHandleMsg(socketMessage);
    }

}
