/*
 * Publishes the application through static fields that other code reads, such as mContext, which
 * TextViewAdaptationUtil uses, and records whether the process came back from a kill. Subclasses
 * supply the config and may override the URL map, the logcat service and the user, session and
 * client hooks, which return null or false by default.
 */
package com.xh.xhcore.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.xh.xhcore.common.util.XHLog;

/**
 * Base application of the XHCore layer.
 * <p>
 * onCreate keeps the application context and a main-thread handler in static fields, hands the
 * subclass's {@link #getAppConfig()} to {@link XHAppConfigProxy} (micro-server default map,
 * density, app id ...), calls {@link #initRootUrlMap()}, and starts the logcat service when
 * {@link #isNeedInitLogManager()} says so.
 */
public abstract class XhBaseApplication extends Application {
    private static final String TAG = "XhBaseApplication";

    public static Context mContext;
    public static Handler mMainHandler;
    /**
     * sUserId and sSessionId are never assigned here, so getXHUserId returns null until other code
     * stores a value.
     */
    public static String sUserId;
    public static String sSessionId;

    private static XhBaseApplication sXhBaseApplication;

    /**
     * True when the first activity of this process was created from saved state, that is the
     * process was killed and the system restored a page without the normal start.
     */
    private boolean appKilled;
    private boolean firstActivitySeen;

    public static XhBaseApplication getXhBaseApplication() {
        return sXhBaseApplication;
    }

    public static String getXHUserId() {
        return sUserId;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both fields are set here as well as in onCreate, so code that runs between
        // attachBaseContext and onCreate, such as content providers, already finds the context.
        sXhBaseApplication = this;
        mContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sXhBaseApplication = this;
        mContext = this;
        // The handler is bound to the main looper, so posts from any thread run on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        // The tracker is registered before any activity exists, so it is sure to see the first
        // onActivityCreated of the process.
        registerActivityLifecycleCallbacks(killedTracker);
        // The config proxy is initialized before initRootUrlMap and the logcat check, so overrides
        // of those methods run with the config already in place.
        XHAppConfigProxy.getInstance().init(getAppConfig());
        initRootUrlMap();
        if (isNeedInitLogManager()) {
            startLogcatService();
        }
        XHLog.d(TAG, "onCreate: appId = " + XHAppConfigProxy.getInstance().getAppId());
    }

    /**
     * The app's configuration; null means the defaults of {@link BaseXHAppConfig}.
     */
    protected abstract BaseXHAppConfig getAppConfig();

    public void initRootUrlMap() {
    }

    public boolean isNeedInitLogManager() {
        return false;
    }

    public void startLogcatService() {
    }

    public boolean stopLogcatService() {
        return false;
    }

    /** User id of the signed-in user, as the subclass keeps it. */
    public String getM() {
        return null;
    }

    /** Session of the signed-in user, as the subclass keeps it. */
    public String getS() {
        return null;
    }

    /** Client code of this app, as the subclass gives it. */
    public String getC() {
        return null;
    }

    public boolean isAppKilled() {
        return appKilled;
    }

    private final ActivityLifecycleCallbacks killedTracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only the first created activity decides: a non-null savedInstanceState there means
            // it was recreated from saved state. Later activities cannot change the answer, so a
            // later screen rotating keeps appKilled false.
            if (!firstActivitySeen) {
                firstActivitySeen = true;
                appKilled = savedInstanceState != null;
                if (appKilled) {
                    XHLog.w(TAG, "process was restored from saved state: " + activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
