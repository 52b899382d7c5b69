/*
 * Application subclass that sets up process-wide state. It publishes itself and a main-thread
 * Handler through static fields, initializes utilities in attachBaseContext and onCreate, and then
 * runs the toCreate hook unless isInterceptCreate returns true. It holds a user id and a session
 * set by callers and hands them back through getM and getS. Log collection is gated by
 * isNeedInitLogManager, which checks the stored user. startLogcatService and stopLogcatService
 * share a saved Intent, so a stop only acts after this instance has built one. Memory callbacks
 * are forwarded to Glide.
 */
package com.xh.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.xh.common.log.MyLogcatService;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.logutils.LogLevel;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.service.LogcatService;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * Description:
 * 管理 Application 全局变量
 * <p>
 **/
public class XHApplication extends XhBaseApplication {

    /**
     * 全局可访问的主线程Handler
     */
    public static Handler mMainHandler;
    /**
     * Set in onCreate, so getXHApplication returns null if called before the application has been
     * created.
     */
    private static XHApplication sXHApplication;
    public boolean isInit;
    private String mUserId;
    private String mSession;

    @Deprecated
    public static XHApplication getXHApplication() {
        return sXHApplication;
    }


    @Override
    protected BaseXHAppConfig getAppConfig() {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so code run by the later steps, including the toCreate hook, can already
        // reach the instance through getXHApplication.
        sXHApplication = this;
        ViewHandler.initViewHandler();
        registerActivityLifecycleCallbacks(new ContextMessage());

        mMainHandler = new Handler(Looper.getMainLooper());
        // Loads the native library before toCreate runs, so hook code can rely on it; a missing
        // library throws UnsatisfiedLinkError here and aborts creation.
        System.loadLibrary("webp");
        // A subclass that overrides isInterceptCreate to return true skips toCreate here, and
        // toCreate is not called from anywhere else in this class.
        if (!isInterceptCreate()) {
            toCreate();
        }
    }

    @Override
    public void initRootUrlMap() {

    }


    public boolean isInterceptCreate() {
        return false;
    }

    public void toCreate() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so Utils is initialized before anything in
        // onCreate uses it.
        Utils.init(this);
    }

    @Override
    public boolean isNeedInitLogManager() {
        CPVDUser user = CPVDUserData.getUser(this);
        // True only when a stored user exists and its environment value is exactly 1; with no
        // stored user the answer is false.
        return user != null && user.getEnvironment() == 1;
    }


    // counts started activities to log when the app goes to foreground or background
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Raised in onActivityStarted and lowered in onActivityStopped, so it holds the number of
        // started, not yet stopped activities; the step from 0 to 1 marks the foreground and the
        // step from 1 to 0 marks the background.
        private int refCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            refCount++;
            XHLog.d("xhhyj", "app :refCount:" + refCount);
            if (refCount == 1) {// 第一个activity启动，应用处于前台
                XHLog.d("xhhyj", "app :app 处于前台");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            refCount--;
            XHLog.d("xhhyj", "app :refCount:" + refCount);
            if (refCount == 0) {// 没有已启动的activity，应用处于后台
                XHLog.d("xhhyj", "app :app 处于后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Logs app destruction only when no activity is still started at the moment one is
            // destroyed.
            if (refCount == 0) {
                XHLog.d("xhhyj", "app :app销毁");

            }
        }
    };

    @Override
    public String getM() {
        // Returns whatever setUserId last stored, or null until it has been called.
        return mUserId;
    }

    @Override
    public String getC() {
        return "1500";
    }

    @Override
    public String getS() {
        // Returns whatever setSession last stored, or null until it has been called.
        return mSession;
    }

    @Override
    public void startLogcatService() {
        XHLog.setLogLevel(LogLevel.LOG_LEVEL_VERBOSE);
        // Skips starting when a logcat service is already reported running, which also leaves
        // mLogcatServiceIntent as it was.
        if (!LogcatService.isRunning()) {
            try {
                Intent logcatServiceIntent = new Intent(mContext, MyLogcatService.class);
                // Kept so stopLogcatService can later stop the same service.
                mLogcatServiceIntent = logcatServiceIntent;
                startService(logcatServiceIntent);
            } catch (IllegalStateException e) {
                // startService can throw IllegalStateException when the app is not allowed to
                // start a background service; the failure is only printed and the saved intent
                // stays set.
                e.printStackTrace();
            }
        }
    }

    private Intent mLogcatServiceIntent;

    @Override
    public boolean stopLogcatService() {
        // Returns false without doing anything if this instance never built a service intent.
        if (mLogcatServiceIntent != null) {
            return stopService(mLogcatServiceIntent);
        }
        return false;
    }

    public void setUserId(String id) {
        this.mUserId = id;
    }

    public void setSession(String session) {
        this.mSession = session;
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the same trim level on so Glide can release cached images in step with the system
        // request.
        Glide.with(this).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.with(this).onLowMemory();
    }
}
