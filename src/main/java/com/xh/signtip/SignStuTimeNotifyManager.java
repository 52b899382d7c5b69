/*
 * Singleton that passes the student sign-in countdown from socket messages to SignTipStuManager.
 * init() registers a listener with the default message helper, and clearAll() removes it, so the
 * two calls should be paired. For the one action type it knows, the listener reads remainTime from
 * the JSON data and posts notifyStuOverTime to Utils.sHandler. It returns true so the helper
 * treats that message as handled.
 */
package com.xh.signtip;

import android.text.TextUtils;

import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.util.Utils;

import frame.utils.JSONUtil;
import frame.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:
 *      学生签到倒计时
 */
public class SignStuTimeNotifyManager {

    private static final String TAG = "SignTimeNotifyManager";
    /**
     * Captured once when this class loads, so a later SignConfig.init() does not change it here.
     */
    private static final String PARENT_TAG = SignConfig.PARENT_TAG;

    private static final int ACTION_NOTIFY_TIME = 0x00012001;  // 通知倒计时

    private static volatile SignStuTimeNotifyManager instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static SignStuTimeNotifyManager getInstance() {
        if (instance == null) {
            synchronized (SignStuTimeNotifyManager.class) {
                if (instance == null) {
                    instance = new SignStuTimeNotifyManager();
                }
            }
        }
        return instance;
    }

    private SignStuTimeNotifyManager() {

    }


    //---------------------------------初始化-------------------------------------------------------
    public void init() {
        MLog.d(PARENT_TAG, TAG, "init: ");
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    //---------------------------------socket信息-------------------------------------------------------
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        boolean handler;
        switch (socketMessage.getType()) {
            case ACTION_NOTIFY_TIME:  // 收到时间通知
                String data = socketMessage.getData();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        long remainTime = JSONUtil.getLong(jsonObject, "remainTime");
                        // remainTime is captured, and notifyStuOverTime runs later on
                        // Utils.sHandler's thread rather than on the socket callback thread.
                        Utils.sHandler.post(() -> SignTipStuManager.getInstance().notifyStuOverTime(remainTime));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler = true;
                break;
            default:
                handler = false;
                break;
        }
        if (handler) {
            MLog.d(PARENT_TAG, TAG, "mMessageHandlerListener: socketMessage: " + socketMessage);
        }
        return handler;
    };


    //-----------------------------------清理数据------------------------------------------------------------

    /**
     * 清理全部
     */
    public void clearAll() {
        MLog.d(PARENT_TAG, TAG, "clearAll: ");
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }
}
