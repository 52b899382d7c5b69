/*
 * Watches server socket messages and, for message type 20001, shows a one-button notice dialog on
 * the main thread. init registers the handler with MessageHandleForServerHelper and clear removes
 * it, so the two calls should be paired.
 */
package com.xh.business_module.synchronous.manager;

import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ViewHandler;

/**
 * 账号多通道连接时，提示退出的管理类
 */
public class TeaKickOutManager {

    private static TeaKickOutManager instance;
    private final String TAG = "TeaKickOutManager";

    private TeaKickOutManager() {

    }

    public static TeaKickOutManager getInstance() {
        if (instance == null) {
            instance = new TeaKickOutManager();
        }
        return instance;
    }

    public void init() {
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(mOnMessageHandlerListener);
    }

    public void clear() {
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(mOnMessageHandlerListener);
    }

    /**
     * A field holds the handler so that clear removes the same object init added.
     */
    private MessageHandleForServerHelper.OnMessageHandlerListener mOnMessageHandlerListener = socketMessage -> {
        boolean isHandler = false;
        int msgType = socketMessage.getType();
        // 老师存在通道多连接
        if (msgType == 20001) {
            isHandler = true;
            HLog.d(TAG, "老师存在通道多连接，弹窗提示老师退出 code： "+ msgType +" data: "+ socketMessage.getData());
            // The dialog is posted through ViewHandler.runOnMain instead of being built on the
            // thread that delivered the message.
            ViewHandler.runOnMain(TeaKickOutManager.this::showKickOutDialog);
        }
        return isHandler;
    };

    private void showKickOutDialog() {
        CommonDialogHelper.getInstance().setMsgContent("账号异地登录,请注销平台重新登录")
                .setFirstButtonText("确定")
                .setContentSize(18)
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {

                    @Override
                    public void firstButtonClick() {
                        // The button only writes a log entry; this code does not log out or close
                        // anything.
                        HLog.d(TAG, "多通道连接，提示用户直接退出应用");
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).showSingleDialog(false);
    }
}
