/*
 * Singleton that fetches and stores the control policy and builds the control dialog.
 * reqControlData sends a query with the school id, the user id and the app's own package name,
 * then parses the reply with Gson. On success it stores the policy in memory and in the
 * preferences before calling back. getForbidTime reads the memory copy and loads it from the
 * preferences only when that copy is empty; both paths use one field under this object's lock.
 * getCustomControlDialog makes no request: it turns the app's switches into a ControlReq and
 * leaves the decision to ControlManager.
 */
package com.zalnerex.service.control;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.zalnerex.service.ServerConfig;
import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.control.core.SceneInfoControler;
import com.zalnerex.service.log.ServiceLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The control server (micro-server key SB103015): the night-forbid, long-use and scene policy
 * of the signed-in user.
 * <p>
 * Request: {@code GET <SB103015>/api/v1/control/forbidTime?schoolId=&userId=&packageName=};
 * reply {@code {"code":200,"msg":"","data":ForbidTime}} (see {@link ForbidTime}). The policy is
 * kept (also across starts, in the shared preferences file "zalnerex_control") and its scenes
 * are written where the scene control reads them ({@link SceneInfoControler}). When the server
 * can't be reached the policy kept from before stays in force.
 */
public class ControlServer {

    private static final String TAG = "ControlServer";
    private static final String PATH = "/api/v1/control/forbidTime";
    private static final String PREFS = "zalnerex_control";
    private static final String KEY_FORBID_TIME = "forbid_time";
    /**
     * How many minutes before a window starts the user is told.
     */
    private static final int FORWARD_TIP_MINUTE = 5;

    /**
     * Volatile, for the double-checked getInstance.
     */
    private static volatile ControlServer instance;
    private final Gson gson = new Gson();
    /**
     * Memory copy of the policy. keep writes it and getForbidTime fills it lazily, both
     * synchronized on this instance.
     */
    private ForbidTime forbidTime;

    public static ControlServer getInstance() {
        if (instance == null) {
            synchronized (ControlServer.class) {
                if (instance == null) {
                    instance = new ControlServer();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the control server for the user's policy and keeps it; the callback gets the policy
     * or the failure.
     */
    public void reqControlData(final Context context, long schoolId, long userId,
                               final XHRequestCallBack.HttpCallBack<ForbidTime> callBack) {
        // The request's callback holds only the application context, not an activity, and the
        // package name comes from that context rather than from the caller.
        final Context appContext = context.getApplicationContext();
        ServiceConfig config = ServerConfig.getConfig().controlServiceConfig();
        Map<String, Object> query = new HashMap<>();
        query.put("schoolId", schoolId);
        query.put("userId", userId);
        query.put("packageName", appContext.getPackageName());
        XHRequestOkHttpProxy proxy = XHRequestProxy.createOkHttp()
                .setServerType(config.getServiceType())
                .setMethod("GET")
                .setUrl(PATH)
                .setQueryParams(query)
                .setTimeout(config.getTimeout());
        proxy.setCallback(new XHRequestCallBack.HttpCallBack<String>(false) {
            @Override
            public void success(String reply) {
                Reply parsed = parse(reply);
                // An unparseable reply has no code and is reported as -1 with "bad reply". A code
                // other than 200, or missing data, reports the server's own code and message. In
                // both cases the kept policy stays as it was.
                if (parsed == null || parsed.code != 200 || parsed.data == null) {
                    int code = parsed == null ? -1 : parsed.code;
                    String msg = parsed == null ? "bad reply" : parsed.msg;
                    ServiceLog.i(TAG, "reqControlData failed: " + code + " " + msg);
                    if (callBack != null) {
                        callBack.failed(code, msg);
                    }
                    return;
                }
                // Stored before the callback, so a getForbidTime call made from success already
                // returns the new policy.
                keep(appContext, parsed.data);
                if (callBack != null) {
                    callBack.success(parsed.data);
                }
            }

            @Override
            public void failed(int code, String msg) {
                // Network failures also leave the kept policy in place.
                ServiceLog.i(TAG, "reqControlData failed: " + code + " " + msg);
                if (callBack != null) {
                    callBack.failed(code, msg);
                }
            }
        }).request();
    }

    /**
     * The dialog the app must show now for the switched-on controls (a window in force: exit
     * only; a window starting within 5 minutes: a notice), or null.
     */
    public ControlDialog getCustomControlDialog(Activity activity, String packageName, ControlSwitch controlSwitch,
                                                boolean isBlur, ControlDialog.ControlCallBack callBack) {
        ControlReq req = new ControlReq(activity, packageName);
        req.needNightControl = controlSwitch.isNightForbid();
        req.needLongTimeControl = controlSwitch.isLongTime();
        req.needSceneControl = controlSwitch.isScene();
        ControlDialog dialog = ControlManager.createControlDialog(req, FORWARD_TIP_MINUTE, callBack);
        if (dialog != null) {
            // Blur is set only on a dialog that exists; a null result goes back to the caller as
            // it is.
            dialog.setIsBlur(isBlur);
        }
        return dialog;
    }

    /**
     * The policy kept from the last answer of the server (also from an earlier start); null when
     * there was none.
     */
    public synchronized ForbidTime getForbidTime(Context context) {
        // A null context skips the disk read and returns only what is in memory, which may be
        // null.
        if (forbidTime == null && context != null) {
            String json = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString(KEY_FORBID_TIME, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    forbidTime = gson.fromJson(json, ForbidTime.class);
                } catch (RuntimeException e) {
                    // Stored text that doesn't parse is logged and left in place, so the field
                    // stays null and the next call tries to read it again.
                    ServiceLog.i(TAG, "kept policy unreadable: " + e);
                }
            }
        }
        return forbidTime;
    }

    private synchronized void keep(Context context, ForbidTime data) {
        forbidTime = data;
        // apply writes the preferences asynchronously, but the memory copy is already current, so
        // readers in this process see the new policy at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_FORBID_TIME, gson.toJson(data)).apply();
        // When the reply has no scenes, the scene store keeps its earlier content.
        if (data.getScenes() != null) {
            SceneInfoControler.writeSceneControlInfos(gson.toJson(data.getScenes()));
            // Runs after the write, so the refreshed cache reads the new scenes.
            SceneInfoControler.refreshSceneInfosCache();
        }
        ServiceLog.d(TAG, "policy: " + data);
    }

    private Reply parse(String reply) {
        try {
            // Gson throws a RuntimeException on malformed JSON, which becomes null here; empty
            // text also yields null.
            return gson.fromJson(reply, Reply.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static class Reply {
        /**
         * A missing code stays 0, so the reply counts as a failure.
         */
        int code;
        String msg;
        ForbidTime data;
    }
}
