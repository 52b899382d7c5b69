/*
 * Turns an incoming broadcast into a ProviderMsgBean and hands it to XHProviderManager.parseMsg.
 * onReceive reads the message from a string extra whose key is the value given to setAction, so
 * setAction must run before broadcasts arrive. genProviderMsg unwraps two nested "payload" strings
 * to reach the object that holds type. isBackground is a separate static check of whether this
 * app's own process is in the foreground.
 */
package com.xh.xhprovider.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.log.LLog;
import com.xh.xhprovider.XHProviderManager;
import com.xh.xhprovider.bean.ProviderMsgBean;

import frame.utils.JSONUtil;

import java.util.List;

import org.json.JSONObject;

public class XHProviderReceiver extends BroadcastReceiver {

    private final static String TAG = "XHProviderReceiver";
    /**
     * Used as the key of the intent extra that carries the message JSON.
     */
    public String mAction;

    public void setAction(String action) {
        mAction = action;
    }

    public XHProviderReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String messageJson = intent.getStringExtra(mAction);
        LLog.d(TAG, "onReceive: messageJson = " + messageJson);
        ProviderMsgBean providerMsgBean = genProviderMsg(messageJson);
        Log.e(TAG, "onReceive: providerMsgBean = " + providerMsgBean);

        // Null only when the extra was missing or empty; a malformed payload still produces a bean
        // and reaches parseMsg.
        if (providerMsgBean == null) {
            return;
        }

        XHProviderManager.getInstance().parseMsg(providerMsgBean);

    }

    /**
     * @param messageStr 消息 JSON，其 "payload" 字段为 JSON 字符串，内层 "payload" 中含 type 等参数
     * @return 空消息返回 null
     */
    public ProviderMsgBean genProviderMsg(String messageStr) {
        if (TextUtils.isEmpty(messageStr)) {
            return null;
        }

        ProviderMsgBean providerMsgBean = new ProviderMsgBean();

        try {
            //获取 payload
            JSONObject JSONObject = new JSONObject(messageStr);
            String payloadJson = JSONUtil.getString(JSONObject, "payload");

            //获取 payload-payload
            JSONObject payloadObject = new JSONObject(payloadJson);
            String payloadImsgJson = JSONUtil.getString(payloadObject, "payload");

            //存type和paramJson
            JSONObject paramObject = new JSONObject(payloadImsgJson);

            // The type is read before paramJson is stored, so a failure here leaves both the
            // default type 0 and a null paramJson.
            providerMsgBean.setType(JSONUtil.getInt(paramObject, "type"));
            providerMsgBean.setParamJson(paramObject);

        } catch (Exception e) {
            // Exceptions are swallowed and the partly filled bean is still returned, so callers
            // cannot tell a parse failure from a message whose type is 0.
            e.printStackTrace();

        }

        return providerMsgBean;
    }

    /**
     * 当前应用是否位于后台
     *
     * @param context
     * @return true:应用位于后台；false:应用位于前台或未找到进程
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service the method reports foreground.
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the entry whose process name equals the package name decides. For example,
        // importance IMPORTANCE_VISIBLE returns true, because anything other than exactly
        // IMPORTANCE_FOREGROUND counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" +
                        appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

}
