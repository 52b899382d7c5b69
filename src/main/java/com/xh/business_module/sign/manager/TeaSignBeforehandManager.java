/*
 * Handles the teacher side of early sign-out. A menu lets the teacher switch it on, which calls
 * the server, stores the enabled state in ClassRoomConfig and tells every student over the socket.
 * A message listener registered in init resends the state to a single student when that student's
 * entry notice arrives while the feature is on. init and clear also start and stop
 * TeaSignOutPopupManager alongside the listener.
 */
package com.xh.business_module.sign.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.sign.menu.SignBeforehandMenu;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.Locale;

/**
 * 教师提前签退管理
 */
public class TeaSignBeforehandManager {
    private static final String TAG = "TeaSignBeforehandManager";
    private static TeaSignBeforehandManager instance;

    private TeaSignBeforehandManager() {
    }

    public static TeaSignBeforehandManager getInstance() {
        if (instance == null) {
            synchronized (TeaSignBeforehandManager.class) {
                if (instance == null) {
                    instance = new TeaSignBeforehandManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param activity 首页传入用于操作popup
     */
    public void init(BaseActivity activity) {
        // Pairs with clear; the listener added here is what sends the state to students whose
        // entry notice arrives later.
        HLog.d(TAG, "init");
        ContextMessage.addMessageListener(mMessageListener);
        //签退课件通知提示管理
        TeaSignOutPopupManager.getInstance().init(activity);
    }

    /**
     * 显示提前签退的菜单
     */
    public void showSignBeforehandMenu(Context context, View centerView) {
        HLog.d(TAG, "showSignBeforehandMenu");
        // Only a switch to open triggers the server call; closing the option does nothing here,
        // and type is ignored.
        SignBeforehandMenu.getInstance().show(context, centerView, (type, isOpen) -> {
            if (isOpen) {
                updateSignBeforehandState();
            }
        });
    }

    /**
     * 销毁签退选项
     */
    public void removeBeforehandMenu() {
        SignBeforehandMenu.getInstance().remove();
    }

    //获取提前签退是否开启
    public boolean getSignBeforeHandStatus() {
        // Reads the value stored by setSignBeforeHandStatus, which this class sets only after the
        // server accepts the open request.
        return ClassRoomConfig.getInstance().getBeforehandSignState();
    }

    public void setSignBeforeHandStatus(boolean isOpen) {
        ClassRoomConfig.getInstance().setBeforehandSignState(isOpen);
    }

    /**
     * 开启提前签退状态
     */
    private void updateSignBeforehandState() {
        // The progress indicator is hidden on every path below, success or failure.
        CommonDialogHelper.getInstance().showProgress(false);
        String baseUrl = "/api/v4/teachers/%d/classrooms/%s/advance_sign_out/open";
        // Example: user id 12 and classroom id abc give
        // /api/v4/teachers/12/classrooms/abc/advance_sign_out/open; %d needs an integral user id,
        // or format throws.
        String openBeforehandUrl = String.format(Locale.getDefault(),
                baseUrl, ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId());
        HLog.d(TAG, "open sign out url:" + openBeforehandUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                openBeforehandUrl, null, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean baseResBean) {
                        CommonDialogHelper.getInstance().hideProgress();
                        // A delivered response can still carry a non-200 code; that case is
                        // handled like a failure, resetting the menu and toasting the server
                        // message.
                        if (baseResBean.getCode() == 200) {
                            HLog.d(TAG, "open sign out success" + baseResBean.getMsg());
                            setSignBeforeHandStatus(true);
                            // An empty user id string means broadcast to all students.
                            sendMsg("");
                        } else {
                            HLog.d(TAG, "open sign out failed: code:" + baseResBean.getCode() + " msg:" + baseResBean.getMsg());
                            SignBeforehandMenu.getInstance().resetMenu();
                            ToastUtils.showShort(baseResBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        SignBeforehandMenu.getInstance().resetMenu();
                        CommonDialogHelper.getInstance().hideProgress();
                        ToastUtils.showShort(msg);
                        HLog.d(TAG, "open sign out failed: code:" + code + " msg:" + msg);
                    }
                });
    }

    /**
     * 发送提前签退状态，userIds为空时发给全部学生
     */
    private void sendMsg(String userIds) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setMessageType(ISocketCode.SYN_SIGN_BEFORE_HAND_CHANGE);
        // The payload is the stored setting, so this must run after setSignBeforeHandStatus for
        // the opened state to be sent.
        socketMessage.setDataBean(getSignBeforeHandStatus());
        socketMessage.setMessageCreateBFzl();
        // A non-empty userIds targets the listed students; otherwise every student receives the
        // message.
        if (!TextUtils.isEmpty(userIds)) {
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, userIds);
        } else {
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }


    public void clear() {
        HLog.d(TAG, "clear");
        // Undoes init; until this runs, the listener keeps sending the state to students on entry
        // notices.
        ContextMessage.removeMessageListener(mMessageListener);
        //签退课件通知提示管理
        TeaSignOutPopupManager.getInstance().clear();
    }


    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        if (TextUtils.equals(action, "action_socket_notifi_teacher_pdf_has_entry")) {
            HLog.d(TAG, " action=" + action);
            // Only String payloads with a non-empty user id are handled, and only while the
            // feature is stored as on.
            if (object instanceof String) {
                String userId = (String) object;
                boolean syncOnOff = getSignBeforeHandStatus();
                if (syncOnOff && !TextUtils.isEmpty(userId)) {
                    sendMsg(userId);
                }
            }
        }
    };

    /**
     * Routes a response by its code: 200 goes to onSuccess, and any other code goes to onFails
     * with the server's code and message.
     */
    public abstract static class AbstractSignBeforeHandCallBack<T extends BaseResBean> {
        private void onSuccessInner(T result) {
            if (result.getCode() == 200) {
                onSuccess(result);
            } else {
                onFails(result.getCode(), result.getMsg());
            }
        }

        public abstract void onSuccess(T result);

        public abstract void onFails(int code, String msg);
    }


}
